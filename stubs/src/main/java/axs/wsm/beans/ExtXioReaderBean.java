package axs.wsm.beans;

/**
 * Stand-in for the platform: a Xio reader, type 217. parentId is the id of the terminal it belongs
 * to.
 */
public class ExtXioReaderBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 217;

    private String name;
    private String description;
    private String acronym;
    private int parentId;

    public ExtXioReaderBean() {
        super(TYPE);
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

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + getId() + ", name=" + name + "]";
    }

}
