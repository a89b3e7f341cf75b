package axs.ws.utils;

/**
 * Search criteria for companies: name is matched as a part of the name, nameExact as the whole
 * name, vat as the VAT number. Null or empty fields do not restrict the search and null fields are
 * left out of toString. Not to be confused with axs.wsm.data.query.CompanyFilter, which it is
 * turned into.
 */
public class CompanyFilter {

	private String name;
	private String nameExact;
	private String vat;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameExact() {
		return nameExact;
	}

	public void setNameExact(String nameExact) {
		this.nameExact = nameExact;
	}

	public String getVat() {
		return vat;
	}

	public void setVat(String vat) {
		this.vat = vat;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CompanyFilter [");
		if (name != null) {
			builder.append("name=");
			builder.append(name);
			builder.append(", ");
		}
		if (nameExact != null) {
			builder.append("nameExact=");
			builder.append(nameExact);
			builder.append(", ");
		}
		if (vat != null) {
			builder.append("vat=");
			builder.append(vat);
			builder.append(", ");
		}
		// Drops the separator left after the last field written.
		if (builder.charAt(builder.length() - 1) == ' ') {
			// Removes the comma and the space, two characters. For example "CompanyFilter [vat=1,
			// " becomes "CompanyFilter [vat=1]".
			builder.setLength(builder.length() - 2);
		}
		// With no field set the last character is the bracket, so nothing is cut and the result is
		// "CompanyFilter []".
		builder.append("]");
		return builder.toString();
	}
}
