package axs.wsm.data.query;

import axs.wsm.beans.CardFormatBean;

/**
 * Stand-in for the platform: filter of the card formats by name (equal, ignoring case).
 */
public class CardFormatFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof CardFormatBean && same(name, ((CardFormatBean) item).getName());
    }

    @Override
    public String toString() {
        return "CardFormatFilter[name=" + name + "]";
    }
}
