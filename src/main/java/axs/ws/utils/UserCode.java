/*
 * Carries one credential code of a user, with its card format id, external code and origin, plus a
 * SystemError that reports how the operation that produced it ended. The no-argument constructor
 * makes an empty error. The other two constructors turn an error number, and optionally a message,
 * into a failure result.
 */
package axs.ws.utils;

public class UserCode {

	private SystemError error;
	private String code;
	private int cardFormatId;
	private String externalCode;
	private short origin;

	public UserCode() {
		error = new SystemError();
	}
	
	public UserCode(int err) {
		error = new SystemError();
		error.setError(err);
	}
	
	public UserCode(int err , String msg) {
		error = new SystemError();
		error.setError(err, msg);
	}
	
	public SystemError getError() {
		return error;
	}
	public void setError(SystemError error) {
		this.error = error;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public short getOrigin() {
		return origin;
	}
	public void setOrigin(short origin) {
		this.origin = origin;
	}
	
	/**
	 * Always returns a single element with error number 1000 and the exception's message. The
	 * UserCodeUtils methods return this array in place of a list of codes.
	 */
	public static UserCode[] getArrayUserCodeError(Exception e) {
		UserCode[] result = new UserCode[1];
		result[0]= new UserCode(1000, e.getMessage());
		return result;
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder("[");
		// The error can be null here, because setError stores whatever it is given, including
		// null.
		if(error!=null) {
			buf.append("error="+error.getError());
		}
		else {
			buf.append("error=NULL");
		}
		buf.append("[code="+getCode()+",cardFormatId="+getCardFormatId()+", externalCode="+ getExternalCode()+",origin="+ getOrigin()+"]");
		return buf.toString();
	}

	public int getCardFormatId() {
		return cardFormatId;
	}

	public void setCardFormatId(int cardFormatId) {
		this.cardFormatId = cardFormatId;
	}

	public String getExternalCode() {
		return externalCode;
	}

	public void setExternalCode(String externalCode) {
		this.externalCode = externalCode;
	}
}
