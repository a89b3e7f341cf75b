/*
 * Holds the criteria as plain bean properties with no validation, and builds a log string that
 * lists only the fields that are set.
 */
package axs.ws.utils;

import java.util.Arrays;

/**
 * Search criteria for field objects of several types: as ObjectFilter, but with a list of object
 * types and an enabled flag, where null means no constraint.
 */
public class ObjectFilter2 {

	private String name;
	private String description;
	private String acronym;
	/**
	 * The setters and getters store and return arrays by reference, so a caller that changes its
	 * array afterwards changes this filter too.
	 */
	private short[] objectTypes;
	private int[] netDeviceId;
	private int[] siteId;
	/**
	 * Boxed so that null can mean no constraint; Boolean.FALSE is a real criterion and is printed
	 * as enabled=false.
	 */
	private Boolean enabled;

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

	public short[] getObjectTypes() {
		return objectTypes;
	}

	public void setObjectTypes(short[] objectTypes) {
		this.objectTypes = objectTypes;
	}

	public int[] getNetDeviceId() {
		return netDeviceId;
	}

	public void setNetDeviceId(int[] netDeviceId) {
		this.netDeviceId = netDeviceId;
	}

	public int[] getSiteId() {
		return siteId;
	}

	public void setSiteId(int[] siteId) {
		this.siteId = siteId;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		// Each set field adds name=value and a trailing comma-space; for name A and enabled true
		// the text is ObjectFilter2 [name=A, enabled=true].
		StringBuilder builder = new StringBuilder();
		builder.append("ObjectFilter2 [");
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
		if (objectTypes != null) {
			builder.append("objectTypes=");
			// Arrays.toString renders the content, so types 1 and 3 print as objectTypes=[1, 3].
			builder.append(Arrays.toString(objectTypes));
			builder.append(", ");
		}
		if (netDeviceId != null) {
			builder.append("netDeviceId=");
			builder.append(Arrays.toString(netDeviceId));
			builder.append(", ");
		}
		if (siteId != null) {
			builder.append("siteId=");
			builder.append(Arrays.toString(siteId));
			builder.append(", ");
		}
		if (enabled != null) {
			builder.append("enabled=");
			builder.append(enabled);
			builder.append(", ");
		}
		// Drops the separator left after the last field written.
		if (builder.charAt(builder.length() - 1) == ' ') {
			// With no field set the last character is the bracket, so nothing is cut and the
			// result is ObjectFilter2 [].
			builder.setLength(builder.length() - 2);
		}
		builder.append("]");
		return builder.toString();
	}
}
