package axs.wsm.beans;

/**
 * Stand-in for the platform: an operator visibility, type 16.
 */
public class VisibilityBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 16;

    private String name;
    private String description;

    public VisibilityBean() {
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

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + getId() + ", name=" + name + "]";
    }

}
