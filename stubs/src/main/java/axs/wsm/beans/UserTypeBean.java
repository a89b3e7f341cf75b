package axs.wsm.beans;

/**
 * Stand-in for the platform: a user type, type 22 (found by name).
 */
public class UserTypeBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 22;

    private String name;
    private String description;

    public UserTypeBean() {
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
