package axs.ws.utils;

import axs.client.BeanCommand;
import axs.client.ClientManager;
import axs.client.CommandResult;
import axs.client.ModifyContactCommand;
import axs.client.XpassVisitCommand;
import axs.gui.util.PresentsZoneSettings;
import axs.object.beans.BeanKey;
import axs.util.StringUtils;
import axs.ws.utils.visit.InfoVisit;
import axs.ws.utils.visit.WsCheckIn;
import axs.wsm.beans.AuthorizationsList;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.ReservationBean;
import axs.wsm.beans.StationBean;
import axs.wsm.beans.VisitBean;
import axs.wsm.beans.VisitableUserBean;
import axs.wsm.beans.VisitorBean;
import axs.wsm.core.WSM;
import axs.wsm.data.DataException;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.PresencesZoneFilter;
import axs.wsm.data.query.VisitFilter;
import axs.wsm.descriptor.BaseDescriptor;
import axs.wsm.descriptor.PresencesZoneDescriptor;
import axs.wsm.descriptor.VisitDescriptor;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class VisitUtils
{
	private static final int NOT_KNOW = 0;
	private static final int ABSENT = 1;
	private static final int PRESENT = 2;
	private static final int OTHER_SITE = 3;
	private static final int PRESENT_ON_SPECIFIED = 4;
	private static final int OTHER_SITE_THAN_SPECIFIED = 5;

	private final static Logger logger = Logger.getLogger("axs.ws.utils.VisitUtils");	

	public static Visit[] getVisitsByIdFiltered(int startId, WsVisitFilter visitFilter, int offset, int limit, boolean asc) throws Exception
	{	
		Filter filter = getVisitFilterById(startId, visitFilter, offset, limit, asc);

		Collection coll = WsSession.getCM().readDescriptor((short) 51, filter);

		if (coll.size() > 0)
		{
			logger.info("There are " + coll.size() + " visit to send.");
			return ConverterUtils.fromCollectionToVisits(coll, visitFilter != null ? visitFilter.getDatePattern() : null);
		}
		else
		{
			logger.info("There are no visit to send.");
			return null;
		}
	}

	private static Filter getVisitFilterById(int startId, WsVisitFilter visitFilter, int offset, int limit, boolean asc) throws Exception
	{
		VisitFilter filter;
		if (visitFilter != null)
		{
			filter = visitFilter.getVisitFilter(logger, asc);
		}
		else
		{
			filter = new VisitFilter();
			filter.setTemporalOrder(asc);
		}
		filter.setFirstId(startId);
		filter.setOrderLimit(limit);
		filter.setOrderOffset(offset);

		return filter;
	}
	
	/**
	 * Closes a visit and disables the associated card. The visitor is disabled,
	 * its authorization for the visit's site is removed and the card is detached.
	 * @param visitId Identifier of the visit to close.
	 * @param takeBack True if the card must be taken back, false in other case.
	 * @return The closed visit, or null if closing failed. 
	 */
	public static Visit checkOut(int visitId, boolean takeBack)
	{
		logger.info("UserDataManager: checkOut() [visitId = " + visitId + ", takeBack = " + takeBack + "]");		
		if (visitId <= 0)
		{
			return getVisitError(SystemError.ErrorConstants.ERROR1054);
		}
		try
		{
			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);

			ClientManager cm = WsSession.getCM();
			VisitBean visitBean = (VisitBean) cm.readBean(visitId, (short) 51);
			if (visitBean.getVisitEnd() != null)
			{
				return getVisitError(SystemError.ErrorConstants.ERROR1055);
			}
			StationBean station = cm.getStation();
			Byte takebackCheckout;
			// The take-back flag is recorded only when the station is configured for take-back on
			// checkout; otherwise it is stored as null rather than 0, so "not asked" stays
			// distinct from "not taken back".
			if (station.getTakebackCheckout() == 1)
			{
				takebackCheckout = takeBack ? (byte) 1 : (byte) 0;
			}
			else
			{
				takebackCheckout = null;
			}
			visitBean.setTakebackCheckout(takebackCheckout);
			CardBean card = (CardBean)cm.readBean(visitBean.getCardId(),
													(short) 47);
			// Card changes are made in memory only; they are persisted together with the visitor
			// and visit by the single close command below, so a failure leaves all three unchanged
			// on the server side as far as this method is concerned.
			card.setUserId(0);
			card.setEnabled(false);
			// Disable the visitor and remove its site authorization and card
			VisitorBean visitor = checkOutManageVisitor(cm, visitBean, card);

			// Command code 16 closes the visit; card, visitor and visit are sent together in one
			// command.
			BeanCommand bc = new XpassVisitCommand(
				(byte) 16, card, visitor, visitBean);

			CommandResult cr = cm.beanCommand(bc);
			BaseDescriptor[] result = (BaseDescriptor[])cr.getResult();
			logger.debug((result == null ? "VISIT CLOSE FAILED : ":"Visit is : ") + visitBean);
			if (result == null)
			{
				return null;
			}
			Visit visit = null;
			// The command result mixes descriptor types; only those of type 51 become the returned
			// visit, and if several match the last one wins.
			for (int i =0; i < result.length; i++)
			{
				logger.debug("Result[" + i + "]=" + result[i]);
				if (result[i].getType() == 51)
				{
					visit = new Visit((VisitDescriptor)result[i]);
				}
			}
			logger.info("VISIT CLOSED OK.");
			return visit;
		}
		catch (DataException de)
		{
			return manageNotExistentBean(de, "checkOut()");
		}
		catch (RemoteException e)
		{
			logger.error("UserDataManager: CheckOut", e);
			return new Visit(SystemError.ErrorConstants.ERROR1000, e.toString());
		}	
	}

	/**
	 * Reads the visitor of the visit and prepares it for checkout without writing it; the caller
	 * persists it. Cards using their own authorizations keep the site entry but disabled, while
	 * otherwise the site authorization is deleted outright.
	 */
	private static VisitorBean checkOutManageVisitor(ClientManager cm, VisitBean visitBean, CardBean card)
								throws RemoteException
	{
		VisitorBean visitor = (VisitorBean)cm.readBean(
											visitBean.getVisitorId(), (short) 33);

		visitor.setEnabled(false);
		int siteId = visitBean.getSite();
		if (card.isUseCardAuthorizations())
		{
			visitor.getAuthorizations().disableSite(siteId);
		}
		else
		{
			AuthorizationsList aList = visitor.getAuthorizations();
			aList.delAuthorization(siteId);
			// The list is set back on the visitor after deletion so the change is carried by the
			// bean when it is written.
			visitor.setAuthorizations(aList);
		}
		visitor.removeCard(card);

		return visitor;
	}
	
	/**
	 * Handles data exceptions, in particular not existent bean exceptions. It shows
	 * a message and generates a visit with the correct info: Error code (ErrorConstant)
	 * and error message.
	 * @param e Exception to manage.
	 * @param descr Exception's source. It will be shown in the exception's message. 
	 * @return The visit with the correct info.
	 */
	private static Visit manageNotExistentBean(DataException e, String descr)
	{
		// Error code 5 carries the missing bean's key as its parameter; any other code, or a bean
		// type without a mapping, falls back to ERROR1000 with the exception text.
		if (e.getErrorCode() == 5)
		{
			BeanKey bk =(BeanKey)e.getParameter();
			logger.error("WS " + descr + " - not existent bean " + bk);
			SystemError.ErrorConstants errorConst = getErrorConstant(bk);
			if (errorConst != null)
			{
				return getVisitError(errorConst);
			}
		}
		logger.error("WS " + descr, e);
		return new Visit(SystemError.ErrorConstants.ERROR1000, e.toString());
	}
	
	/**
	 * Maps the type of a missing bean to its error code: 33 visitor, 34 visited contact, 47 card,
	 * 51 visit, 189 reservation, matching the types read elsewhere in this class. Unknown types
	 * give null.
	 */
	private static SystemError.ErrorConstants getErrorConstant(BeanKey bk)
	{		
		switch (bk.type)
		{
			case 33:
				return SystemError.ErrorConstants.ERROR2015;

			case 34:
				return SystemError.ErrorConstants.ERROR2022;

			case 47:
				return SystemError.ErrorConstants.ERROR2009;

			case 51:
				return SystemError.ErrorConstants.ERROR2023;

			case 189:
				return SystemError.ErrorConstants.ERROR2018;			
		}
		return null;
	}
		
	/**
	 * Validates the identifiers and checks the visitor in to the specified visited.
	 * @param visitorId Identifier of the visitor.
	 * @param visitedId Identifier of the visited.
	 * @param cardId Identifier of the card to be associated to the visit.
	 * @param infoVisit Visit's information
	 * @param ldaSites List of the sites where the check-in will enable access.
	 * @param siteId Site Id where the check-in is done.
	 * @return Generated visit.
	 */
	public static Visit checkIn(int visitorId, int visitedId, int cardId,
					InfoVisit infoVisit, LDASite[] ldaSites, int siteId)
	{
		logger.info("UserDataManager: checkIn() [visitorId = " + visitorId +
					", visitedId = " + visitedId +
					", cardId = " + cardId +
					", infoVisit = " + infoVisit +
					", ldaSites = " + Arrays.toString(ldaSites) +
					", siteId = " + siteId + "]");		
		try
		{
			// Zero is accepted for visitorId, cardId and siteId, while visitedId must be strictly
			// positive.
			if (visitorId < 0)
			{
				return getVisitError(SystemError.ErrorConstants.ERROR1036);
			}
			if (visitedId <= 0)	
			{
				return getVisitError(SystemError.ErrorConstants.ERROR1052);
			}
			if (cardId < 0)
			{
				return getVisitError(SystemError.ErrorConstants.ERROR1011);
			}
			if (siteId < 0)
			{
				return getVisitError(SystemError.ErrorConstants.ERROR1053);
			}

			WsCheckIn obj = new WsCheckIn(visitorId, visitedId, cardId,	infoVisit, ldaSites, siteId);
			return obj.execute();
		}
		catch (DataException de)
		{
			return manageNotExistentBean(de, "checkIn()");			
		}
		catch (Exception e)
		{
			logger.error("UserDataManager: CheckIn", e);
			return new Visit(SystemError.ErrorConstants.ERROR1000, e.toString());
		}
	}
	
	/**
	 * Modifies an open visit and its associated card's endValidity. The new access
	 * authorizations, if any, are assigned to the visitor. Modified data are: document,
	 * notes and reason about visit, card's endValidity and visitor authorizations.
	 * @param visitId Identifier of the visit to modify.
	 * @param infoVisit Visit's new information.
	 * @param ldaSites Visit's new access authorizations.
	 * @return Modified visit. For error code information see <errorCode> xml tag. For
	 * error message see <error> xml tag. Returned errors codes are:
	 * ERROR1054-Identifier is null or not correct  /  ERROR1055-Not close visit  /
	 * ERROR1000-Generic error
	 */
	public static Visit modifyVisit(int visitId, InfoVisit infoVisit, LDASite[] ldaSites)
	{
		try
		{
			logger.info("UserDataManager: modifyVisit() [visitId = " + visitId +
						", infoVisit = " + infoVisit + ", ldaSite = " +	Arrays.toString(ldaSites) + "]");
			if (visitId <= 0)
			{
				return getVisitError(SystemError.ErrorConstants.ERROR1054);
			}

			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);

			ClientManager cm = WsSession.getCM();
			VisitBean visitBean = (VisitBean) cm.readBean(visitId, (short) 51);
			if (visitBean.getVisitEnd() != null)
			{
				return getVisitError(SystemError.ErrorConstants.ERROR1055);
			}
			// Null fields in infoVisit leave the stored values unchanged, so callers send only
			// what they want modified. A null infoVisit itself ends in ERROR1000 through the
			// generic handler.
			if (infoVisit.getDocument() != null)
			{
				visitBean.setDocument(infoVisit.getDocument());
			}
			if (infoVisit.getReason() != null)
			{
				visitBean.setReason(infoVisit.getReason());
			}
			if (infoVisit.getNotes() != null)
			{
				visitBean.setNotes(infoVisit.getNotes());
			}

			String endValidity = infoVisit.getEndValidity();
			// The card is written immediately, before the visitor and the visit; if a later write
			// fails the card's new end validity is already stored.
			if (!StringUtils.isEmptyString(endValidity))
			{
				Date dEnd = getEndValidityFromInfoVisit(infoVisit);
				visitBean.setCardEndValidity(dEnd);

				CardBean card = (CardBean) cm.readBean(visitBean.getCardId(), (short) 47);
				card.setValidityEnd(dEnd.getTime());
				BaseDescriptor desc = cm.writeBean(card);
				logger.debug("modifyVisit(): Card updated = " + desc);
			}
			AuthorizationsList authList = LDAUtils.fromLDASiteToAuthorizationsList(ldaSites);
			// An empty or absent site list keeps the visitor's current authorizations; a non-empty
			// list replaces them completely rather than merging.
			if (authList.getSitesCount() > 0)
			{
				VisitorBean visitor = (VisitorBean)cm.readBean(
													visitBean.getVisitorId(), (short) 33);
				visitor.setAuthorizations(authList);
				
				BaseDescriptor desc = cm.writeBean(visitor);
				logger.debug("modifyVisit(): Visitor updated = " + desc);
			}
			// The visit is written last so the returned descriptor reflects every change made
			// above.
			VisitDescriptor desc = (VisitDescriptor)cm.writeBean(visitBean);
			logger.debug("Visit = " + visitBean);
			logger.info("MODIFY VISIT OK.");
			return new Visit(desc);
		}
		catch (DataException de)
		{
			return manageNotExistentBean(de, "modifyVisit()");
		}
		catch (Exception e)
		{
			logger.error("UserDataManager: modifyVisit", e);
			return new Visit(SystemError.ErrorConstants.ERROR1000, e.toString());	
		}
	}
	
	/**
	 * Transforms the visit's end validity in string format to date format using its date pattern.
	 * @param infoVisit Visit's information holding the end validity and the date pattern.
	 * @return Date corresponding to the end validity in string format.
	 * @throws Exception If end validity is not in correct format.
	 */
	public static Date getEndValidityFromInfoVisit(InfoVisit infoVisit) throws Exception
	{
		String datePattern = infoVisit.getDatePattern();

		DateFormat df;
		// Without a pattern the default format is used; a pattern that does not match the
		// text makes parse throw, which callers report as ERROR1000.
		if (StringUtils.isEmptyString(datePattern))
		{
			df = ConverterUtils.getDefaultDateFormat();
		}
		else
		{
			df = new SimpleDateFormat(datePattern);
		}
		return df.parse(infoVisit.getEndValidity());
	}
	
	/**
	 * Shows error message and generates a visit with error code and error message.
	 * @param ec Error constant.
	 * @return Visit with error code and error message.
	 */
	public static Visit getVisitError(SystemError.ErrorConstants ec)
	{
		logger.error(ec);
		return new Visit(ec);
	}
	
	public static Visit checkInFromReservation(int reservationId, int cardId,
						LDASite[] ldaSites)
	{
		try
		{
			logger.info("UserDataManager: checkInFromReservation() [reservationId = " + reservationId +
						", cardId = " + cardId + ", ldaSites = " + Arrays.toString(ldaSites) + "]");
			if (reservationId <= 0)
			{
				return getVisitError(SystemError.ErrorConstants.ERROR1056);
			}

			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);

			ClientManager cm = WsSession.getCM();
			// Visitor, contact and site come from the reservation; only the card and access sites
			// come from the caller. The reservation's end validity is not copied, so info carries
			// none.
			ReservationBean reservBean = (ReservationBean)cm.readBean(
								reservationId, (short) 189);

			int visitorId = reservBean.getVisitorId();
			int visitedId = reservBean.getContactId();
			int siteId = reservBean.getSite();
			// creo el visitInfo de la Reservation
			InfoVisit info = new InfoVisit();
			info.setDocument(reservBean.getDocument());
			info.setNotes(reservBean.getNotes());
			info.setReason(reservBean.getReason());

			// The already obtained client manager is passed on, unlike the plain check-in path.
			WsCheckIn obj = new WsCheckIn(visitorId, visitedId, cardId,
					info, ldaSites, siteId, cm);
			return obj.execute();
		}
		catch (DataException de)
		{
			return manageNotExistentBean(de, "checkInFromReservation()");
		}
		catch (Exception e)
		{
			logger.error("UserDataManager: modifyVisit", e);
			return new Visit(SystemError.ErrorConstants.ERROR1000, e.toString());
		}
	}

    /**
     * Returns one of the presence constants for the station's site: NOT_KNOW on no data or any
     * exception, ABSENT when in an external zone, PRESENT when on the station's site, otherwise
     * OTHER_SITE.
     */
    public static int isContactPresent(int idContact)
    {
        try
        {
            ClientManager cm = WsSession.getCM();
            int stationSiteId = getStationSiteId(cm);
            PresencesZoneFilter filter = getPresencesFilter(cm);

            // A {idContact} le buscamos la lista de zonas
            filter.setUserId(new int[]{idContact});
            Collection<PresencesZoneDescriptor> desc = cm.readDescriptor(
                    (short) 127, filter);
            // Si es vacia indicamos que no hay presencia
            if (desc.isEmpty())
            {
                return NOT_KNOW;
            }
            // Cogemos la primera zona
            PresencesZoneDescriptor zone = desc.iterator().next();
            if (zone == null)
            {
                return NOT_KNOW;
            }
            if (zone.isExternalZone())
            {
                return ABSENT;
            }
            // Obtenemos el site de la estacion para obtener la planta en donde se encuentra Coincidiendo con el site que nos llega
            else if (zone.getSite() == stationSiteId)
            {
                return PRESENT;
            }

            return OTHER_SITE;
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(),e);
            return NOT_KNOW;
        }
    }

    /**
     * With siteId 0 this behaves like the single-argument version, using the station's site and
     * returning PRESENT or OTHER_SITE; any other siteId yields PRESENT_ON_SPECIFIED or
     * OTHER_SITE_THAN_SPECIFIED instead.
     */
    public static int isContactPresent(int idContact, int siteId)
    {
        try
        {
            logger.info("UserDataManager: isContactPresent / isContactPresent2() [idContact = " + idContact+", siteId = " + siteId+"]");

            ClientManager cm = WsSession.getCM();
            int presentOnSite = PRESENT_ON_SPECIFIED;
            int notPresentOnSite = OTHER_SITE_THAN_SPECIFIED;
            if (siteId == 0)
            {
            	// Por defecto buscamos en la estacion
            	siteId = getStationSiteId(cm);
            	presentOnSite = PRESENT;
            	notPresentOnSite = OTHER_SITE;
            }
            PresencesZoneFilter filter = getPresencesFilter(cm);

            // A {idContact} le buscamos la lista de zonas
            filter.setUserId(new int[]{idContact});
            Collection<PresencesZoneDescriptor> desc = cm.readDescriptor(
                    (short) 127, filter);
            // Si es vacia indicamos que no hay presencia
            if (desc.isEmpty())
            {
                return NOT_KNOW;
            }
            // Cogemos la primera zona
            PresencesZoneDescriptor zone = desc.iterator().next();
            if (zone == null)
            {
                return NOT_KNOW;
            }
            if (zone.isExternalZone())
            {
                return ABSENT;
            }
            // Obtenemos el site de la estacion para obtener la planta en donde se encuentra Coincidiendo con el site que nos llega
            else if (zone.getSite() == siteId)
            {
                return presentOnSite;
            }

            return notPresentOnSite;
        }
        catch (Exception e)
        {
        	logger.error(e.getMessage(),e);
        }
        return NOT_KNOW;
    }

    /**
     * Obtenemos el Id del site de la estaci?n donde estamos
     */
    private static int getStationSiteId(ClientManager cm) throws RemoteException
    {
    	StationBean station = cm.getStation();
        // Without a station the site is 0, so a zone is treated as present only if its site is
        // also 0.
        return station != null ? station.getSite() : 0;
    }

    private static PresencesZoneFilter getPresencesFilter(ClientManager cm) throws RemoteException
    {
        // Start, end and now are the same instant; the look-back period comes from the configured
        // window rather than from the start and end.
        final Timestamp now = getNow(cm);
        // Creamos el filtro de b?squeda
        PresencesZoneFilter filter = new PresencesZoneFilter();
        // Las presencias son instantaneas asi que solo hacemos una busqueda el periodo de tiempo configurado
        filter.setTimeWindowStart(now);
        filter.setTimeWindowEnd(now);
        filter.setTimeNow(now);
        filter.setInThisMoment(true);
        filter.setWindowsTimeBack(getTimeWindow());
        filter.setIncludeInconsistent(false);
        filter.setWorkdHours(false);

        return filter;
    }

    private static Timestamp getNow(ClientManager cm)
    {
        long currentTime = System.currentTimeMillis();
        // Por defecto usamos el currentTimeMillis local (si hay alg?n fallo
        // obtenido el tiempo del servidor)
        try
        {
            // Server time is preferred so presence windows agree with server-recorded events;
            // local time is kept if the remote call fails.
            currentTime = cm.currentTimeMillis();
        }
        catch (RemoteException ex)
        {
            logger.error(ex.getMessage(),ex);
        }
        return new Timestamp(currentTime);
    }

    /**
     * Reads the presences configuration to obtain how far back presences are searched.
     */
    private static Timestamp getTimeWindow() throws DataException
    {
        PresentsZoneSettings settings = new PresentsZoneSettings();
        WSM.getCachedConfiguration(PresentsZoneSettings.PRESENTS_ZONE_NAME, settings);

        // The search time is computed from local time, not from the server time used in the
        // filter.
        return settings.getSearchTime(System.currentTimeMillis(), logger);
    }
	
	/**
	 * Returns an error visit for a non-positive id or a closed visit. A failing command returns
	 * ERROR1000 with the command's own exception message, not a specific code.
	 */
	public static Visit modifyContact(int visitId, int newContactId)
	{
		try
		{
			logger.info("UserDataManager: modifyContact() [visitId = " + visitId + ", newContactId = " + newContactId + "]");
			if (visitId <= 0)
			{
				return getVisitError(SystemError.ErrorConstants.ERROR1054);
			}

			WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);

			ClientManager cm = WsSession.getCM();
			VisitBean visitBean = (VisitBean) cm.readBean(
					visitId, (short) 51);
			if (visitBean.getVisitEnd() != null)
			{
				return getVisitError(SystemError.ErrorConstants.ERROR1055);
			}

			VisitableUserBean newContact = (VisitableUserBean) cm.readBean(
					newContactId, (short) 34);

			ModifyContactCommand bc = new ModifyContactCommand(visitBean,newContact);

			CommandResult cr = cm.beanCommand(bc);
			if (cr.hasError())
			{
				return new Visit(SystemError.ErrorConstants.ERROR1000, cr.getException().getMessage());
			}

			return new Visit((VisitDescriptor) cr.getResult());
		}
		catch (DataException de)
		{
			return manageNotExistentBean(de, "modifyContact()");
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(),e);
			return new Visit(SystemError.ErrorConstants.ERROR1000, e.toString());
		}
	}
}
