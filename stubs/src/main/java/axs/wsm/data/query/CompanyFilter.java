package axs.wsm.data.query;

import axs.wsm.beans.CompanyBean;

/**
 * Stand-in for the platform: filter of the companies by name (equal, ignoring case), part of the
 * name (contained, ignoring case) and VAT number (PIVA, equal ignoring case).
 */
public class CompanyFilter extends Filter {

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
        if (!(item instanceof CompanyBean)) {
            return false;
        }
        CompanyBean b = (CompanyBean) item;
        return same(name, b.getName()) && like(nameLike, b.getName()) && same(piva, b.getVat());
    }

    @Override
    public String toString() {
        return "CompanyFilter[name=" + name + ", nameLike=" + nameLike + ", piva=" + piva + "]";
    }
}
