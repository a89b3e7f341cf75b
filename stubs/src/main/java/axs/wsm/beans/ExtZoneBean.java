package axs.wsm.beans;

/**
 * Stand-in for the platform: a zone, type 2.
 */
public class ExtZoneBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 2;

    private String name;
    private String description;
    private int site;

    public ExtZoneBean() {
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
