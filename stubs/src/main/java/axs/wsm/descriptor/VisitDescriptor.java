package axs.wsm.descriptor;

import axs.wsm.beans.VisitBean;

import java.util.Date;

/**
 * Stand-in for the platform: the short form of a visit (type 51), as answered by readDescriptor,
 * by writeBean of a VisitBean and by the visit commands. Its getters are copied by name into the
 * web service Visit.
 */
public class VisitDescriptor extends BaseDescriptor {

    private static final long serialVersionUID = 1L;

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

    public VisitDescriptor() {
        super(0, (short) 51);
    }

    /** The descriptor of a visit bean, copying its data. */
    public VisitDescriptor(VisitBean bean) {
        this();
        setId(bean.getId());
        visitorId = bean.getVisitorId();
        visitedUserId = bean.getVisitedUserId();
        cardId = bean.getCardId();
        site = bean.getSite();
        layer = bean.getLayer();
        area = bean.getArea();
        station = bean.getStation();
        operatorName = bean.getOperatorName();
        document = bean.getDocument();
        reason = bean.getReason();
        notes = bean.getNotes();
        visitStart = copy(bean.getVisitStart());
        visitEnd = copy(bean.getVisitEnd());
        cardStartValidity = copy(bean.getCardStartValidity());
        cardEndValidity = copy(bean.getCardEndValidity());
        takebackCheckout = bean.getTakebackCheckout();
        visitStatus = bean.getVisitStatus();
    }

    private static Date copy(Date date) {
        return date != null ? new Date(date.getTime()) : null;
    }

    /** The visitor (type 33). */
    public int getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(int visitorId) {
        this.visitorId = visitorId;
    }

    /** The visited contact (type 28 or 29). */
    public int getVisitedUserId() {
        return visitedUserId;
    }

    public void setVisitedUserId(int visitedUserId) {
        this.visitedUserId = visitedUserId;
    }

    /** The card lent for the visit (type 47). */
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

    /** The station where the visit was registered. */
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

    /** The end of the visit; null while it is open. */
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

    /** Whether the card is taken back at check-out (1); may be null. */
    public Byte getTakebackCheckout() {
        return takebackCheckout;
    }

    public void setTakebackCheckout(Byte takebackCheckout) {
        this.takebackCheckout = takebackCheckout;
    }

    public byte getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(byte visitStatus) {
        this.visitStatus = visitStatus;
    }

    @Override
    public String toString() {
        return "VisitDescriptor[id=" + getId() + ", visitor=" + visitorId + ", visited=" + visitedUserId + ", card="
                + cardId + ", start=" + visitStart + ", end=" + visitEnd + ", status=" + visitStatus + "]";
    }
}
