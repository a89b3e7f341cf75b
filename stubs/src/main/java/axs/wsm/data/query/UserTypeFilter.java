package axs.wsm.data.query;

import axs.wsm.beans.UserTypeBean;

/**
 * Stand-in for the platform: filter of the user types by key (the name, equal ignoring case).
 */
public class UserTypeFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private String userTypeKey;

    public void setUserTypeKey(String userTypeKey) {
        this.userTypeKey = userTypeKey;
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof UserTypeBean && same(userTypeKey, ((UserTypeBean) item).getName());
    }

    @Override
    public String toString() {
        return "UserTypeFilter[userTypeKey=" + userTypeKey + "]";
    }
}
