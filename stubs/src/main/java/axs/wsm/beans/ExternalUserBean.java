package axs.wsm.beans;

/**
 * Stand-in for the platform: an external user (a contractor's worker), type 29.
 */
public class ExternalUserBean extends VisitableUserBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 29;

    private int externalCompanyId;

    public ExternalUserBean() {
        super(TYPE);
    }

    /** Id of the ExternalCompanyBean (type 12) the user works for. */
    public int getExternalCompanyId() {
        return externalCompanyId;
    }

    public void setExternalCompanyId(int externalCompanyId) {
        this.externalCompanyId = externalCompanyId;
    }
}
