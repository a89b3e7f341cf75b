package axs.ws.utils;

/**
 * Operator profile exchanged by the web services: id, name, description and the limited policy
 * flag, plus error, which carries the outcome of the call that built the object.
 */
public class Profile {

	int id;
	String name;
	String description;
	/**
	 * Boxed like the bean's value: null means the bean had no policy, and ProfileUtils leaves it
	 * null in that case.
	 */
	Boolean limitedPolicy;
	/**
	 * Created eagerly, so setError(int) and setError(int, String) work on a new object.
	 * setError(SystemError) can still replace it with null, and toString allows for that.
	 */
	SystemError error = new SystemError();

	public Profile() {
	}

	/**
	 * Fills the eagerly created error object, so a Profile built this way carries the error and
	 * leaves id 0 and the other fields null.
	 */
	public Profile(int errorCode) {
		error.setError(errorCode);
	}

	public Profile(int errorCode, String errorSpecific) {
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

	public Boolean getLimitedPolicy() {
		return limitedPolicy;
	}

	public void setLimitedPolicy(Boolean limitedPolicy) {
		this.limitedPolicy = limitedPolicy;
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
		return "[ Profile : id=" + id
				+ " name=" + name
				+ " description=" + description
				+ " limitedPolicy=" + limitedPolicy
				+ " error=" + errorStr + " ]";
	}
}
