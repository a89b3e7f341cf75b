package axs.ws.utils;

/**
 * A platform system event as exported by the web services: its event type and the bean it is
 * about. Only authorization requests (systemEventType 6) fill cardId, userType and userId; for
 * every other event they stay 0.
 */
public class WSSystemEvent {

	private int systemEventType;
	private int beanId;
	private short beanType;
	private int cardId;
	/** Bean type code of the card holder (28 internal, 29 external, 30 vehicle, 33 visitor). */
	private short userType;
	private int userId;

	/**
	 * Fields start at 0 until a setter runs, so an event that never sets the card fields reports 0
	 * for them.
	 */
	public WSSystemEvent() {
		super();
	}

	public int getSystemEventType() {
		return systemEventType;
	}

	public void setSystemEventType(int systemEventType) {
		this.systemEventType = systemEventType;
	}

	public int getBeanId() {
		return beanId;
	}

	public void setBeanId(int beanId) {
		this.beanId = beanId;
	}

	public short getBeanType() {
		return beanType;
	}

	public void setBeanType(short beanType) {
		this.beanType = beanType;
	}

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public short getUserType() {
		return userType;
	}

	public void setUserType(short userType) {
		this.userType = userType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Every field is printed, including the zero card fields of events other than
		// authorization requests.
		return "WSSystemEvent ["
				+ "systemEventType=" + systemEventType + ", "
				+ "beanId=" + beanId + ", "
				+ "beanType=" + beanType + ", "
				+ "cardId=" + cardId + ", "
				+ "userType=" + userType + ", "
				+ "userId=" + userId
				+ "]";
	}
}
