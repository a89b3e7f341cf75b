package axs.db.types;

import java.io.Serializable;

/**
 * Stand-in for the platform: the key of a card code, i.e. the code together with the id of the
 * card format it belongs to.
 */
public class CardKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String cardCode;
    private final byte formatId;

    public CardKey(String cardCode, byte formatId) {
        this.cardCode = cardCode;
        this.formatId = formatId;
    }

    public String getCardCode() {
        return cardCode;
    }

    public byte getFormatId() {
        return formatId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CardKey)) {
            return false;
        }
        CardKey other = (CardKey) o;
        return formatId == other.formatId
                && (cardCode == null ? other.cardCode == null : cardCode.equals(other.cardCode));
    }

    @Override
    public int hashCode() {
        return 31 * formatId + (cardCode == null ? 0 : cardCode.hashCode());
    }

    @Override
    public String toString() {
        return "CardKey[" + cardCode + ", format " + formatId + "]";
    }
}
