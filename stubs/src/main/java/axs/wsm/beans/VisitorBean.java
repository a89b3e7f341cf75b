package axs.wsm.beans;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the platform: a visitor, type 33. Besides the personal data it holds four identity
 * documents (slots 0-3: type, expiry, image id) and the ids of the cards given to it.
 */
public class VisitorBean extends SystemUserBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 33;

    /** Number of document slots. */
    public static final int DOCUMENTS = 4;

    private String telephoneNumber;
    private String society;
    private String societyDescription;
    private String vehicleBrand;
    private String vehicleModel;
    private String vehiclePlate;
    private Date privacyApproval;
    private Date filmApproval;
    private final String[] documentType = new String[DOCUMENTS];
    private final Date[] documentExpiration = new Date[DOCUMENTS];
    private final int[] documentImageId = new int[DOCUMENTS];
    private final List<Integer> cardIds = new ArrayList<Integer>();

    public VisitorBean() {
        super(TYPE);
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    /** The visitor's company (free text). */
    public String getSociety() {
        return society;
    }

    public void setSociety(String society) {
        this.society = society;
    }

    public String getSocietyDescription() {
        return societyDescription;
    }

    public void setSocietyDescription(String societyDescription) {
        this.societyDescription = societyDescription;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    /** When the privacy statement was approved, or null. */
    public Date getPrivacyApproval() {
        return privacyApproval;
    }

    public void setPrivacyApproval(Date privacyApproval) {
        this.privacyApproval = privacyApproval;
    }

    /** When filming was approved, or null. */
    public Date getFilmApproval() {
        return filmApproval;
    }

    public void setFilmApproval(Date filmApproval) {
        this.filmApproval = filmApproval;
    }

    /** The type (name) of document slot i (0-3), or null. */
    public String getDocumentType(int i) {
        return documentType[i];
    }

    public void setDocumentType(int i, String type) {
        documentType[i] = type;
    }

    /** The expiry of document slot i (0-3), or null. */
    public Date getDocumentExpiration(int i) {
        return documentExpiration[i];
    }

    public void setDocumentExpiration(int i, Date expiration) {
        documentExpiration[i] = expiration;
    }

    /** The id of the ImageBean (type 48) scanned for document slot i (0-3); 0 = none. */
    public int getDocumentImageId(int i) {
        return documentImageId[i];
    }

    public void setDocumentImageId(int i, int imageId) {
        documentImageId[i] = imageId;
    }

    /** The ids of the cards (type 47) given to the visitor. */
    public int[] getCardIds() {
        int[] ids = new int[cardIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = cardIds.get(i);
        }
        return ids;
    }

    /** Records that the card was given to the visitor (once). */
    public void addCard(CardBean card) {
        if (!cardIds.contains(card.getId())) {
            cardIds.add(card.getId());
        }
    }

    /** Forgets the card (by id); a card the visitor does not hold is ignored. */
    public void removeCard(CardBean card) {
        cardIds.remove(Integer.valueOf(card.getId()));
    }
}
