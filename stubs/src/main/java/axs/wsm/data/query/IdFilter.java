package axs.wsm.data.query;

/**
 * Stand-in for the platform: filter by id. Built without an id it matches every stored object of
 * the queried type.
 */
public class IdFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private final boolean anyId;
    private final int id;

    /** Every object. */
    public IdFilter() {
        this.anyId = true;
        this.id = 0;
    }

    /** The object with this id (none for an id no object has, e.g. 0). */
    public IdFilter(int id) {
        this.anyId = false;
        this.id = id;
    }

    @Override
    public boolean matches(Object item) {
        int itemId = idOf(item);
        return itemId >= 0 && (anyId || itemId == id);
    }

    @Override
    public String toString() {
        return anyId ? "IdFilter[any]" : "IdFilter[id=" + id + "]";
    }
}
