package axs.wsm.data.query;

/**
 * Stand-in for the platform: filter of the FdX1/X2 readers (type 137) by name or acronym (equal, ignoring case).
 */
public class FdX1Filter extends ObjectTextFilter {

    private static final long serialVersionUID = 1L;
}
