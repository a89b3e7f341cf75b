package axs.ws.utils;

/**
 * Site web service management data class.
 * This class contains the information and the methods used to query the Site objects on the web service management interface
 */
public class Site2 extends Site
{
	
	/**
	 * Package-private, unlike the other fields. Its setter and getter are final like every
	 * accessor in this class.
	 */
	boolean objectDeletable;
	private String availabilityTel;
	private String email;
	private String fax;
	private String officeTel;
	private String personalTel;
	private String responsible;
	
	public Site2()
	{
	}
	
	public Site2(int errorCode)
	{
		super(errorCode);
	}

	public Site2(int errorCode, String errorSpecific)
	{
		super(errorCode, errorSpecific);
	}

	/**
	 * @return the objectDeletable
	 */
	public final boolean isObjectDeletable() {
		return objectDeletable;
	}

	/**
	 * @param objectDeletable the objectDeletable to set
	 */
	public final void setObjectDeletable(boolean objectDeletable) {
		this.objectDeletable = objectDeletable;
	}

	/**
	 * @return the availabilityTel
	 */
	public final String getAvailabilityTel() {
		return availabilityTel;
	}

	/**
	 * @param availabilityTel the availabilityTel to set
	 */
	public final void setAvailabilityTel(String availabilityTel) {
		this.availabilityTel = availabilityTel;
	}

	/**
	 * @return the email
	 */
	public final String getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public final void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the fax
	 */
	public final String getFax() {
		return fax;
	}

	/**
	 * @param fax the fax to set
	 */
	public final void setFax(String fax) {
		this.fax = fax;
	}

	/**
	 * @return the officeTel
	 */
	public final String getOfficeTel() {
		return officeTel;
	}

	/**
	 * @param officeTel the officeTel to set
	 */
	public final void setOfficeTel(String officeTel) {
		this.officeTel = officeTel;
	}

	/**
	 * @return the personalTel
	 */
	public final String getPersonalTel() {
		return personalTel;
	}

	/**
	 * @param personalTel the personalTel to set
	 */
	public final void setPersonalTel(String personalTel) {
		this.personalTel = personalTel;
	}

	/**
	 * @return the responsible
	 */
	public final String getResponsible() {
		return responsible;
	}

	/**
	 * @param responsible the responsible to set
	 */
	public final void setResponsible(String responsible) {
		this.responsible = responsible;
	}
	
	/**
	 * Only id, name, description and error are printed; the contact fields and objectDeletable are
	 * left out. A null error prints as "null".
	 */
	public String toString()
	{
		String errorStr = error == null ? "null" : error.getError();
		return "[ Site : id="
				+ id
				+ " name="
				+ name
				+ " description="
				+ description+" error="
				+ errorStr + " ]";
	}

}
