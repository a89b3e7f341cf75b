package axs.ws.utils;

/**
 * Transaction as seen from the web service point of view
 * 
 * 
 */
public class Transaction {

    /** Transaction error */
    private String error;

    /** Transaction date */
    private String dateTime;

    /** Transaction user (identifier) */
    private String userIdentifier;

    /** Transaction user (surname) */
    private String userSurname;

    /** Transaction user (firstname) */
    private String userFirstname;

    /** Transaction card code */
    private String cardCode;

    /** Transaction card clear code */
    private String cardClearCode;

    /** Transaction card format (internal use) */
    private short cardFormatId;

    /** Transaction result */
    private short result;

    /** Transaction user type */
    private short userType;

    /** Transaction terminal (internal use) */
    private int terminalId;

    /** Transaction gate (internal use) */
    private int gateId;

    /** Transaction zone of arrival (internal use) */
    private int arrivalZoneId;

    /** Transaction zone of departure (internal use) */
    private int departureZoneId;

    /** Transaction external company (internal use) */
    private int externalCompany;

    /** Transaction user department */
    private int deparment;

    /** Transaction user location */
    private int location;

    /** denied access reason code */
    private int reasonCode;

    /** Transaction id */
    private int transactionId;

    /** Transaction user */
    private int userId;
    
    /** Transaction card (internal use) */
    private int cardId;
    
    /** Event Type (internal use) */
    private int eventTypeId;

    /** Entry flag */
    private boolean entry;

    /** Performed flag */
    private boolean performed;

    /** by Range flag */
    private boolean byRange;

    /** Anomaly flag */
    private boolean anomaly;

    /** APB flag */
    private boolean apbSuspended;

    /** External System */
    private String externalSystem;

    /** Uses a Canteen flag */
    private boolean transaction_canteen;

    /** Uses a Access Control flag */
    private boolean transaction_ac;

    /** Uses a Time and Attendance flag */
    private boolean transaction_ta;

    /**
     * Empty constructor
     */
    public Transaction() {
        // The error field starts null here and in the (boolean, int) constructor, so callers can
        // test getError() for null to tell a valid transaction from a failed one.
        super();
        this.error = null;
    }

    /**
     * To use when an empty object is needed
     * 
     * @param isZero
     *            flag
     * @param usrId
     *            user id
     */
    public Transaction(boolean isZero, int usrId) {
        // When isZero is false, only usrId is ignored and every field keeps the Java default: null
        // strings, zero numbers and false flags.
        super();

        // The strings are set to "" rather than left null, so that code reading the fields can use
        // them without null checks. The numbers are written out as 0 even though 0 is already
        // their default.
        if (isZero) {
            this.dateTime = "";
            this.userIdentifier = "";
            this.userSurname = "";
            this.userFirstname = "";
            this.cardCode = "";
            this.cardClearCode = "";
            this.cardFormatId = 0;
            this.result = 0;
            this.userType = 0;
            this.terminalId = 0;
            this.gateId = 0;
            this.arrivalZoneId = 0;
            this.departureZoneId = 0;
            this.externalCompany = 0;
            this.reasonCode = 0;
            this.transactionId = 0;
            // userId is the only value that the caller can set in an empty transaction.
            this.userId = usrId;
            this.cardId = 0;
            // The boolean flags, deparment, location and externalSystem are not touched here, so
            // they keep their defaults of false, 0 and null.
            this.eventTypeId = 0;
        }
    }

    /**
     * Constructor with just the error
     * 
     * @param error
     */
    public Transaction(String error) {
        // The other fields keep their Java defaults: null strings, zero numbers and false flags.
        super();
        this.error = error;
    }

    /**
     * @return the error
     */
    public String getError() {
        return this.error;
    }

    /**
     * @param error
     *            the error to set
     */
    public void setError(String error) {
        this.error = error;
    }

    /**
     * @return the userIdentifier
     */
    public String getUserIdentifier() {
        return this.userIdentifier;
    }

    /**
     * @param userIdentifier
     *            the userIdentifier to set
     */
    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    /**
     * @return the userSurname
     */
    public String getUserSurname() {
        return this.userSurname;
    }

    /**
     * @param userSurname
     *            the userSurname to set
     */
    public void setUserSurname(String userSurname) {
        this.userSurname = userSurname;
    }

    /**
     * @return the userFirstname
     */
    public String getUserFirstname() {
        return this.userFirstname;
    }

    /**
     * @param userFirstname
     *            the userFirstname to set
     */
    public void setUserFirstname(String userFirstname) {
        this.userFirstname = userFirstname;
    }

    /**
     * @return the result
     */
    public short getResult() {
        return this.result;
    }

    /**
     * @param result
     *            the result to set
     */
    public void setResult(short result) {
        this.result = result;
    }

    /**
     * @return the userType
     */
    public short getUserType() {
        return this.userType;
    }

    /**
     * @param userType
     *            the userType to set
     */
    public void setUserType(short userType) {
        this.userType = userType;
    }

    /**
     * @return the terminalId
     */
    public int getTerminalId() {
        return this.terminalId;
    }

    /**
     * @param terminalId
     *            the terminalId to set
     */
    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * @return the reasonCode
     */
    public int getReasonCode() {
        return this.reasonCode;
    }

    /**
     * @param reasonCode
     *            the reasonCode to set
     */
    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    /**
     * @return the transactionId
     */
    public int getTransactionId() {
        return this.transactionId;
    }

    /**
     * @param transactionId
     *            the transactionId to set
     */
    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * @return the userId
     */
    public int getUserId() {
        return this.userId;
    }

    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * @return the performed
     */
    public boolean isPerformed() {
        return this.performed;
    }

    /**
     * @param performed
     *            the performed to set
     */
    public void setPerformed(boolean performed) {
        this.performed = performed;
    }

    /**
     * Uses canteen getter
     * 
     * @return true if Uses canteen
     */
    public boolean isTransaction_canteen() {
        return this.transaction_canteen;
    }

    /**
     * Uses canteen setter
     * 
     * @param transaction_canteen
     *            the uses canteen flag to set
     */
    public void setTransaction_canteen(boolean transaction_canteen) {
        this.transaction_canteen = transaction_canteen;
    }

    /**
     * Uses Access Control getter
     * 
     * @return true if Uses Access Control
     */
    public boolean isTransaction_ac() {
        return this.transaction_ac;
    }

    /**
     * Uses Access Control setter
     * 
     * @param transaction_ac
     *            the uses Access Control to set
     */
    public void setTransaction_ac(boolean transaction_ac) {
        this.transaction_ac = transaction_ac;
    }

    /**
     * Uses Time And Attendance getter
     * 
     * @return true if Uses Time And Attendance
     */
    public boolean isTransaction_ta() {
        return this.transaction_ta;
    }

    /**
     * Uses Time And Attendance setter
     * 
     * @param transaction_ta
     *            the uses Time And Attendance to set
     */
    public void setTransaction_ta(boolean transaction_ta) {
        this.transaction_ta = transaction_ta;
    }

    /**
     * @return the dateTime
     */
    public String getDateTime() {
        return this.dateTime;
    }

    /**
     * @param dateTime
     *            the dateTime to set
     */
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * @return the cardCode
     */
    public String getCardCode() {
        return this.cardCode;
    }

    /**
     * @param cardCode
     *            the cardCode to set
     */
    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    /**
     * @return the cardClearCode
     */
    public String getCardClearCode() {
        return this.cardClearCode;
    }

    /**
     * @param cardClearCode
     *            the cardClearCode to set
     */
    public void setCardClearCode(String cardClearCode) {
        this.cardClearCode = cardClearCode;
    }

    /**
     * @return the cardFormatId
     */
    public short getCardFormatId() {
        return this.cardFormatId;
    }

    /**
     * @param cardFormatId
     *            the cardFormatId to set
     */
    public void setCardFormatId(short cardFormatId) {
        // cardFormatId, result and userType are short. A value outside -32768 to 32767 must be
        // narrowed by the caller with a cast, which wraps around; for example (short) 40000
        // becomes -25536.
        this.cardFormatId = cardFormatId;
    }

    /**
     * @return the gateId
     */
    public int getGateId() {
        return this.gateId;
    }

    /**
     * @param gateId
     *            the gateId to set
     */
    public void setGateId(int gateId) {
        this.gateId = gateId;
    }

    /**
     * @return the arrivalZoneId
     */
    public int getArrivalZoneId() {
        return this.arrivalZoneId;
    }

    /**
     * @param arrivalZoneId
     *            the arrivalZoneId to set
     */
    public void setArrivalZoneId(int arrivalZoneId) {
        this.arrivalZoneId = arrivalZoneId;
    }

    /**
     * @return the departureZoneId
     */
    public int getDepartureZoneId() {
        return this.departureZoneId;
    }

    /**
     * @param departureZoneId
     *            the departureZoneId to set
     */
    public void setDepartureZoneId(int departureZoneId) {
        this.departureZoneId = departureZoneId;
    }

    /**
     * @return the externalCompany
     */
    public int getExternalCompany() {
        return this.externalCompany;
    }

    /**
     * @param externalCompany
     *            the externalCompany to set
     */
    public void setExternalCompany(int externalCompany) {
        this.externalCompany = externalCompany;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(int eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    /**
     * @return the entry
     */
    public boolean isEntry() {
        return this.entry;
    }

    /**
     * @param entry
     *            the entry to set
     */
    public void setEntry(boolean entry) {
        this.entry = entry;
    }

    /**
     * @return the byRange
     */
    public boolean isByRange() {
        return this.byRange;
    }

    /**
     * @param byRange
     *            the byRange to set
     */
    public void setByRange(boolean byRange) {
        this.byRange = byRange;
    }
    
    /**
     * @return the anomaly
     */
    public boolean isAnomaly() {
        return this.anomaly;
    }

    /**
     * @param anomaly
     *            the anomaly to set
     */
    public void setAnomaly(boolean anomaly) {
        this.anomaly = anomaly;
    }
    
	/**
	 * apbSuspended is not set by any constructor, so it is false unless this setter is called.
	 */
	public boolean isApbSuspended() {
		return apbSuspended;
	}

	public void setApbSuspended(boolean apbSuspended) {
		this.apbSuspended = apbSuspended;
	}

	/**
	 * The accessor names keep the field's spelling, deparment, so the bean property is
	 * "deparment". Renaming it would change the property name that is exposed.
	 */
	public int getDeparment() {
		return deparment;
	}

	public void setDeparment(int deparment) {
		this.deparment = deparment;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	/**
	 * externalSystem is null unless it is set here. Even the isZero constructor does not give it
	 * an empty string.
	 */
	public String getExternalSystem() {
		return externalSystem;
	}
	
	public void setExternalSystem(String externalSystem) {
		this.externalSystem = externalSystem;
	}
}
