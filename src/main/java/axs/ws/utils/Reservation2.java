package axs.ws.utils;

import axs.client.ClientManager;
import axs.wsm.beans.ReservationBean;

import java.rmi.RemoteException;
import java.util.Objects;

import org.apache.log4j.Logger;

/**
 * Reservation web service management data class. This class contains the 
 * information and the methods used to manage the reservation objects on the web 
 * service management interface
 */
public class Reservation2 extends Reservation 
{
	/**
	 * Status id taken from the bean's status object; it stays 0 when the bean carries no status.
	 */
	private int statusId;

	private String cardCode;
	private String externalCode;
	private int cardFormatId;
	
	/**
	 * @param errorCode the <code>SystemError</code> code
	 * @param errorSpecific specific message to add to the error message
	 */
	public Reservation2(int errorCode, String errorSpecific) 
	{
		super(errorCode, errorSpecific);
	}
	
	public Reservation2() 
	{
		super();
	}

	/**
	 * @param errorCode the <code>SystemError</code> code
	 */
	public Reservation2(int errorCode) 
	{
		super(errorCode);
	}

	/**
	 * @return the statusId
	 */
	public int getStatusId() {
		return statusId;
	}

	/**
	 * @param statusId the statusId to set
	 */
	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}
	
	/**
	 * @return the cardCode
	 */
	public String getCardCode()
	{
		return cardCode;
	}
	
	/**
	 * @param cardCode the cardCode to set
	 */
	public void setCardCode(String cardCode)
	{
		this.cardCode = cardCode;
	}
	
	/**
	 * @return the externalCode
	 */
	public String getExternalCode()
	{
		return externalCode;
	}
	
	/**
	 * @param externalCode the externalCode to set
	 */
	public void setExternalCode(String externalCode)
	{
		this.externalCode = externalCode;
	}

	/**
	 * @return the cardFormatId
	 */
	public int getCardFormatId()
	{
		return cardFormatId;
	}

	/**
	 * @param cardFormatId the cardFormatId to set
	 */
	public void setCardFormatId(int cardFormatId)
	{
		this.cardFormatId = cardFormatId;
	}

	/**
	 * @return the uuidCode
	 */
	public String getUuidCode()
	{
		return uuidCode;
	}

	/**
	 * @param uuidCode the uuidCode to set
	 */
	public void setUuidCode(String uuidCode)
	{
		this.uuidCode = uuidCode;
	}

	/**
	 * @return the stationId
	 */
	public int getStationId()
	{
		return stationId;
	}

	/**
	 * @param stationId the stationId to set
	 */
	public void setStationId(int stationId)
	{
		this.stationId = stationId;
	}

	/**
	 * @return the siteId
	 */
	public int getSiteId()
	{
		return siteId;
	}

	/**
	 * @param siteId the siteId to set
	 */
	public void setSiteId(int siteId)
	{
		this.siteId = siteId;
	}
	
	/**
	 * Two Reservation2 objects are equal when the superclass fields match, their externalCode
	 * values match, with two nulls counting as equal, and their siteId values match. The cast
	 * assumes super.equals already rejected objects of other types.
	 */
	public boolean equals(Object obj) 
	{
		boolean result;
		if ((result = super.equals(obj)))
		{
			return (Objects.equals(this.externalCode,
					((Reservation2) obj).getExternalCode())==false
					|| this.siteId != ((Reservation2) obj).getSiteId())?
							false : result;
		}
		else 
		{
			return false;
		}
	}

	/**
	 * These fields are declared here but are covered by the accessors above and by toString.
	 */
	private String uuidCode;
	private int stationId;
	private int siteId;
	
	/**
	 * Calls the superclass fill first, then copies the Reservation2-only fields. A null status
	 * gives statusId 0, and a null uuid code stays null instead of being turned into a string.
	 */
	public void fillReservation(ReservationBean aRb) throws RemoteException
	{
		super.fillReservation(aRb);
		
		this.setStatusId((aRb.getStatus()!=null) ? aRb.getStatus().getId() : 0);
		
		this.setCardCode(aRb.getCardCode());
		
		// aggiungo la gestione della externalCode
		this.setExternalCode(aRb.getExternalCode());
		
		this.setCardFormatId(aRb.getCardFormatId());
		
		String code = (aRb.getUuidCode()!=null) ? 
				aRb.getUuidCode().toString() :
				null;
		this.setUuidCode(code);
		// stationId
		this.setStationId(aRb.getStation());
		// siteId
		this.setSiteId(aRb.getSite());
	}

	/**
	 * Only externalCode, when not null, and siteId, when positive, are written back; otherwise the
	 * bean's values stay. statusId, cardCode, cardFormatId, uuidCode and stationId are never
	 * copied to the bean.
	 */
	public void fillExistingBean(ReservationBean aRb, ClientManager aCm,
			Logger aLogger) throws Exception
	{
		super.fillExistingBean(aRb, aCm, aLogger);
		
		if (this.getExternalCode() != null) aRb.setExternalCode(this.getExternalCode());
		
		if (this.getSiteId()>0) aRb.setSite(this.getSiteId());
	}
	
	/**
	 * Lists every subclass field followed by the inherited fields, so the debug logs in
	 * updateReservation show the full old and new state.
	 */
	public String toString()
	{
		return "Reservation2 ["
				+ "statusId=" + statusId + ", "
				+ "cardCode=" + cardCode + ", "
				+ "externalCode=" + externalCode + ", "
				+ "cardFormatId=" + cardFormatId + ", "
				+ "uuidCode=" + uuidCode + ", "
				+ "stationId=" + stationId + ", "
				+ "siteId=" + siteId + ", "
				+ "id=" + id + ", "
				+ "visitorId=" + visitorId + ", "
				+ "visitedUserId=" + visitedUserId + ", "
				+ "document=" + document + ", "
				+ "notes=" + notes + ", "
				+ "reservationStart=" + reservationStart + ", "
				+ "reservationEnd=" + reservationEnd + ", "
				+ "visitReason=" + visitReason + ", "
				+ "datePattern=" + datePattern + ", "
				+ "error=" + error + "]";
	}

}
