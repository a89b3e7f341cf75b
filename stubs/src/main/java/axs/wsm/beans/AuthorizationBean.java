package axs.wsm.beans;

/**
 * Stand-in for the platform: an authorization level (LDA) of one site, type 39.
 */
public class AuthorizationBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 39;

    private String name;
    private String description;
    private int site;

    public AuthorizationBean() {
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

    /** Id of the site (type 13) the level belongs to. */
    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + getId() + ", name=" + name + "]";
    }

}
