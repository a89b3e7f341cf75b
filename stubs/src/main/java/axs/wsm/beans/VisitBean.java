package axs.wsm.beans;

import axs.wsm.descriptor.BaseDescriptor;
import axs.wsm.descriptor.VisitDescriptor;
import java.util.Date;

/**
 * Stand-in for the platform: a visit, type 51: a visitor (type 33) visiting a user (type 28/29) on
 * a site with a card, from visitStart to visitEnd (null while open). visitStatus is 1 while open
 * and 2 once closed (0 = not set).
 */
public class VisitBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 51;

    private int visitorId;
    private int visitedUserId;
    private int cardId;
    private int site;
    private int layer;
    private int area;
    private int station;
    private String operatorName;
    private String document;
    private String reason;
    private String notes;
    private Date visitStart;
    private Date visitEnd;
    private Date cardStartValidity;
    private Date cardEndValidity;
    private Byte takebackCheckout;
    private byte visitStatus;

    public VisitBean() {
        super(TYPE);
    }

    public int getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(int visitorId) {
        this.visitorId = visitorId;
    }

    /** Id of the visited user; 0 = none. */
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

    /** Id of the station that made the check-in. */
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

    public Date getVisitStart() {
        return visitStart;
    }

    public void setVisitStart(Date visitStart) {
        this.visitStart = visitStart;
    }

    /** End of the visit, or null while it is open. */
    public Date getVisitEnd() {
        return visitEnd;
    }

    public void setVisitEnd(Date visitEnd) {
        this.visitEnd = visitEnd;
    }

    public Date getCardStartValidity() {
        return cardStartValidity;
    }

    public void setCardStartValidity(Date cardStartValidity) {
        this.cardStartValidity = cardStartValidity;
    }

    public Date getCardEndValidity() {
        return cardEndValidity;
    }

    public void setCardEndValidity(Date cardEndValidity) {
        this.cardEndValidity = cardEndValidity;
    }

    /** 1 when the card was taken back at check-out, 0 when not, null when not asked. */
    public Byte getTakebackCheckout() {
        return takebackCheckout;
    }

    public void setTakebackCheckout(Byte takebackCheckout) {
        this.takebackCheckout = takebackCheckout;
    }

    /** 1 open, 2 closed, 0 not set. */
    public byte getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(byte visitStatus) {
        this.visitStatus = visitStatus;
    }

    /** A VisitDescriptor with the data of this visit. */
    @Override
    public BaseDescriptor toDescriptor() {
        return new VisitDescriptor(this);
    }

    @Override
    public String toString() {
        return "VisitBean[id=" + getId() + ", visitorId=" + visitorId + ", visitedUserId=" + visitedUserId + ", cardId="
                + cardId + ", site=" + site + ", start=" + visitStart + ", end=" + visitEnd + "]";
    }

}
