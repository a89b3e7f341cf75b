/*
 * Carries card search criteria as a plain bean with a getter and setter per criterion. toString
 * builds a one-line summary that writes the object fields only when they are non-null but writes
 * every numeric field, so an unset number shows as 0.
 */
package axs.ws.utils;

import java.util.Arrays;

/**
 * Search criteria for cards. Clear code and card code share one criterion (card code wins when
 * both are given); a null flag and a numeric field equal to 0 do not restrict the search. cardType,
 * cardFormatId and validPeriod are passed on as bytes.
 */
public class WsCardFilter {

	private String clearCode;
	private String cardCode;
	private Boolean enabled;
	private Boolean destroyed;
	private Boolean lost;
	private int cardType;
	private int cardFormatId;
	private int validPeriod;
	/**
	 * A byte, unlike the int criteria beside it, so it holds only values from -128 to 127.
	 */
	private byte assignedStatus;
	private int company;
	private int userId;
	private int site;
	private int layer;
	private int location;
	private int area;
	/**
	 * Null and an empty array are both stored as given; toString leaves out only null.
	 */
	private int[] stations;

	public String getClearCode() {
		return clearCode;
	}

	public void setClearCode(String clearCode) {
		this.clearCode = clearCode;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getDestroyed() {
		return destroyed;
	}

	public void setDestroyed(Boolean destroyed) {
		this.destroyed = destroyed;
	}

	public Boolean getLost() {
		return lost;
	}

	public void setLost(Boolean lost) {
		this.lost = lost;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public int getCardFormatId() {
		return cardFormatId;
	}

	public void setCardFormatId(int cardFormatId) {
		this.cardFormatId = cardFormatId;
	}

	public int getValidPeriod() {
		return validPeriod;
	}

	public void setValidPeriod(int validPeriod) {
		this.validPeriod = validPeriod;
	}

	public byte getAssignedStatus() {
		return assignedStatus;
	}

	public void setAssignedStatus(byte assignedStatus) {
		this.assignedStatus = assignedStatus;
	}

	public int getCompany() {
		return company;
	}

	public void setCompany(int company) {
		this.company = company;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it show up in this filter.
	 */
	public int[] getStations() {
		return stations;
	}

	/**
	 * Keeps the caller's array rather than a copy, so later changes to that array change the
	 * filter.
	 */
	public void setStations(int[] stations) {
		this.stations = stations;
	}

	@Override
	public String toString() {
		// Every field written adds a trailing ", ", which the step before the closing bracket
		// removes.
		StringBuilder builder = new StringBuilder();
		builder.append("WsCardFilter [");
		// Object fields are written only when set, so an absent criterion leaves no trace, while a
		// false flag shows as false.
		if (clearCode != null) {
			builder.append("clearCode=");
			builder.append(clearCode);
			builder.append(", ");
		}
		if (cardCode != null) {
			builder.append("cardCode=");
			builder.append(cardCode);
			builder.append(", ");
		}
		if (enabled != null) {
			builder.append("enabled=");
			builder.append(enabled);
			builder.append(", ");
		}
		if (destroyed != null) {
			builder.append("destroyed=");
			builder.append(destroyed);
			builder.append(", ");
		}
		if (lost != null) {
			builder.append("lost=");
			builder.append(lost);
			builder.append(", ");
		}
		// Numeric fields are always written, 0 included.
		builder.append("cardType=");
		builder.append(cardType);
		builder.append(", ");
		builder.append("cardFormatId=");
		builder.append(cardFormatId);
		builder.append(", ");
		builder.append("validPeriod=");
		builder.append(validPeriod);
		builder.append(", ");
		builder.append("assignedStatus=");
		builder.append(assignedStatus);
		builder.append(", ");
		builder.append("company=");
		builder.append(company);
		builder.append(", ");
		builder.append("userId=");
		builder.append(userId);
		builder.append(", ");
		builder.append("site=");
		builder.append(site);
		builder.append(", ");
		builder.append("layer=");
		builder.append(layer);
		builder.append(", ");
		builder.append("location=");
		builder.append(location);
		builder.append(", ");
		builder.append("area=");
		builder.append(area);
		builder.append(", ");
		// Printed through Arrays.toString, so the values appear in brackets, for example [3, 7].
		if (stations != null) {
			builder.append("stations=");
			builder.append(Arrays.toString(stations));
			builder.append(", ");
		}
		// Drops the separator left after the last field written.
		if (builder.charAt(builder.length() - 1) == ' ') {
			// Cuts the two characters of the trailing ", ". Because area is always written with
			// that separator, this cut always happens. With only clearCode "AB" set, the text is
			// WsCardFilter [clearCode=AB, cardType=0, cardFormatId=0, validPeriod=0,
			// assignedStatus=0, company=0, userId=0, site=0, layer=0, location=0, area=0].
			builder.setLength(builder.length() - 2);
		}
		builder.append("]");
		return builder.toString();
	}
}
