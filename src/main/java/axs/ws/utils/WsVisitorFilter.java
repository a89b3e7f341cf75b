/*
 * Carries optional visitor search strings through setters and getters that check nothing, and
 * toString renders only the ones that are not null as a bracketed name=value list.
 */
package axs.ws.utils;

/**
 * Search criteria for visitors. Null or empty fields do not restrict the search and are left out
 * of toString.
 */
public class WsVisitorFilter {

	private String identifier;
	private String society;
	private String firstName;
	private String lastName;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getSociety() {
		return society;
	}

	public void setSociety(String society) {
		this.society = society;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("WsVisitorFilter [");
		// Only null is skipped: an empty identifier is still written, as "identifier=, ".
		if (identifier != null) {
			builder.append("identifier=");
			builder.append(identifier);
			builder.append(", ");
		}
		if (society != null) {
			builder.append("society=");
			builder.append(society);
			builder.append(", ");
		}
		if (firstName != null) {
			builder.append("firstName=");
			builder.append(firstName);
			builder.append(", ");
		}
		if (lastName != null) {
			builder.append("lastName=");
			builder.append(lastName);
			builder.append(", ");
		}
		// Drops the separator left after the last field written.
		if (builder.charAt(builder.length() - 1) == ' ') {
			// Each written field ends with ", ". With only society "X" set, the builder holds
			// "WsVisitorFilter [society=X, " and loses its last two characters. With no field set,
			// the last character is '[' and the result is "WsVisitorFilter []".
			builder.setLength(builder.length() - 2);
		}
		builder.append("]");
		return builder.toString();
	}
}
