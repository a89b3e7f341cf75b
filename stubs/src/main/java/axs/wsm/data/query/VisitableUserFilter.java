package axs.wsm.data.query;

import axs.client.MemoryStore;
import axs.db.types.CardTechnology;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.ExternalUserBean;
import axs.wsm.beans.SystemUserBean;
import axs.wsm.beans.UserTechnology;
import axs.wsm.beans.VisitableUserBean;

/**
 * Stand-in for the platform: filter of the visitable users (internal and external). Criteria
 * (unset = any): parameter by type (1 identifier, equal ignoring case; 2 last name, contained
 * ignoring case; 3 clear code of one of the user's cards; 7 code of one of the user's cards or user
 * codes); enabled (2 true, 3 false); safety (9 true, 10 false); companies, external companies
 * (external users only), sites; first name contained / equal, last name equal (ignoring case); user
 * subject (equal, ignoring case).
 */
public class VisitableUserFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private String parameter;
    private byte parameterType;
    private byte enabled;
    private byte safety;
    private int[] companies;
    private int[] extCompanies;
    private int[] sites;
    private String firstNameLike;
    private String firstnameIgnoreCase;
    private String lastnameIgnoreCase;
    private String userSubject;

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setParameterType(byte parameterType) {
        this.parameterType = parameterType;
    }

    public void setEnabled(byte enabled) {
        this.enabled = enabled;
    }

    public void setSafety(byte safety) {
        this.safety = safety;
    }

    public void setCompanies(int[] companies) {
        this.companies = companies;
    }

    public void setExtCompanies(int[] extCompanies) {
        this.extCompanies = extCompanies;
    }

    public void setSites(int[] sites) {
        this.sites = sites;
    }

    public void setFirstNameLike(String firstNameLike) {
        this.firstNameLike = firstNameLike;
    }

    public void setFirstnameIgnoreCase(String firstnameIgnoreCase) {
        this.firstnameIgnoreCase = firstnameIgnoreCase;
    }

    public void setLastnameIgnoreCase(String lastnameIgnoreCase) {
        this.lastnameIgnoreCase = lastnameIgnoreCase;
    }

    /** The last name, equal ignoring case. */
    public void setLastname(String lastname) {
        this.lastnameIgnoreCase = lastname;
    }

    public void setUserSubject(String userSubject) {
        this.userSubject = userSubject;
    }

    @Override
    public boolean matches(Object item) {
        if (!(item instanceof VisitableUserBean)) {
            return false;
        }
        VisitableUserBean u = (VisitableUserBean) item;
        boolean extCompanyMatches = extCompanies == null || extCompanies.length == 0
                || (u instanceof ExternalUserBean && in(extCompanies, ((ExternalUserBean) u).getExternalCompanyId()));
        return parameterMatches(u) && flag(enabled, u.isEnabled()) && (safety != 9 || u.isSafety())
                && (safety != 10 || !u.isSafety()) && in(companies, u.getCompany()) && extCompanyMatches
                && in(sites, u.getSite()) && like(firstNameLike, u.getFirstname())
                && same(firstnameIgnoreCase, u.getFirstname()) && same(lastnameIgnoreCase, u.getLastname())
                && same(userSubject, u.getUserSubject());
    }

    private boolean parameterMatches(VisitableUserBean u) {
        if (parameter == null) {
            return true;
        }
        switch (parameterType) {
            case 1:
                return same(parameter, u.getIdentifier());
            case 2:
                return like(parameter, u.getLastname());
            case 3:
                return holdsCard(u, parameter, true);
            case 7:
                return holdsCard(u, parameter, false);
            default:
                return true;
        }
    }

    /** Whether one of the stored cards of the user (or, for a card code, one of its user codes) has the code. */
    static boolean holdsCard(SystemUserBean user, String code, boolean clearCode) {
        if (!clearCode && user.getTechnologies() != null) {
            for (UserTechnology t : user.getTechnologies()) {
                if (t != null && same(code, t.getCode())) {
                    return true;
                }
            }
        }
        for (Object item : MemoryStore.all((short) 47)) {
            CardBean card = (CardBean) item;
            if (card.getUserId() != user.getId() || (card.getUserType() > 0 && card.getUserType() != user.getType())) {
                continue;
            }
            if (clearCode && same(code, card.getClearCode())) {
                return true;
            }
            if (!clearCode && card.getTechnologies() != null) {
                for (CardTechnology t : card.getTechnologies()) {
                    if (t != null && same(code, t.getCode())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[parameterType=" + parameterType + ", parameter=" + parameter
                + ", enabled=" + enabled + ", safety=" + safety + ", firstNameLike=" + firstNameLike
                + ", firstnameIgnoreCase=" + firstnameIgnoreCase + ", lastnameIgnoreCase=" + lastnameIgnoreCase
                + ", userSubject=" + userSubject + "]";
    }
}
