package axs.wsm.beans;

/**
 * Stand-in for the platform: an operator profile, type 15.
 */
public class ProfileBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 15;

    private String name;
    private String description;
    private Boolean limitedPolicy;

    public ProfileBean() {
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

    /** Whether the profile's policy is limited, or null when not set. */
    public Boolean getLimitedPolicy() {
        return limitedPolicy;
    }

    public void setLimitedPolicy(Boolean limitedPolicy) {
        this.limitedPolicy = limitedPolicy;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + getId() + ", name=" + name + "]";
    }

}
