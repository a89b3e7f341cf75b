/*
 * Holds one user's profile as a mutable bean: string dates and keys, numeric ids for company,
 * site, layer, type, department, location, area and operative location, two fixed-width string
 * arrays of organizational and functional values, and an optional photo string. A new instance has
 * both arrays sized by the count constants, but every other reference is null. Calling init
 * afterwards sets every field except photo to an empty string, zero, false or true. equals and
 * hashCode compare by value, and toString writes a one-line dump that reports only the photo's
 * length.
 */
package axs.ws.utils;

import java.util.Arrays;

public class SystemUserInfo {
    /**
     * The constructor, init and toString all use these counts as array lengths, so arrays passed
     * to the setters should be at least this long.
     */
    public static final int ORGANIZATIONAL_COUNT = 8;
    public static final int FUNCTIONAL_COUNT = 10;

    String identifier;
    String validityStart;
    String validityEnd;
    String optionalKey;
    /**
     * Boxed, so it is null until init or the setter runs; equals, hashCode and toString all handle
     * the null case.
     */
    Boolean enabled;
    int id;
    int companyId;
    int siteId;
    int layerId;
    int userTypeId;
    int departmentId;
    int locationId;
    int areaId;
    int operativeLocationId;
    String userSubject;
    Boolean safety;
    /**
     * The fields are package-private, so classes in this package can read and replace them without
     * the accessors.
     */
    String[] organizational;
    String[] functional;
    String datePattern;
    String photo;

    /* Constructor */
    public SystemUserInfo() {
        // The arrays start with null entries; only init turns them into empty strings.
        this.organizational = new String[ORGANIZATIONAL_COUNT];
        this.functional = new String[FUNCTIONAL_COUNT];
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + areaId;
        result = prime * result + companyId;
        // Like equals, the hash leaves datePattern out; equals also compares safety and photo,
        // which the hash leaves out, so equal objects always hash alike.
        result = prime * result + departmentId;
        // Matches the Boolean hash values (1231 for true, 1237 for false), with 0 for null.
        result = prime * result + ((enabled == null) ? 0 : (enabled ? 1231 : 1237));
        // Arrays.hashCode compares contents, not identity, and gives 0 for a null array.
        result = prime * result + Arrays.hashCode(functional);
        result = prime * result + id;
        result = prime * result + ((identifier == null) ? 0 : identifier.hashCode());
        result = prime * result + layerId;
        result = prime * result + locationId;
        result = prime * result + operativeLocationId;
        result = prime * result + ((optionalKey == null) ? 0 : optionalKey.hashCode());
        result = prime * result + Arrays.hashCode(organizational);
        result = prime * result + siteId;
        result = prime * result + userTypeId;
        result = prime * result + ((validityEnd == null) ? 0 : validityEnd.hashCode());
        result = prime * result + ((validityStart == null) ? 0 : validityStart.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // SystemUserInfo.
        if (getClass() != obj.getClass())
            return false;
        SystemUserInfo other = (SystemUserInfo) obj;
        if (areaId != other.areaId)
            return false;
        if (companyId != other.companyId)
            return false;
        if (departmentId != other.departmentId)
            return false;
        // Each nullable field follows one rule: two nulls match, and one null against a value does
        // not match. userSubject is compared nowhere, nor is it hashed.
        if (enabled == null) {
            if (other.enabled != null)
                return false;
        } else if (!enabled.equals(other.enabled))
            return false;
        if (safety == null) {
            if (other.safety != null)
                return false;
        } else if (!safety.equals(other.safety))
            return false;
        // Arrays.equals compares element by element, so two arrays with the same contents match
        // even when they are different instances.
        if (!Arrays.equals(functional, other.functional))
            return false;
        if (id != other.id)
            return false;
        if (identifier == null) {
            if (other.identifier != null)
                return false;
        } else if (!identifier.equals(other.identifier))
            return false;
        if (layerId != other.layerId)
            return false;
        if (locationId != other.locationId)
            return false;
        if (operativeLocationId != other.operativeLocationId)
            return false;
        if (optionalKey == null) {
            if (other.optionalKey != null)
                return false;
        } else if (!optionalKey.equals(other.optionalKey))
            return false;
        if (!Arrays.equals(organizational, other.organizational))
            return false;
        if (siteId != other.siteId)
            return false;
        if (userTypeId != other.userTypeId)
            return false;
        if (validityEnd == null) {
            if (other.validityEnd != null)
                return false;
        } else if (!validityEnd.equals(other.validityEnd))
            return false;
        if (validityStart == null) {
            if (other.validityStart != null)
                return false;
        } else if (!validityStart.equals(other.validityStart))
            return false;

        // photo takes part in equality but not in the hash, and init never resets it.
        if (photo == null) {
            if (other.photo != null)
                return false;
        } else if (!photo.equals(other.photo))
            return false;

        return true;
    }

    /* Init method */

    public void init() {
        this.identifier = "";
        this.validityStart = "";
        this.validityEnd = "";
        this.optionalKey = "";
        // After init, enabled is false and safety is true, so an initialized object differs from a
        // new one, where both are null.
        this.enabled = false;
        this.id = 0;
        this.companyId = 0;
        this.siteId = 0;
        this.layerId = 0;
        this.userTypeId = 0;
        this.departmentId = 0;
        this.locationId = 0;
        this.areaId = 0;
        this.operativeLocationId = 0;
        this.datePattern = "";

        // Writes into the arrays already held, which must be non-null and at least the count long,
        // or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ORGANIZATIONAL_COUNT; i++) {
            this.organizational[i] = "";
        }
        for (int i = 0; i < FUNCTIONAL_COUNT; i++) {
            this.functional[i] = "";
        }

        this.userSubject = "";
        this.safety = true;
    }

    @Override
    public String toString() {
        // Without a space before the bracket, a 12-character photo shows as "safety=true[photo
        // length is 12]", and the array entries follow after it.
        StringBuilder stringBuilder = new StringBuilder("[ " +
                "id=" + id +
                " identifier=" + identifier +
                " validityStart=" + validityStart +
                " validityEnd=" + validityEnd +
                " optionalKey=" + optionalKey +
                " enabled=" + enabled +
                " companyId=" + companyId +
                " siteId=" + siteId +
                " layerId=" + layerId +
                " userTypeId=" + userTypeId +
                " departmentId=" + departmentId +
                " locationId=" + locationId +
                " areaId=" + areaId +
                " operativeLocationId=" + operativeLocationId +
                " userSubject=" + userSubject +
                " safety=" + safety +
                "[photo " + managePhotoToString() + "]");

        // The indexes run up to the fixed counts, not the array length, and each null entry prints
        // as "null".
        for(int i = 0; i < ORGANIZATIONAL_COUNT; i++) {
            stringBuilder.append(" organizational_" + i + "=" + organizational[i]);
        }

        for(int i = 0; i < FUNCTIONAL_COUNT; i++) {
            stringBuilder.append(" functional_" + i + "=" + functional[i]);
        }

        return stringBuilder.toString();
    }

    /**
     * Returns a size description so the photo content itself never reaches the text. For example,
     * null gives "is null", "" gives "is empty" and "abc" gives "length is 3".
     */
    private String managePhotoToString() {
        if(photo == null) {
            return "is null";
        }
        else if(photo.length() == 0) {
            return "is empty";
        }
        else{
            return "length is " + photo.length();
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getValidityStart() {
        return validityStart;
    }

    public void setValidityStart(String validityStart) {
        this.validityStart = validityStart;
    }

    public String getValidityEnd() {
        return validityEnd;
    }

    public void setValidityEnd(String validityEnd) {
        this.validityEnd = validityEnd;
    }

    public String getOptionalKey() {
        return optionalKey;
    }

    public void setOptionalKey(String optionalKey) {
        this.optionalKey = optionalKey;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getLayerId() {
        return layerId;
    }

    public void setLayerId(int layerId) {
        this.layerId = layerId;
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

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getOperativeLocationId() {
        return operativeLocationId;
    }

    public void setOperativeLocationId(int operativeLocationId) {
        this.operativeLocationId = operativeLocationId;
    }

    /**
     * Returns the internal array itself, so changes the caller makes to its elements change this
     * object and its equality.
     */
    public String[] getOrganizational() {
        return organizational;
    }

    /**
     * Stores the caller's array reference as given; a shorter array than ORGANIZATIONAL_COUNT
     * makes init and toString throw.
     */
    public void setOrganizational(String[] organizational) {
        this.organizational = organizational;
    }

    public String[] getFunctional() {
        return functional;
    }

    /**
     * The same rule holds with FUNCTIONAL_COUNT: init and toString read indexes 0 to 9 of the
     * stored array.
     */
    public void setFunctional(String[] functional) {
        this.functional = functional;
    }

    public String getDatePattern() {
        return datePattern;
    }

    /**
     * datePattern is only stored here and reset by init; equals, hashCode and toString all leave
     * it out.
     */
    public void setDatePattern(String datePattern) {
        this.datePattern = datePattern;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUserSubject() {
        return userSubject;
    }

    public void setUserSubject(String userSubject) {
        this.userSubject = userSubject;
    }

    public Boolean getSafety() {
        return safety;
    }

    /**
     * Accepts null, which equals then treats as a distinct value from both true and false.
     */
    public void setSafety(Boolean safety) {
        this.safety = safety;
    }
}
