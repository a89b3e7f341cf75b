package axs.wsm.beans;

/**
 * Stand-in for the platform: an internal user (employee), type 28.
 */
public class InternalUserBean extends VisitableUserBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 28;

    public InternalUserBean() {
        super(TYPE);
    }
}
