package axs.ws.utils;

import java.util.Arrays;

/**
 * Plain holder of transit selection criteria; it checks nothing and applies no filtering itself,
 * so every value is kept exactly as set and read by the code that runs the query.
 */
public class TransitFilter {
	/**
	 * This constant sits on a class that does not implement Serializable, so Java serialization
	 * ignores it and it is only reachable through getSerialversionuid.
	 */
	static final long serialVersionUID = 4650756739954330505L;
	/**
	 * Static value for the performed parameter. The performed state does not
	 * matter for transit selection.
	 */
	public static final byte PERFORMED_DONT_CARE = (byte) 0;
	/**
	 * Static value for the performed parameter. Select only performed
	 * transits: those associated to a transaction.
	 */
	public static final byte ONLY_PERFORMED = (byte) 1;
	/**
	 * Static value for the performed parameter. Select only not
	 * performed transits: those not associated to a transaction.
	 */
	public static final byte ONLY_NOT_PERFORMED = (byte) 2;
	/**
	 * Static value for the entryParam parameter. Select entry or exit
	 * transits.
	 */
	public static final byte ENTRY_EXIT = (byte) 0;
	/**
	 * Static value for the entryParam parameter. Select exit transits
	 * only.
	 */
	public static final byte EXIT_ONLY = (byte) 2;
	/**
	 * Static value for the entryParam parameter. Select entry transits
	 * only.
	 */
	public static final byte ENTRY_ONLY = (byte) 1;

	/**
	 * Equals Long.MIN_VALUE, the lowest possible bound, so a range starting here excludes nothing
	 * on the low side.
	 */
	public static final long DEFAULT_FROM = -9223372036854775808L;
	/**
	 * Equals Long.MAX_VALUE, the highest possible bound, so a range ending here excludes nothing
	 * on the high side.
	 */
	public static final long DEFAULT_TO = 9223372036854775807L;

	/**
	 * Starts at 2 and is stored unchecked; no constant in this class names that value.
	 */
	private byte userParameterType = (byte) 2;
	private String userParameter;

	private int gateId;
	/**
	 * Starts at -1, a value outside the range the other byte filters use, marking the type as not
	 * set.
	 */
	private byte transactionType = (byte) -1;
	/**
	 * Starts at PERFORMED_DONT_CARE, so transits are not selected by performed state unless this
	 * is changed.
	 */
	private byte performed = PERFORMED_DONT_CARE;
	/**
	 * Starts at -1, which is none of ENTRY_EXIT, ENTRY_ONLY or EXIT_ONLY; the setter also stores
	 * any byte unchecked, so readers must handle values outside those three.
	 */
	private byte entryParam = (byte) -1;
	private int companyId;
	private int extCompanyId;
	/**
	 * The array is kept by reference in both directions, so changing it after the set call or
	 * after the get call changes this filter too; it stays null until set.
	 */
	private int[] zoneId;

	/**
	 * Kept by reference like zoneId and null until set.
	 */
	private int[] arrivalZoneId;
	private int[] departureZoneId;

	private short userType;

	private int userId;
	private String timeFrom;
	private String timeTo;
	private String datePattern;

	private int siteId;
	private int layerId;
	private int departmentId;
	private int locationId;
	private int areaId;
	private int subLayerId;

	public final byte getUserParameterType() {
		return userParameterType;
	}

	public final void setUserParameterType(byte userParameterType) {
		this.userParameterType = userParameterType;
	}


	/**
	 * Returns value for gate filter.
	 *
	 * @return `int` the value for gate filter.
	 * @see #getZoneId
	 *
	 */
	public final int getGateId() {
		return gateId;
	}

	/**
	 * Sets new value for gate filter.
	 *
	 * @param gateId `int` the new value for gate filter.
	 * @see #setZoneId
	 *
	 */
	public final void setGateId(int gateId) {
		this.gateId = gateId;
	}

	/**
	 * Returns value for transaction type filter. The default is -1.
	 *
	 * @return `byte` the value for transaction type filter.
	 * @see #getEntryParam
	 * @see #getPerformed
	 * @see #setTransactionType
	 *
	 */
	public final byte getTransactionType() {
		return transactionType;
	}

	/**
	 * Sets new value for transaction type filter. The default is -1.
	 *
	 * @param transactionType `byte` the new value for transaction type filter.
	 * @see #setEntryParam
	 * @see #setPerformed
	 * @see #getTransactionType
	 *
	 */
	public final void setTransactionType(byte transactionType) {
		this.transactionType = transactionType;
	}

	/**
	 * Returns value for the transit performed filter. This field can assume three
	 * static values: #PERFORMED_DONT_CARE, that is the default, means that the
	 * filter does not matter for transit selection; #ONLY_PERFORMED means that
	 * only the performed (associated with a transaction) transits are returned;
	 * #ONLY_NOT_PERFORMED means that only the transits not associated with a
	 * transaction are returned.
	 *
	 * @return `byte` value for the performed filter: #PERFORMED_DONT_CARE,
	 *  #ONLY_PERFORMED or #ONLY_NOT_PERFORMED.
	 * @see #getEntryParam
	 * @see #getUserParameter
	 * @see #getTransactionType
	 * @see #setPerformed
	 *
	 */
	public final byte getPerformed() {
		return performed;
	}

	/**
	 * Sets new value for the transit performed filter. This field can assume
	 * three static values: #PERFORMED_DONT_CARE, that is the default, means that
	 * the filter does not matter for transit selection; #ONLY_PERFORMED means
	 * that only the performed (associated with a transaction) transits are
	 * returned; #ONLY_NOT_PERFORMED means that only the transits not associated
	 * with a transaction are returned.
	 *
	 * @param performed `byte` new value for the performed filter:
	 *  #PERFORMED_DONT_CARE, #ONLY_PERFORMED or #ONLY_NOT_PERFORMED.
	 * @see #setEntryParam
	 * @see #setUserParameter
	 * @see #setTransactionType
	 * @see #getPerformed
	 *
	 */
	public final void setPerformed(byte performed) {
		this.performed = performed;
	}

	/**
	 * Returns value for the entry, exit or both filter. This field can assume
	 * three static values: #ENTRY_EXIT means that both entry and exit transits
	 * are selected; #EXIT_ONLY means that only the exit transits are selected;
	 * #ENTRY_ONLY means that only the entry transits are selected.
	 *
	 * @return `byte` value for the entry, exit or both filter: #ENTRY_EXIT,
	 *  #EXIT_ONLY or #ENTRY_ONLY.
	 * @see #getPerformed
	 * @see #getUserParameterType
	 * @see #getUserId
	 * @see #getTransactionType
	 * @see #setEntryParam
	 *
	 */
	public final byte getEntryParam() {
		return entryParam;
	}

	/**
	 * Sets new value for the entry, exit or both filter. This field can assume
	 * three static values: #ENTRY_EXIT means that both entry and exit transits
	 * are selected; #EXIT_ONLY means that only the exit transits are selected;
	 * #ENTRY_ONLY means that only the entry transits are selected.
	 *
	 * @param entryParam `byte` new value for the entry, exit or both
	 *  filter: #ENTRY_EXIT, #EXIT_ONLY or #ENTRY_ONLY.
	 * @see #getPerformed
	 * @see #setUserParameterType
	 * @see #setUserId
	 * @see #setTransactionType
	 * @see #getEntryParam
	 *
	 */
	public final void setEntryParam(byte entryParam) {
		this.entryParam = entryParam;
	}

	/**
	 * Sets new value for zone filter.
	 *
	 * @param zoneId `int[]` the new value for zone filter.
	 * @see #setUserId
	 * @see #setDatePattern
	 * @see #setGateId
	 * @see #setUserParameter
	 * @see #getZoneId
	 *
	 */
	public final void setZoneId(int[] zoneId) {
		// Stores the caller's array itself, not a copy.
		this.zoneId = zoneId;
	}

	public final int[] getArrivalZoneId() {
		return arrivalZoneId;
	}

	public final void setArrivalZoneId(int[] arrivalZoneId) {
		this.arrivalZoneId = arrivalZoneId;
	}

	public final int[] getDepartureZoneId() {
		return departureZoneId;
	}

	public final void setDepartureZoneId(int[] departureZoneId) {
		this.departureZoneId = departureZoneId;
	}

	public final short getUserType() {
		return userType;
	}

	public final void setUserType(short userType) {
		this.userType = userType;
	}

	public final int getUserId() {
		return userId;
	}

	public final void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Returns the serial version UID for this class.
	 *
	 * @return `long` the serial version UID for this class.
	 *
	 */
	public static final long getSerialversionuid() {
		// Returns the constant as it stands; it has no meaning for serialization because the class
		// is not Serializable.
		return serialVersionUID;
	}

	public final String getDatePattern() {
		return datePattern;
	}

	public final void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}

	public final String getTimeFrom() {
		return timeFrom;
	}

	public final void setTimeFrom(String timeFrom) {
		this.timeFrom = timeFrom;
	}

	public final String getTimeTo() {
		return timeTo;
	}

	public final void setTimeTo(String timeTo) {
		this.timeTo = timeTo;
	}

	/**
	 * Returns the value for the company filter.
	 *
	 * @return `int` value for the company filter.
	 * @see #getExtCompanyId
	 * @see #getLayerId
	 * @see #setCompanyId
	 *
	 */
	public final int getCompanyId() {
		return companyId;
	}

	/**
	 * Sets new value for the company filter.
	 *
	 * @param companyId `int` new value for the company filter.
	 * @see #setExtCompanyId
	 * @see #setLayerId
	 * @see #getCompanyId
	 *
	 */
	public final void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	/**
	 * Returns the value for the user external company id filter.
	 *
	 * @return `int` value for the user external company id filter.
	 * @see #getCompanyId
	 * @see #getSubLayerId
	 * @see #setCompanyId
	 * @see #setExtCompanyId
	 *
	 */
	public final int getExtCompanyId() {
		return extCompanyId;
	}

	/**
	 * Sets new value for the user external company id filter.
	 *
	 * @param extCompanyId `int` new value for the user external company
	 *  id filter.
	 * @see #setCompanyId
	 * @see #setSubLayerId
	 * @see #getExtCompanyId
	 *
	 */
	public final void setExtCompanyId(int extCompanyId) {
		this.extCompanyId = extCompanyId;
	}

	/**
	 * Returns the value for the site filter.
	 *
	 * @return `int` value for the site filter.
	 * @see #getAreaId
	 * @see #setAreaId
	 * @see #setSiteId
	 *
	 */
	public final int getSiteId() {
		return siteId;
	}

	/**
	 * Sets new value for the site filter.
	 *
	 * @param siteId `int` new value for the site filter.
	 * @see #setAreaId
	 * @see #setExtCompanyId
	 * @see #getSiteId
	 *
	 */
	public final void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public final int getLayerId() {
		return layerId;
	}

	public final void setLayerId(int layerId) {
		this.layerId = layerId;
	}

	public final int getDepartmentId() {
		return departmentId;
	}

	public final void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	public final int getLocationId() {
		return locationId;
	}

	public final void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public final int getAreaId() {
		return areaId;
	}

	public final void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public final int getSubLayerId() {
		return subLayerId;
	}

	public final void setSubLayerId(int subLayerId) {
		this.subLayerId = subLayerId;
	}

	public final int[] getZoneId() {
		return zoneId;
	}

	public final String getUserParameter() {
		return userParameter;
	}

	public final void setUserParameter(String userParameter) {
		this.userParameter = userParameter;
	}

	@Override
	public String toString() {
		// Arrays.toString writes "null" for an array that was never set, so all three zone fields
		// always show in the text.
		return "TransitFilter " +
				"[userParameterType=" + userParameterType +
				", userParameter=" + userParameter +
				", gateId=" + gateId +
				", transactionType=" + transactionType +
				", performed=" + performed +
				", entryParam=" + entryParam +
				", companyId=" + companyId +
				", extCompanyId=" + extCompanyId +
				", zoneId=" + Arrays.toString(zoneId) +
				", arrivalZoneId=" + Arrays.toString(arrivalZoneId) +
				", departureZoneId=" + Arrays.toString(departureZoneId) +
				", userType=" + userType +
				", userId=" + userId +
				", timeFrom=" + timeFrom +
				", timeTo=" + timeTo +
				", datePattern=" + datePattern +
				", siteId=" + siteId +
				", layerId=" + layerId +
				", departmentId=" + departmentId +
				", locationId=" + locationId +
				", areaId=" + areaId +
				", subLayerId=" + subLayerId +
				"]";
	}

}
