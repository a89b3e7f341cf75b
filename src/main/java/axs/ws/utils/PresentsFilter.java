package axs.ws.utils;

import java.util.Arrays;

/**
 * Zones whose presences are counted. A null or empty zones array means every zone. The array is
 * kept and returned by reference, not copied.
 */
public class PresentsFilter {

	private int[] zones;

	public int[] getZones() {
		return zones;
	}

	public void setZones(int[] zones) {
		this.zones = zones;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PresentsFilter [");
		// With zones null the output is "PresentsFilter []", as the trim below finds no trailing
		// space.
		if (zones != null) {
			builder.append("zones=");
			builder.append(Arrays.toString(zones));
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
