package axs.wsm.beans;

/**
 * Stand-in for the platform: a bean that holds authorization levels per site (LDA), plus an
 * alternative set of levels that applies, when enabled, between alternativesStart and
 * alternativesEnd (milliseconds, 0 = unset), either joined to the normal set (policy union) or
 * instead of it.
 */
public class AuthorizedObjectBean extends ExtCoreBean {

    private static final long serialVersionUID = 1L;

    private AuthorizationsList authorizations = new AuthorizationsList();
    private AuthorizationsList alternatives = new AuthorizationsList();
    private boolean alternativesEnabled;
    private boolean alternativesPolicyUnion;
    private long alternativesStart;
    private long alternativesEnd;

    public AuthorizedObjectBean() {
    }

    public AuthorizedObjectBean(short type) {
        super(type);
    }

    /** The normal authorization levels; never null unless set so. */
    public AuthorizationsList getAuthorizations() {
        return authorizations;
    }

    public void setAuthorizations(AuthorizationsList authorizations) {
        this.authorizations = authorizations;
    }

    /** The alternative authorization levels; never null unless set so. */
    public AuthorizationsList getAlternatives() {
        return alternatives;
    }

    public void setAlternatives(AuthorizationsList alternatives) {
        this.alternatives = alternatives;
    }

    public boolean isAlternativesEnabled() {
        return alternativesEnabled;
    }

    public void setAlternativesEnabled(boolean alternativesEnabled) {
        this.alternativesEnabled = alternativesEnabled;
    }

    public boolean isAlternativesPolicyUnion() {
        return alternativesPolicyUnion;
    }

    public void setAlternativesPolicyUnion(boolean alternativesPolicyUnion) {
        this.alternativesPolicyUnion = alternativesPolicyUnion;
    }

    public long getAlternativesStart() {
        return alternativesStart;
    }

    public void setAlternativesStart(long alternativesStart) {
        this.alternativesStart = alternativesStart;
    }

    public long getAlternativesEnd() {
        return alternativesEnd;
    }

    public void setAlternativesEnd(long alternativesEnd) {
        this.alternativesEnd = alternativesEnd;
    }
}
