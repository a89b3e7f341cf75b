package axs.client;

import axs.wsm.beans.CardBean;
import axs.wsm.beans.VisitBean;
import axs.wsm.beans.VisitorBean;
import axs.wsm.data.DataException;
import axs.wsm.descriptor.BaseDescriptor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the platform: opens (check-in, op 14) or closes (check-out, op 16) a visit, storing
 * the card, the visitor and the visit together. Answers the descriptors of what it stored: the card's
 * (when there is a card), the visitor's and the visit's (a VisitDescriptor, type 51).
 * <p>
 * Check-in: the card must not belong to another user and must not be in an open visit; it is given
 * to the visitor (user id, user type 33, and the visitor's cards). Without a card, a disposable card
 * (card type 3) is made. The visitor is enabled; the visit is stored open (status 1), starting now
 * unless a start is set.
 * Check-out: the visit must be open; it is closed now (status 2) and its card freed (user id 0).
 */
public class XpassVisitCommand extends BeanCommand {

    private static final long serialVersionUID = 1L;

    public static final byte CHECK_IN = 14;
    public static final byte CHECK_OUT = 16;

    public static final byte VISIT_OPEN = 1;
    public static final byte VISIT_CLOSED = 2;

    private static final short VISITOR = 33;
    private static final short CARD = 47;
    private static final short VISIT = 51;
    private static final byte DISPOSABLE_CARD = 3;

    private final byte op;
    private final CardBean card;
    private final VisitorBean visitor;
    private final VisitBean visit;

    public XpassVisitCommand(byte op, CardBean card, VisitorBean visitor, VisitBean visit) {
        this.op = op;
        this.card = card;
        this.visitor = visitor;
        this.visit = visit;
    }

    @Override
    protected Object execute(ClientManagerImpl cm) throws Exception {
        if (visit == null) {
            throw new Exception("No visit given");
        }
        if (op == CHECK_IN) {
            return checkIn(cm);
        }
        if (op == CHECK_OUT) {
            return checkOut(cm);
        }
        throw new Exception("Unknown visit operation " + op);
    }

    private BaseDescriptor[] checkIn(ClientManagerImpl cm) throws Exception {
        if (visitor == null) {
            throw new Exception("No visitor given");
        }
        CardBean theCard = card;
        if (theCard != null && theCard.getId() > 0) {
            CardBean stored = (CardBean) MemoryStore.read(theCard.getId(), CARD);
            if (stored.getUserId() != 0 && !(stored.getUserId() == visitor.getId() && stored.getUserType() == VISITOR)) {
                throw new Exception("Card " + theCard.getId() + " is already assigned to user " + stored.getUserId()
                        + " (type " + stored.getUserType() + ")");
            }
            VisitBean open = openVisitOfCard(theCard.getId());
            if (open != null) {
                throw new Exception("Card " + theCard.getId() + " is already in the open visit " + open.getId());
            }
        }
        Date now = new Date();
        if (theCard == null) {
            theCard = new CardBean();
            theCard.setCardType(DISPOSABLE_CARD);
            theCard.setEmitted(true);
            theCard.setValidityStart((visit.getVisitStart() != null ? visit.getVisitStart() : now).getTime());
        }
        theCard.setUserId(visitor.getId());
        theCard.setUserType(VISITOR);
        theCard.setEnabled(true);

        visitor.setEnabled(true);

        List<BaseDescriptor> result = new ArrayList<BaseDescriptor>();
        result.add(cm.writeBean(theCard));
        visitor.addCard(theCard);
        result.add(cm.writeBean(visitor));
        visit.setCardId(theCard.getId());
        visit.setVisitorId(visitor.getId());
        visit.setVisitStatus(VISIT_OPEN);
        if (visit.getVisitStart() == null) {
            visit.setVisitStart(now);
        }
        visit.setVisitEnd(null);
        result.add(cm.writeBean(visit));
        return result.toArray(new BaseDescriptor[result.size()]);
    }

    private BaseDescriptor[] checkOut(ClientManagerImpl cm) throws Exception {
        VisitBean stored = (VisitBean) MemoryStore.read(visit.getId(), VISIT);
        if (stored.getVisitEnd() != null) {
            throw new Exception("Visit " + visit.getId() + " is already closed");
        }
        CardBean theCard = card;
        if (theCard == null && visit.getCardId() > 0) {
            try {
                theCard = (CardBean) MemoryStore.read(visit.getCardId(), CARD);
            } catch (DataException e) {
                // the card is gone: nothing to free
            }
        }
        List<BaseDescriptor> result = new ArrayList<BaseDescriptor>();
        if (theCard != null) {
            theCard.setUserId(0);
            result.add(cm.writeBean(theCard));
        }
        if (visitor != null) {
            result.add(cm.writeBean(visitor));
        }
        visit.setVisitEnd(new Date());
        visit.setVisitStatus(VISIT_CLOSED);
        result.add(cm.writeBean(visit));
        return result.toArray(new BaseDescriptor[result.size()]);
    }

    /** The stored open visit of the card, or null. */
    private static VisitBean openVisitOfCard(int cardId) {
        for (Object item : MemoryStore.all(VISIT)) {
            VisitBean stored = (VisitBean) item;
            if (stored.getCardId() == cardId && stored.getVisitEnd() == null) {
                return stored;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "XpassVisitCommand[op=" + op + ", card=" + (card == null ? "none" : String.valueOf(card.getId()))
                + ", visitor=" + (visitor == null ? "none" : String.valueOf(visitor.getId())) + ", visit=" + visit.getId()
                + "]";
    }
}
