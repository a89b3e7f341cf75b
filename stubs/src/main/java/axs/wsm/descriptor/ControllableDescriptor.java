package axs.wsm.descriptor;

import axs.object.status.Status;

/**
 * Stand-in for the platform: the short form of a field object that can be controlled (gate,
 * terminal, reader, zone...), with its place in the plant and its current status. Stored as it is,
 * under its own type code; type 159 reads every stored ControllableDescriptor.
 */
public class ControllableDescriptor extends BaseDescriptor {

    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String acronym;
    private int parentId;
    private boolean enabled;
    private int site;
    private int area;
    private int netDeviceId;
    private Status status;

    public ControllableDescriptor() {
    }

    public ControllableDescriptor(int id, short type) {
        super(id, type);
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

    /** The id of the object this one belongs to (0 = none). */
    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    /** The id of the network device (field manager) the object is wired to. */
    public int getNetDeviceId() {
        return netDeviceId;
    }

    public void setNetDeviceId(int netDeviceId) {
        this.netDeviceId = netDeviceId;
    }

    /** The current status, or null when none was recorded. */
    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + getId() + ", type=" + getType() + ", name=" + name + "]";
    }
}
