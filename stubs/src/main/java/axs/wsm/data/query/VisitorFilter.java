package axs.wsm.data.query;

import axs.wsm.beans.VisitorBean;

/**
 * Stand-in for the platform: filter of the visitors by surname, first name and society (contained,
 * ignoring case), identifier (equal, ignoring case) and company (0 = any).
 */
public class VisitorFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private String visitorSurname;
    private String visitorIdentifier;
    private String visitorSociety;
    private String firstName;
    private int company;

    public void setVisitorSurname(String visitorSurname) {
        this.visitorSurname = visitorSurname;
    }

    public void setVisitorIdentifier(String visitorIdentifier) {
        this.visitorIdentifier = visitorIdentifier;
    }

    public void setVisitorSociety(String visitorSociety) {
        this.visitorSociety = visitorSociety;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    @Override
    public boolean matches(Object item) {
        if (!(item instanceof VisitorBean)) {
            return false;
        }
        VisitorBean v = (VisitorBean) item;
        return like(visitorSurname, v.getLastname()) && same(visitorIdentifier, v.getIdentifier())
                && like(visitorSociety, v.getSociety()) && like(firstName, v.getFirstname())
                && same(company, v.getCompany());
    }

    @Override
    public String toString() {
        return "VisitorFilter[surname=" + visitorSurname + ", identifier=" + visitorIdentifier + ", society="
                + visitorSociety + ", firstName=" + firstName + ", company=" + company + "]";
    }
}
