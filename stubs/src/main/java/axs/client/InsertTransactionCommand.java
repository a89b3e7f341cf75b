package axs.client;

import axs.db.types.CardKey;
import axs.util.TransactionMask;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.ExternalUserBean;
import axs.wsm.beans.SystemUserBean;
import axs.wsm.data.query.CardFilter;
import axs.wsm.descriptor.BaseDescriptor;
import axs.wsm.descriptor.ControllableDescriptor;
import axs.wsm.descriptor.TransactionDescriptor;

import java.util.Date;
import java.util.List;

/**
 * Stand-in for the platform: logs a transit made elsewhere as a new transaction (type 49). The
 * transaction carries the terminal (and its gate: the given one, else the terminal's parent), the
 * time, kind mask, direction, result and reason, the card (code, format, and the stored card of that
 * key when there is one) and the user. Answers the stored TransactionDescriptor.
 */
public class InsertTransactionCommand extends BeanCommand {

    private static final long serialVersionUID = 1L;

    private static final short CARD = 47;

    private final BaseDescriptor gate;
    private final BaseDescriptor terminal;
    private final boolean entry;
    private final Date when;
    private final byte mask;
    private final short result;
    private final int reasonCode;

    private int cardFormatId;
    private CardKey cardKey;
    private boolean transactionPerformed;
    private boolean transactionAnomaly;
    private boolean transactionByRange;
    private boolean transactionUnderDuress;
    private SystemUserBean userBean;

    /**
     * @param gate the gate passed, or null for the terminal's parent
     * @param terminal the terminal that read the card
     * @param entry true for an entry, false for an exit
     * @param when when the transit happened
     * @param mask the kinds of the transaction (TransactionMask bits)
     * @param result the result code
     * @param reasonCode the reason code
     */
    public InsertTransactionCommand(BaseDescriptor gate, BaseDescriptor terminal, boolean entry, Date when, byte mask,
            short result, int reasonCode) {
        this.gate = gate;
        this.terminal = terminal;
        this.entry = entry;
        this.when = when;
        this.mask = mask;
        this.result = result;
        this.reasonCode = reasonCode;
    }

    public void setCardFormatId(int cardFormatId) {
        this.cardFormatId = cardFormatId;
    }

    public void setCardKey(CardKey cardKey) {
        this.cardKey = cardKey;
    }

    public void setTransactionPerformed(boolean transactionPerformed) {
        this.transactionPerformed = transactionPerformed;
    }

    public void setTransactionAnomaly(boolean transactionAnomaly) {
        this.transactionAnomaly = transactionAnomaly;
    }

    public void setTransactionByRange(boolean transactionByRange) {
        this.transactionByRange = transactionByRange;
    }

    /** Recorded on the command only: the stand-in's transactions have no duress flag. */
    public void setTransactionUnderDuress(boolean transactionUnderDuress) {
        this.transactionUnderDuress = transactionUnderDuress;
    }

    public boolean isTransactionUnderDuress() {
        return transactionUnderDuress;
    }

    public void setUserBean(SystemUserBean userBean) {
        this.userBean = userBean;
    }

    /** The user of the transit, or null when none was set. */
    public SystemUserBean getUserBean() {
        return userBean;
    }

    @Override
    protected Object execute(ClientManagerImpl cm) throws Exception {
        if (terminal == null) {
            throw new Exception("No terminal given for the transaction");
        }
        TransactionDescriptor transaction = new TransactionDescriptor();
        transaction.setTerminalId(terminal.getId());
        if (gate != null) {
            transaction.setGateId(gate.getId());
        } else if (terminal instanceof ControllableDescriptor) {
            transaction.setGateId(((ControllableDescriptor) terminal).getParentId());
        }
        if (terminal instanceof ControllableDescriptor) {
            transaction.setSite(((ControllableDescriptor) terminal).getSite());
        }
        transaction.setTimestamp(when != null ? when.getTime() : System.currentTimeMillis());
        transaction.setMask(new TransactionMask(mask));
        transaction.setEntry(entry);
        transaction.setResult(result);
        transaction.setReasonCode(reasonCode);
        transaction.setPerformed(transactionPerformed);
        transaction.setAnomaly(transactionAnomaly);
        transaction.setByRange(transactionByRange);
        transaction.setCardFormatId((short) cardFormatId);
        if (cardKey != null) {
            transaction.setCardCode(cardKey.getCardCode());
            CardFilter filter = new CardFilter();
            filter.setCardKey(cardKey.getCardCode(), cardKey.getFormatId());
            List<Object> cards = MemoryStore.query(filter, CARD);
            if (!cards.isEmpty()) {
                CardBean card = (CardBean) cards.get(0);
                transaction.setCardId(card.getId());
                transaction.setCardClearCode(card.getClearCode());
            }
        }
        if (userBean != null) {
            transaction.setUserId(userBean.getId());
            transaction.setUserType(userBean.getType());
            transaction.setUserIdentifier(userBean.getIdentifier());
            transaction.setUserSurname(userBean.getLastname());
            transaction.setUserFirstname(userBean.getFirstname());
            transaction.setCompany(userBean.getCompany());
            transaction.setLayer(userBean.getLayer());
            transaction.setDeparment(userBean.getDepartmentId());
            transaction.setLocation(userBean.getLocationId());
            if (transaction.getSite() == 0) {
                transaction.setSite(userBean.getSite());
            }
            if (userBean instanceof ExternalUserBean) {
                transaction.setExternalCompany(((ExternalUserBean) userBean).getExternalCompanyId());
            }
        }
        return MemoryStore.write(transaction);
    }

    @Override
    public String toString() {
        return "InsertTransactionCommand[terminal=" + (terminal == null ? "none" : String.valueOf(terminal.getId()))
                + ", entry=" + entry + ", when=" + when + ", card=" + cardKey + ", user="
                + (userBean == null ? "none" : String.valueOf(userBean.getId())) + "]";
    }
}
