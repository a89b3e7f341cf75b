/*
 * A data holder whose error starts as a fresh SystemError; the two error constructors write a code
 * into it at once, so a failed call can answer with a CardFormat that has no data set.
 */
package axs.ws.utils;

/**
 * Card format exchanged by the web services: id, name and description, plus error, which carries the
 * outcome of the call that built the object.
 */
public class CardFormat {

	int id;
	String name;
	String description;
	SystemError error = new SystemError();

	public CardFormat() {
	}

	public CardFormat(int errorCode) {
		error.setError(errorCode);
	}

	public CardFormat(int errorCode, String errorSpecific) {
		error.setError(errorCode, errorSpecific);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public SystemError getError() {
		return error;
	}

	public void setError(SystemError error) {
		this.error = error;
	}

	/**
	 * Package-private, so only axs.ws.utils classes can do this; it writes into the current
	 * holder, while setError(SystemError) replaces the holder itself.
	 */
	void setError(int errorCode) {
		error.setError(errorCode);
	}

	void setError(int errorCode, String errorSpecific) {
		error.setError(errorCode, errorSpecific);
	}

	@Override
	public String toString() {
		// error can be null after setError(null), so the text null is written then instead of
		// calling getError.
		String errorStr = error == null ? "null" : error.getError();
		return "[ CardFormat : id=" + id
				+ " name=" + name
				+ " description=" + description
				+ " error=" + errorStr + " ]";
	}
}
