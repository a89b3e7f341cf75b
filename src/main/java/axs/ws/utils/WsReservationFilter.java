/*
 * Holds a reservation query as plain web-service values (visitor id, visited user id, start and
 * end as text with a date pattern) and converts it into a ReservationFilter. Callers fill the
 * fields through the setters, then call fillWsmReservationFilter. Ids of zero or less are left out
 * of the result. A missing or unparsable start or end widens to the full long range, so both time
 * bounds are always set.
 */
package axs.ws.utils;

import axs.util.StringUtils;
import axs.wsm.data.query.ReservationFilter;

import java.util.Date;

import org.apache.log4j.Logger;

public class WsReservationFilter {

    /**
     * Zero, the default, or any negative value means no filter on that id.
     */
    private int visitorId, visitedUserId;
    /**
     * Dates stay as text until conversion, and the one datePattern is used for both ends.
     */
    private String reservationStart, reservationEnd, datePattern;

    public int getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(final int visitorId) {
        this.visitorId = visitorId;
    }

    public int getVisitedUserId() {
        return visitedUserId;
    }

    public void setVisitedUserId(final int contactId) {
        this.visitedUserId = contactId;
    }

    public String getReservationStart() {
        return reservationStart;
    }

    public void setReservationStart(final String reservationStart) {
        this.reservationStart = reservationStart;
    }

    public String getReservationEnd() {
        return reservationEnd;
    }

    public void setReservationEnd(final String reservationEnd) {
        this.reservationEnd = reservationEnd;
    }

    public void setDatePattern(final String datePattern) {
        this.datePattern = datePattern;
    }

    public String getDatePattern() {
        return datePattern;
    }

    @Override
    public String toString() {
        return "ReservationFilter [visitorId=" + visitorId + ", visitedUserId=" + visitedUserId
                + ", reservationStart=" + reservationStart + ", reservationEnd="
                + reservationEnd + ", datePattern=" + datePattern + "]";
    }

    /**
     * Each positive id becomes a one-element array, so visitorId 7 gives {7}. A start that is
     * empty, or that ConverterUtils returns null for, becomes Long.MIN_VALUE. An end in the same
     * state becomes Long.MAX_VALUE. A bad date therefore opens the range instead of throwing here.
     */
    public ReservationFilter fillWsmReservationFilter(final Logger logger) {
        final ReservationFilter wsmFilter = new ReservationFilter();
        if (getVisitorId() > 0) {
            wsmFilter.setVisitorId(new int[] { getVisitorId() });
        }
        if (getVisitedUserId() > 0) {
            wsmFilter.setContactId(new int[] { getVisitedUserId() });
        }
        if (!StringUtils.isEmptyString(getReservationStart())) {
            final Date startDate = ConverterUtils.getDateFromStringDate(getReservationStart(), getDatePattern(), logger);
            if (startDate != null) {
                wsmFilter.setTimestampFrom(startDate.getTime());
            } else {
                wsmFilter.setTimestampFrom(Long.MIN_VALUE);
            }
        } else {
            wsmFilter.setTimestampFrom(Long.MIN_VALUE);
        }
        if (!StringUtils.isEmptyString(getReservationEnd())) {
            final Date endDate = ConverterUtils.getDateFromStringDate(getReservationEnd(), getDatePattern(), logger);
            if (endDate != null) {
                wsmFilter.setTimestampTo(endDate.getTime());
            } else {
                wsmFilter.setTimestampTo(Long.MAX_VALUE);
            }
        } else {
            wsmFilter.setTimestampTo(Long.MAX_VALUE);
        }
        return wsmFilter;
    }
}
