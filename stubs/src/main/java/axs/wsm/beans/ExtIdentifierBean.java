package axs.wsm.beans;

/**
 * Stand-in for the platform: a reader (identifier) of a terminal: reader types 32 (reader), 36
 * (display reader) and 137 (FdX1 reader); the type code is given to the constructor. parentId is
 * the id of the terminal it belongs to.
 */
public class ExtIdentifierBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String acronym;
    private int parentId;
    private Boolean entry;

    /** A reader of the given type code (32, 36 or 137). */
    public ExtIdentifierBean(short type) {
        super(type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAcronym() {
        return acronym;
    }

    public void setAcronym(String acronym) {
        this.acronym = acronym;
    }

    /** Id of the terminal the reader belongs to. */
    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /** True for an entry reader, false for an exit reader, null when not configured. */
    public Boolean getEntry() {
        return entry;
    }

    public void setEntry(Boolean entry) {
        this.entry = entry;
    }

    /** Whether the reader reads entries; {@code whenUnset} when its direction is not configured. */
    public boolean isEntry(boolean whenUnset) {
        return entry != null ? entry.booleanValue() : whenUnset;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + getId() + ", name=" + name + "]";
    }

}
