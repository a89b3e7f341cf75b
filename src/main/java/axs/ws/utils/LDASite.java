/*
 * Carries the authorizations for one site together with a SystemError. It is returned in arrays,
 * where a failure becomes a single error entry with siteId -1.
 */
package axs.ws.utils;

public class LDASite {
	Integer siteId;
	/**
	 * May be null, in which case toString prints no authorization entries.
	 */
	LDA[] authorizations;
	
	SystemError error = new SystemError();
	
	public LDASite() {
		super();
	}
	
	public LDASite(int errorCode) {
		super();
		this.error.setError(errorCode);
	}
	
	public LDASite(int errorCode, String errorSpecific) {
		super();
		this.error.setError(errorCode, errorSpecific);
	}

	/**
	 * Builds text such as "[error=E, siteId=5, a,b]", dropping the comma after the last
	 * authorization; with none it ends "siteId=5, ]".
	 */
	@Override
	public String toString(){
		axs.utilities.strings.StringBuilder buf = new axs.utilities.strings.StringBuilder("[");
		if (error != null)
			buf.append("error="+error.getError());
		else
			buf.append("error=NULL");
		buf.append(", siteId="+siteId);
		buf.append(", ");
		if (authorizations != null){
			for (int i=0; i< authorizations.length;i++){
				buf.append(authorizations[i].toString());
				buf.append(",");
			}
		}
		if (buf.length() > 0 && buf.charAt(buf.length()-1) == ',')
			buf.deleteCharAt(buf.length()-1);
		
		buf.append("]");
		
		return buf.toString();
	}
	
	public Integer getSiteId() {
		return siteId;
	}
	public void setSiteId(Integer siteId) {
		this.siteId = siteId;
	}
	public LDA[] getAuthorizations() {
		return authorizations;
	}
	public void setAuthorizations(LDA[] authorizations) {
		this.authorizations = authorizations;
	}
	public SystemError getError() {
		return error;
	}
	public void setError(SystemError error) {
		this.error = error;
	}
	public void setError(int errorCode){
		error.setError(errorCode);
	}

	public void setError(int errorCode, String errorSpecific){
		error.setError(errorCode, errorSpecific);
	}

	/**
	 * Wraps e's message with code 1000 in a one-element array and marks that entry with siteId -1.
	 */
	public static LDASite[] getArrayLDASiteError(Exception e) {
		LDASite result[] = {new LDASite(1000 ,(e.getMessage()))};
		result[0].setSiteId(-1);
		return result;
	}
}
