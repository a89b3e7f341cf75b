/*
 * Result holder for a list of LDASite entries, two flags, and a validity window that is kept as
 * plain strings along with a date pattern, plus a SystemError for failures. Its constructors
 * follow the same pattern as Addressbook: the one without arguments leaves an empty error, and the
 * ones taking a code set it, with optional detail text.
 */
package axs.ws.utils;

import java.util.Arrays;

public class AlternativeLDA
{
	/**
	 * Stays null until setLDASites is called, and Arrays.toString then prints it as null.
	 */
	LDASite[]	LDASites;
	boolean 	alternativesEnabled;
	boolean 	alternativesPolicyUnion;
	/**
	 * The validity bounds stay as text, and this class never parses them against datePattern.
	 */
	String		validityStart;
	String		validityEnd;
	String		datePattern;
	
	SystemError error;
	
	public AlternativeLDA()
	{
		this.error = new SystemError();
	}

	public AlternativeLDA(int errorCode)
	{
		this.error = new SystemError();
		this.error.setError( errorCode);
	}

	public AlternativeLDA(int errorCode , String errorSpecific)
	{
		this.error = new SystemError();
		this.error.setError( errorCode, errorSpecific);
	}

	/**
	 * Unlike Addressbook, the error is appended directly, so its own toString form is printed
	 * rather than its getError() text.
	 */
	@Override
	public String toString() {
		return "AlternativeLDA [LDASites=" + Arrays.toString(LDASites) + ", alternativesEnabled=" + alternativesEnabled
				+ ", alternativesPolicyUnion=" + alternativesPolicyUnion + ", validityStart=" + validityStart
				+ ", validityEnd=" + validityEnd + ", datePattern=" + datePattern + ", error=" + error + "]";
	}
	public LDASite[] getLDASites() 
	{
		return LDASites;
	}
	public void setLDASites(LDASite[] lDASites) 
	{
		// Stores the caller's array reference without copying, so later changes to that array show
		// through this object.
		LDASites = lDASites;
	}
	public boolean isAlternativesEnabled() 
	{
		return alternativesEnabled;
	}
	public void setAlternativesEnabled(boolean alternativesEnabled) 
	{
		this.alternativesEnabled = alternativesEnabled;
	}
	public boolean isAlternativesPolicyUnion() 
	{
		return alternativesPolicyUnion;
	}
	public void setAlternativesPolicyUnion(boolean alternativesPolicyUnion) 
	{
		this.alternativesPolicyUnion = alternativesPolicyUnion;
	}
	public String getValidityStart() 
	{
		return validityStart;
	}
	public void setValidityStart(String validityStart) 
	{
		this.validityStart = validityStart;
	}
	public String getValidityEnd() 
	{
		return validityEnd;
	}
	public void setValidityEnd(String validityEnd) 
	{
		this.validityEnd = validityEnd;
	}
	public String getDatePattern() 
	{
		return datePattern;
	}
	public void setDatePattern(String datePattern) 
	{
		this.datePattern = datePattern;
	}
	public SystemError getError() 
	{
		return error;
	}
	public void setError(SystemError error) 
	{
		this.error = error;
	}

	

}
