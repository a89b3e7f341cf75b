package axs.wsm.beans;

/**
 * Stand-in for the platform: a site, type 13.
 */
public class SiteBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 13;

    private String name;
    private String description;
    private String responsible;
    private String email;
    private String officeTel;
    private String personalTel;
    private String availabilityTel;
    private String fax;
    private boolean objectDeletable;

    public SiteBean() {
        super(TYPE);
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

    /** Whether the site may be deleted. */
    public boolean isObjectDeletable() {
        return objectDeletable;
    }

    public void setObjectDeletable(boolean objectDeletable) {
        this.objectDeletable = objectDeletable;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + getId() + ", name=" + name + "]";
    }

}
