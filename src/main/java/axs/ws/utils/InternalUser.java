/*
 * Holds one user's personal and residence data next to an embedded SystemUserInfo, plus a
 * SystemError slot for reporting failure. Identity, validity, numeric id, organizational and
 * functional accessors keep no field here and delegate to that SystemUserInfo. The error-code
 * constructors build an error-only instance, while the boolean constructor can fill every local
 * field with empty strings and false. equals and hashCode cover userInfo and all local fields but
 * ignore error, so two instances that differ only in their error compare equal.
 */
package axs.ws.utils;

public class InternalUser{
	/**
	 * Created by its initializer, so the delegating accessors below can be called on any freshly
	 * constructed instance.
	 */
	SystemUserInfo	userInfo = new SystemUserInfo();
	String			firstname;
	String			lastname;
	String			sex;
	/**
	 * Three-state flag: null until set, and false after the boolean constructor is called with
	 * true.
	 */
	Boolean export_transaction;				
	String			birthPlace;
	String			birthDate;
	String			birthProvince;
	String			birthCountry;
	String			residenceStreet;
	String			residencePlace;
	String			residenceZipCode;
	String			residenceProvince;
	String			residenceCountry;
	String			email; 
	/**
	 * Created by its initializer so the error-code constructors and the setError(int) overloads
	 * can write into it directly; equals and hashCode leave it out.
	 */
	SystemError 	error = new SystemError();
	
	/**
	 * Folds each field into a running value with multiplier 31, using 0 for null, over the same
	 * fields equals compares; int overflow simply wraps. For example, with birthCountry and
	 * birthDate both null the value goes 1, then 31*1+0 = 31, then 31*31+0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((birthCountry == null) ? 0 : birthCountry.hashCode());
		result = prime * result
				+ ((birthDate == null) ? 0 : birthDate.hashCode());
		result = prime * result
				+ ((birthPlace == null) ? 0 : birthPlace.hashCode());
		result = prime * result
				+ ((birthProvince == null) ? 0 : birthProvince.hashCode());
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		// A non-null flag contributes 1231 for true and 1237 for false, the same values
		// Boolean.hashCode yields.
		result = prime * result
				+ ((export_transaction == null) ? 0 : (export_transaction ? 1231 : 1237));
		result = prime * result
				+ ((firstname == null) ? 0 : firstname.hashCode());
		result = prime * result
				+ ((lastname == null) ? 0 : lastname.hashCode());
		result = prime * result
				+ ((residenceCountry == null) ? 0 : residenceCountry.hashCode());
		result = prime * result
				+ ((residencePlace == null) ? 0 : residencePlace.hashCode());
		result = prime
				* result
				+ ((residenceProvince == null) ? 0 : residenceProvince
						.hashCode());
		result = prime * result
				+ ((residenceStreet == null) ? 0 : residenceStreet.hashCode());
		result = prime * result
				+ ((residenceZipCode == null) ? 0 : residenceZipCode.hashCode());
		result = prime * result + ((sex == null) ? 0 : sex.hashCode());
		// userInfo is folded in last, so this method stays consistent with equals only as long as
		// userInfo's own hashCode agrees with its equals.
		result = prime * result + ((userInfo == null) ? 0 : userInfo.hashCode());
		return result;
	}

	/**
	 * Compares classes first, so a subclass instance never equals an InternalUser, then each field
	 * null-safely, returning false at the first mismatch; error is not compared, matching
	 * hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InternalUser other = (InternalUser) obj;
		if (userInfo == null) {
			if (other.userInfo != null)
				return false;
		} else if (!userInfo.equals(other.userInfo))
			return false;
		if (birthCountry == null) {
			if (other.birthCountry != null)
				return false;
		} else if (!birthCountry.equals(other.birthCountry))
			return false;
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
		if (email == null) {
			if (other.email != null)
				return false;
		} else if (!email.equals(other.email))
			return false;
		if (export_transaction == null) {
			if (other.export_transaction != null)
				return false;
		} else if (!export_transaction.equals(other.export_transaction))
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
		if (residenceCountry == null) {
			if (other.residenceCountry != null)
				return false;
		} else if (!residenceCountry.equals(other.residenceCountry))
			return false;
		if (residencePlace == null) {
			if (other.residencePlace != null)
				return false;
		} else if (!residencePlace.equals(other.residencePlace))
			return false;
		if (residenceProvince == null) {
			if (other.residenceProvince != null)
				return false;
		} else if (!residenceProvince.equals(other.residenceProvince))
			return false;
		if (residenceStreet == null) {
			if (other.residenceStreet != null)
				return false;
		} else if (!residenceStreet.equals(other.residenceStreet))
			return false;
		if (residenceZipCode == null) {
			if (other.residenceZipCode != null)
				return false;
		} else if (!residenceZipCode.equals(other.residenceZipCode))
			return false;
		if (sex == null) {
			if (other.sex != null)
				return false;
		} else if (!sex.equals(other.sex))
			return false;
		return true;
	}

	/**
	 * Leaves every local field null; userInfo and error are still created by their initializers.
	 */
	public InternalUser(){}

	/**
	 * Builds an error-only result: the code is written into the pre-created error and every data
	 * field stays null.
	 */
	public InternalUser(int errorCode) {
		super();
		this.error.setError(errorCode);

	}

	/**
	 * As above, with extra text handed to the SystemError together with the code.
	 */
	public InternalUser(int errorCode, String errorSpecific) {
		super();
		this.error.setError(errorCode, errorSpecific);
	}

	/**
	 * With true, replaces the null defaults with empty strings and false and calls
	 * userInfo.init(); with false the result matches the no-argument constructor.
	 */
	public InternalUser(boolean isZero){
		if(isZero){
			userInfo.init();
			this.firstname = "";
			this.lastname = "";
			this.sex = "";
			this.export_transaction = false;
			this.birthPlace = "";
			this.birthDate = "";
			this.birthProvince = "";
			this.birthCountry = "";
			this.residenceStreet = "";
			this.residencePlace = "";
			this.residenceZipCode = "";
			this.residenceProvince = "";
			this.residenceCountry = "";
			this.email="";
		}
	}
	
	/**
	 * This and the other delegating accessors read and write userInfo, so their values take part
	 * in equals and hashCode only through userInfo.
	 */
	public String getIdentifier() {
		return userInfo.getIdentifier();
	}
	public void setIdentifier(String identifier) {
		userInfo.setIdentifier(identifier);
	}
	public String getFirstname() {
		return firstname;
	}
	/**
	 * Assigns firstname exactly as setFirstname does, so either setter can be used.
	 */
	public void seMaptFirstname(String firstname) {
		this.firstname = firstname;
	}
	public String getLastname() {
		return lastname;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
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
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	/**
	 * Returns null when the flag was never set, so unboxing into a boolean needs a null check
	 * first.
	 */
	public Boolean getExportTransaction() {
		return export_transaction;
	}
	public void setExportTransaction(Boolean export_transaction) {
		this.export_transaction = export_transaction;
	}
	public String getBirthPlace() {
		return birthPlace;
	}
	public void setBirthPlace(String birthPlace) {
		this.birthPlace = birthPlace;
	}
	public String getBirthDate() {
		return birthDate;
	}
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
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
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getOptionalKey() {
		return userInfo.getOptionalKey();
	}
	public void setOptionalKey(String optionalKey) {
		userInfo.setOptionalKey(optionalKey);
	}
	public String getPhoto() {
		return userInfo.getPhoto();
	}
	public void setPhoto(String photo) {
		userInfo.setPhoto(photo);
	}
	public Boolean getEnabled() {
		return userInfo.getEnabled();
	}
	public void setEnabled(Boolean enabled) {
		userInfo.setEnabled(enabled);
	}
	/**
	 * error is guarded against null and shown through getError(), while userInfo.toString() is
	 * called directly; the other fields print as text, with null shown as "null".
	 */
	@Override
	public String toString() {
		String errorStr = (error==null)?"null":error.getError();
		return "[ InternalUser : "+userInfo.toString()+
				" firstname=" + firstname +
				" lastname="  + lastname  +
				" sex="		  + sex +
				" exportTransaction="	+ export_transaction +
				" birthPlace=" 			+ birthPlace +
				" birthDate="  			+ birthDate	 +
				" birthProvince="  		+ birthProvince +
				" birthCountry="   		+ birthCountry  +
				" residenceStreet="		+ residenceStreet +
				" residencePlace="		+ residencePlace  +
				" residenceZipCode="	+ residenceZipCode +
				" residenceProvince="	+ residenceProvince +
				" residenceCountry="	+ residenceCountry +
				" email="               + email +
				" error="               + errorStr +
				" ]";
 		
	}

	public String getDatePattern() {
		return userInfo.getDatePattern();
	}

	public void setDatePattern(String datePattern) {
		userInfo.setDatePattern(datePattern);
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	


	/**
	 * The numeric ids are ints held in userInfo, so unlike the local String fields they have no
	 * null state.
	 */
	public int getId() {
		return userInfo.getId();
	}

	public void setId(int id) {
		userInfo.setId(id);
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

	/**
	 * Reads one slot of the array that userInfo.getOrganizational() returns; an index outside that
	 * array throws ArrayIndexOutOfBoundsException. The public wrappers use only indexes 0 through
	 * 7.
	 */
	String getOrganizational(int index){
		return userInfo.getOrganizational()[index];
	}
	
	/**
	 * Assigns into the returned array element in place instead of calling a userInfo setter, so
	 * the value lives only in that array object.
	 */
	void setOrganizational(int index, String organizational){
		userInfo.getOrganizational()[index] = organizational;
	}

	/**
	 * Same scheme for the functional array; the public wrappers reach indexes 0 through 9.
	 */
	String getFunctional(int index){
		return userInfo.getFunctional()[index];
	}
	
	void setFunctional(int index, String functional){
		userInfo.getFunctional()[index] = functional;
	}
	
	public SystemError getError(){
		return error;
	}
	
	/**
	 * Replaces the held error object; later int overloads write into this replacement. toString
	 * tolerates a null error, but the int overloads dereference it.
	 */
	public void setError(SystemError error){
		this.error = error;
	}
	
	/**
	 * Package-private; updates the current error object in place rather than creating a new one.
	 */
	void setError(int errorCode){
		error.setError(errorCode);
	}

	void setError(int errorCode, String errorSpecific){
		error.setError(errorCode, errorSpecific);
	}
	/**
	 * Each numbered pair gives one organizational slot its own bean-style property name, from
	 * getOrganizational_0 for index 0 up to index 7.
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
	 * Functional counterparts of the numbered wrappers, covering indexes 0 through 9.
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

	public String getUserSubject() {
		return userInfo.getUserSubject();
	}

	public void setUserSubject(String userSubject) {
		userInfo.setUserSubject(userSubject);
	}

	public Boolean getSafety() {
		return userInfo.getSafety();
	}

	public void setSafety(Boolean safety) {
		userInfo.setSafety(safety);
	}
	
}
