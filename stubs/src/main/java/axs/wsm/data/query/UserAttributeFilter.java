package axs.wsm.data.query;

import axs.wsm.beans.UserAttributeCfgBean;

/**
 * Stand-in for the platform: filter of the attribute structure configurations by kind (bean type
 * 41 functional, 42 organizational), user type (28, 29, 30, 33...) and company (0 = any; a
 * structure stored with company 0 applies to every company).
 */
public class UserAttributeFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private short beanType;
    private short userType;
    private int company;

    public void setBeanType(short beanType) {
        this.beanType = beanType;
    }

    public void setUserType(short userType) {
        this.userType = userType;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    @Override
    public boolean matches(Object item) {
        if (!(item instanceof UserAttributeCfgBean)) {
            return false;
        }
        UserAttributeCfgBean b = (UserAttributeCfgBean) item;
        // a structure of company 0 applies to every company
        return same(beanType, b.getType()) && same(userType, b.getUserType())
                && (b.getCompany() == 0 || same(company, b.getCompany()));
    }

    @Override
    public String toString() {
        return "UserAttributeFilter[beanType=" + beanType + ", userType=" + userType + ", company=" + company + "]";
    }
}
