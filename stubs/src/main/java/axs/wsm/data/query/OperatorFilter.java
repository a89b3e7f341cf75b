package axs.wsm.data.query;

import axs.wsm.beans.OperatorBean;

/**
 * Stand-in for the platform: filter of the operators by part of the name (contained, ignoring
 * case), name (equal, ignoring case), profile and visibility (0 = any).
 */
public class OperatorFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private String name;
    private String nameExact;
    private int profile;
    private int visibility;

    public void setName(String name) {
        this.name = name;
    }

    public void setNameExact(String nameExact) {
        this.nameExact = nameExact;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    @Override
    public boolean matches(Object item) {
        if (!(item instanceof OperatorBean)) {
            return false;
        }
        OperatorBean b = (OperatorBean) item;
        return like(name, b.getName()) && same(nameExact, b.getName()) && same(profile, b.getProfileId())
                && same(visibility, b.getVisibilityId());
    }

    @Override
    public String toString() {
        return "OperatorFilter[name=" + name + ", nameExact=" + nameExact + ", profile=" + profile + ", visibility="
                + visibility + "]";
    }
}
