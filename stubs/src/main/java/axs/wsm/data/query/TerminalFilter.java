package axs.wsm.data.query;

/**
 * Stand-in for the platform: filter of the terminals (the terminal types, stored as
 * ControllableDescriptors) by name or acronym (equal, ignoring case).
 */
public class TerminalFilter extends ObjectTextFilter {

    private static final long serialVersionUID = 1L;
}
