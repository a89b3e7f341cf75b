package axs.wsm.beans;

/**
 * Stand-in for the platform: a group of authorization levels (LDA group), type 251: a name and the
 * levels it grants, per site.
 */
public class LdaGroupBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 251;

    private String name;
    private String description;
    private AuthorizationsList authorizations = new AuthorizationsList();

    public LdaGroupBean() {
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

    /** The levels the group grants (site id to level ids); never null unless set so. */
    public AuthorizationsList getAuthorizations() {
        return authorizations;
    }

    public void setAuthorizations(AuthorizationsList authorizations) {
        this.authorizations = authorizations;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + getId() + ", name=" + name + "]";
    }

}
