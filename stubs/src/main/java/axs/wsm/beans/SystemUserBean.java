package axs.wsm.beans;

import axs.wsm.descriptor.BaseDescriptor;
import axs.wsm.descriptor.SystemUserDescriptor;

import java.util.Date;

/**
 * Stand-in for the platform: a system user, the common base of internal users (28), external
 * users (29), vehicles (30), visitors (33) and participant users (133, stored as a plain
 * SystemUserBean built with {@link #SystemUserBean(short)}). It holds the registry data shared by
 * the user kinds (identifier, enabled/safety, organization ids, validity, photo, attribute
 * structures, user codes, HR keys) and the personal data of the person kinds (names, birth,
 * residence, e-mail), which vehicles simply leave empty.
 */
public class SystemUserBean extends AuthorizedObjectBean {

    private static final long serialVersionUID = 1L;

    private String identifier;
    private boolean enabled;
    private boolean safety;
    private int company;
    private int site;
    private int layer;
    private int userTypeId;
    private int departmentId;
    private int locationId;
    private int area;
    private int operativeLocationId;
    private long validityStart;
    private long validityEnd;
    private byte userType;
    private String optionalKey;
    private int imageId;
    private int frontLayoutId;
    private int backLayoutId;
    private StructureAttribute organizationalStructure = new StructureAttribute();
    private StructureAttribute functionalStructure = new StructureAttribute();
    private UserTechnology[] technologies = new UserTechnology[0];
    private String idCompany;
    private String idEmploy;
    private String idSubject;
    private String idSubComp;
    private String firstname;
    private String lastname;
    private String shortName;
    private String sex;
    private Date birthDate;
    private String birthCountry;
    private String birthPlace;
    private String birthProvince;
    private String residenceCountry;
    private String residencePlace;
    private String residenceProvince;
    private String residenceStreet;
    private String residenceZipCode;
    private String email;
    private String userSubject;
    private boolean exportTransaction;

    /** A system user with the given type code (28, 29, 30, 33 or 133). */
    public SystemUserBean(short type) {
        super(type);
    }

    /** A SystemUserDescriptor with the id and type code of this user. */
    @Override
    public BaseDescriptor toDescriptor() {
        return new SystemUserDescriptor(getId(), getType());
    }

    /** True when the user has a photo (imageId &gt; 0). */
    public boolean hasImage() {
        return imageId > 0;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSafety() {
        return safety;
    }

    public void setSafety(boolean safety) {
        this.safety = safety;
    }

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(int userTypeId) {
        this.userTypeId = userTypeId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getOperativeLocationId() {
        return operativeLocationId;
    }

    public void setOperativeLocationId(int operativeLocationId) {
        this.operativeLocationId = operativeLocationId;
    }

    /** Start of validity in milliseconds; 0 = unset. */
    public long getValidityStart() {
        return validityStart;
    }

    public void setValidityStart(long validityStart) {
        this.validityStart = validityStart;
    }

    /** End of validity in milliseconds; 0 = unset. */
    public long getValidityEnd() {
        return validityEnd;
    }

    public void setValidityEnd(long validityEnd) {
        this.validityEnd = validityEnd;
    }

    /** The user kind: 1 internal, 2 visitor, 3 vehicle, 4 external. */
    public byte getUserType() {
        return userType;
    }

    public void setUserType(byte userType) {
        this.userType = userType;
    }

    public String getOptionalKey() {
        return optionalKey;
    }

    public void setOptionalKey(String optionalKey) {
        this.optionalKey = optionalKey;
    }

    /** Id of the photo ImageBean (type 48); 0 = none. */
    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getFrontLayoutId() {
        return frontLayoutId;
    }

    public void setFrontLayoutId(int frontLayoutId) {
        this.frontLayoutId = frontLayoutId;
    }

    public int getBackLayoutId() {
        return backLayoutId;
    }

    public void setBackLayoutId(int backLayoutId) {
        this.backLayoutId = backLayoutId;
    }

    /** Organizational attributes (8 slots); an empty structure unless set. */
    public StructureAttribute getOrganizationalStructure() {
        return organizationalStructure;
    }

    public void setOrganizationalStructure(StructureAttribute organizationalStructure) {
        this.organizationalStructure = organizationalStructure;
    }

    /** Functional attributes (10 slots); an empty structure unless set. */
    public StructureAttribute getFunctionalStructure() {
        return functionalStructure;
    }

    public void setFunctionalStructure(StructureAttribute functionalStructure) {
        this.functionalStructure = functionalStructure;
    }

    /** The user codes; an empty array unless set. */
    public UserTechnology[] getTechnologies() {
        return technologies;
    }

    public void setTechnologies(UserTechnology[] technologies) {
        this.technologies = technologies;
    }

    public String getIdCompany() {
        return idCompany;
    }

    public void setIdCompany(String idCompany) {
        this.idCompany = idCompany;
    }

    public String getIdEmploy() {
        return idEmploy;
    }

    public void setIdEmploy(String idEmploy) {
        this.idEmploy = idEmploy;
    }

    public String getIdSubject() {
        return idSubject;
    }

    public void setIdSubject(String idSubject) {
        this.idSubject = idSubject;
    }

    public String getIdSubComp() {
        return idSubComp;
    }

    public void setIdSubComp(String idSubComp) {
        this.idSubComp = idSubComp;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthCountry() {
        return birthCountry;
    }

    public void setBirthCountry(String birthCountry) {
        this.birthCountry = birthCountry;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public String getBirthProvince() {
        return birthProvince;
    }

    public void setBirthProvince(String birthProvince) {
        this.birthProvince = birthProvince;
    }

    public String getResidenceCountry() {
        return residenceCountry;
    }

    public void setResidenceCountry(String residenceCountry) {
        this.residenceCountry = residenceCountry;
    }

    public String getResidencePlace() {
        return residencePlace;
    }

    public void setResidencePlace(String residencePlace) {
        this.residencePlace = residencePlace;
    }

    public String getResidenceProvince() {
        return residenceProvince;
    }

    public void setResidenceProvince(String residenceProvince) {
        this.residenceProvince = residenceProvince;
    }

    public String getResidenceStreet() {
        return residenceStreet;
    }

    public void setResidenceStreet(String residenceStreet) {
        this.residenceStreet = residenceStreet;
    }

    public String getResidenceZipCode() {
        return residenceZipCode;
    }

    public void setResidenceZipCode(String residenceZipCode) {
        this.residenceZipCode = residenceZipCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserSubject() {
        return userSubject;
    }

    public void setUserSubject(String userSubject) {
        this.userSubject = userSubject;
    }

    public boolean isExportTransaction() {
        return exportTransaction;
    }

    public void setExportTransaction(boolean exportTransaction) {
        this.exportTransaction = exportTransaction;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + getId() + ", type=" + getType() + ", identifier=" + identifier
                + (lastname != null ? ", name=" + firstname + " " + lastname : "") + "]";
    }
}
