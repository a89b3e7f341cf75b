package axs.wsm.data.query;

import axs.client.MemoryStore;
import axs.db.types.CardTechnology;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.CardFormatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform: filter of the cards (CardBean). Criteria (unset = any):
 * <ul>
 * <li>card parameter by type: 0 clear code, 1 card code (one of the card's codes; with a format id
 * set, the code must be in that card format);</li>
 * <li>Xatlas format id: the id of a card format (CardFormatBean) the card has a code in;</li>
 * <li>card key (code, format id): a code of the card whose card format has that format id
 * (CardFormatBean.getFormatId(); a format that is not stored compares its own id);</li>
 * <li>user id, card type, company, site, layer, location, area, stations;</li>
 * <li>enabled (2 true, 3 false), destroyed, lost;</li>
 * <li>valid period: 1 valid now, 2 not valid now (outside its validity dates);</li>
 * <li>assigned status: 1 assigned to a user, 2 not assigned.</li>
 * </ul>
 */
public class CardFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private int userId;
    private String cardParameter;
    private byte cardParameterType;
    private int xatlasFormatId;
    private String keyCode;
    private byte keyFormatId;
    private byte enabled;
    private Boolean destroyed;
    private Boolean lost;
    private Byte cardType;
    private byte validPeriod;
    private int assignedStatus;
    private int company;
    private int site;
    private int layer;
    private int location;
    private int area;
    private int[] stations;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCardParameter(String cardParameter) {
        this.cardParameter = cardParameter;
    }

    public void setCardParameterType(byte cardParameterType) {
        this.cardParameterType = cardParameterType;
    }

    public void setXatlasFormatId(int xatlasFormatId) {
        this.xatlasFormatId = xatlasFormatId;
    }

    public void setCardKey(String code, byte formatId) {
        this.keyCode = code;
        this.keyFormatId = formatId;
    }

    public void setEnabled(byte enabled) {
        this.enabled = enabled;
    }

    public void setDestroyed(Boolean destroyed) {
        this.destroyed = destroyed;
    }

    public void setLost(Boolean lost) {
        this.lost = lost;
    }

    public void setCardType(byte cardType) {
        this.cardType = cardType;
    }

    public void setValidPeriod(byte validPeriod) {
        this.validPeriod = validPeriod;
    }

    public void setAssignedStatus(int assignedStatus) {
        this.assignedStatus = assignedStatus;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setStations(int[] stations) {
        this.stations = stations;
    }

    @Override
    public boolean matches(Object item) {
        if (!(item instanceof CardBean)) {
            return false;
        }
        CardBean c = (CardBean) item;
        return same(userId, c.getUserId()) && parameterMatches(c) && keyMatches(c)
                && flag(enabled, c.isEnabled()) && flag(destroyed, c.isDestroyed()) && flag(lost, c.isLost())
                && (cardType == null || cardType == c.getCardType()) && periodMatches(c)
                && (assignedStatus != 1 || c.getUserId() > 0) && (assignedStatus != 2 || c.getUserId() <= 0)
                && same(company, c.getCompany()) && same(site, c.getSite()) && same(layer, c.getLayer())
                && same(location, c.getLocation()) && same(area, c.getArea()) && in(stations, c.getStation());
    }

    private boolean parameterMatches(CardBean c) {
        boolean byCode = cardParameter != null && cardParameterType == 1;
        if (cardParameter != null && !byCode) {
            if (!same(cardParameter, c.getClearCode())) {
                return false;
            }
        }
        if (!byCode && xatlasFormatId <= 0) {
            return true;
        }
        for (CardTechnology t : technologies(c)) {
            if ((!byCode || same(cardParameter, t.getCode())) && same(xatlasFormatId, t.getCardFormatId())) {
                return true;
            }
        }
        return false;
    }

    private boolean keyMatches(CardBean c) {
        if (keyCode == null) {
            return true;
        }
        for (CardTechnology t : technologies(c)) {
            if (same(keyCode, t.getCode()) && formatIdOf(t.getCardFormatId()) == keyFormatId) {
                return true;
            }
        }
        return false;
    }

    private boolean periodMatches(CardBean c) {
        if (validPeriod != 1 && validPeriod != 2) {
            return true;
        }
        long now = System.currentTimeMillis();
        boolean valid = (c.getValidityStart() <= 0 || c.getValidityStart() <= now)
                && (c.getValidityEnd() <= 0 || now <= c.getValidityEnd());
        return valid == (validPeriod == 1);
    }

    /** The card's codes, without the empty slots. */
    private static List<CardTechnology> technologies(CardBean c) {
        List<CardTechnology> result = new ArrayList<CardTechnology>();
        if (c.getTechnologies() != null) {
            for (CardTechnology t : c.getTechnologies()) {
                if (t != null) {
                    result.add(t);
                }
            }
        }
        return result;
    }

    /** The format id of the stored card format with this id; the id itself if none is stored. */
    private static int formatIdOf(int cardFormatId) {
        for (Object item : MemoryStore.all((short) 14)) {
            if (item instanceof CardFormatBean && ((CardFormatBean) item).getId() == cardFormatId) {
                return ((CardFormatBean) item).getFormatId();
            }
        }
        return cardFormatId;
    }

    @Override
    public String toString() {
        return "CardFilter[userId=" + userId + ", cardParameterType=" + cardParameterType + ", cardParameter="
                + cardParameter + ", xatlasFormatId=" + xatlasFormatId + ", cardKey=" + keyCode + "/" + keyFormatId
                + ", enabled=" + enabled + ", cardType=" + cardType + "]";
    }
}
