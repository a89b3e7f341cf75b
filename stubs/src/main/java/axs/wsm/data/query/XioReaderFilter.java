package axs.wsm.data.query;

/**
 * Stand-in for the platform: filter of the Xio readers (type 217) by name or acronym (equal, ignoring case).
 */
public class XioReaderFilter extends ObjectTextFilter {

    private static final long serialVersionUID = 1L;
}
