package axs.wsm.data.query;

import axs.wsm.beans.ExtIdentifierBean;
import axs.wsm.beans.ExtXioReaderBean;
import axs.wsm.descriptor.ControllableDescriptor;

/**
 * Stand-in for the platform: common part of the filters of field objects (controllable objects,
 * readers, terminals) by their texts. Each text setter records a criterion on its own text (name,
 * description, acronym); the text type (3 name, 4 description) is recorded as the callers give it.
 * Objects that are not field objects never match.
 */
public abstract class ObjectTextFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private short filterTextType;
    private String name;
    private String description;
    private String acronym;

    public void setFilterTextType(short filterTextType) {
        this.filterTextType = filterTextType;
    }

    public short getFilterTextType() {
        return filterTextType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAcronym(String acronym) {
        this.acronym = acronym;
    }

    /** How one recorded text is compared with the object's text: here equal, ignoring case. */
    protected boolean text(String criterion, String value) {
        return same(criterion, value);
    }

    /** Whether the item is a field object whose texts meet the recorded text criteria. */
    protected boolean textMatches(Object item) {
        if (item instanceof ControllableDescriptor) {
            ControllableDescriptor d = (ControllableDescriptor) item;
            return text(name, d.getName()) && text(description, d.getDescription()) && text(acronym, d.getAcronym());
        }
        if (item instanceof ExtIdentifierBean) {
            ExtIdentifierBean b = (ExtIdentifierBean) item;
            return text(name, b.getName()) && description == null && text(acronym, b.getAcronym());
        }
        if (item instanceof ExtXioReaderBean) {
            ExtXioReaderBean b = (ExtXioReaderBean) item;
            return text(name, b.getName()) && description == null && text(acronym, b.getAcronym());
        }
        return false;
    }

    @Override
    public boolean matches(Object item) {
        return textMatches(item);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[textType=" + filterTextType + ", name=" + name + ", description="
                + description + ", acronym=" + acronym + "]";
    }
}
