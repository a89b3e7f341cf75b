package axs.wsm.beans;

import java.io.Serializable;

/**
 * Stand-in for the platform: a station (a workstation of the management software, the web
 * service's own one among them), type 9. The visitor card validity is visitorTimeCardValidity days
 * (visitorCardValidity 0) or hours (1).
 */
public class StationBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 9;

    private String identifier;
    private String name;
    private String description;
    private int site;
    private int layer;
    private int area;
    private byte takebackCheckout;
    private int visitorTimeCardValidity;
    private byte visitorCardValidity;
    private boolean allowReservationWithoutContact;
    private FakeTransactionConfiguration fakeTransactionConfiguration = new FakeTransactionConfiguration();

    public StationBean() {
        super(TYPE);
    }

    /** The station's identifier, e.g. "Webservice". */
    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    /** 1 when the card is asked back at check-out. */
    public byte getTakebackCheckout() {
        return takebackCheckout;
    }

    public void setTakebackCheckout(byte takebackCheckout) {
        this.takebackCheckout = takebackCheckout;
    }

    public int getVisitorTimeCardValidity() {
        return visitorTimeCardValidity;
    }

    public void setVisitorTimeCardValidity(int visitorTimeCardValidity) {
        this.visitorTimeCardValidity = visitorTimeCardValidity;
    }

    /** 0 days, 1 hours. */
    public byte getVisitorCardValidity() {
        return visitorCardValidity;
    }

    public void setVisitorCardValidity(byte visitorCardValidity) {
        this.visitorCardValidity = visitorCardValidity;
    }

    public boolean isAllowReservationWithoutContact() {
        return allowReservationWithoutContact;
    }

    public void setAllowReservationWithoutContact(boolean allowReservationWithoutContact) {
        this.allowReservationWithoutContact = allowReservationWithoutContact;
    }

    /** The fake transaction settings; never null unless set so. */
    public FakeTransactionConfiguration getFakeTransactionConfiguration() {
        return fakeTransactionConfiguration;
    }

    public void setFakeTransactionConfiguration(FakeTransactionConfiguration fakeTransactionConfiguration) {
        this.fakeTransactionConfiguration = fakeTransactionConfiguration;
    }

    /** Fake transaction settings of a station. */
    public static class FakeTransactionConfiguration implements Serializable {

        private static final long serialVersionUID = 1L;

        private boolean enableEither;

        public FakeTransactionConfiguration() {
        }

        public FakeTransactionConfiguration(boolean enableEither) {
            this.enableEither = enableEither;
        }

        /** Whether fake transactions are made on either (entry or exit) side. */
        public boolean isEnableEither() {
            return enableEither;
        }

        public void setEnableEither(boolean enableEither) {
            this.enableEither = enableEither;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + getId() + ", name=" + name + "]";
    }

}
