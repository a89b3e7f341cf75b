/*
 * Holds optional criteria for selecting users. These are name strings in two forms, an identifier,
 * clear and card codes, two nullable flags, id lists for companies, external companies and sites,
 * a subject, and company names. Each field stays null until its setter is called, and toString
 * prints only the fields that were set.
 */
package axs.ws.utils;

import java.util.Arrays;

public class UserFilter {
	
	private String lastName;
	private String firstName;
	private String lastNameExact;
	private String firstNameExact;
	private String identifier;
	private String clearCode;
	private String cardCode;
	/**
	 * Boolean rather than boolean, so null can stand for "not set" next to true and false. The
	 * same holds for safety.
	 */
	private Boolean enabled;
	private Boolean safety;
	/**
	 * The setters store the array reference they receive. Changing the caller's array later
	 * changes this filter too. The same holds for extCompanies and sites.
	 */
	private int[] companies;
	private int[] extCompanies;
	private int[] sites;
	private String userSubject;
	private String companyName;
	private String extCompanyName;
	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}
	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}
	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	/**
	 * @return the lastNameExact
	 */
	public String getLastNameExact() {
		return lastNameExact;
	}
	/**
	 * @param lastNameExact the lastNameExact to set
	 */
	public void setLastNameExact(String lastNameExact) {
		this.lastNameExact = lastNameExact;
	}
	/**
	 * @return the firstNameExact
	 */
	public String getFirstNameExact() {
		return firstNameExact;
	}
	/**
	 * @param firstNameExact the firstNameExact to set
	 */
	public void setFirstNameExact(String firstNameExact) {
		this.firstNameExact = firstNameExact;
	}
	/**
	 * @return the identifier
	 */
	public String getIdentifier() {
		return identifier;
	}
	/**
	 * @param identifier the identifier to set
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	
	public String getClearCode() {
		return clearCode;
	}
	public void setClearCode(String clearCode) {
		this.clearCode = clearCode;
	}
	public String getCardCode() {
		return cardCode;
	}
	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}
	/**
	 * @return the enabled
	 */
	public Boolean getEnabled() {
		return enabled;
	}
	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	/**
	 * @return the safety
	 */
	public Boolean getSafety() {
		return safety;
	}
	/**
	 * @param safety the safety to set
	 */
	public void setSafety(Boolean safety) {
		this.safety = safety;
	}
	/**
	 * @return the companies
	 */
	public int[] getCompanies() {
		return companies;
	}
	/**
	 * @param companies the companies to set
	 */
	public void setCompanies(int[] companies) {
		this.companies = companies;
	}
	/**
	 * @return the extCompanies
	 */
	public int[] getExtCompanies() {
		return extCompanies;
	}
	/**
	 * @param extCompanies the extCompanies to set
	 */
	public void setExtCompanies(int[] extCompanies) {
		this.extCompanies = extCompanies;
	}
	public int[] getSites() {
		return sites;
	}
	public void setSites(int[] sites) {
		this.sites = sites;
	}
	/**
	 * Unlike the other accessors, these two are final, so subclasses cannot override them.
	 */
	public final String getUserSubject() {
		return userSubject;
	}
	public final void setUserSubject(String userSubject) {
		this.userSubject = userSubject;
	}
	
	/**
	 * The company name setter and getter are listed in the reverse order to the other pairs. They
	 * simply store and return the string.
	 */
	public void setCompanyName(String companyName){
		this.companyName = companyName;
	}
	
	public String getCompanyName(){
		return companyName;
	}
	public void setExtCompanyName(String extCompanyName){
		this.extCompanyName = extCompanyName;
	}
	
	public String getExtCompanyName(){
		return extCompanyName;
	}
	
	/**
	 * Each non-null field is appended as "name=value, ". Null fields are skipped entirely, so an
	 * empty filter prints "UserFilter []".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UserFilter [");
		if (lastName != null) {
			builder.append("lastName=");
			builder.append(lastName);
			builder.append(", ");
		}
		if (firstName != null) {
			builder.append("firstName=");
			builder.append(firstName);
			builder.append(", ");
		}
		if (lastNameExact != null) {
			builder.append("lastNameExact=");
			builder.append(lastNameExact);
			builder.append(", ");
		}
		if (firstNameExact != null) {
			builder.append("firstNameExact=");
			builder.append(firstNameExact);
			builder.append(", ");
		}
		if (identifier != null) {
			builder.append("identifier=");
			builder.append(identifier);
			builder.append(", ");
		}
		if (clearCode != null) {
			builder.append("clearCode=");
			builder.append(clearCode);
			builder.append(", ");
		}
		if (cardCode != null) {
			builder.append("cardCode=");
			builder.append(cardCode);
			builder.append(", ");
		}
		if (enabled != null) {
			builder.append("enabled=");
			builder.append(enabled);
			builder.append(", ");
		}
		if (safety != null) {
			builder.append("safety=");
			builder.append(safety);
			builder.append(", ");
		}
		// Arrays are printed with Arrays.toString, so companies {3, 5} appear as "companies=[3,
		// 5]".
		if (companies != null) {
			builder.append("companies=");
			builder.append(Arrays.toString(companies));
			builder.append(", ");
		}
		if (extCompanies != null) {
			builder.append("extCompanies=");
			builder.append(Arrays.toString(extCompanies));
			builder.append(", ");
		}
		if (sites != null) {
			builder.append("sites=");
			builder.append(Arrays.toString(sites));
			builder.append(", ");
		}
		if (userSubject != null) {
			builder.append("userSubject=");
			builder.append(userSubject);
			builder.append(", ");
		}
		if (companyName != null) {
			builder.append("companyName=");
			builder.append(companyName);
			builder.append(", ");
		}
		// Only this last field has no trailing separator. For example, a filter with only lastName
		// "abc" set prints "UserFilter [lastName=abc, ]".
		if (extCompanyName != null) {
			builder.append("extCompanyName=");
			builder.append(extCompanyName);
		}
		builder.append("]");
		return builder.toString();
	}

	
	
	
}
