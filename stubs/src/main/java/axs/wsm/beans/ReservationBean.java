package axs.wsm.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * Stand-in for the platform: a reservation of a visit, type 189: the visitor (type 33) expected by
 * a contact (type 28/29) on a site from reservationStart to reservationEnd.
 */
public class ReservationBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 189;

    private int visitorId;
    private int contactId;
    private int site;
    private int station;
    private String document;
    private String reason;
    private String notes;
    private Date reservationStart;
    private Date reservationEnd;
    private ReservationStatus status;
    private String cardCode;
    private int cardFormatId;
    private String externalCode;
    private UUID uuidCode;

    public ReservationBean() {
        super(TYPE);
    }

    public int getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(int visitorId) {
        this.visitorId = visitorId;
    }

    /** Id of the visited user; 0 = none. */
    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getStation() {
        return station;
    }

    public void setStation(int station) {
        this.station = station;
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

    public Date getReservationStart() {
        return reservationStart;
    }

    public void setReservationStart(Date reservationStart) {
        this.reservationStart = reservationStart;
    }

    public Date getReservationEnd() {
        return reservationEnd;
    }

    public void setReservationEnd(Date reservationEnd) {
        this.reservationEnd = reservationEnd;
    }

    /** The reservation status, or null. */
    public ReservationStatus getStatus() {
        return status;
    }

    public void setStatus(ReservationStatus status) {
        this.status = status;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public int getCardFormatId() {
        return cardFormatId;
    }

    public void setCardFormatId(int cardFormatId) {
        this.cardFormatId = cardFormatId;
    }

    /** A code given by an outside system. */
    public String getExternalCode() {
        return externalCode;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }

    /** A unique code of the reservation, or null. */
    public UUID getUuidCode() {
        return uuidCode;
    }

    public void setUuidCode(UUID uuidCode) {
        this.uuidCode = uuidCode;
    }

    @Override
    public String toString() {
        return "ReservationBean[id=" + getId() + ", visitorId=" + visitorId + ", contactId=" + contactId + ", site=" + site
                + ", start=" + reservationStart + ", end=" + reservationEnd + "]";
    }

    /** The status of a reservation (id and name). */
    public static class ReservationStatus implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        private String name;

        public ReservationStatus() {
        }

        public ReservationStatus(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "ReservationStatus[" + id + ", " + name + "]";
        }
    }

}
