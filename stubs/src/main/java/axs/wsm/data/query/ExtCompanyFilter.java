package axs.wsm.data.query;

import axs.wsm.beans.ExternalCompanyBean;

/**
 * Stand-in for the platform: filter of the external companies by name (equal, ignoring case), part of the
 * name (contained, ignoring case) and VAT number (PIVA, equal ignoring case).
 */
public class ExtCompanyFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private String name;
    private String nameLike;
    private String piva;

    public void setName(String name) {
        this.name = name;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public void setPIVA(String piva) {
        this.piva = piva;
    }

    @Override
    public boolean matches(Object item) {
        if (!(item instanceof ExternalCompanyBean)) {
            return false;
        }
        ExternalCompanyBean b = (ExternalCompanyBean) item;
        return same(name, b.getName()) && like(nameLike, b.getName()) && same(piva, b.getVat());
    }

    @Override
    public String toString() {
        return "ExtCompanyFilter[name=" + name + ", nameLike=" + nameLike + ", piva=" + piva + "]";
    }
}
