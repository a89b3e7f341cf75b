package axs.wsm.data.query;

import axs.wsm.beans.VisitBean;
import axs.wsm.descriptor.VisitDescriptor;

/**
 * Stand-in for the platform: filter of the visits (stored VisitBean, or VisitDescriptor). Criteria:
 * start of the visit in the time window; ids, visitors (empty = any); status (unset = any); card,
 * station and visited user (0 = any); reason or notes (contained, ignoring case); operator name
 * (equal, ignoring case). The temporal order sets the id order (visits get increasing ids).
 */
public class VisitFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private int[] idList;
    private Byte visitStatus;
    private int[] visitorId;
    private int cardId;
    private String reasonOrNote;
    private int station;
    private String operatorName;
    private int visitedUserId;

    public void setIdList(int[] idList) {
        this.idList = idList;
    }

    /** true: oldest first; false: newest first. */
    public void setTemporalOrder(boolean ascending) {
        setAscending(ascending);
    }

    public void setVisitStatus(byte visitStatus) {
        this.visitStatus = visitStatus;
    }

    public void setVisitorId(int[] visitorId) {
        this.visitorId = visitorId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setReasonOrNote(String reasonOrNote) {
        this.reasonOrNote = reasonOrNote;
    }

    public void setStation(int station) {
        this.station = station;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setVisitedUserId(int visitedUserId) {
        this.visitedUserId = visitedUserId;
    }

    @Override
    public boolean matches(Object item) {
        VisitDescriptor v;
        if (item instanceof VisitDescriptor) {
            v = (VisitDescriptor) item;
        } else if (item instanceof VisitBean) {
            v = new VisitDescriptor((VisitBean) item);
        } else {
            return false;
        }
        long start = v.getVisitStart() != null ? v.getVisitStart().getTime() : 0;
        return inTimeWindow(start) && in(idList, v.getId())
                && (visitStatus == null || visitStatus == v.getVisitStatus()) && in(visitorId, v.getVisitorId())
                && same(cardId, v.getCardId()) && same(station, v.getStation())
                && same(visitedUserId, v.getVisitedUserId()) && same(operatorName, v.getOperatorName())
                && (reasonOrNote == null || like(reasonOrNote, v.getReason()) || like(reasonOrNote, v.getNotes()));
    }

    @Override
    public String toString() {
        return "VisitFilter[visitStatus=" + visitStatus + ", cardId=" + cardId + ", reasonOrNote=" + reasonOrNote
                + ", station=" + station + ", operatorName=" + operatorName + ", visitedUserId=" + visitedUserId
                + ", firstId=" + getFirstId() + ", ascending=" + isAscending() + "]";
    }
}
