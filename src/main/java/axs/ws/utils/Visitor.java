/*
 * Holds a visitor in two parts: a SystemUserInfo, to which the accessors from getId to setAreaId
 * forward, and the visitor's own fields, which the accessors from getFirstname on read and write
 * directly. equals and hashCode cover the same set, userInfo plus each own field, and both leave
 * error out, so two visitors that differ only in outcome compare equal and hash alike. The error
 * constructors and the package-private setError overloads write into the SystemError created with
 * the object, while setError(SystemError) swaps the whole object. toString joins userInfo's own
 * text with the visitor fields and the error text.
 */
package axs.ws.utils;

/**
 * Visitor exchanged by the web services. Identity, validity, ids, flags and photo live in the
 * wrapped SystemUserInfo, as for the users; the personal, residence, society, vehicle, document and
 * approval data are kept here, with every date as a string formatted in datePattern and every image
 * Base64 encoded. error carries the outcome of the call that built the object.
 */
public class Visitor {

	/**
	 * Created with the visitor, so the forwarding accessors can call it without a null check; they
	 * keep no value of their own and always go through whatever object this field points to.
	 */
	SystemUserInfo userInfo = new SystemUserInfo();
	String firstname;
	String lastname;
	String sex;
	String email;
	/** Birth date, formatted in datePattern. */
	String birthDate;
	String birthPlace;
	String birthProvince;
	String birthCountry;
	/**
	 * The residence address is split into street, place, zip code, province and country, each
	 * stored as given by its setter with no format check.
	 */
	String residenceStreet;
	String residencePlace;
	String residenceZipCode;
	String residenceProvince;
	String residenceCountry;
	/** Boxed, so null can mean "not given" in an update. */
	Boolean exportTransaction;
	String telephoneNumber;
	String society;
	String societyDescription;
	/**
	 * Vehicle data comes in three free-text parts, and this class requires none of them.
	 */
	String vehicleBrand;
	String vehicleModel;
	String vehiclePlate;
	/** Type of the first identity document; document2..4 likewise. */
	String document1;
	/**
	 * Documents sit in numbered slots 1 to 4; each slot's type, expiry and image are separate
	 * fields, linked only by the number in their names.
	 */
	String document2;
	String document3;
	String document4;
	/** Expiry of the first document, formatted in datePattern; document2..4Expiration likewise. */
	String document1Expiration;
	String document2Expiration;
	String document3Expiration;
	String document4Expiration;
	/** Scan of the first document, Base64 encoded; document2..4Image likewise. */
	String document1Image;
	String document2Image;
	String document3Image;
	String document4Image;
	/** Date the visitor accepted the privacy terms, formatted in datePattern. */
	String privacyApproval;
	/** Date the visitor accepted being filmed, formatted in datePattern. */
	String filmApproval;
	/**
	 * Created eagerly, like userInfo; the int constructors and the package-private setError
	 * overloads depend on it being non-null when they run.
	 */
	SystemError error = new SystemError();

	/**
	 * Leaves every visitor field null and error freshly created, ready to be filled through the
	 * setters.
	 */
	public Visitor() {
	}

	/**
	 * Builds a visitor that carries only an outcome: every data field stays null and the code goes
	 * into the eagerly created error.
	 */
	public Visitor(int errorCode) {
		this.error.setError(errorCode);
	}

	/**
	 * Same as the one-argument form, with errorSpecific passed along to add detail to the code.
	 */
	public Visitor(int errorCode, String errorSpecific) {
		this.error.setError(errorCode, errorSpecific);
	}

	/**
	 * Mixes userInfo and every visitor field; error is not part of it.
	 */
	@Override
	public int hashCode() {
		// Each step multiplies the running value by 31 before adding the next field's hash, so a
		// value's position matters: a visitor with firstname "A" and lastname null hashes
		// differently from one with firstname null and lastname "A".
		final int prime = 31;
		// Starting at 1 means nulls still shift the total: with userInfo hashing to h and every
		// other field null, the result is (31 + h) times 31 to the 34th, that is 31^35 + h·31^34,
		// wrapped to int.
		int result = 1;
		// A null userInfo counts as 0, matching equals, which treats two null userInfo values as
		// equal.
		result = prime * result + ((userInfo == null) ? 0 : userInfo.hashCode());
		result = prime * result + ((firstname == null) ? 0 : firstname.hashCode());
		result = prime * result + ((lastname == null) ? 0 : lastname.hashCode());
		result = prime * result + ((sex == null) ? 0 : sex.hashCode());
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result + ((birthDate == null) ? 0 : birthDate.hashCode());
		result = prime * result + ((birthPlace == null) ? 0 : birthPlace.hashCode());
		result = prime * result + ((birthProvince == null) ? 0 : birthProvince.hashCode());
		result = prime * result + ((birthCountry == null) ? 0 : birthCountry.hashCode());
		result = prime * result + ((residenceStreet == null) ? 0 : residenceStreet.hashCode());
		result = prime * result + ((residencePlace == null) ? 0 : residencePlace.hashCode());
		result = prime * result + ((residenceZipCode == null) ? 0 : residenceZipCode.hashCode());
		result = prime * result + ((residenceProvince == null) ? 0 : residenceProvince.hashCode());
		result = prime * result + ((residenceCountry == null) ? 0 : residenceCountry.hashCode());
		// Boolean.hashCode gives 1231 for true and 1237 for false, so true, false and null (0) all
		// hash apart, in line with equals, where null equals only null.
		result = prime * result + ((exportTransaction == null) ? 0 : exportTransaction.hashCode());
		result = prime * result + ((telephoneNumber == null) ? 0 : telephoneNumber.hashCode());
		result = prime * result + ((society == null) ? 0 : society.hashCode());
		result = prime * result + ((societyDescription == null) ? 0 : societyDescription.hashCode());
		result = prime * result + ((vehicleBrand == null) ? 0 : vehicleBrand.hashCode());
		result = prime * result + ((vehicleModel == null) ? 0 : vehicleModel.hashCode());
		result = prime * result + ((vehiclePlate == null) ? 0 : vehiclePlate.hashCode());
		result = prime * result + ((document1 == null) ? 0 : document1.hashCode());
		result = prime * result + ((document2 == null) ? 0 : document2.hashCode());
		result = prime * result + ((document3 == null) ? 0 : document3.hashCode());
		result = prime * result + ((document4 == null) ? 0 : document4.hashCode());
		result = prime * result + ((document1Expiration == null) ? 0 : document1Expiration.hashCode());
		result = prime * result + ((document2Expiration == null) ? 0 : document2Expiration.hashCode());
		result = prime * result + ((document3Expiration == null) ? 0 : document3Expiration.hashCode());
		result = prime * result + ((document4Expiration == null) ? 0 : document4Expiration.hashCode());
		// Image strings are hashed over their full length on first use, so hashing a visitor with
		// large Base64 scans costs time in proportion to their size; each String instance caches
		// its hash afterwards.
		result = prime * result + ((document1Image == null) ? 0 : document1Image.hashCode());
		result = prime * result + ((document2Image == null) ? 0 : document2Image.hashCode());
		result = prime * result + ((document3Image == null) ? 0 : document3Image.hashCode());
		result = prime * result + ((document4Image == null) ? 0 : document4Image.hashCode());
		result = prime * result + ((privacyApproval == null) ? 0 : privacyApproval.hashCode());
		result = prime * result + ((filmApproval == null) ? 0 : filmApproval.hashCode());
		// A field added to hashCode must also be compared in equals, or two equal visitors could
		// hash differently.
		return result;
	}

	/**
	 * Compares userInfo (through SystemUserInfo.equals, which leaves the date pattern out) and
	 * every visitor field, and ignores error, as InternalUser does. VisitorUtils.updateVisitor
	 * writes the bean only when the stored view and the updated view differ.
	 */
	@Override
	public boolean equals(Object obj) {
		// The same reference skips the field walk.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// Visitor even with identical fields, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		// Each following block treats two nulls as equal and a null against a value as different,
		// and the method returns false at the first field that differs, so the order only affects
		// speed.
		Visitor other = (Visitor) obj;
		// Delegates to SystemUserInfo.equals, so changing what that method compares changes which
		// visitor updates count as no change.
		if (userInfo == null) {
			if (other.userInfo != null)
				return false;
		} else if (!userInfo.equals(other.userInfo))
			return false;
		if (firstname == null) {
			if (other.firstname != null)
				return false;
		} else if (!firstname.equals(other.firstname))
			return false;
		if (lastname == null) {
			if (other.lastname != null)
				return false;
		} else if (!lastname.equals(other.lastname))
			return false;
		if (sex == null) {
			if (other.sex != null)
				return false;
		} else if (!sex.equals(other.sex))
			return false;
		if (email == null) {
			if (other.email != null)
				return false;
		} else if (!email.equals(other.email))
			return false;
		// Dates are compared as text, so the same day written in two patterns counts as a change,
		// for example 01/02/2000 against 2000-02-01.
		if (birthDate == null) {
			if (other.birthDate != null)
				return false;
		} else if (!birthDate.equals(other.birthDate))
			return false;
		if (birthPlace == null) {
			if (other.birthPlace != null)
				return false;
		} else if (!birthPlace.equals(other.birthPlace))
			return false;
		if (birthProvince == null) {
			if (other.birthProvince != null)
				return false;
		} else if (!birthProvince.equals(other.birthProvince))
			return false;
		if (birthCountry == null) {
			if (other.birthCountry != null)
				return false;
		} else if (!birthCountry.equals(other.birthCountry))
			return false;
		if (residenceStreet == null) {
			if (other.residenceStreet != null)
				return false;
		} else if (!residenceStreet.equals(other.residenceStreet))
			return false;
		if (residencePlace == null) {
			if (other.residencePlace != null)
				return false;
		} else if (!residencePlace.equals(other.residencePlace))
			return false;
		if (residenceZipCode == null) {
			if (other.residenceZipCode != null)
				return false;
		} else if (!residenceZipCode.equals(other.residenceZipCode))
			return false;
		if (residenceProvince == null) {
			if (other.residenceProvince != null)
				return false;
		} else if (!residenceProvince.equals(other.residenceProvince))
			return false;
		if (residenceCountry == null) {
			if (other.residenceCountry != null)
				return false;
		} else if (!residenceCountry.equals(other.residenceCountry))
			return false;
		// Boolean.equals compares values, so two true values are equal whatever their boxing,
		// while null and false are not: a visitor that leaves exportTransaction out differs from
		// one that sets it to false.
		if (exportTransaction == null) {
			if (other.exportTransaction != null)
				return false;
		} else if (!exportTransaction.equals(other.exportTransaction))
			return false;
		if (telephoneNumber == null) {
			if (other.telephoneNumber != null)
				return false;
		} else if (!telephoneNumber.equals(other.telephoneNumber))
			return false;
		if (society == null) {
			if (other.society != null)
				return false;
		} else if (!society.equals(other.society))
			return false;
		if (societyDescription == null) {
			if (other.societyDescription != null)
				return false;
		} else if (!societyDescription.equals(other.societyDescription))
			return false;
		if (vehicleBrand == null) {
			if (other.vehicleBrand != null)
				return false;
		} else if (!vehicleBrand.equals(other.vehicleBrand))
			return false;
		if (vehicleModel == null) {
			if (other.vehicleModel != null)
				return false;
		} else if (!vehicleModel.equals(other.vehicleModel))
			return false;
		if (vehiclePlate == null) {
			if (other.vehiclePlate != null)
				return false;
		} else if (!vehiclePlate.equals(other.vehiclePlate))
			return false;
		if (document1 == null) {
			if (other.document1 != null)
				return false;
		} else if (!document1.equals(other.document1))
			return false;
		if (document2 == null) {
			if (other.document2 != null)
				return false;
		} else if (!document2.equals(other.document2))
			return false;
		if (document3 == null) {
			if (other.document3 != null)
				return false;
		} else if (!document3.equals(other.document3))
			return false;
		if (document4 == null) {
			if (other.document4 != null)
				return false;
		} else if (!document4.equals(other.document4))
			return false;
		if (document1Expiration == null) {
			if (other.document1Expiration != null)
				return false;
		} else if (!document1Expiration.equals(other.document1Expiration))
			return false;
		if (document2Expiration == null) {
			if (other.document2Expiration != null)
				return false;
		} else if (!document2Expiration.equals(other.document2Expiration))
			return false;
		if (document3Expiration == null) {
			if (other.document3Expiration != null)
				return false;
		} else if (!document3Expiration.equals(other.document3Expiration))
			return false;
		if (document4Expiration == null) {
			if (other.document4Expiration != null)
				return false;
		} else if (!document4Expiration.equals(other.document4Expiration))
			return false;
		// Images are compared character by character, so the same scan encoded with different
		// Base64 line wrapping counts as different.
		if (document1Image == null) {
			if (other.document1Image != null)
				return false;
		} else if (!document1Image.equals(other.document1Image))
			return false;
		if (document2Image == null) {
			if (other.document2Image != null)
				return false;
		} else if (!document2Image.equals(other.document2Image))
			return false;
		if (document3Image == null) {
			if (other.document3Image != null)
				return false;
		} else if (!document3Image.equals(other.document3Image))
			return false;
		if (document4Image == null) {
			if (other.document4Image != null)
				return false;
		} else if (!document4Image.equals(other.document4Image))
			return false;
		if (privacyApproval == null) {
			if (other.privacyApproval != null)
				return false;
		} else if (!privacyApproval.equals(other.privacyApproval))
			return false;
		if (filmApproval == null) {
			if (other.filmApproval != null)
				return false;
		} else if (!filmApproval.equals(other.filmApproval))
			return false;
		// Reached only when userInfo and all 34 visitor fields match; error plays no part in the
		// result.
		return true;
	}

	/**
	 * Forwards to userInfo, like every accessor down to setAreaId; nothing is stored in Visitor
	 * itself.
	 */
	public int getId() {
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

	/**
	 * Validity bounds are passed through as strings; nothing here parses or checks them.
	 */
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
	 * The pattern lives in userInfo, yet the visitor's own date strings (birth, document expiries,
	 * approvals) depend on it; changing it here reformats none of them.
	 */
	public String getDatePattern() {
		return userInfo.getDatePattern();
	}

	public void setDatePattern(String datePattern) {
		userInfo.setDatePattern(datePattern);
	}

	/**
	 * The photo is kept in userInfo, unlike the four document images, which are kept in this
	 * class.
	 */
	public String getPhoto() {
		return userInfo.getPhoto();
	}

	public void setPhoto(String photo) {
		userInfo.setPhoto(photo);
	}

	public String getUserSubject() {
		return userInfo.getUserSubject();
	}

	public void setUserSubject(String userSubject) {
		userInfo.setUserSubject(userSubject);
	}

	/**
	 * Boxed like exportTransaction, so null reaches userInfo as is.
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

	/**
	 * Ids are forwarded as plain ints with no range check.
	 */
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

	/**
	 * From here on, the accessors read and write the visitor's own fields directly.
	 */
	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getBirthPlace() {
		return birthPlace;
	}

	public void setBirthPlace(String birthPlace) {
		this.birthPlace = birthPlace;
	}

	public String getBirthProvince() {
		return birthProvince;
	}

	public void setBirthProvince(String birthProvince) {
		this.birthProvince = birthProvince;
	}

	public String getBirthCountry() {
		return birthCountry;
	}

	public void setBirthCountry(String birthCountry) {
		this.birthCountry = birthCountry;
	}

	public String getResidenceStreet() {
		return residenceStreet;
	}

	public void setResidenceStreet(String residenceStreet) {
		this.residenceStreet = residenceStreet;
	}

	public String getResidencePlace() {
		return residencePlace;
	}

	public void setResidencePlace(String residencePlace) {
		this.residencePlace = residencePlace;
	}

	public String getResidenceZipCode() {
		return residenceZipCode;
	}

	public void setResidenceZipCode(String residenceZipCode) {
		this.residenceZipCode = residenceZipCode;
	}

	public String getResidenceProvince() {
		return residenceProvince;
	}

	public void setResidenceProvince(String residenceProvince) {
		this.residenceProvince = residenceProvince;
	}

	public String getResidenceCountry() {
		return residenceCountry;
	}

	public void setResidenceCountry(String residenceCountry) {
		this.residenceCountry = residenceCountry;
	}

	/**
	 * Returns the boxed value as stored, so callers that unbox it must allow for null.
	 */
	public Boolean getExportTransaction() {
		return exportTransaction;
	}

	public void setExportTransaction(Boolean exportTransaction) {
		this.exportTransaction = exportTransaction;
	}

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	public String getSociety() {
		return society;
	}

	public void setSociety(String society) {
		this.society = society;
	}

	public String getSocietyDescription() {
		return societyDescription;
	}

	public void setSocietyDescription(String societyDescription) {
		this.societyDescription = societyDescription;
	}

	public String getVehicleBrand() {
		return vehicleBrand;
	}

	public void setVehicleBrand(String vehicleBrand) {
		this.vehicleBrand = vehicleBrand;
	}

	public String getVehicleModel() {
		return vehicleModel;
	}

	public void setVehicleModel(String vehicleModel) {
		this.vehicleModel = vehicleModel;
	}

	public String getVehiclePlate() {
		return vehiclePlate;
	}

	public void setVehiclePlate(String vehiclePlate) {
		this.vehiclePlate = vehiclePlate;
	}

	public String getDocument1() {
		return document1;
	}

	public void setDocument1(String document1) {
		this.document1 = document1;
	}

	public String getDocument2() {
		return document2;
	}

	public void setDocument2(String document2) {
		this.document2 = document2;
	}

	public String getDocument3() {
		return document3;
	}

	public void setDocument3(String document3) {
		this.document3 = document3;
	}

	public String getDocument4() {
		return document4;
	}

	public void setDocument4(String document4) {
		this.document4 = document4;
	}

	public String getDocument1Expiration() {
		return document1Expiration;
	}

	public void setDocument1Expiration(String document1Expiration) {
		this.document1Expiration = document1Expiration;
	}

	public String getDocument2Expiration() {
		return document2Expiration;
	}

	public void setDocument2Expiration(String document2Expiration) {
		this.document2Expiration = document2Expiration;
	}

	public String getDocument3Expiration() {
		return document3Expiration;
	}

	public void setDocument3Expiration(String document3Expiration) {
		this.document3Expiration = document3Expiration;
	}

	public String getDocument4Expiration() {
		return document4Expiration;
	}

	public void setDocument4Expiration(String document4Expiration) {
		this.document4Expiration = document4Expiration;
	}

	public String getDocument1Image() {
		return document1Image;
	}

	public void setDocument1Image(String document1Image) {
		this.document1Image = document1Image;
	}

	public String getDocument2Image() {
		return document2Image;
	}

	public void setDocument2Image(String document2Image) {
		this.document2Image = document2Image;
	}

	public String getDocument3Image() {
		return document3Image;
	}

	public void setDocument3Image(String document3Image) {
		this.document3Image = document3Image;
	}

	public String getDocument4Image() {
		return document4Image;
	}

	public void setDocument4Image(String document4Image) {
		this.document4Image = document4Image;
	}

	/**
	 * Stored as given; the setter does not check the text against datePattern.
	 */
	public String getPrivacyApproval() {
		return privacyApproval;
	}

	public void setPrivacyApproval(String privacyApproval) {
		this.privacyApproval = privacyApproval;
	}

	public String getFilmApproval() {
		return filmApproval;
	}

	public void setFilmApproval(String filmApproval) {
		this.filmApproval = filmApproval;
	}

	/**
	 * Returns the live object, not a copy, so changing it through the returned reference changes
	 * this visitor's outcome.
	 */
	public SystemError getError() {
		return error;
	}

	/**
	 * Replaces the whole outcome, null included; afterwards the package-private overloads write
	 * into the new object.
	 */
	public void setError(SystemError error) {
		this.error = error;
	}

	/**
	 * Writes into the current error object, so it needs error to be non-null, which holds unless
	 * setError(SystemError) stored null.
	 */
	void setError(int errorCode) {
		error.setError(errorCode);
	}

	/**
	 * Same as setError(int), with errorSpecific passed along.
	 */
	void setError(int errorCode, String errorSpecific) {
		error.setError(errorCode, errorSpecific);
	}

	/**
	 * Checks error for null because setError(SystemError) may have stored null. Document images
	 * are printed as their length only, to keep the text short.
	 */
	@Override
	public String toString() {
		// error.getError() supplies the outcome text.
		String errorStr = (error == null) ? "null" : error.getError();
		// userInfo.toString is called directly and its text comes first, followed by the visitor
		// fields in declaration order; a 4000-character Base64 image, for instance, prints as
		// (4000 chars).
		return "[ Visitor : " + userInfo.toString()
				+ " firstname=" + firstname
				+ " lastname=" + lastname
				+ " sex=" + sex
				+ " email=" + email
				+ " birthDate=" + birthDate
				+ " birthPlace=" + birthPlace
				+ " birthProvince=" + birthProvince
				+ " birthCountry=" + birthCountry
				+ " residenceStreet=" + residenceStreet
				+ " residencePlace=" + residencePlace
				+ " residenceZipCode=" + residenceZipCode
				+ " residenceProvince=" + residenceProvince
				+ " residenceCountry=" + residenceCountry
				+ " exportTransaction=" + exportTransaction
				+ " telephoneNumber=" + telephoneNumber
				+ " society=" + society
				+ " societyDescription=" + societyDescription
				+ " vehicleBrand=" + vehicleBrand
				+ " vehicleModel=" + vehicleModel
				+ " vehiclePlate=" + vehiclePlate
				+ " document1=" + document1
				+ " document2=" + document2
				+ " document3=" + document3
				+ " document4=" + document4
				+ " document1Expiration=" + document1Expiration
				+ " document2Expiration=" + document2Expiration
				+ " document3Expiration=" + document3Expiration
				+ " document4Expiration=" + document4Expiration
				+ " document1Image=" + (document1Image == null ? "null" : "(" + document1Image.length() + " chars)")
				+ " document2Image=" + (document2Image == null ? "null" : "(" + document2Image.length() + " chars)")
				+ " document3Image=" + (document3Image == null ? "null" : "(" + document3Image.length() + " chars)")
				+ " document4Image=" + (document4Image == null ? "null" : "(" + document4Image.length() + " chars)")
				+ " privacyApproval=" + privacyApproval
				+ " filmApproval=" + filmApproval
				+ " error=" + errorStr
				+ " ]";
	}
}
