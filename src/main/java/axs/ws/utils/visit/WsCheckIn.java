/*
 * Opens a visitor's visit and returns the resulting Visit. The constructor fixes all inputs up
 * front: the connection, the visited user (bean kind 34), the site, a single start instant dStart
 * and the card validity end. execute() then checks the card or the disposable-card settings and
 * the visited user. If those pass, it builds the visitor and visit beans and sends them with the
 * card in one XpassVisitCommand. The same dStart is written into the card, the visitor and the
 * visit, so all three share one start instant.
 */
package axs.ws.utils.visit;

import axs.client.BeanCommand;
import axs.client.ClientManager;
import axs.client.CommandResult;
import axs.client.XpassVisitCommand;
import axs.util.StringUtils;
import axs.util.time.TimeUtils;
import axs.ws.utils.LDASite;
import axs.ws.utils.LDAUtils;
import axs.ws.utils.SystemError;
import axs.ws.utils.Visit;
import axs.ws.utils.VisitUtils;
import axs.ws.utils.WsSession;
import axs.ws.utils.time.CalendarUtils;
import axs.wsm.beans.AuthorizationsList;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.StationBean;
import axs.wsm.beans.VisitBean;
import axs.wsm.beans.VisitableUserBean;
import axs.wsm.beans.VisitorBean;
import axs.wsm.core.WSM;
import axs.wsm.data.XPassSettings;
import axs.wsm.descriptor.BaseDescriptor;
import axs.wsm.descriptor.VisitDescriptor;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import org.apache.log4j.Logger;

public class WsCheckIn {
	private static final Logger logger = Logger.getLogger("axs.ws.utils.WsCheckIn");

	private final int visitorId, visitedId;
    private final int cardId;
    private final InfoVisit infoVisit;
    private final LDASite[] ldaSites;
    private final int siteId;
    private final Date dStart;
    private final ClientManager cm;
    private final Date endValidity;
	private final XPassSettings settings;
	private final VisitableUserBean user;

    /**
     * Passes a null ClientManager, so the session's connection from WsSession is used.
     */
    public WsCheckIn(int visitorId, int visitedId, int cardId, InfoVisit infoVisit, LDASite[] ldaSites, int siteId) throws Exception {
        this(visitorId, visitedId, cardId, infoVisit, ldaSites, siteId, null);
    }

    public WsCheckIn(int visitorId, int visitedId, int cardId, InfoVisit infoVisit, LDASite[] ldaSites, int siteId, ClientManager cm) throws Exception {
        if (cm == null) {
            this.cm = WsSession.getCM();
        } else {
            this.cm = cm;
        }
        this.visitorId = visitorId;
        this.visitedId = visitedId;
        this.cardId = cardId;
        this.infoVisit = infoVisit;
        this.ldaSites = ldaSites;
        // settings and user must be read before siteId, because a siteId of 0 means "use the
        // visited user's own site".
        settings = getXPassSettings();

        user = (VisitableUserBean) this.cm.readBean(visitedId, (short) 34);
        if (siteId == 0) {
            this.siteId = user.getSite();
        } else {
            this.siteId = siteId;
        }
        // dStart has to be set before endValidity, since getEnd() computes the default end from
        // dStart and would fail on a null start.
        dStart = new Date(TimeUtils.currentTimeMillis());
        this.endValidity = getEndValidityToDate();
    }

	/**
	 * If the configuration cannot be read, the default-constructed XPassSettings is returned
	 * unchanged.
	 */
	private static XPassSettings getXPassSettings() {
		XPassSettings xs = new XPassSettings();
        try {
            WSM.configurationCache().getConfiguration(XPassSettings.XPASS_SETTINGS_NAME, xs);
        } catch (Exception e) {
            // keep the default settings when the configuration cannot be read
        }
        return xs;
    }

	/**
	 * Returns true only when both the station's fake transaction configuration reports
	 * isEnableEither false and the settings disallow disposable cards in check-in. In that case a
	 * check-in without a card is refused with ERROR1050.
	 */
	private boolean checkNotCreateDisposable() throws RemoteException {
		return !cm.getStation().getFakeTransactionConfiguration().isEnableEither() && // create disposable
			   !settings.isUseDispoCardInCheckin();							  // use disposable card
	}

    /**
     * Returns an error Visit for a rejected card type, a refused cardless check-in or a
     * non-visitable user. Returns null when the command yields no result, and otherwise the Visit
     * built from the result.
     */
    public Visit execute() throws Exception {
    	CardBean card;
    	if (cardId != 0) {
    		card = (CardBean) cm.readBean(cardId, (short) 47);

    		// The card's validity is set on the bean before its type is checked. A rejected card
    		// returns early, so these values are never sent.
    		card.setValidityStart(dStart.getTime());
    		card.setValidityEnd(endValidity.getTime());

    		// only disposable (3) and visitor smartcard (11) cards are accepted
    		if (card.getCardType() != 3 && card.getCardType() != 11) {
    			return VisitUtils.getVisitError(SystemError.ErrorConstants.ERROR1051);
    		}
    	} else {
    		if (checkNotCreateDisposable()) {
    			return VisitUtils.getVisitError(SystemError.ErrorConstants.ERROR1050);
    		}
    		card = null;
    	}
    	// The conditions are checked in order: the user is enabled, visitable at some site, and
    	// visitable through the contact for the chosen siteId.
    	if (!user.isEnabled() || !user.getAddressBook().isVisitableSomewhere() || !user.getAddressBook().getContact(siteId).isVisitable()) {
    		return VisitUtils.getVisitError(SystemError.ErrorConstants.ERROR1058);
    	}

        VisitorBean visitor = manageVisitor(card);

        VisitBean visitBean = createNewVisit();

        BeanCommand bc = new XpassVisitCommand((byte) 14, card, visitor, visitBean);
        CommandResult cr = cm.beanCommand(bc);
        BaseDescriptor[] result = (BaseDescriptor[]) cr.getResult();

    	logger.debug((result == null ? "VISIT OPEN FAILED : " : "Visit is : ") + visitBean);

        if (result == null) {
            return null;
        }
        Visit visit = null;
        // If several descriptors have type 51, the last one wins; if none has it, null is returned
        // even after logging success.
        for (int i = 0; i < result.length; i++) {
        	logger.debug("Result[" + i + "]=" + result[i]);
        	if (result[i].getType() == 51) {
                visit = new Visit(((VisitDescriptor) result[i]));
            }
        }
        logger.info("VISIT OPEN OK.");
        return visit;
    }

    /**
     * Reads the visitor bean (kind 33) and fits it to this check-in. Organizational and functional
     * structures are copied from the visited user when the settings ask for it.
     */
    private VisitorBean manageVisitor(CardBean card) throws Exception {
        VisitorBean visitor = (VisitorBean) cm.readBean(visitorId, (short) 33);

        if (settings.isContactCopyAttributesOrganizational()) {
    		visitor.setOrganizationalStructure(user.getOrganizationalStructure());
        }
        if (settings.isContactCopyAttributesFunctional()) {
    		visitor.setFunctionalStructure(user.getFunctionalStructure());
        }

		visitor.setValidityStart(dStart.getTime());
		// The visitor's end is the fixed far limit 2100-12-31 23:59:59.999 UTC from CalendarUtils,
		// not the card's endValidity.
		visitor.setValidityEnd(CalendarUtils.instance().getUserValidityEndLong());

		AuthorizationsList authList = LDAUtils.fromLDASiteToAuthorizationsList(this.ldaSites);
        // The visitor's authorizations are replaced only when the LDA sites give at least one
        // site; otherwise the visitor keeps the ones it already had.
        if (authList.getSitesCount() > 0) {
            visitor.setAuthorizations(authList);
        }
        if (card != null && card.isUseCardAuthorizations()) {
            // The card's authorization set for the site is only checked for emptiness and logged.
            // The visitor just gets the site enabled.
            Set auths = card.getAuthorizations().getAuthorization(siteId);

            if (!visitor.getAuthorizations().isSiteEnabled(siteId)) {
                visitor.getAuthorizations().enableSite(siteId);
            }

            if (auths == null || auths.isEmpty()) {
                logger.debug("manageVisitor() auths is null or empty");
            }
        }
        return visitor;
    }

    /**
     * Builds the visit bean from the constructor's fields, the operator name and the station's
     * layer, area and id. A cardId of 0 is stored as is when no card is used.
     */
    private VisitBean createNewVisit() throws Exception {
    	VisitBean visit = new VisitBean();

    	visit.setCardId(cardId);
    	visit.setCardStartValidity(dStart);
    	visit.setCardEndValidity(endValidity);

        visit.setOperatorName(cm.getOperator().getName());
        visit.setSite(siteId);

		StationBean station = cm.getStation();
		visit.setLayer(station.getLayer());
        visit.setArea(station.getArea());
        visit.setStation(station.getId());
        visit.setVisitorId(visitorId);
        visit.setVisitedUserId(visitedId);

        visit.setVisitStart(dStart);

		visit.setDocument(infoVisit.getDocument());
		visit.setReason(infoVisit.getReason());
		visit.setNotes(infoVisit.getNotes());

        return visit;
    }

    /**
     * @return date
     * @throws Exception
     */
    private Date getEndValidityToDate() throws Exception {
        String endValidity = infoVisit.getEndValidity();
        Date dEnd;
        // An empty end string falls back to the station defaults; any other value is parsed by
        // VisitUtils.
        if (StringUtils.isEmptyString(endValidity)) {
            dEnd = getEnd();
        } else {
            dEnd = VisitUtils.getEndValidityFromInfoVisit(infoVisit);
        }
        return dEnd;
    }

    /**
     * Example: in day mode (0) with 3 days, a start of Monday 10:15 moves 2 days to Wednesday
     * 10:15 and then to Wednesday 23:59:59.999. With 1 day it stays Monday and ends 23:59:59.999.
     * In hour mode (1) with 8 hours, 10:15 becomes 18:15.
     */
    private Date getEnd() throws RemoteException {
        //if not specified, we calculate end visit validity with default station values
        //1) if visitor card validity is based on "day" mode (0) then add to action time the number of days
        //of validity minus one and transform in day-end (23:59:59.999).
        //2) if visitor card validity is based on "hour" mode (1) then add to action time the number of hours
        //of validity.
        Calendar calendar = CalendarUtils.instance().getCalendar();
		// Both branches work on this call's own copy of the calendar.
		calendar.setTimeInMillis(dStart.getTime());
		int cardValidityTime = cm.getStation().getVisitorTimeCardValidity();
		byte cardValidityMode = cm.getStation().getVisitorCardValidity();

		// Any other mode matches no case, so the end equals dStart.
		switch (cardValidityMode) {
			case 0:
				// a single day lasts until the end of the current day
				if (cardValidityTime != 1) {
					calendar.add(Calendar.DATE, cardValidityTime - 1);
				}
		    	// toDayEnd gives the same day at 23:59:59.999 in the default time zone.
		    	calendar.setTime(CalendarUtils.instance().toDayEnd(calendar.getTime()));
				break;

			case 1:
				calendar.add(Calendar.HOUR_OF_DAY, cardValidityTime);
				break;
		}
    	return calendar.getTime();
	}

	@Override
    public String toString() {
        return "WsCheckIn [visitorId=" + visitorId + ", visitedId=" + visitedId + ", cardId=" + cardId + ", infoVisit=" + infoVisit + ", ldaSites=" + Arrays.toString(ldaSites)
                + ", siteId=" + siteId + ", dStart=" + dStart + ", cm=" + cm + ", endValidity=" + endValidity + "]";
    }
}
