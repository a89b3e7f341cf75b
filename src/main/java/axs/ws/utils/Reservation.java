/*
 * Carries a visit reservation between the web-service layer and ReservationBean, keeping dates as
 * strings in a named pattern and reporting problems through an embedded SystemError.
 * fillReservation copies a bean into this object. fillNewBean and fillExistingBean go the other
 * way: the first lays down defaults and then calls the second, which writes only the fields this
 * object actually carries. checkMandatoryFields and checkReferencedFields validate the ids before
 * a write; each sets an error code and returns false on the first failure.
 */
package axs.ws.utils;

import axs.client.ClientManager;
import axs.wsm.beans.ReservationBean;
import axs.wsm.beans.VisitableUserBean;
import axs.wsm.data.DataException;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class Reservation
{

	int id;
	int visitorId;
	int visitedUserId;
	String document;
	String notes;
	/**
	 * The start and end are text in the pattern held by datePattern, which fillExistingBean uses
	 * to parse them back into dates.
	 */
	String reservationStart;
	String reservationEnd;
	String visitReason;
	String datePattern;

	/**
	 * Starts as an empty SystemError. The int-based setError overloads change this instance in
	 * place, while setError(SystemError) replaces it.
	 */
	SystemError error = new SystemError();

    public Reservation() 
	{	
	}	

	public Reservation(int errorCode) {
		error.setError(errorCode);
	}

	public Reservation(int errorCode, String errorSpecific) {
        error.setError(errorCode, errorSpecific);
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

	public int getVisitedUserId()
	{
		return visitedUserId;
	}

	public void setVisitedUserId(int visitedUserId)
	{
		this.visitedUserId = visitedUserId;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getReservationStart() {
		return reservationStart;
	}

	public void setReservationStart(String reservationStart) {
		this.reservationStart = reservationStart;
	}

	public String getReservationEnd() {
		return reservationEnd;
	}

	public void setReservationEnd(String reservationEnd) {
		this.reservationEnd = reservationEnd;
	}

	public String getVisitReason() {
		return visitReason;
	}

	public void setVisitReason(String visitReason) {
		this.visitReason = visitReason;
	}

	public String getDatePattern() {
		return datePattern;
	}

	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}

	public SystemError getError() {
		return error;
	}

	public void setError(SystemError error) {
		this.error = error;
	}

	void setError(int errorCode) {
		error.setError(errorCode);
	}

	@SuppressWarnings("unused")
	void setError(int errorCode, String errorSpecific) {
		error.setError(errorCode, errorSpecific);
	}

	@Override
	public String toString() {
		return "Reservation [id=" + id + ", visitorId=" + visitorId
				+ ", visitedUserId=" + visitedUserId + ", document=" + document
				+ ", notes=" + notes + ", reservationStart=" + reservationStart
				+ ", reservationEnd=" + reservationEnd + ", visitReason="
				+ visitReason + ", datePattern=" + datePattern + ", error="
				+ error + "]";
	}

	/**
	 * Hashes the same fields that equals compares. The error is left out of both, so two
	 * reservations that differ only in their error are equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((datePattern == null) ? 0 : datePattern.hashCode());
		result = prime * result
				+ ((document == null) ? 0 : document.hashCode());
		result = prime * result + id;
		result = prime * result + ((notes == null) ? 0 : notes.hashCode());
		result = prime * result + ((reservationEnd == null) ? 0 : reservationEnd.hashCode());
		result = prime * result + ((reservationStart == null) ? 0 : reservationStart.hashCode());
		result = prime * result + ((visitReason == null) ? 0 : visitReason.hashCode());
		result = prime * result + visitedUserId;
		result = prime * result + visitorId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Reservation other = (Reservation) obj;
		if (datePattern == null) {
			if (other.datePattern != null)
				return false;
		} else if (!datePattern.equals(other.datePattern))
			return false;
		if (document == null) {
			if (other.document != null)
				return false;
		} else if (!document.equals(other.document))
			return false;
		if (id != other.id)
			return false;
		if (notes == null) {
			if (other.notes != null)
				return false;
		} else if (!notes.equals(other.notes))
			return false;
		if (reservationEnd == null) {
			if (other.reservationEnd != null)
				return false;
		} else if (!reservationEnd.equals(other.reservationEnd))
			return false;
		if (reservationStart == null) {
			if (other.reservationStart != null)
				return false;
		} else if (!reservationStart.equals(other.reservationStart))
			return false;
		if (visitReason == null) {
			if (other.visitReason != null)
				return false;
		} else if (!visitReason.equals(other.visitReason))
			return false;
		if (visitedUserId != other.visitedUserId)
			return false;
		if (visitorId != other.visitorId)
			return false;
		return true;
	}
	

	// PUBLIC METHODS
	public void fillReservation(ReservationBean bean) throws RemoteException
    {
		setId(bean.getId());
		setVisitorId(bean.getVisitorId());
		setVisitedUserId(bean.getContactId());
		setDocument(bean.getDocument());
		setNotes(bean.getNotes());
		setVisitReason(bean.getReason());
		
		// Storing the pattern next to the formatted strings lets fillExistingBean parse them back
		// with the same format. A null start or end on the bean leaves the matching string as it
		// was.
		setDatePattern( ((SimpleDateFormat) ConverterUtils.getDefaultDateFormat()).toPattern());
		if (bean.getReservationStart() != null)
		{
			setReservationStart(ConverterUtils.getDefaultDateFormat().format(bean.getReservationStart()));
		}
		if (bean.getReservationEnd() != null)
		{
			setReservationEnd(ConverterUtils.getDefaultDateFormat().format(bean.getReservationEnd()));
		}

	}


    /**
     * Works as a partial update: ids are copied only when positive and strings only when non-null,
     * so unset fields keep the bean's values. The visitor read throws if that id cannot be read.
     * The contact read supplies the bean's site, and a contact with a site of 0 or less aborts
     * with an exception after the ids have already been written.
     */
    public void fillExistingBean(ReservationBean rb, ClientManager cm, Logger logger) throws Exception
    {
    	
		if (getVisitorId() > 0)
		{
			rb.setVisitorId(getVisitorId());
		}
		
		if (getVisitedUserId()		> 0)
		{
			rb.setContactId(getVisitedUserId());
		}

		// reading the visitor fails if it does not exist
		cm.readBean(rb.getVisitorId(), (short) 33);

		// Only when this object carries a contact id; otherwise the bean's site is left as it is.
		if (getVisitedUserId() > 0)
		{
			VisitableUserBean contact = (VisitableUserBean)cm.readBean(rb.getContactId(), (short) 34);
	
			if (contact.getSite() > 0)
			{			
				rb.setSite(contact.getSite());
			}
			else
			{
				throw new Exception("Contact with id=" + rb.getContactId() + " found with siteId=0 : can't set the siteId of the contact.");
			}
		}
		
		if (getDocument() != null)
		{
			rb.setDocument(getDocument());
		}

		if (getNotes() != null)
		{
			rb.setNotes(getNotes());
		}

		if (getVisitReason() != null)
		{
			rb.setReason(getVisitReason());
		}
		
		if (getReservationStart() != null)
			{
				// A null result from the parser leaves the bean's existing start in place.
				java.util.Date startDate = ConverterUtils.getDateFromStringDate(getReservationStart(), getDatePattern(), logger);
				if (startDate != null)
				{
					rb.setReservationStart(startDate);
				}
			}
		
		if (getReservationEnd() != null)
		{
			java.util.Date endDate = ConverterUtils.getDateFromStringDate(getReservationEnd(), getDatePattern(), logger);
			if (endDate != null)
			{
				rb.setReservationEnd(endDate);
			}
		}
    	
    }

	/**
	 * The bean first gets id 0, empty strings and the widest date range, from the start of year
	 * 1900 to the last millisecond of year 2100 in UTC, so nothing is null. fillExistingBean then
	 * overlays whatever this object carries.
	 */
	public void fillNewBean(ReservationBean rb, ClientManager cm, Logger logger) throws Exception
    {
		// CASTING VALUES FOR EMPTY FIELDS BECAUSE THEY CAN'T BE NULL
		rb.setId(0);
		rb.setVisitorId(getVisitorId());
		rb.setContactId(getVisitedUserId());
		rb.setDocument("");
		rb.setNotes("");
		rb.setReason("");
		
		Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() resets every field, so no part of the current time leaks into the bound;
		// Calendar months are zero-based, so 0 is January and 11 is December.
		utcCalendar.clear();
		utcCalendar.set(1900, 0, 1, 0, 0, 0);
		utcCalendar.set(Calendar.MILLISECOND, 0);

		rb.setReservationStart(utcCalendar.getTime());

		utcCalendar.clear();
		utcCalendar.set(2100, 11, 31, 23, 59, 59);
		utcCalendar.set(Calendar.MILLISECOND, 999);

		rb.setReservationEnd(utcCalendar.getTime());

		fillExistingBean(rb, cm, logger);
    	
    }

	/**
	 * The visitor id must be positive, or error 1038 is set. A positive contact id is required
	 * unless the station allows reservations without a contact, or error 1039 is set. Only the
	 * first failing check sets its code.
	 */
	public boolean checkMandatoryFields(ClientManager cm) throws RemoteException
	{
		if (getVisitorId() <= 0) 
		{
			setError(1038);
			return false;
		}
		if (! cm.getStation().isAllowReservationWithoutContact() && (getVisitedUserId() <= 0)) 
		{
			setError(1039);
			return false;
		}
		return true;
	}

	/**
	 * A DataException with code 5 maps to 1047 for the visitor or 1049 for the contact, and any
	 * other DataException maps to 2001. Other exception types propagate to the caller. The contact
	 * is read only when the station requires one, so otherwise a zero contact id goes unchecked.
	 */
	public boolean checkReferencedFields(ClientManager cm) throws Exception
	{
		try 
		{
			cm.readBean(getVisitorId(), (short) 33);
		} 
		catch (DataException ev) 
		{
			if (ev.getErrorCode() == 5)
			{
				setError(1047);			}
			else
			{
				setError(2001);
			}
			return false;
		}
		if (! cm.getStation().isAllowReservationWithoutContact())
		{
			try 
			{
				cm.readBean(getVisitedUserId(), (short) 34);
			} 
			catch (DataException ev) 
			{
				if (ev.getErrorCode() == 5)
				{
					setError(1049);
				}
				else
				{
					setError(2001);
				}
				return false;
			}
		}
		return true;				
	}

}
