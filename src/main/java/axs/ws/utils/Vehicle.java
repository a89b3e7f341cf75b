/*
 * Keeps the shared person-like attributes in a SystemUserInfo and forwards each matching accessor
 * to it, while the vehicle-only fields and the error live here. The indexed organizational and
 * functional accessors read and write the arrays returned by userInfo, so they change userInfo's
 * state in place. equals and hashCode cover userInfo, the date pattern and the vehicle fields but
 * not error, so two vehicles built by calls with different outcomes can still compare equal.
 * toString nests userInfo's own text inside the vehicle text.
 */
package axs.ws.utils;

/**
 * Vehicle exchanged by the web services. Identity, validity, ids, flags, photo and the
 * organizational and functional slots live in the wrapped SystemUserInfo, as for the users; the
 * vehicle data (typology, fuel, plate, brand, model, country of registration and the insurance and
 * last revision dates as formatted strings) are kept here. error carries the outcome of the call
 * that built the object.
 */
public class Vehicle {

	/**
	 * Created with the object and not replaced by any public method of this class, so the
	 * forwarding accessors call it without a null check; equals and hashCode still handle a null
	 * value.
	 */
	SystemUserInfo userInfo = new SystemUserInfo();
	/** Vehicle typology code; 0 means not given. */
	byte typology;
	/** Fuel code; 0 means not given. */
	byte fuel;
	/**
	 * plate, brand and model are free strings; null is allowed, and two nulls count as equal in
	 * equals.
	 */
	String plate;
	String brand;
	String model;
	String countryRegistration;
	/** Insurance expiry date, formatted in datePattern. */
	String insuranceExpire;
	/** Last revision date, formatted in datePattern. */
	String lastRevision;
	/**
	 * A fresh SystemError is created for every vehicle, so a vehicle built with the no-argument
	 * constructor still carries an error object.
	 */
	SystemError error = new SystemError();

	public Vehicle() {
	}

	/**
	 * Builds an error-only answer: userInfo is a fresh SystemUserInfo and the vehicle fields keep
	 * their defaults, 0 for the codes and null for the strings.
	 */
	public Vehicle(int errorCode) {
		this.error.setError(errorCode);
	}

	public Vehicle(int errorCode, String errorSpecific) {
		this.error.setError(errorCode, errorSpecific);
	}

	/**
	 * Mixes userInfo, datePattern and every vehicle field; error is not part of it.
	 */
	@Override
	public int hashCode() {
		// Each step sets result to 31 times the previous result plus the next field's hash, using
		// 0 for null; starting from 1, a first term of 5 gives 36, and a second of 2 gives 31 * 36
		// + 2 = 1118. Overflow wraps silently, which a hash tolerates.
		final int prime = 31;
		int result = 1;
		// The fields mixed here are the ones equals compares, so vehicles that are equal there
		// hash alike as long as SystemUserInfo keeps its own hashCode in step with its equals.
		result = prime * result + ((userInfo == null) ? 0 : userInfo.hashCode());
		result = prime * result + ((getDatePattern() == null) ? 0 : getDatePattern().hashCode());
		// The byte codes are widened to int, so a negative code adds a negative value.
		result = prime * result + typology;
		result = prime * result + fuel;
		result = prime * result + ((plate == null) ? 0 : plate.hashCode());
		result = prime * result + ((brand == null) ? 0 : brand.hashCode());
		result = prime * result + ((model == null) ? 0 : model.hashCode());
		result = prime * result + ((countryRegistration == null) ? 0 : countryRegistration.hashCode());
		result = prime * result + ((insuranceExpire == null) ? 0 : insuranceExpire.hashCode());
		result = prime * result + ((lastRevision == null) ? 0 : lastRevision.hashCode());
		return result;
	}

	/**
	 * Compares userInfo, the date pattern (which SystemUserInfo.equals leaves out) and every
	 * vehicle field, and ignores error. VehicleUtils.updateVehicle writes the bean only when the
	 * stored view and the updated view differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes rather than using instanceof means an instance of any subclass never
		// equals a plain Vehicle, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		Vehicle other = (Vehicle) obj;
		if (userInfo == null) {
			if (other.userInfo != null)
				return false;
		} else if (!userInfo.equals(other.userInfo))
			return false;
		if (getDatePattern() == null) {
			if (other.getDatePattern() != null)
				return false;
		} else if (!getDatePattern().equals(other.getDatePattern()))
			return false;
		if (typology != other.typology)
			return false;
		if (fuel != other.fuel)
			return false;
		// String.equals is case-sensitive, so plates AB123 and ab123 make the vehicles differ.
		if (plate == null) {
			if (other.plate != null)
				return false;
		} else if (!plate.equals(other.plate))
			return false;
		if (brand == null) {
			if (other.brand != null)
				return false;
		} else if (!brand.equals(other.brand))
			return false;
		if (model == null) {
			if (other.model != null)
				return false;
		} else if (!model.equals(other.model))
			return false;
		if (countryRegistration == null) {
			if (other.countryRegistration != null)
				return false;
		} else if (!countryRegistration.equals(other.countryRegistration))
			return false;
		// Dates are compared as text, so the same day written in two formats counts as a
		// difference.
		if (insuranceExpire == null) {
			if (other.insuranceExpire != null)
				return false;
		} else if (!insuranceExpire.equals(other.insuranceExpire))
			return false;
		if (lastRevision == null) {
			if (other.lastRevision != null)
				return false;
		} else if (!lastRevision.equals(other.lastRevision))
			return false;
		return true;
	}

	public int getId() {
		// The id is stored only in userInfo, as are all the values forwarded below down to the
		// operative location.
		return userInfo.getId();
	}

	public void setId(int id) {
		userInfo.setId(id);
	}

	public String getIdentifier() {
		return userInfo.getIdentifier();
	}

	public void setIdentifier(String identifier) {
		userInfo.setIdentifier(identifier);
	}

	public String getOptionalKey() {
		return userInfo.getOptionalKey();
	}

	public void setOptionalKey(String optionalKey) {
		userInfo.setOptionalKey(optionalKey);
	}

	public String getValidityStart() {
		return userInfo.getValidityStart();
	}

	public void setValidityStart(String validityStart) {
		userInfo.setValidityStart(validityStart);
	}

	public String getValidityEnd() {
		return userInfo.getValidityEnd();
	}

	public void setValidityEnd(String validityEnd) {
		userInfo.setValidityEnd(validityEnd);
	}

	/**
	 * Only one pattern exists per vehicle, stored in userInfo; changing it here also changes what
	 * userInfo returns for it and what equals and hashCode see.
	 */
	public String getDatePattern() {
		return userInfo.getDatePattern();
	}

	public void setDatePattern(String datePattern) {
		userInfo.setDatePattern(datePattern);
	}

	public String getPhoto() {
		return userInfo.getPhoto();
	}

	public void setPhoto(String photo) {
		userInfo.setPhoto(photo);
	}

	/**
	 * Boolean values pass through unchanged, null included, so callers must not unbox them without
	 * a check.
	 */
	public Boolean getEnabled() {
		return userInfo.getEnabled();
	}

	public void setEnabled(Boolean enabled) {
		userInfo.setEnabled(enabled);
	}

	public Boolean getSafety() {
		return userInfo.getSafety();
	}

	public void setSafety(Boolean safety) {
		userInfo.setSafety(safety);
	}

	public int getCompanyId() {
		return userInfo.getCompanyId();
	}

	public void setCompanyId(int companyId) {
		userInfo.setCompanyId(companyId);
	}

	public int getSiteId() {
		return userInfo.getSiteId();
	}

	public void setSiteId(int siteId) {
		userInfo.setSiteId(siteId);
	}

	public int getLayerId() {
		return userInfo.getLayerId();
	}

	public void setLayerId(int layerId) {
		userInfo.setLayerId(layerId);
	}

	public int getUserTypeId() {
		return userInfo.getUserTypeId();
	}

	public void setUserTypeId(int userTypeId) {
		userInfo.setUserTypeId(userTypeId);
	}

	public int getDepartmentId() {
		return userInfo.getDepartmentId();
	}

	public void setDepartmentId(int departmentId) {
		userInfo.setDepartmentId(departmentId);
	}

	public int getLocationId() {
		return userInfo.getLocationId();
	}

	public void setLocationId(int locationId) {
		userInfo.setLocationId(locationId);
	}

	public int getAreaId() {
		return userInfo.getAreaId();
	}

	public void setAreaId(int areaId) {
		userInfo.setAreaId(areaId);
	}

	public int getOperativeLocationId() {
		return userInfo.getOperativeLocationId();
	}

	public void setOperativeLocationId(int operativeLocationId) {
		userInfo.setOperativeLocationId(operativeLocationId);
	}

	public byte getTypology() {
		return typology;
	}

	public void setTypology(byte typology) {
		this.typology = typology;
	}

	public byte getFuel() {
		return fuel;
	}

	public void setFuel(byte fuel) {
		this.fuel = fuel;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getCountryRegistration() {
		return countryRegistration;
	}

	public void setCountryRegistration(String countryRegistration) {
		this.countryRegistration = countryRegistration;
	}

	public String getInsuranceExpire() {
		return insuranceExpire;
	}

	public void setInsuranceExpire(String insuranceExpire) {
		this.insuranceExpire = insuranceExpire;
	}

	public String getLastRevision() {
		return lastRevision;
	}

	public void setLastRevision(String lastRevision) {
		this.lastRevision = lastRevision;
	}

	/**
	 * Returns the slot at index (0 to 7) of the array owned by userInfo.
	 */
	String getOrganizational(int index) {
		// There is no bounds check here: an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		return userInfo.getOrganizational()[index];
	}

	/**
	 * Writes straight into userInfo's array (index 0 to 7).
	 */
	void setOrganizational(int index, String organizational) {
		// The array is not copied, so the value lands in userInfo's state and is seen by every
		// later read through either object.
		userInfo.getOrganizational()[index] = organizational;
	}

	/**
	 * Reads the functional array the same way; the public accessors below use indexes 0 to 9, and
	 * an index outside the array throws.
	 */
	String getFunctional(int index) {
		return userInfo.getFunctional()[index];
	}

	void setFunctional(int index, String functional) {
		userInfo.getFunctional()[index] = functional;
	}

	public SystemError getError() {
		return error;
	}

	/**
	 * Stores the given object itself, so the caller and the vehicle share it; null is accepted.
	 */
	public void setError(SystemError error) {
		this.error = error;
	}

	/**
	 * Writes the code into the current error object instead of creating a new one, so a
	 * SystemError passed to setError earlier is changed as well.
	 */
	void setError(int errorCode) {
		error.setError(errorCode);
	}

	void setError(int errorCode, String errorSpecific) {
		error.setError(errorCode, errorSpecific);
	}

	/**
	 * The accessors organizational_0 to _7 and functional_0 to _9 expose the fixed slots as
	 * separate bean properties.
	 */
	public String getOrganizational_0() {
		return getOrganizational(0);
	}
	public void setOrganizational_0(String organizational_0) {
		setOrganizational(0, organizational_0);
	}
	public String getOrganizational_1() {
		return getOrganizational(1);
	}
	public void setOrganizational_1(String organizational_1) {
		setOrganizational(1, organizational_1);
	}
	public String getOrganizational_2() {
		return getOrganizational(2);
	}
	public void setOrganizational_2(String organizational_2) {
		setOrganizational(2, organizational_2);
	}
	public String getOrganizational_3() {
		return getOrganizational(3);
	}
	public void setOrganizational_3(String organizational_3) {
		setOrganizational(3, organizational_3);
	}
	public String getOrganizational_4() {
		return getOrganizational(4);
	}
	public void setOrganizational_4(String organizational_4) {
		setOrganizational(4, organizational_4);
	}
	public String getOrganizational_5() {
		return getOrganizational(5);
	}
	public void setOrganizational_5(String organizational_5) {
		setOrganizational(5, organizational_5);
	}
	public String getOrganizational_6() {
		return getOrganizational(6);
	}
	public void setOrganizational_6(String organizational_6) {
		setOrganizational(6, organizational_6);
	}
	public String getOrganizational_7() {
		return getOrganizational(7);
	}
	public void setOrganizational_7(String organizational_7) {
		setOrganizational(7, organizational_7);
	}
	/**
	 * The functional slots run from 0 to 9, two more than the organizational ones.
	 */
	public String getFunctional_0() {
		return getFunctional(0);
	}
	public void setFunctional_0(String functional_0) {
		setFunctional(0, functional_0);
	}
	public String getFunctional_1() {
		return getFunctional(1);
	}
	public void setFunctional_1(String functional_1) {
		setFunctional(1, functional_1);
	}
	public String getFunctional_2() {
		return getFunctional(2);
	}
	public void setFunctional_2(String functional_2) {
		setFunctional(2, functional_2);
	}
	public String getFunctional_3() {
		return getFunctional(3);
	}
	public void setFunctional_3(String functional_3) {
		setFunctional(3, functional_3);
	}
	public String getFunctional_4() {
		return getFunctional(4);
	}
	public void setFunctional_4(String functional_4) {
		setFunctional(4, functional_4);
	}
	public String getFunctional_5() {
		return getFunctional(5);
	}
	public void setFunctional_5(String functional_5) {
		setFunctional(5, functional_5);
	}
	public String getFunctional_6() {
		return getFunctional(6);
	}
	public void setFunctional_6(String functional_6) {
		setFunctional(6, functional_6);
	}
	public String getFunctional_7() {
		return getFunctional(7);
	}
	public void setFunctional_7(String functional_7) {
		setFunctional(7, functional_7);
	}
	public String getFunctional_8() {
		return getFunctional(8);
	}
	public void setFunctional_8(String functional_8) {
		setFunctional(8, functional_8);
	}
	public String getFunctional_9() {
		return getFunctional(9);
	}
	public void setFunctional_9(String functional_9) {
		setFunctional(9, functional_9);
	}

	/**
	 * Checks error for null because setError(SystemError) may have stored null.
	 */
	@Override
	public String toString() {
		String errorStr = (error == null) ? "null" : error.getError();
		// userInfo's own toString supplies the shared attributes, so they appear before the
		// vehicle fields.
		return "[ Vehicle : " + userInfo.toString()
				+ " typology=" + typology
				+ " fuel=" + fuel
				+ " plate=" + plate
				+ " brand=" + brand
				+ " model=" + model
				+ " countryRegistration=" + countryRegistration
				+ " insuranceExpire=" + insuranceExpire
				+ " lastRevision=" + lastRevision
				+ " error=" + errorStr
				+ " ]";
	}
}
