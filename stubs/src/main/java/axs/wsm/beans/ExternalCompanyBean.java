package axs.wsm.beans;

/**
 * Stand-in for the platform: an external company (contractor), type 12; the company fields plus
 * the plant company, site and layer it belongs to, the contractor it works for, and the companies
 * it works for.
 */
public class ExternalCompanyBean extends CompanyBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 12;

    private int company;
    private int site;
    private int layer;
    private int contractor;
    private int[] companies = new int[0];

    public ExternalCompanyBean() {
        super(TYPE);
    }

    /** Id of the CompanyBean (type 11) it belongs to. */
    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    /** Id of the contractor (an ExternalCompanyBean), 0 = none. */
    public int getContractor() {
        return contractor;
    }

    public void setContractor(int contractor) {
        this.contractor = contractor;
    }

    /** Ids of the companies it works for; an empty array when none (never null). */
    public int[] getCompanies() {
        return companies;
    }

    /** Sets the ids of the companies it works for; null clears them. */
    public void setCompanies(int[] companies) {
        this.companies = companies == null ? new int[0] : companies;
    }

}
