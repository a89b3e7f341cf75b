/*
 * Carries one row of presence counts for a group and zone type, split into internal, external,
 * visitor and vehicle users plus a total, or an error text in place of counts.
 */
package axs.ws.utils;

public class PresenceRecord {
	private String groupName ;
	private String zoneType ;
	private int internalUsers ;
	private int externalUsers ;
	private int visitorUsers ;
	private int vehicleUsers ;
	/**
	 * This is set on its own; nothing here adds the four counts into it.
	 */
	private int totalUsers ;
	/**
	 * Stays null unless the record was built for an error or set later; toString leaves it out.
	 */
	private String error = null ;
	
	public PresenceRecord() {
	}
	
	/**
	 * The int fields already default to 0, so this yields the same record for true and false.
	 */
	public PresenceRecord(boolean isZero) {
		if (isZero) {
			internalUsers = 0;
			externalUsers = 0;
			visitorUsers = 0;
			vehicleUsers = 0;
			totalUsers = 0;
		}
	}
	
	/**
	 * Marks a failed query; the counts stay at 0 and the names stay null.
	 */
	public PresenceRecord(String error) {
		this.error = error ;
	}
	
	public String getError() {
		return error;
	}
	
	public void setError(String error) {
		this.error = error;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getZoneType() {
		return zoneType;
	}

	public void setZoneType(String zoneType) {
		this.zoneType = zoneType;
	}

	public int getInternalUsers() {
		return internalUsers;
	}

	public void setInternalUsers(int internalUsers) {
		this.internalUsers = internalUsers;
	}

	public int getExternalUsers() {
		return externalUsers;
	}

	public void setExternalUsers(int externalUsers) {
		this.externalUsers = externalUsers;
	}

	public int getVisitorUsers() {
		return visitorUsers;
	}

	public void setVisitorUsers(int visitorUsers) {
		this.visitorUsers = visitorUsers;
	}

	public int getVehicleUsers() {
		return vehicleUsers;
	}

	public void setVehicleUsers(int vehicleUsers) {
		this.vehicleUsers = vehicleUsers;
	}

	public int getTotalUsers() {
		return totalUsers;
	}

	public void setTotalUsers(int totalUsers) {
		this.totalUsers = totalUsers;
	}
	
	@Override
	public String toString() {
		return
			"[" +
			"groupName = " + getGroupName() + ", " +
			"zoneType = " + getZoneType() + ", " +
			"internalUsers = " + getInternalUsers() + ", " +
			"externalUsers = " + getExternalUsers() + ", " +
			"visitorUsers = " + getVisitorUsers() + ", " +
			"vehicleUsers = " + getVehicleUsers() + ", " +
			"totalUsers = " + getTotalUsers() + 
			"]";
	}
}
