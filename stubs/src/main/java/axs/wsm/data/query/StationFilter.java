package axs.wsm.data.query;

import axs.wsm.beans.StationBean;

/**
 * Stand-in for the platform: filter of the stations by identifier (equal, ignoring case).
 */
public class StationFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private String identifier;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof StationBean && same(identifier, ((StationBean) item).getIdentifier());
    }

    @Override
    public String toString() {
        return "StationFilter[identifier=" + identifier + "]";
    }
}
