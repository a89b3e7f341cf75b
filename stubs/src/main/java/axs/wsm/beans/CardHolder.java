package axs.wsm.beans;

import java.io.Serializable;

/**
 * Stand-in for the platform: the user who holds a card, as carried by card events.
 */
public class CardHolder implements Serializable {

    private static final long serialVersionUID = 1L;

    private SystemUserBean user;

    public CardHolder() {
    }

    public CardHolder(SystemUserBean user) {
        this.user = user;
    }

    /** The holder (a user bean of type 28, 29, 30, 33 or 133), or null. */
    public SystemUserBean getUser() {
        return user;
    }

    public void setUser(SystemUserBean user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "CardHolder[" + user + "]";
    }
}
