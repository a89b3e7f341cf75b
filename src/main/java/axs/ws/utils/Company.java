/*
 * A mutable bean whose strings start as null and whose id starts as 0, so a service can fill in
 * only what it has; error starts as a fresh SystemError that the two error constructors write a
 * code into. toString wraps fieldsToString in the "[ Company :" opener and the error text, which
 * keeps the field list in one place for subclasses.
 */
package axs.ws.utils;

/**
 * Company exchanged by the web services, plus error, which carries the outcome of the call that
 * built the object. The telephone accessors are spelled with a lower-case "tel"
 * (getAvailabilitytel, getOfficetel, getPersonaltel), unlike the bean's, and that spelling is part
 * of the service interface. ExternalCompany extends it with its references.
 */
public class Company {

	/**
	 * Package-private, so classes of axs.ws.utils can read and set these without the accessors.
	 */
	int id;
	String address;
	String availabilitytel;
	String city;
	String country;
	String denomination;
	String description;
	String email;
	String fax;
	String name;
	String officetel;
	String personaltel;
	String province;
	String responsible;
	String vat;
	String zip;
	/**
	 * Created up front so the error constructors and setError(int) can write into it at once;
	 * setError(SystemError) can replace it or set it to null.
	 */
	SystemError error = new SystemError();

	public Company() {
	}

	/**
	 * Sets only the error code; every data field stays null or 0, so the object carries the
	 * outcome alone.
	 */
	public Company(int errorCode) {
		error.setError(errorCode);
	}

	public Company(int errorCode, String errorSpecific) {
		error.setError(errorCode, errorSpecific);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAvailabilitytel() {
		return availabilitytel;
	}

	public void setAvailabilitytel(String availabilitytel) {
		this.availabilitytel = availabilitytel;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDenomination() {
		return denomination;
	}

	public void setDenomination(String denomination) {
		this.denomination = denomination;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOfficetel() {
		return officetel;
	}

	public void setOfficetel(String officetel) {
		this.officetel = officetel;
	}

	public String getPersonaltel() {
		return personaltel;
	}

	public void setPersonaltel(String personaltel) {
		this.personaltel = personaltel;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getResponsible() {
		return responsible;
	}

	public void setResponsible(String responsible) {
		this.responsible = responsible;
	}

	public String getVat() {
		return vat;
	}

	public void setVat(String vat) {
		this.vat = vat;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public SystemError getError() {
		return error;
	}

	public void setError(SystemError error) {
		this.error = error;
	}

	/**
	 * Writes into the current holder rather than replacing it, so a SystemError passed to
	 * setError(SystemError) is changed in place.
	 */
	void setError(int errorCode) {
		error.setError(errorCode);
	}

	void setError(int errorCode, String errorSpecific) {
		error.setError(errorCode, errorSpecific);
	}

	/**
	 * The company fields in the order they are declared, without the opening "[ Company :" and
	 * the error, so ExternalCompany can reuse them.
	 */
	String fieldsToString() {
		// Each entry starts with a space so the text joins straight after "[ Company :"; a company
		// with only id 7 set begins " id=7 address=null".
		return " id=" + id
				+ " address=" + address
				+ " availabilitytel=" + availabilitytel
				+ " city=" + city
				+ " country=" + country
				+ " denomination=" + denomination
				+ " description=" + description
				+ " email=" + email
				+ " fax=" + fax
				+ " name=" + name
				+ " officetel=" + officetel
				+ " personaltel=" + personaltel
				+ " province=" + province
				+ " responsible=" + responsible
				+ " vat=" + vat
				+ " zip=" + zip;
	}

	@Override
	public String toString() {
		// error can be null after setError(null), so the text null is written then instead of
		// calling getError.
		String errorStr = error == null ? "null" : error.getError();
		return "[ Company :" + fieldsToString() + " error=" + errorStr + " ]";
	}
}
