/*
 * Holds the details of one card transaction seen by a reader on a terminal: terminal and reader
 * identity, a timestamp kept as text together with its pattern, the card code, direction, result
 * and outcome flags. Callers create it with the no-argument constructor, fill it through the
 * setters and read it back through the getters. The setters store whatever they are given without
 * checks, and toString gives a one-line dump for logging.
 */
package axs.ws.utils;

public class TransactionInfo {	
	private int terminalId;
	private String terminalName;
	private String terminalAcronym;
	private int readerId;
	private String readerName;
	private String readerAcronym;
	/**
	 * Kept as plain text, and datePattern is stored beside it; nothing in this class parses the
	 * time or checks it against the pattern.
	 */
	private String dateTime;
	private String datePattern;
	/**
	 * The constructor leaves only this field unset, so it stays null until setCardCode is called,
	 * and toString then prints "cardCode=null".
	 */
	private String cardCode;
	private boolean entry;
	private short result;
	private boolean transactionPerformed;
	private int cardFormatId;
	private int reasonCode;
	private boolean transactionAnomaly;
	private boolean transactionUnderDuress;
	private boolean transactionByRange;	
	
	/**
	 * Sets the starting values: numbers 0, strings empty, entry and transactionPerformed true, the
	 * three other flags false, result 2 and reasonCode -1.
	 */
	public TransactionInfo(){
		terminalId = 0;
		terminalName = "";
		terminalAcronym = "";
		readerId = 0;
		readerName = "";
		readerAcronym = "";
		dateTime = "";		
		datePattern = "";
		entry = true;
		result = 2;
		transactionPerformed = true;
		cardFormatId = 0;
		reasonCode = -1;
		transactionAnomaly = false;
		transactionUnderDuress = false;
		transactionByRange = false;	
	}		
		
	/**
	 * Prints the fields in a fixed order between brackets; datePattern is the one field it leaves
	 * out.
	 */
	public String toString(){
		return "[terminalId=" + terminalId + ", terminalName="
				+ terminalName + ", terminalAcronym=" + terminalAcronym
				+ ", readerId=" + readerId + ", readerName="
				+ readerName + ", readerAcronym=" + readerAcronym 
				+ ", entry=" + entry + ", dateTime=" + dateTime + ", cardCode=" 
				+ cardCode + ", result=" + result
				+ ", transactionPerformed=" + transactionPerformed
				+ ", cardFormatId=" + cardFormatId + ", reasonCode="
				+ reasonCode + ", transactionAnomaly="
				+ transactionAnomaly + ", transactionUnderDuress="
				+ transactionUnderDuress + ", transactionByRange="
				+ transactionByRange + "]";
	}
	
	public int getTerminalId() {
		return terminalId;
	}
	
	public void setTerminalId(int terminalId) {
		this.terminalId = terminalId;
	}
	
	public String getTerminalName() {
		return terminalName;
	}
	
	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}
	
	public String getTerminalAcronym() {
		return terminalAcronym;
	}
	
	public void setTerminalAcronym(String terminalAcronym) {
		this.terminalAcronym = terminalAcronym;
	}

	public boolean isEntry() {
		return entry;
	}

	public void setEntry(boolean entry) {
		this.entry = entry;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
	public void setDatePattern(String datePattern){
		this.datePattern = datePattern;
	}
	
	public String getDatePattern(){
		return datePattern;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public short getResult() {
		return result;
	}

	/**
	 * Takes a short, so an int value must be cast first, as in setResult((short) 2).
	 */
	public void setResult(short result) {
		this.result = result;
	}

	public boolean isTransactionPerformed() {
		return transactionPerformed;
	}

	public void setTransactionPerformed(boolean transactionPerformed) {
		this.transactionPerformed = transactionPerformed;
	}
	
	public int getCardFormatId() {
		return cardFormatId;
	}
	
	public void setCardFormatId(int cardFormatId) {
		this.cardFormatId = cardFormatId;
	}
	
	public int getReasonCode() {
		return reasonCode;
	}
	
	public void setReasonCode(int reasonCode) {
		this.reasonCode = reasonCode;
	}
	
	public boolean isTransactionAnomaly() {
		return transactionAnomaly;
	}
	
	public void setTransactionAnomaly(boolean transactionAnomaly) {
		this.transactionAnomaly = transactionAnomaly;
	}
	
	public boolean isTransactionUnderDuress() {
		return transactionUnderDuress;
	}
	
	public void setTransactionUnderDuress(boolean transactionUnderDuress) {
		this.transactionUnderDuress = transactionUnderDuress;
	}
	
	public boolean isTransactionByRange() {
		return transactionByRange;
	}
	
	public void setTransactionByRange(boolean transactionByRange) {
		this.transactionByRange = transactionByRange;
	}

	/**
	 * The reader accessors are final, so a subclass cannot override them, while the terminal
	 * accessors can be overridden.
	 */
	public final int getReaderId() {
		return readerId;
	}

	public final void setReaderId(int readerId) {
		this.readerId = readerId;
	}

	public final String getReaderName() {
		return readerName;
	}

	public final void setReaderName(String readerName) {
		this.readerName = readerName;
	}

	public final String getReaderAcronym() {
		return readerAcronym;
	}

	public final void setReaderAcronym(String readerAcronym) {
		this.readerAcronym = readerAcronym;
	}
	
}
