package axs.xatlas.types;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform: helpers for {@link XIdentifiable} enums.
 */
public final class XIdentifiables {

    private XIdentifiables() {
    }

    /**
     * Indexes the constants of an enum by their id. Two constants with the same id are an error.
     */
    public static <E extends Enum<E> & XIdentifiable> Map<Integer, E> enumIndex(Class<E> enumClass) {
        Map<Integer, E> index = new HashMap<Integer, E>();
        for (E constant : enumClass.getEnumConstants()) {
            E previous = index.put(constant.getId(), constant);
            if (previous != null) {
                throw new IllegalArgumentException("Duplicate id " + constant.getId() + " in " + enumClass.getName()
                        + ": " + previous + " and " + constant);
            }
        }
        return Collections.unmodifiableMap(index);
    }
}
