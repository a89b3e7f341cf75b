package axs.wsm.data.query;

/**
 * Stand-in for the platform: filter of the identifier readers (type 32) by name or acronym (equal, ignoring case).
 */
public class ReaderFilter extends ObjectTextFilter {

    private static final long serialVersionUID = 1L;
}
