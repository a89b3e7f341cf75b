package axs.ws.utils;

import java.util.Arrays;

/**
 * Objects of this class contain information about an external company id and
 * about the companies linked to this external company id.
 */
public class ExternalCompanyReference {

	int externalCompanyId;
	int[] companies;
	/**
	 * Every instance starts with its own SystemError, so the int setters below do not hit null
	 * unless setError(SystemError) stored null.
	 */
	SystemError error = new SystemError();

	public ExternalCompanyReference() {

	}

	/**
	 * These constructors produce an error response with no id and null companies.
	 */
	public ExternalCompanyReference(int errorCode) {
		this.error.setError(errorCode);
	}

	public ExternalCompanyReference(int errorCode, String errorSpecific) {
		this.error.setError(errorCode, errorSpecific);
	}

	/**
	 * @return the external company id.
	 */
	public int getExternalCompanyId() {
		return externalCompanyId;
	}

	public void setExternalCompanyId(int externalCompanyId) {
		this.externalCompanyId = externalCompanyId;
	}

	/**
	 * Gets the companies list of ids linked to a given external company id.
	 * 
	 * @return the list of ids.
	 */
	public int[] getCompanies() {
		// This returns the stored array itself, so changes made by the caller are seen by this
		// object, and it is null until it has been set.
		return companies;
	}

	public void setCompanies(int[] companies) {
		this.companies = companies;
	}

	/**
	 * @return the error response object to see if has been a correct answer.
	 */
	public SystemError getError() {
		return error;
	}

	public void setError(SystemError error) {
		this.error = error;
	}
	
	void setError(int errorCode) {
		this.error.setError(errorCode);
	}

	void setError(int errorCode, String errorSpecific) {
		this.error.setError(errorCode, errorSpecific);
	}

	@Override
	public String toString() {
		// This guards against a null error, which is only possible through setError(SystemError).
		String errorStr = error == null ? "null" : error.getError();
		return "ExternalCompanyReference [externalCompanyId=" + externalCompanyId + ", companies=" + Arrays.toString(companies) + ", error="
				+ errorStr + "]";
	}

}
