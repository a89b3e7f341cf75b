package axs.ws.utils.visit;

/**
 * The details a client gives when it opens or changes a visit: document, reason and notes, and
 * the end of the card validity as a string in datePattern (the default pattern when datePattern is
 * empty). On a change, null fields leave the stored values as they are.
 */
public class InfoVisit {

	private String document;
	private String reason;
	private String notes;
	/**
	 * Text form of the card validity end. WsCheckIn parses it only when it is non-empty; otherwise
	 * the end is computed from station defaults.
	 */
	private String endValidity;
	/**
	 * Pattern used to read endValidity, only meaningful when endValidity is set.
	 */
	private String datePattern;

	public InfoVisit() {
		super();
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getEndValidity() {
		return endValidity;
	}

	public void setEndValidity(String endValidity) {
		this.endValidity = endValidity;
	}

	public String getDatePattern() {
		return datePattern;
	}

	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}

	@Override
	public String toString() {
		return "InfoVisit ["
				+ "document=" + document + ", "
				+ "reason=" + reason + ", "
				+ "notes=" + notes + ", "
				+ "endValidity=" + endValidity + ", "
				+ "datePattern=" + datePattern
				+ "]";
	}
}
