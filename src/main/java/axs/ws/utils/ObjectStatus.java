/*
 * Holds the status of one object, identified by id and type, along with its mask, status text,
 * name, description, site and net device, plus a SystemError for reporting failure. The error-code
 * constructors produce an error-only instance whose other fields stay at zero or null.
 */
package axs.ws.utils;

public class ObjectStatus {
	/**
	 * Created by its initializer so the constructors and the setError(int) overloads can write
	 * into it.
	 */
	SystemError error = new SystemError();
	
	private int id;
	private short type;
	private int statusMask;
	private String statusString;
	private String name;
	private String description;
	private int siteId;
	private int netDeviceId;
	
	public ObjectStatus(int errorCode) {
		super();
		this.error.setError(errorCode);
	}

	public ObjectStatus(int errorCode, String errorSpecific) {
		super();
		this.error.setError(errorCode, errorSpecific);
	}
	
	public ObjectStatus() {
		super();
	}
		
	/**
	 * The id and type fields are exposed as the objectId and objectType properties.
	 */
	public int getObjectId() {
		return id;
	}
	
	public void setObjectId(int id) {
		this.id = id;
	}
	
	public short getObjectType() {
		return type;
	}
	
	public void setObjectType(short type) {
		this.type = type;
	}
	
	public int getStatusMask() {
		return statusMask;
	}
	
	public void setStatusMask(int statusMask) {
		this.statusMask = statusMask;
	}
	
	public String getStatusString() {
		return statusString;
	}
	
	public void setStatusString(String statusString) {
		this.statusString = statusString;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	
	public int getSiteId() {
		return siteId;
	}
	
	public void setNetDeviceId(int netDeviceId) {
		this.netDeviceId = netDeviceId;
	}
	
	public int getNetDeviceId() {
		return netDeviceId;
	}
	
	public SystemError getError() {
		return error;
	}
	public void setError(SystemError error) {
		this.error = error;
	}
	/**
	 * Package-private; writes into the current error object in place.
	 */
	void setError(int errorCode){
		error.setError(errorCode);
	}

	void setError(int errorCode, String errorSpecific){
		error.setError(errorCode, errorSpecific);
	}

	/**
	 * Concatenates error directly, so it prints SystemError's own toString or "null", not
	 * getError() as the other result classes do.
	 */
	@Override
	public String toString() {
		return "ObjectStatus [id=" + id + ", type=" + type + ", statusMask=" + statusMask + ", statusString=" + statusString
			+ ", name=" + name + ", description=" + description + ", siteId=" + siteId + ", netDeviceId=" + netDeviceId + ", error=" + error + "]";
	}
	

}
