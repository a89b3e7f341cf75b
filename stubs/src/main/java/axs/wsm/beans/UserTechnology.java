package axs.wsm.beans;

import axs.xatlas.types.UserCodeOrigin;

import java.io.Serializable;

/**
 * Stand-in for the platform: a user code, i.e. a code in one card format that identifies a
 * system user without a card (e.g. a plate).
 */
public class UserTechnology implements Serializable {

    private static final long serialVersionUID = 1L;

    private UserCodeOrigin origin;
    private int cardFormatId;
    private String code;
    private String externalCode;

    public UserTechnology() {
    }

    /** Where the code came from. */
    public UserCodeOrigin getOrigin() {
        return origin;
    }

    public void setOrigin(UserCodeOrigin origin) {
        this.origin = origin;
    }

    /** Id of the card format (type 14) of the code. */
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

    /** A code given by an outside system. */
    public String getExternalCode() {
        return externalCode;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }

    @Override
    public String toString() {
        return "UserTechnology[" + origin + ", format " + cardFormatId + ", code " + code + ", external " + externalCode + "]";
    }
}
