package axs.wsm.data.query;

import axs.wsm.beans.ExternalUserBean;

/**
 * Stand-in for the platform: filter of the external users; the visitable-user criteria plus one
 * external company (0 = any).
 */
public class ExternalUserFilter extends VisitableUserFilter {

    private static final long serialVersionUID = 1L;

    private int externalCompany;

    public void setExternalCompany(int externalCompany) {
        this.externalCompany = externalCompany;
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof ExternalUserBean && super.matches(item)
                && same(externalCompany, ((ExternalUserBean) item).getExternalCompanyId());
    }
}
