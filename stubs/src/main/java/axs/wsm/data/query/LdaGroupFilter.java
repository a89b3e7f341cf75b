package axs.wsm.data.query;

import axs.wsm.beans.LdaGroupBean;

/**
 * Stand-in for the platform: filter of the LDA groups by name (equal, ignoring case).
 */
public class LdaGroupFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof LdaGroupBean && same(name, ((LdaGroupBean) item).getName());
    }

    @Override
    public String toString() {
        return "LdaGroupFilter[name=" + name + "]";
    }
}
