/*
 * Extends Company with four integer ids; the error constructors pass their code straight to
 * Company's matching constructors, and toString appends the ids and the error text after the
 * Company part.
 */
package axs.ws.utils;

/**
 * External company exchanged by the web services: the Company data plus the ids of the company,
 * site, layer and contractor it refers to.
 */
public class ExternalCompany extends Company {

	/**
	 * All four ids stay 0 until their setters run, including when an error-only constructor built
	 * the object.
	 */
	int companyId;
	int siteId;
	int layerId;
	int contractorId;

	public ExternalCompany() {
	}

	public ExternalCompany(int errorCode) {
		super(errorCode);
	}

	public ExternalCompany(int errorCode, String errorSpecific) {
		super(errorCode, errorSpecific);
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public int getLayerId() {
		return layerId;
	}

	public void setLayerId(int layerId) {
		this.layerId = layerId;
	}

	public int getContractorId() {
		return contractorId;
	}

	public void setContractorId(int contractorId) {
		this.contractorId = contractorId;
	}

	@Override
	public String toString() {
		// error is inherited from Company and is checked for null before its text is read.
		String errorStr = error == null ? "null" : error.getError();
		return "[ ExternalCompany :" + fieldsToString()
				+ " companyId=" + companyId
				+ " siteId=" + siteId
				+ " layerId=" + layerId
				+ " contractorId=" + contractorId
				+ " error=" + errorStr + " ]";
	}
}
