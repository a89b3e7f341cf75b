package axs.ws.utils;

/**
 * This class allows you to customize the type of events to receive. The
 * parameters of this class work independently each to another so you can use
 * all of parameters or only some of them.
 */
public class EventsFilter {
	/**
	 * This class does not implement Serializable, so this field has no effect on serialization.
	 */
	static final long serialVersionUID = 4650756739954330505L;

	/**
	 * INVALID_ALARM_CODE is a static final constant that is used to set 
	 * 		an alarm/event as invalid
	 */
	public static final short INVALID_ALARM_CODE = -1;

	/**
	 * Priority is the Priority of the Alarm.
	 */
	private byte priority = (byte) 255;
	
	/**
	 * timeFrom is the starting time of the interval, in the format given by datePattern
	 */
	private String timeFrom;
	
	/**
	 * timeTo is the ending time of the interval, in the format given by datePattern
	 */
	private String timeTo;
	
	/**
	 * datePattern is the pattern of the date
	 */
	private String datePattern;
	
	/**
	 * alarmCode is the code of the alarm
	 */
	private short alarmCode = INVALID_ALARM_CODE;
	
	/**
	 * company is the code of the company
	 */
	private int company;
	
	/**
	 * site is the code of the site
	 */
	private int site;
	
	/**
	 * layer is the code of the layer
	 */
	private int layer;
	
	/**
	 * area is the code of the area
	 */
	private int area;
	
	/**
	 * subLayer is the code of the sub-layer
	 */
	private int subLayer;

	/**
	 * objectName is the name of equipment
	 */
	private String objectName;
	
	/**
	 * objectNameExact is the exact name of equipment
	 */
	private String objectNameExact;
	
	/**
	 * This method will return the priority of the EventsFilter.
	 * 
	 * @return The priority of the EventsFilter
	 */
	public byte getPriority() {
		return priority;
	}

	/**
	 * This method will set the priority of the EventsFilter.
	 * 
	 * @param priority - The priority of the EventsFilter
	 */
	public void setPriority(byte priority) {
		this.priority = priority;
	}

	/**
	 * This method will return the alarm code of the EventsFilter. Code of the alarm.
	 * 
	 * @return The alarm code of the EventsFilter
	 */
	public short getAlarmCode() {
		return alarmCode;
	}

	/**
	 * This method will set the alarm code of the EventsFilter. Code of the alarm.
	 * 
	 * @param alarmCode - The alarm code of the EventsFilter
	 */
	public void setAlarmCode(short alarmCode) {
		this.alarmCode = alarmCode;
	}
	
	/**
	 * getTimeFrom.
	 * 
	 * @return the starting time of the interval
	 */
	public final String getTimeFrom() {
		return timeFrom;
	}

	/**
	 * setTimeFrom.
	 * 
	 * @param timeFrom the starting time of the interval
	 */
	public final void setTimeFrom(String timeFrom) {
		this.timeFrom = timeFrom;
	}

	/**
	 * getTimeTo.
	 * 
	 * @return the ending time of the interval
	 */
	public final String getTimeTo() {
		return timeTo;
	}

	/**
	 * setTimeTo.
	 * 
	 * @param timeTo the ending time of the interval
	 */
	public final void setTimeTo(String timeTo) {
		this.timeTo = timeTo;
	}

	/**
	 * getDatePattern.
	 * 
	 * @return the pattern of the date
	 */
	public final String getDatePattern() {
		return datePattern;
	}

	/**
	 * setDatePattern.
	 * 
	 * @param datePattern the pattern of the date
	 */
	public final void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}

	/**
	 * getCompany.
	 * 
	 * @return the code of the company
	 */
	public final int getCompany() {
		return company;
	}

	/**
	 * setCompany.
	 * 
	 * @param company the code of the company
	 */
	public final void setCompany(int company) {
		this.company = company;
	}

	/**
	 * getSite.
	 * 
	 * @return the code of the site
	 */
	public final int getSite() {
		return site;
	}

	/**
	 * setSite.
	 * 
	 * @param site the code of the site
	 */
	public final void setSite(int site) {
		this.site = site;
	}

	/**
	 * getLayer.
	 * 
	 * @return the code of the layer
	 */
	public final int getLayer() {
		return layer;
	}

	/**
	 * setLayer.
	 * 
	 * @param layer the code of the layer
	 */
	public final void setLayer(int layer) {
		this.layer = layer;
	}

	/**
	 * getArea.
	 * 
	 * @return the code of the area
	 */
	public final int getArea() {
		return area;
	}

	/**
	 * setArea.
	 * 
	 * @param area the code of the area
	 */
	public final void setArea(int area) {
		this.area = area;
	}

	/**
	 * getSubLayer.
	 * 
	 * @return the code of the sub-layer
	 */
	public final int getSubLayer() {
		return subLayer;
	}

	/**
	 * setSubLayer.
	 * 
	 * @param subLayer the code of the sub-layer
	 */
	public final void setSubLayer(int subLayer) {
		this.subLayer = subLayer;
	}

	/**
	 * getSerialversionuid.
	 * 
	 * @return the value of serialversionuid
	 */
	public static final long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * getObjectName.
	 * 
	 * @return the name of equipment
	 */
	public final String getObjectName() {
		return objectName;
	}

	/**
	 * setObjectName.
	 * 
	 * @param objectName the name of equipment 
	 */
	public final void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	/**
	 * getObjectNameExact.
	 * 
	 * @return the exact name of equipment
	 */
	public final String getObjectNameExact() {
		return objectNameExact;
	}

	/**
	 * setObjectNameExact.
	 * 
	 * @param objectNameExact the exact name of equipment 
	 */
	public final void setObjectNameExact(String objectNameExact) {
		this.objectNameExact = objectNameExact;
	}

	/**
	 * The optional strings are printed only when non-null, while the numeric fields are always
	 * printed, including their defaults.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("EventsFilter [priority=");
		builder.append(priority);
		builder.append(", ");
		if (timeFrom != null) {
			builder.append("timeFrom=");
			builder.append(timeFrom);
			builder.append(", ");
		}
		if (timeTo != null) {
			builder.append("timeTo=");
			builder.append(timeTo);
			builder.append(", ");
		}
		if (datePattern != null) {
			builder.append("datePattern=");
			builder.append(datePattern);
			builder.append(", ");
		}
		builder.append("alarmCode=");
		builder.append(alarmCode);
		builder.append(", company=");
		builder.append(company);
		builder.append(", site=");
		builder.append(site);
		builder.append(", layer=");
		builder.append(layer);
		builder.append(", area=");
		builder.append(area);
		builder.append(", subLayer=");
		builder.append(subLayer);
		builder.append(", ");
		if (objectName != null) {
			builder.append("objectName=");
			builder.append(objectName);
			builder.append(", ");
		}
		if (objectNameExact != null) {
			builder.append("objectNameExact=");
			builder.append(objectNameExact);
		}
		builder.append("]");
		return builder.toString();
	}
}
