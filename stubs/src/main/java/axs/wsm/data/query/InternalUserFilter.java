package axs.wsm.data.query;

import axs.wsm.beans.InternalUserBean;

/**
 * Stand-in for the platform: filter of the internal users; the visitable-user criteria plus one
 * company (0 = any).
 */
public class InternalUserFilter extends VisitableUserFilter {

    private static final long serialVersionUID = 1L;

    private int company;

    public void setCompany(int company) {
        this.company = company;
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof InternalUserBean && super.matches(item)
                && same(company, ((InternalUserBean) item).getCompany());
    }
}
