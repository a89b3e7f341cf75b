package axs.ws.utils;

import axs.wsm.descriptor.VisitDescriptor;

import java.rmi.RemoteException;
import java.text.DateFormat;

/**
 * Visit as seen from the web service point of view: who visits whom, with which card, where and
 * when, plus error, which carries the outcome of the call that built the object. Every property
 * but visitStart and visitEnd is copied by reflection (ConverterUtils.fillwithReflection) from the
 * platform's VisitDescriptor, so each setter here is named and typed after one of its getters; the
 * two dates are formatted strings and are set explicitly.
 */
public class Visit {

	private int id;
	private int visitorId;
	/** The contact: the user the visitor came to see. */
	private int visitedUserId;
	/** Card lent to the visitor. */
	private int cardId;
	private int site;
	private int layer;
	private int area;
	/** Station where the check-in was made. */
	private int station;
	/** Operator who made the check-in. */
	private String operatorName;
	private String document;
	private String reason;
	private String notes;
	/** Start of the visit, formatted with the requested date pattern. */
	private String visitStart;
	/** End of the visit, formatted like visitStart; null while the visit is open. */
	private String visitEnd;
	/** Whether the card is taken back at check-out (1) or not; null when the station did not say. */
	private Byte takebackCheckout;
	/** The platform's visit status code. */
	private byte visitStatus;
	/**
	 * Created eagerly, so the error constructors can write into it at once. setError(SystemError)
	 * can still replace it with null, and toString allows for that.
	 */
	SystemError error = new SystemError();

	/**
	 * Fields keep Java defaults: ints and visitStatus 0, strings and takebackCheckout null.
	 */
	public Visit() {
	}

	/**
	 * Copies the descriptor the way ConverterUtils.fromCollectionToVisits does, with the dates in
	 * the default date format. A null visit end leaves visitEnd null.
	 *
	 * @throws RemoteException when the default date format cannot be read from the settings
	 */
	public Visit(VisitDescriptor desc) throws RemoteException {
		// The dates are assigned after the reflective copy, so the formatted strings replace
		// whatever that copy left in visitStart and visitEnd.
		ConverterUtils.fillwithReflection(this, desc);
		// Fetched even when both dates are null, so a settings failure throws for a dateless visit
		// too. One format serves both dates, so they share a pattern.
		DateFormat df = ConverterUtils.getDefaultDateFormat();
		this.visitStart = desc.getVisitStart() == null ? null : df.format(desc.getVisitStart());
		this.visitEnd = desc.getVisitEnd() == null ? null : df.format(desc.getVisitEnd());
	}

	/**
	 * Error-only results: every other field keeps its default, so callers must check error before
	 * using id or the other values.
	 */
	public Visit(SystemError.ErrorConstants errorCode) {
		error.setError(errorCode);
	}

	public Visit(SystemError.ErrorConstants errorCode, String errorSpecific) {
		error.setError(errorCode, errorSpecific);
	}

	/**
	 * A generic failure (ERROR1000) described by the given text.
	 */
	public Visit(String errorSpecific) {
		// ERROR1000 is the same code VisitUtils uses for caught exceptions.
		error.setError(SystemError.ErrorConstants.ERROR1000, errorSpecific);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVisitorId() {
		return visitorId;
	}

	public void setVisitorId(int visitorId) {
		this.visitorId = visitorId;
	}

	public int getVisitedUserId() {
		return visitedUserId;
	}

	public void setVisitedUserId(int visitedUserId) {
		this.visitedUserId = visitedUserId;
	}

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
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

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public int getStation() {
		return station;
	}

	public void setStation(int station) {
		this.station = station;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getVisitStart() {
		return visitStart;
	}

	/**
	 * Taken as given; nothing checks that the text follows a date pattern.
	 */
	public void setVisitStart(String visitStart) {
		this.visitStart = visitStart;
	}

	public String getVisitEnd() {
		return visitEnd;
	}

	public void setVisitEnd(String visitEnd) {
		this.visitEnd = visitEnd;
	}

	public Byte getTakebackCheckout() {
		return takebackCheckout;
	}

	/**
	 * Pass null, not 0, when no take-back choice was recorded; 0 means the card was not taken
	 * back.
	 */
	public void setTakebackCheckout(Byte takebackCheckout) {
		this.takebackCheckout = takebackCheckout;
	}

	public byte getVisitStatus() {
		return visitStatus;
	}

	public void setVisitStatus(byte visitStatus) {
		this.visitStatus = visitStatus;
	}

	public SystemError getError() {
		return error;
	}

	public void setError(SystemError error) {
		this.error = error;
	}

	/**
	 * These take a raw int code, unlike the constructors, and throw NullPointerException if
	 * setError(SystemError) has set error to null.
	 */
	void setError(int errorCode) {
		error.setError(errorCode);
	}

	void setError(int errorCode, String errorSpecific) {
		error.setError(errorCode, errorSpecific);
	}

	@Override
	public String toString() {
		String errorStr = (error == null) ? "null" : error.getError();
		return "[ Visit :"
				+ " id=" + id
				+ " visitorId=" + visitorId
				+ " visitedUserId=" + visitedUserId
				+ " cardId=" + cardId
				+ " site=" + site
				+ " layer=" + layer
				+ " area=" + area
				+ " station=" + station
				+ " operatorName=" + operatorName
				+ " document=" + document
				+ " reason=" + reason
				+ " notes=" + notes
				+ " visitStart=" + visitStart
				+ " visitEnd=" + visitEnd
				+ " takebackCheckout=" + takebackCheckout
				+ " visitStatus=" + visitStatus
				+ " error=" + errorStr
				+ " ]";
	}
}
