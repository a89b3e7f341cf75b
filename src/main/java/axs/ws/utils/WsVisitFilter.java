/*
 * Collects visit query criteria as web-service values and builds a VisitFilter from them in
 * getVisitFilter. A date that is given but yields no Date raises ERROR1057 instead of widening the
 * range. Other criteria are copied only when set: non-empty strings and arrays, positive ints and
 * a non-zero status.
 */
package axs.ws.utils;

import axs.util.StringUtils;
import axs.wsm.data.query.VisitFilter;

import java.util.Date;

import org.apache.log4j.Logger;

public class WsVisitFilter {

    private String from = null, to = null;
    private int[] idList;
    /**
     * Zero means no status filter. Any other value, including a negative byte, is passed on.
     */
    private byte visitStatus = 0;
    private int[] visitorId;
    private int cardId;
    private String reasonOrNote;
    private int station;
    private String operatorName;
    private int visitedUserId;
    private String datePattern;

    public String getFrom() {
        return from;
    }

    public void setFrom(final String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(final String to) {
        this.to = to;
    }

    public int[] getIdList() {
        return idList;
    }

    public void setIdList(final int idList[]) {
        this.idList = idList;
    }

    public byte getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(final byte visitStatus) {
        this.visitStatus = visitStatus;
    }

    public int[] getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(final int[] visitorId) {
        this.visitorId = visitorId;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(final int cardId) {
        this.cardId = cardId;
    }

    public String getReasonOrNote() {
        return reasonOrNote;
    }

    public void setReasonOrNote(final String reasonOrNote) {
        this.reasonOrNote = reasonOrNote;
    }

    public int getStation() {
        return station;
    }

    public void setStation(final int station) {
        this.station = station;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(final String operatorName) {
        this.operatorName = operatorName;
    }

    public int getVisitedUserId() {
        return visitedUserId;
    }

    public void setVisitedUserId(final int visitedUserId) {
        this.visitedUserId = visitedUserId;
    }

    /**
     * Time bounds come first, so a bad date throws before any other criterion is applied. An empty
     * from gives Long.MIN_VALUE and an empty to gives Long.MAX_VALUE. The asc flag is always
     * copied to the temporal order, whatever else is set.
     */
    public VisitFilter getVisitFilter(final Logger logger, final boolean asc) throws Exception {
        final VisitFilter wsmFilter = new VisitFilter();
        if (!StringUtils.isEmptyString(getFrom())) {
            final Date startDate = ConverterUtils.getDateFromStringDate(getFrom(), getDatePattern(), logger);
            // A null result from ConverterUtils is treated as an error here, not as an open bound.
            // The same check follows for the end date.
            if (startDate == null) {
                throw new Exception(SystemError.ErrorConstants.ERROR1057.toString());
            }
            wsmFilter.setTimestampFrom(startDate.getTime());
        } else {
            wsmFilter.setTimestampFrom(Long.MIN_VALUE);
        }
        if (!StringUtils.isEmptyString(getTo())) {
            final Date endDate = ConverterUtils.getDateFromStringDate(getTo(), getDatePattern(), logger);
            if (endDate == null) {
                throw new Exception(SystemError.ErrorConstants.ERROR1057.toString());
            }
            wsmFilter.setTimestampTo(endDate.getTime());
        } else {
            wsmFilter.setTimestampTo(Long.MAX_VALUE);
        }
        if (notEmptyIntArray(getIdList())) {
            wsmFilter.setIdList(getIdList());
        }
        wsmFilter.setTemporalOrder(asc);
        if (getVisitStatus() != 0) {
            wsmFilter.setVisitStatus(getVisitStatus());
        }
        if (notEmptyIntArray(getVisitorId())) {
            wsmFilter.setVisitorId(getVisitorId());
        }
        // cardId, station and visitedUserId are copied only when greater than zero, so zero and
        // negative values are ignored.
        if (getCardId() > 0) {
            wsmFilter.setCardId(getCardId());
        }
        if (!StringUtils.isEmptyString(getReasonOrNote())) {
            wsmFilter.setReasonOrNote(getReasonOrNote());
        }
        if (getStation() > 0) {
            wsmFilter.setStation(getStation());
        }
        if (!StringUtils.isEmptyString(getOperatorName())) {
            wsmFilter.setOperatorName(getOperatorName());
        }
        if (getVisitedUserId() > 0) {
            wsmFilter.setVisitedUserId(getVisitedUserId());
        }
        return wsmFilter;
    }

    public final String getDatePattern() {
        return datePattern;
    }

    public final void setDatePattern(final String datePattern) {
        this.datePattern = datePattern;
    }

    /**
     * True only for a non-null array with at least one element. For null and {} the matching
     * filter field is left unset.
     */
    private static boolean notEmptyIntArray(final int[] array) {
        return array != null && array.length > 0;
    }
}
