package axs.wsm.beans;

/**
 * Stand-in for the platform: a card format, type 14.
 */
public class CardFormatBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 14;

    private String name;
    private String description;
    private byte technologyType;
    private int cardCodeCiphers;
    private byte formatId;

    public CardFormatBean() {
        super(TYPE);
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

    /** The card technology; 8 and 11 are plate readers. */
    public byte getTechnologyType() {
        return technologyType;
    }

    public void setTechnologyType(byte technologyType) {
        this.technologyType = technologyType;
    }

    /** Number of characters of a card code in this format. */
    public int getCardCodeCiphers() {
        return cardCodeCiphers;
    }

    public void setCardCodeCiphers(int cardCodeCiphers) {
        this.cardCodeCiphers = cardCodeCiphers;
    }

    /** The format number used in card keys. */
    public byte getFormatId() {
        return formatId;
    }

    public void setFormatId(byte formatId) {
        this.formatId = formatId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + getId() + ", name=" + name + "]";
    }

}
