/*
 * Mutable holder of one card code with its card format id and edition, read and written through
 * plain getters and setters.
 */
package axs.db.types;

import java.io.Serializable;

/**
 * Stand-in for the platform: one code of a card in one card format (a card carries up to three).
 */
public class CardTechnology implements Serializable {

    private static final long serialVersionUID = 1L;

    private int cardFormatId;
    private String code;
    private byte edition;

    public CardTechnology() {
    }

    public CardTechnology(int cardFormatId, String code, byte edition) {
        this.cardFormatId = cardFormatId;
        this.code = code;
        this.edition = edition;
    }

    public int getCardFormatId() {
        return cardFormatId;
    }

    public void setCardFormatId(int cardFormatId) {
        this.cardFormatId = cardFormatId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public byte getEdition() {
        return edition;
    }

    public void setEdition(byte edition) {
        this.edition = edition;
    }

    @Override
    public String toString() {
        return "CardTechnology[format " + cardFormatId + ", code " + code + ", edition " + edition + "]";
    }
}
