package axs.ws.utils;

/**
 * Search criteria for external companies, with the same meaning as CompanyFilter: name as a
 * part of the name, nameExact as the whole name, vat as the VAT number. Null or empty fields do not
 * restrict the search.
 */
public class ExternalCompanyFilter {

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
		// Only non-null fields are printed, each followed by ", ". An empty string is still
		// printed.
		StringBuilder builder = new StringBuilder();
		builder.append("ExternalCompanyFilter [");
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
			// With only vat "X" set, the builder holds "ExternalCompanyFilter [vat=X, " and loses
			// its last two characters before "]" is appended. With nothing set, the last character
			// is "[" and nothing is removed.
			builder.setLength(builder.length() - 2);
		}
		builder.append("]");
		return builder.toString();
	}
}
