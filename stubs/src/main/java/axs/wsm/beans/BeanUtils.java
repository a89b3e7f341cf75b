package axs.wsm.beans;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform: facts about the bean type codes. The stand-in's field objects use
 * the gate types 101 (gate) and 102 (turnstile) and the terminal types 111 (terminal) and 112
 * (canteen terminal).
 */
public final class BeanUtils {

    private static final short[] GATE_TYPES = {101, 102};
    private static final short[] TERMINAL_TYPES = {111, 112};

    private static final Map<Short, String> NAMES = new HashMap<Short, String>();

    static {
        name(1, "Gate");
        name(2, "Zone");
        name(3, "Field manager");
        name(5, "Terminal");
        name(9, "Station");
        name(11, "Company");
        name(12, "External company");
        name(13, "Site");
        name(14, "Card format");
        name(15, "Profile");
        name(16, "Visibility");
        name(18, "Operator");
        name(22, "User type");
        name(28, "Internal user");
        name(29, "External user");
        name(30, "Vehicle");
        name(32, "Reader");
        name(33, "Visitor");
        name(34, "Contact");
        name(36, "Display reader");
        name(39, "Authorization level");
        name(41, "Functional structure");
        name(42, "Organizational structure");
        name(47, "Card");
        name(48, "Image");
        name(49, "Transaction");
        name(50, "Event");
        name(51, "Visit");
        name(101, "Gate");
        name(102, "Turnstile");
        name(111, "Terminal");
        name(112, "Canteen terminal");
        name(127, "Presence in zone");
        name(133, "Participant user");
        name(137, "FdX1 reader");
        name(159, "Controllable object");
        name(189, "Reservation");
        name(217, "Xio reader");
        name(224, "System user");
        name(251, "LDA group");
    }

    private BeanUtils() {
    }

    private static void name(int type, String name) {
        NAMES.put((short) type, name);
    }

    /** The type codes of the gates. */
    public static short[] getGateTypes() {
        return GATE_TYPES.clone();
    }

    /** The type codes of the terminals. */
    public static short[] getTerminalTypes() {
        return TERMINAL_TYPES.clone();
    }

    /** A readable name of the type code, e.g. "Xio reader" for 217; "Type N" for an unknown code. */
    public static String getTypeName(short type) {
        String name = NAMES.get(type);
        return name != null ? name : "Type " + type;
    }
}
