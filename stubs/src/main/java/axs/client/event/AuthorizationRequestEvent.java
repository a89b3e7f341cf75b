package axs.client.event;

import axs.wsm.beans.CardHolder;

/**
 * Stand-in for the platform: a terminal asks whether the holder of a card may pass (event type 6).
 * The bean id and type are the terminal's.
 */
public class AuthorizationRequestEvent extends SystemEvent {

    private static final long serialVersionUID = 1L;

    private final int cardId;
    private final CardHolder user;

    public AuthorizationRequestEvent(int terminalId, short terminalType, int cardId, CardHolder user) {
        super(AUTHORIZATION_REQUEST, terminalId, terminalType);
        this.cardId = cardId;
        this.user = user;
    }

    public int getCardId() {
        return cardId;
    }

    /** The holder of the card. */
    public CardHolder getUser() {
        return user;
    }
}
