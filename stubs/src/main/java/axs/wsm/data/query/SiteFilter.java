package axs.wsm.data.query;

import axs.wsm.beans.SiteBean;

/**
 * Stand-in for the platform: filter of the sites; the callers set no criterion, so it matches every
 * site.
 */
public class SiteFilter extends Filter {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean matches(Object item) {
        return item instanceof SiteBean;
    }
}
