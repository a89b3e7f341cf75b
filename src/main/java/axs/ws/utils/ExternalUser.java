/*
 * Holds one external user's record as a flat bean. Personal, birth, residence, email and
 * external-company fields are stored here. Identity, validity, placement ids, photo, enabled,
 * subject and the organizational and functional slots are read and written through an owned
 * SystemUserInfo. A SystemError travels with the record and carries the code set by the error
 * constructors or the package-level setError overloads. equals and hashCode cover userInfo and
 * every own field except error, so two records that differ only in their error compare equal.
 */
package axs.ws.utils;

public class ExternalUser
{
	/**
	 * Created with the object and never replaced by any method here, so the delegating accessors
	 * and toString call it without a null check.
	 */
	SystemUserInfo    userInfo         = new SystemUserInfo();
	String            firstname;
    String            lastname;
	String            sex;
	/**
	 * Boxed, so it is null after the no-arg constructor; equals and hashCode treat null as its own
	 * value, distinct from false.
	 */
	Boolean           export_transaction;
	String            birthPlace;
    String            birthDate;
    String            birthProvince;
    String            birthCountry;
    String            residenceStreet;
    String            residencePlace;
    String            residenceZipCode;
    String            residenceProvince;
    String            residenceCountry;
	/**
	 * Kept apart from userInfo's company id, which getCompanyId reads; defaults to 0 when never
	 * set.
	 */
	int         	  externalCompanyId;
	String            email;
	/**
	 * Left out of equals and hashCode. setError(SystemError) may replace it with null, which
	 * toString tolerates but the int-code setError overloads do not.
	 */
	SystemError       error            = new SystemError();


	@Override
	public int hashCode()
	{
		// A 31-multiplier fold in which each field is added after the running value is multiplied,
		// so field order matters. Starting at 1 with a null birthCountry gives 31*1+0 = 31 after
		// the first step. Overflow wraps silently in int arithmetic.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((birthCountry == null) ? 0 : birthCountry.hashCode());
		result = prime * result + ((birthDate == null) ? 0 : birthDate.hashCode());
		result = prime * result + ((birthPlace == null) ? 0 : birthPlace.hashCode());
		result = prime * result + ((birthProvince == null) ? 0 : birthProvince.hashCode());
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		// Uses 1231 for true and 1237 for false, the same values Boolean.hashCode returns, and 0
		// for null, so null and false hash differently.
		result = prime * result + ((export_transaction == null) ? 0 : (export_transaction ? 1231 : 1237));
		// The only primitive field, so it is added directly with no null branch.
		result = prime * result + externalCompanyId;
		result = prime * result + ((firstname == null) ? 0 : firstname.hashCode());
		result = prime * result + ((lastname == null) ? 0 : lastname.hashCode());
		result = prime * result + ((residenceCountry == null) ? 0 : residenceCountry.hashCode());
		result = prime * result + ((residencePlace == null) ? 0 : residencePlace.hashCode());
		result = prime * result + ((residenceProvince == null) ? 0 : residenceProvince.hashCode());
		result = prime * result + ((residenceStreet == null) ? 0 : residenceStreet.hashCode());
		result = prime * result + ((residenceZipCode == null) ? 0 : residenceZipCode.hashCode());
		result = prime * result + ((sex == null) ? 0 : sex.hashCode());
		result = prime * result + ((userInfo == null) ? 0 : userInfo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals an ExternalUser even
		// with identical fields; this keeps equals symmetric.
		if (this.getClass() != obj.getClass())
			return false;
		ExternalUser other = (ExternalUser) obj;
		// Every reference field follows the same pattern: both null counts as equal, one null as
		// unequal, and otherwise the field's own equals decides.
		if (this.userInfo == null)
		{
			if (other.userInfo != null)
				return false;
		}
		else if (!this.userInfo.equals(other.userInfo))
			return false;
		if (this.birthCountry == null)
		{
			if (other.birthCountry != null)
				return false;
		}
		else if (!this.birthCountry.equals(other.birthCountry))
			return false;
		if (this.birthDate == null)
		{
			if (other.birthDate != null)
				return false;
		}
		else if (!this.birthDate.equals(other.birthDate))
			return false;
		if (this.birthPlace == null)
		{
			if (other.birthPlace != null)
				return false;
		}
		else if (!this.birthPlace.equals(other.birthPlace))
			return false;
		if (this.birthProvince == null)
		{
			if (other.birthProvince != null)
				return false;
		}
		else if (!this.birthProvince.equals(other.birthProvince))
			return false;
		if (this.email == null)
		{
			if (other.email != null)
				return false;
		}
		else if (!this.email.equals(other.email))
			return false;
		if (this.export_transaction == null)
		{
			if (other.export_transaction != null)
				return false;
		}
		else if (!this.export_transaction.equals(other.export_transaction))
			return false;
		// Compared by value, matching how hashCode folds it in unchanged.
		if (this.externalCompanyId != other.externalCompanyId)
			return false;
		if (this.firstname == null)
		{
			if (other.firstname != null)
				return false;
		}
		else if (!this.firstname.equals(other.firstname))
			return false;
		if (this.lastname == null)
		{
			if (other.lastname != null)
				return false;
		}
		else if (!this.lastname.equals(other.lastname))
			return false;
		if (this.residenceCountry == null)
		{
			if (other.residenceCountry != null)
				return false;
		}
		else if (!this.residenceCountry.equals(other.residenceCountry))
			return false;
		if (this.residencePlace == null)
		{
			if (other.residencePlace != null)
				return false;
		}
		else if (!this.residencePlace.equals(other.residencePlace))
			return false;
		if (this.residenceProvince == null)
		{
			if (other.residenceProvince != null)
				return false;
		}
		else if (!this.residenceProvince.equals(other.residenceProvince))
			return false;
		if (this.residenceStreet == null)
		{
			if (other.residenceStreet != null)
				return false;
		}
		else if (!this.residenceStreet.equals(other.residenceStreet))
			return false;
		if (this.residenceZipCode == null)
		{
			if (other.residenceZipCode != null)
				return false;
		}
		else if (!this.residenceZipCode.equals(other.residenceZipCode))
			return false;
		if (this.sex == null)
		{
			if (other.sex != null)
				return false;
		}
		else if (!this.sex.equals(other.sex))
			return false;
		// Reached only when all sixteen fields that hashCode uses match; error is never compared,
		// so equal records also hash alike.
		return true;
	}

	//  Constructors
	public ExternalUser()
	{
	}
	/**
	 * The field initialisers have already run, so error is non-null here and the code is set on
	 * that fresh holder; own personal fields stay null.
	 */
	public ExternalUser(int errorCode)
	{
		error.setError(errorCode);
	}
	public ExternalUser(int errorCode, String errorSpecific)
	{
		error.setError(errorCode, errorSpecific);
	}
	/**
	 * With true, every own field becomes empty, false or 0 and userInfo.init() runs, giving a
	 * record with no nulls in its own fields. With false, the result is the same as the no-arg
	 * constructor.
	 */
	public ExternalUser(boolean isZero)
	{
		if (isZero == true)
		{
			userInfo.init();
			firstname							= "";
			lastname    					  	= "";
			sex 					       		= "";
			export_transaction					= false;
    		birthPlace 							= "";
    		birthDate 							= "";
    		birthProvince 						= "";
    		birthCountry 						= "";
    		residenceStreet 					= "";
    		residencePlace 						= "";
    		residenceZipCode 					= "";
    		residenceProvince 					= "";
    		residenceCountry 					= "";
    		externalCompanyId					= 0;
    		email 								= "";
		}
	}

	// Getter and setter:
	public String getIdentifier()
	{
		// The identifier is not stored in this class; this and the other userInfo-backed accessors
		// read and write that single shared object.
		return userInfo.getIdentifier();
	}
	public void setIdentifier(String identifier)
	{
		userInfo.setIdentifier(identifier);
	}
	
	public String getFirstname()
	{
		return firstname;
	}
	/**
	 * Assigns the same field as setFirstname, so either setter gives the same result.
	 */
	public void seMaptFirstname(String firstname)
	{
		this.firstname 		= firstname;
	}
	public String getLastname()
	{
		return lastname;
	}
	public void setLastname(String lastname)
	{
		this.lastname		= lastname;
	}
	/**
	 * Validity bounds are plain strings handed to userInfo unchanged; no parsing or ordering check
	 * happens here.
	 */
	public String getValidityStart()
	{
		return userInfo.getValidityStart();
	}
	public void setValidityStart(String validityStart)
	{
		userInfo.setValidityStart(validityStart);
	}
	public String getValidityEnd()
	{
		return userInfo.getValidityEnd();
	}
	public void setValidityEnd(String validityEnd)
	{
		userInfo.setValidityEnd(validityEnd);
	}
	public String getSex()
	{
		return sex;
	}
	public void setSex(String sex)
	{
		this.sex = sex;
	}
	/**
	 * Returns the boxed value as stored, which may be null; unboxing it into a boolean without
	 * checking would throw.
	 */
	public Boolean getExportTransaction()
	{
		return export_transaction;
	}
	public void setExportTransaction(Boolean export_transaction)
	{
		this.export_transaction = export_transaction;
	}
	public String getBirthPlace()
	{
		return birthPlace;
	}
	public void setBirthPlace(String birthPlace)
	{
		this.birthPlace = birthPlace;
	}
	public String getBirthDate()
	{
		return birthDate;
	}
	public void setBirthDate(String birthDate)
	{
		this.birthDate = birthDate;
	}
	public String getBirthProvince()
	{
		return birthProvince;
	}
	public void setBirthProvince(String birthProvince)
	{
		this.birthProvince = birthProvince;
	}
	public String getBirthCountry()
	{
		return birthCountry;
	}
	public void setBirthCountry(String birthCountry)
	{
		this.birthCountry = birthCountry;
	}
	public String getResidenceStreet()
	{
		return residenceStreet;
	}
	public void setResidenceStreet(String residenceStreet)
	{
		this.residenceStreet = residenceStreet;
	}
	public String getResidencePlace()
	{
		return residencePlace;
	}
	public void setResidencePlace(String residencePlace)
	{
		this.residencePlace = residencePlace;
	}
	public String getResidenceZipCode()
	{
		return residenceZipCode;
	}
	public void setResidenceZipCode(String residenceZipCode)
	{
		this.residenceZipCode = residenceZipCode;
	}
	public String getResidenceProvince()
	{
		return residenceProvince;
	}
	public void setResidenceProvince(String residenceProvince)
	{
		this.residenceProvince = residenceProvince;
	}
	public String getResidenceCountry()
	{
		return residenceCountry;
	}
	public void setResidenceCountry(String residenceCountry)
	{
		this.residenceCountry = residenceCountry;
	}
	public String getEmail()
	{
		return email;
	}
	public void setEmail(String email)
	{
		this.email = email;
	}
	public String getOptionalKey()
	{
		return userInfo.getOptionalKey();
	}
	public void setOptionalKey(String optionalKey)
	{
		userInfo.setOptionalKey(optionalKey);
	}
	public String getPhoto()
	{
		return userInfo.getPhoto();
	}
	public void setPhoto(String photo)
	{
		userInfo.setPhoto(photo);
	}
	public Boolean getEnabled()
	{
		return userInfo.getEnabled();
	}
	public void setEnabled(Boolean enabled)
	{
		userInfo.setEnabled(enabled);
	}
	/**
	 * Builds a single-line dump of every own field plus userInfo's text and the error.
	 */
	public String toString()
	{
		String errorStr;
		
		// error can be null after setError(SystemError); it is rendered as the text null instead
		// of being dereferenced.
		if (error == null)
			errorStr = "null";
		else
			errorStr = error.getError();
		
        // userInfo's own text comes first, and any null string field prints as the text null via
        // string concatenation.
        return "[ ExternalUser :"
               + userInfo.toString()
               + " firstname="              + firstname
               + " lastname="               + lastname
               + " sex="                    + sex
               + " exportTransaction="      + export_transaction
               + " birthPlace="             + birthPlace
               + " birthDate="              + birthDate
               + " birthProvince="          + birthProvince
               + " birthCountry="           + birthCountry
               + " residenceStreet="        + residenceStreet
               + " residencePlace="         + residencePlace
               + " residenceZipCode="       + residenceZipCode
               + " residenceProvince="      + residenceProvince
               + " residenceCountry="       + residenceCountry
               + " externalCompanyId="      + externalCompanyId
               + " email="                  + email
               + " error="                  + errorStr
               + " ]";
	}

	/**
	 * The date pattern lives in userInfo; nothing in this class applies it to birthDate, which
	 * stays a plain string.
	 */
	public String getDatePattern()
	{
		return userInfo.getDatePattern();
	}
	public void setDatePattern(String datePattern)
	{
		userInfo.setDatePattern(datePattern);
	}

	/**
	 * Same assignment as seMaptFirstname.
	 */
	public void setFirstname(String firstname)
	{
		this.firstname = firstname;
	}

	public int getId()
	{
		return userInfo.getId();
	}

	public void setId(int id)
	{
		userInfo.setId(id);
	}

	/**
	 * Reads userInfo's company id, which is separate from the externalCompanyId field below.
	 */
	public int getCompanyId()
	{
		return userInfo.getCompanyId();
	}

	public void setCompanyId(int companyId)
	{
		userInfo.setCompanyId(companyId);
	}
	
	/**
	 * Backed by this class's own field, unlike getCompanyId; it takes part in equals and hashCode
	 * directly.
	 */
	public int getExternalCompanyId() {
		return externalCompanyId;
	}
	public void setExternalCompanyId(int externalCompanyId) {
		this.externalCompanyId = externalCompanyId;
	}
	/**
	 * The id accessors from here down pass the int straight to or from userInfo.
	 */
	public int getSiteId()
	{
		return userInfo.getSiteId();
	}

	public void setSiteId(int siteId)
	{
		userInfo.setSiteId(siteId);
	}

	public int getLayerId()
	{
		return userInfo.getLayerId();
	}

	public void setLayerId(int layerId)
	{
		userInfo.setLayerId(layerId);
	}

	public int getUserTypeId()
	{
		return userInfo.getUserTypeId();
	}

	public void setUserTypeId(int userTypeId)
	{
		userInfo.setUserTypeId(userTypeId);
	}

	public int getDepartmentId()
	{
		return userInfo.getDepartmentId();
	}

	public void setDepartmentId(int departmentId)
	{
		userInfo.setDepartmentId(departmentId);
	}

	public int getLocationId()
	{
		return userInfo.getLocationId();
	}

	public void setLocationId(int locationId)
	{
		userInfo.setLocationId(locationId);
	}

	public int getAreaId()
	{
		return userInfo.getAreaId();
	}

	public void setAreaId(int areaId)
	{
		userInfo.setAreaId(areaId);
	}

	public int getOperativeLocationId() {
    	return userInfo.getOperativeLocationId();
    }
	public void setOperativeLocationId(int operativeLocationId)
    {
    	userInfo.setOperativeLocationId(operativeLocationId);
    }

    /**
     * Reads one slot of the array returned by userInfo.getOrganizational(). An index past that
     * array's length throws ArrayIndexOutOfBoundsException. The numbered public accessors below
     * fix the index at 0 to 7.
     */
    String getOrganizational(int index) {
		return userInfo.getOrganizational()[index];
	}
	/**
	 * Writes into the returned array in place; the value reaches userInfo only if that call hands
	 * back the array it holds rather than a copy.
	 */
	void setOrganizational(int index, String organizational) {
		userInfo.getOrganizational()[index] = organizational;
	}
	
	/**
	 * Same slot access as getOrganizational, but on the functional array; the numbered accessors
	 * use indexes 0 to 9.
	 */
	String getFunctional(int index) {
		return userInfo.getFunctional()[index];
	}
	void setFunctional(int index, String functional) {
		userInfo.getFunctional()[index] = functional;
	}

	/**
	 * Each organizational slot gets its own getter and setter pair with a fixed index, so the
	 * slots appear as separate named properties.
	 */
	public String getOrganizational_0()
	{
		return getOrganizational(0);
	}
	public void setOrganizational_0(String organizational_0)
	{
		setOrganizational(0, organizational_0);
	}
	
	public String getOrganizational_1()
	{
		return getOrganizational(1);
	}
	public void setOrganizational_1(String organizational_1)
	{
		setOrganizational(1, organizational_1);
	}

	public String getOrganizational_2()
	{
		return getOrganizational(2);
	}
	public void setOrganizational_2(String organizational_2)
	{
		setOrganizational(2, organizational_2);
	}

	public String getOrganizational_3()
	{
		return getOrganizational(3);
	}
	public void setOrganizational_3(String organizational_3)
	{
		setOrganizational(3, organizational_3);
	}
	
	public String getOrganizational_4()
	{
		return getOrganizational(4);
	}
	public void setOrganizational_4(String organizational_4)
	{
		setOrganizational(4, organizational_4);
	}

	public String getOrganizational_5()
	{
		return getOrganizational(5);
	}
	public void setOrganizational_5(String organizational_5)
	{
		setOrganizational(5, organizational_5);
	}

	public String getOrganizational_6()
	{
		return getOrganizational(6);
	}
	public void setOrganizational_6(String organizational_6)
	{
		setOrganizational(6, organizational_6);
	}

	public String getOrganizational_7()
	{
		return getOrganizational(7);
	}
	public void setOrganizational_7(String organizational_7)
	{
		setOrganizational(7, organizational_7);
	}

	/**
	 * Functional slots run from 0 to 9, two more than the organizational ones, so getFunctional_9
	 * needs a functional array of at least ten entries.
	 */
	public String getFunctional_0()
	{
		return getFunctional(0);
	}
	public void setFunctional_0(String functional_0)
	{
		setFunctional(0, functional_0);
	}

	public String getFunctional_1()
	{
		return getFunctional(1);
	}
	public void setFunctional_1(String functional_1)
	{
		setFunctional(1, functional_1);
	}

	public String getFunctional_2()
	{
		return getFunctional(2);
	}
	public void setFunctional_2(String functional_2)
	{
		setFunctional(2, functional_2);
	}

	public String getFunctional_3()
	{
		return getFunctional(3);
	}
	public void setFunctional_3(String functional_3)
	{
		setFunctional(3, functional_3);
	}

	public String getFunctional_4()
	{
		return getFunctional(4);
	}
	public void setFunctional_4(String functional_4)
	{
		setFunctional(4, functional_4);
	}

	public String getFunctional_5()
	{
		return getFunctional(5);
	}
	public void setFunctional_5(String functional_5)
	{
		setFunctional(5, functional_5);
	}

	public String getFunctional_6()
	{
		return getFunctional(6);
	}
	public void setFunctional_6(String functional_6)
	{
		setFunctional(6, functional_6);
	}

	public String getFunctional_7()
	{
		return getFunctional(7);
	}
	public void setFunctional_7(String functional_7)
	{
		setFunctional(7, functional_7);
	}

	/**
	 * Index 8 and the next index, 9, exist only for functional slots; there is no organizational
	 * counterpart.
	 */
	public String getFunctional_8()
	{
		return getFunctional(8);
	}
	public void setFunctional_8(String functional_8)
	{
		setFunctional(8, functional_8);
	}

	public String getFunctional_9()
	{
		return getFunctional(9);
	}
	public void setFunctional_9(String functional_9)
	{
		setFunctional(9, functional_9);
	}

	public SystemError getError()
	{
		return error;
	}
	/**
	 * Replaces the holder outright, and null is accepted; after that, toString prints the text
	 * null for the error.
	 */
	public void setError(SystemError error)
	{
		this.error = error;
	}
	/**
	 * Updates the current holder instead of creating a new one, so it needs error to be non-null,
	 * as it is unless setError(SystemError) was given null.
	 */
	void setError(int errorCode)
	{
		error.setError(errorCode);
	}
	/**
	 * Same as the single-argument overload, but also passes the specific text to the holder.
	 */
	void setError(int errorCode, String errorSpecific)
	{
		error.setError(errorCode, errorSpecific);
	}

    /**
     * The user subject is kept only in userInfo; this class adds no storage or check of its own.
     */
    public String getUserSubject()
    {
		return userInfo.getUserSubject();
	}
	public void setUserSubject(String userSubject)
	{
		userInfo.setUserSubject(userSubject);
	}

    /**
     * Passes the boxed value through, so a null from userInfo reaches the caller unchanged.
     */
    public Boolean getSafety()
    {
		return userInfo.getSafety();
	}
	public void setSafety(Boolean safety)
	{
		userInfo.setSafety(safety);
	}
}
