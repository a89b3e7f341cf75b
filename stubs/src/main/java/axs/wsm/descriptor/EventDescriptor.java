package axs.wsm.descriptor;

/**
 * Stand-in for the platform: the short form of a logged event (type 50). Its getters are copied by
 * name into the web service Event.
 */
public class EventDescriptor extends BaseDescriptor {

    private static final long serialVersionUID = 1L;

    private long timestamp;
    private String objectName;
    private int objectId;
    private short alarmCode;
    private byte priority;
    private int area;
    private int company;
    private int layer;
    private int site;
    private int subLayer;
    private String description;
    private short eventType;

    public EventDescriptor() {
        super(0, (short) 50);
    }

    /** When the event happened (milliseconds since the epoch). */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** The name of the object the event is about. */
    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public short getAlarmCode() {
        return alarmCode;
    }

    public void setAlarmCode(short alarmCode) {
        this.alarmCode = alarmCode;
    }

    public byte getPriority() {
        return priority;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getSubLayer() {
        return subLayer;
    }

    public void setSubLayer(int subLayer) {
        this.subLayer = subLayer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public short getEventType() {
        return eventType;
    }

    public void setEventType(short eventType) {
        this.eventType = eventType;
    }

    @Override
    public String toString() {
        return "EventDescriptor[id=" + getId() + ", timestamp=" + timestamp + ", object=" + objectName
                + ", alarmCode=" + alarmCode + ", priority=" + priority + "]";
    }
}
