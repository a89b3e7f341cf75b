package axs.ws.utils;

/**
 * Event as seen from the web service point of view: the payload of the event exports and of the
 * sink operation ReceiveEvent. ConverterUtils copies every property but dateTime by reflection from
 * the platform's EventDescriptor, so each setter here is named and typed after one of its getters
 * (setId for getId, setAlarmCode(short) for getAlarmCode, ...); dateTime is the event timestamp
 * formatted with the caller's date pattern.
 */
public class Event {

	/** Error text; null when the object carries data. */
	private String error;
	/** Event id; it increases, so a client can ask for the events after the last one it saw. */
	private int id;
	/** Event timestamp, formatted with the requested date pattern. */
	private String dateTime;
	/**
	 * Each of these types also fixes its setter's parameter type. That type must stay the same as
	 * the matching EventDescriptor getter, or the reflective copy no longer pairs them.
	 */
	private short eventType;
	private String description;
	private short alarmCode;
	private byte priority;
	/** Name of the object that raised the event. */
	private String objectName;
	/** Id of the object that raised the event. */
	private int objectId;
	/**
	 * Location codes copied from the descriptor like the fields above. An error-only object leaves
	 * them at 0.
	 */
	private int company;
	private int site;
	private int layer;
	private int subLayer;
	private int area;

	public Event() {
		super();
		// A null error marks a data-carrying object. Callers tell data apart from the message-only
		// object of the other constructor by getError() being null.
		this.error = null;
	}

	/**
	 * Builds an object that carries only an error message, with every other field left at its
	 * Java default.
	 */
	public Event(String error) {
		super();
		this.error = error;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public short getEventType() {
		return eventType;
	}

	public void setEventType(short eventType) {
		this.eventType = eventType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public int getCompany() {
		return company;
	}

	public void setCompany(int company) {
		this.company = company;
	}

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public int getSubLayer() {
		return subLayer;
	}

	public void setSubLayer(int subLayer) {
		this.subLayer = subLayer;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	@Override
	public String toString() {
		// Every field is printed, including error, so a log line shows whether the object is a
		// message or data.
		return "Event [error=" + error
				+ ", id=" + id
				+ ", dateTime=" + dateTime
				+ ", eventType=" + eventType
				+ ", description=" + description
				+ ", alarmCode=" + alarmCode
				+ ", priority=" + priority
				+ ", objectName=" + objectName
				+ ", objectId=" + objectId
				+ ", company=" + company
				+ ", site=" + site
				+ ", layer=" + layer
				+ ", subLayer=" + subLayer
				+ ", area=" + area
				+ "]";
	}
}
