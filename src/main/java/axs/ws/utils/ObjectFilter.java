package axs.ws.utils;

import java.util.Arrays;

/**
 * Search criteria for field objects of one type. Name and description are alternatives (the
 * description is used only when the name is empty); an objectType of 0 and null or empty arrays do
 * not restrict the search.
 */
public class ObjectFilter {

	private String name;
	private String description;
	private String acronym;
	private short objectType;
	private int[] netDeviceId;
	private int[] siteId;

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

	public short getObjectType() {
		return objectType;
	}

	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}

	public int[] getNetDeviceId() {
		return netDeviceId;
	}

	/**
	 * The array is stored by reference, so later changes to the caller's array change this filter.
	 */
	public void setNetDeviceId(int[] netDeviceId) {
		this.netDeviceId = netDeviceId;
	}

	public int[] getSiteId() {
		return siteId;
	}

	public void setSiteId(int[] siteId) {
		this.siteId = siteId;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ObjectFilter [");
		if (name != null) {
			builder.append("name=");
			builder.append(name);
			builder.append(", ");
		}
		if (description != null) {
			builder.append("description=");
			builder.append(description);
			builder.append(", ");
		}
		if (acronym != null) {
			builder.append("acronym=");
			builder.append(acronym);
			builder.append(", ");
		}
		// objectType is always written, so the output always ends with its separator before
		// trimming.
		builder.append("objectType=");
		builder.append(objectType);
		builder.append(", ");
		if (netDeviceId != null) {
			builder.append("netDeviceId=");
			// Arrays.toString writes, for example, [1, 2].
			builder.append(Arrays.toString(netDeviceId));
			builder.append(", ");
		}
		if (siteId != null) {
			builder.append("siteId=");
			builder.append(Arrays.toString(siteId));
			builder.append(", ");
		}
		// Drops the separator left after the last field written.
		if (builder.charAt(builder.length() - 1) == ' ') {
			builder.setLength(builder.length() - 2);
		}
		builder.append("]");
		return builder.toString();
	}
}
