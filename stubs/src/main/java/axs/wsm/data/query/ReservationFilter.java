package axs.wsm.data.query;

import axs.wsm.beans.ReservationBean;

import java.util.Date;

/**
 * Stand-in for the platform: filter of the reservations. Criteria: id (0 = any); start of the
 * reservation in the time window (a reservation without start is not limited by time); visitors
 * and contacts (empty = any); external code (equal, ignoring case).
 */
public class ReservationFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private int id;
    private int[] visitorId;
    private int[] contactId;
    private String externalCode;

    public void setId(int id) {
        this.id = id;
    }

    public void setVisitorId(int[] visitorId) {
        this.visitorId = visitorId;
    }

    public void setContactId(int[] contactId) {
        this.contactId = contactId;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }

    @Override
    public boolean matches(Object item) {
        if (!(item instanceof ReservationBean)) {
            return false;
        }
        ReservationBean r = (ReservationBean) item;
        Date start = r.getReservationStart();
        return same(id, r.getId()) && (start == null || inTimeWindow(start.getTime()))
                && in(visitorId, r.getVisitorId()) && in(contactId, r.getContactId())
                && same(externalCode, r.getExternalCode());
    }

    @Override
    public String toString() {
        return "ReservationFilter[id=" + id + ", externalCode=" + externalCode + "]";
    }
}
