package axs.wsm.descriptor;

import axs.util.TransactionMask;

import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the platform: a logged transit (transaction, type 49). Its getters are copied by
 * name into the web service Transaction, so their names and types follow that class. It also
 * remembers the export flows it was marked as exported for.
 */
public class TransactionDescriptor extends BaseDescriptor {

    private static final long serialVersionUID = 1L;

    private long timestamp;
    private TransactionMask mask = new TransactionMask();
    private String userIdentifier;
    private String userSurname;
    private String userFirstname;
    private short result;
    private short userType;
    private int terminalId;
    private int reasonCode;
    private int userId;
    private int gateId;
    private int arrivalZoneId;
    private int departureZoneId;
    private int externalCompany;
    private int cardId;
    private int eventTypeId;
    private int deparment;
    private int location;
    private short cardFormatId;
    private String cardCode;
    private String cardClearCode;
    private String externalSystem;
    private boolean performed;
    private boolean entry;
    private boolean byRange;
    private boolean anomaly;
    private boolean apbSuspended;
    private int company;
    private int site;
    private int layer;
    private final Set<Integer> exportedFlows = new TreeSet<Integer>();

    public TransactionDescriptor() {
        super(0, (short) 49);
    }

    /** When the transit happened (milliseconds since the epoch). */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** The kinds of the transaction (access control, time attendance, canteen); never null. */
    public TransactionMask getMask() {
        return mask;
    }

    public void setMask(TransactionMask mask) {
        this.mask = mask != null ? mask : new TransactionMask();
    }

    /** The transaction id, which is the descriptor's id. */
    public int getTransactionId() {
        return getId();
    }

    public void setTransactionId(int transactionId) {
        setId(transactionId);
    }

    /** The identifier of the user. */
    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserSurname() {
        return userSurname;
    }

    public void setUserSurname(String userSurname) {
        this.userSurname = userSurname;
    }

    public String getUserFirstname() {
        return userFirstname;
    }

    public void setUserFirstname(String userFirstname) {
        this.userFirstname = userFirstname;
    }

    /** The result code of the transit. */
    public short getResult() {
        return result;
    }

    public void setResult(short result) {
        this.result = result;
    }

    /** The type code of the user (28, 29, 30, 33...). */
    public short getUserType() {
        return userType;
    }

    public void setUserType(short userType) {
        this.userType = userType;
    }

    public int getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }

    /** The reason code of a refused transit. */
    public int getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getGateId() {
        return gateId;
    }

    public void setGateId(int gateId) {
        this.gateId = gateId;
    }

    public int getArrivalZoneId() {
        return arrivalZoneId;
    }

    public void setArrivalZoneId(int arrivalZoneId) {
        this.arrivalZoneId = arrivalZoneId;
    }

    public int getDepartureZoneId() {
        return departureZoneId;
    }

    public void setDepartureZoneId(int departureZoneId) {
        this.departureZoneId = departureZoneId;
    }

    /** The external company of the user (0 = none). */
    public int getExternalCompany() {
        return externalCompany;
    }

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

    /** The department of the user (spelled as the web service Transaction spells it). */
    public int getDeparment() {
        return deparment;
    }

    public void setDeparment(int deparment) {
        this.deparment = deparment;
    }

    /** The location of the user. */
    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public short getCardFormatId() {
        return cardFormatId;
    }

    public void setCardFormatId(short cardFormatId) {
        this.cardFormatId = cardFormatId;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCardClearCode() {
        return cardClearCode;
    }

    public void setCardClearCode(String cardClearCode) {
        this.cardClearCode = cardClearCode;
    }

    public String getExternalSystem() {
        return externalSystem;
    }

    public void setExternalSystem(String externalSystem) {
        this.externalSystem = externalSystem;
    }

    /** Whether the transit was performed (the gate was passed). */
    public boolean isPerformed() {
        return performed;
    }

    public void setPerformed(boolean performed) {
        this.performed = performed;
    }

    /** Whether the transit was an entry (false: an exit). */
    public boolean isEntry() {
        return entry;
    }

    public void setEntry(boolean entry) {
        this.entry = entry;
    }

    public boolean isByRange() {
        return byRange;
    }

    public void setByRange(boolean byRange) {
        this.byRange = byRange;
    }

    public boolean isAnomaly() {
        return anomaly;
    }

    public void setAnomaly(boolean anomaly) {
        this.anomaly = anomaly;
    }

    public boolean isApbSuspended() {
        return apbSuspended;
    }

    public void setApbSuspended(boolean apbSuspended) {
        this.apbSuspended = apbSuspended;
    }

    /** The company of the user. */
    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    /** Whether the transaction was marked as exported for the given export flow. */
    public boolean isExportedForFlow(int flowNum) {
        return exportedFlows.contains(flowNum);
    }

    /** Marks the transaction as exported for the given export flow. */
    public void markExported(int flowNum) {
        exportedFlows.add(flowNum);
    }

    @Override
    public String toString() {
        return "TransactionDescriptor[id=" + getId() + ", timestamp=" + timestamp + ", user=" + userId
                + ", userType=" + userType + ", terminal=" + terminalId + ", entry=" + entry + ", result=" + result
                + ", exportedFlows=" + exportedFlows + "]";
    }
}
