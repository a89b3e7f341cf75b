package axs.wsm.data.query;

import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.ProfileBean;
import axs.wsm.beans.SiteBean;
import axs.wsm.beans.VisibilityBean;

/**
 * Stand-in for the platform: filter of the named registry objects (site, profile, visibility,
 * operator) by name, equal ignoring case.
 */
public class ObjectNameFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private final String name;

    public ObjectNameFilter(String name) {
        this.name = name;
    }

    @Override
    public boolean matches(Object item) {
        String itemName;
        if (item instanceof SiteBean) {
            itemName = ((SiteBean) item).getName();
        } else if (item instanceof ProfileBean) {
            itemName = ((ProfileBean) item).getName();
        } else if (item instanceof VisibilityBean) {
            itemName = ((VisibilityBean) item).getName();
        } else if (item instanceof OperatorBean) {
            itemName = ((OperatorBean) item).getName();
        } else {
            return false;
        }
        return same(name, itemName);
    }

    @Override
    public String toString() {
        return "ObjectNameFilter[name=" + name + "]";
    }
}
