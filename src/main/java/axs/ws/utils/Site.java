package axs.ws.utils;

/**
 * Site exchanged by the web services: id, name and description, plus error, which carries the
 * outcome of the call that built the object. Site2 extends it with the contact data; the fields
 * are package-visible because Site2.toString reads them directly.
 */
public class Site {

	int id;
	String name;
	String description;
	/**
	 * Created eagerly, so setError(int) and setError(int, String) work on a new object.
	 * setError(SystemError) can still replace it with null, and toString allows for that.
	 */
	SystemError error = new SystemError();

	public Site() {
	}

	/**
	 * Fills the eagerly created error object. id stays 0, and name and description stay null.
	 */
	public Site(int errorCode) {
		error.setError(errorCode);
	}

	public Site(int errorCode, String errorSpecific) {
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
	 * Package-private, so only code in this package sets codes this way. It writes into the
	 * current error object and throws NullPointerException if setError(SystemError) set it to
	 * null.
	 */
	void setError(int errorCode) {
		error.setError(errorCode);
	}

	void setError(int errorCode, String errorSpecific) {
		error.setError(errorCode, errorSpecific);
	}

	@Override
	public String toString() {
		String errorStr = error == null ? "null" : error.getError();
		return "[ Site : id=" + id
				+ " name=" + name
				+ " description=" + description
				+ " error=" + errorStr + " ]";
	}
}
