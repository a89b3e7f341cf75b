package axs.wsm.data.query;

/**
 * Stand-in for the platform: filter of the display readers (type 36) by name or acronym (equal, ignoring case).
 */
public class DisplayReaderFilter extends ObjectTextFilter {

    private static final long serialVersionUID = 1L;
}
