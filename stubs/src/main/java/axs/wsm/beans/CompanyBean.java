package axs.wsm.beans;

/**
 * Stand-in for the platform: a company of the plant, type 11. ExternalCompanyBean reuses its
 * fields.
 */
public class CompanyBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 11;

    private String name;
    private String description;
    private String denomination;
    private String vat;
    private String address;
    private String zip;
    private String city;
    private String province;
    private String country;
    private String responsible;
    private String email;
    private String officeTel;
    private String personalTel;
    private String availabilityTel;
    private String fax;

    public CompanyBean() {
        super(TYPE);
    }

    /** For subclasses with their own type code. */
    protected CompanyBean(short type) {
        super(type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The registered company name. */
    public String getDenomination() {
        return denomination;
    }

    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    /** The VAT number. */
    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getResponsible() {
        return responsible;
    }

    public void setResponsible(String responsible) {
        this.responsible = responsible;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOfficeTel() {
        return officeTel;
    }

    public void setOfficeTel(String officeTel) {
        this.officeTel = officeTel;
    }

    public String getPersonalTel() {
        return personalTel;
    }

    public void setPersonalTel(String personalTel) {
        this.personalTel = personalTel;
    }

    public String getAvailabilityTel() {
        return availabilityTel;
    }

    public void setAvailabilityTel(String availabilityTel) {
        this.availabilityTel = availabilityTel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + getId() + ", name=" + name + "]";
    }

}
