/*
 * Exercises the organisation registries against an in-memory store that MemoryStore.clear()
 * empties before every test, so each test sees only the records it writes itself. Companies,
 * external companies, user types and operators are created through their *Utils add methods, while
 * sites, profiles and visibilities are written as beans directly through
 * WsSession.getCM().writeBean. Each test then reads records back by id and by name and pages
 * through wsmUtils.doSearch with a type code, a zero-based start and a count. Result collections
 * are turned into arrays with the fromCollectionTo* helpers, and the tests check the error codes
 * answered for missing or invalid input. Filtered searches go through two helpers that copy a web
 * service filter into its wsm query counterpart before searching.
 */
package axs.ws.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import axs.client.MemoryStore;
import axs.wsm.beans.CompanyBean;
import axs.wsm.beans.ExternalCompanyBean;
import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.ProfileBean;
import axs.wsm.beans.SiteBean;
import axs.wsm.beans.UserTypeBean;
import axs.wsm.beans.VisibilityBean;
import axs.wsm.data.query.ExtCompanyFilter;

import java.util.Collection;

import org.junit.Before;
import org.junit.Test;

/**
 * Registries of the organisation (companies, external companies and their references, user types,
 * sites, profiles, visibilities, operators) through the *Utils calls UserDataManager makes after
 * its licence check, on the platform stand-in.
 */
public class OrganisationRegistryTest {

    /**
     * The store is static and shared, so without this step the records of an earlier test would
     * change the list lengths and paging results asserted later.
     */
    @Before
    public void clear() {
        MemoryStore.clear();
    }

    /**
     * Utils calls report failure through a SystemError on the returned object rather than by
     * throwing, so the assertions compare its code; 0 means no error, as company() asserts.
     */
    private static int code(SystemError error) {
        return error.getErrorCode();
    }

    /**
     * Validates the company first and asserts that a name and a VAT number alone pass the
     * mandatory check; the company it returns carries the id assigned by addCompany, which later
     * lookups use.
     */
    private static Company company(String name, String vat) throws Exception {
        Company c = new Company();
        c.setName(name);
        c.setVat(vat);
        c = CompanyUtils.checkMandatoryFields(c);
        assertEquals(0, code(c.getError()));
        return CompanyUtils.addCompany(c);
    }

    @Test
    public void companies() throws Exception {
        // Two of the three names contain "Acme", which the partial name filter further down relies
        // on to find exactly two.
        Company acme = company("Acme Spa", "IT111");
        Company beta = company("Beta Srl", "IT222");
        company("Acme Logistics", "IT333");

        // Only the id and the city are set, and the read-back shows that unset fields keep their
        // stored values: the name is unchanged.
        Company upd = new Company();
        upd.setId(beta.getId());
        upd.setCity("Milano");
        Company updated = CompanyUtils.updateCompany(upd);
        assertEquals("Beta Srl", updated.getName());
        assertEquals("Milano", updated.getCity());

        assertEquals("IT111", CompanyUtils.readCompanyById(acme.getId()).getVat());
        // The name lookup ignores case: "beta srl" finds the company stored with capitals.
        assertEquals(beta.getId(), CompanyUtils.readCompanyByName("beta srl").getId());

        // Start 1 and count 1 skip the first record and keep the next one, which is the company
        // updated above; that is why its city is "Milano".
        Company[] list = CompanyUtils.fromCollectionToCompanies(wsmUtils.<CompanyBean>doSearch((short) 11, 1, 1).getResult());
        assertEquals(1, list.length);
        assertEquals("Milano", list[0].getCity());

        // The name filter is a partial, case-insensitive match, so "acme" finds two. Adding the
        // VAT narrows the result to one. An exact name matching nothing answers 1031 rather than
        // an empty result.
        CompanyFilter filter = new CompanyFilter();
        filter.setName("acme");
        assertEquals(2, companies(filter).getResult().size());
        filter.setVat("IT333");
        assertEquals("Acme Logistics", CompanyUtils.fromCollectionToCompanies(companies(filter).getResult())[0].getName());
        filter = new CompanyFilter();
        filter.setNameExact("Acme");
        assertEquals(1031, code(companies(filter).getError()));

        // Error cases: an empty company fails the mandatory check with 1022, an unknown id gives
        // 2000 on both read and update, and an unknown name gives 2005. A zero count gives 1030,
        // and start 3 past the three stored records finds nothing and gives 1031.
        assertEquals(1022, code(CompanyUtils.checkMandatoryFields(new Company()).getError()));
        assertEquals(2000, code(CompanyUtils.readCompanyById(99).getError()));
        assertEquals(2005, code(CompanyUtils.readCompanyByName("Nobody").getError()));
        upd.setId(99);
        assertEquals(2000, code(CompanyUtils.updateCompany(upd).getError()));
        assertEquals(1030, code(wsmUtils.doSearch((short) 11, 0, 0).getError()));
        assertEquals(1031, code(wsmUtils.doSearch((short) 11, 3, 10).getError()));
    }

    /** The search of UserDataManager.getCompaniesFiltered. */
    private static ResultOrError<Collection<CompanyBean>> companies(CompanyFilter filter) {
        // Copies the web service filter into the wsm query filter and searches type 11 from start
        // 0 for up to 10 records. The result is returned with its error, so callers can check
        // either the records or the code.
        axs.wsm.data.query.CompanyFilter wsm = new axs.wsm.data.query.CompanyFilter();
        wsmUtils.fillWsmCompanyFilter(wsm, filter);
        return wsmUtils.doFilteredSearch((short) 11, 0, 10, wsm);
    }

    @Test
    public void externalCompaniesAndReferences() throws Exception {
        // No company is written in this test, yet company id 3 is kept as given. The second
        // external company is added without the mandatory check.
        ExternalCompany in = new ExternalCompany();
        in.setName("Cleaners Ltd");
        in.setVat("GB1");
        in.setCompanyId(3);
        ExternalCompany cleaners = ExternalCompanyUtils.addExternalCompany(ExternalCompanyUtils.checkMandatoryFields(in));
        in = new ExternalCompany();
        in.setName("Guards Ltd");
        ExternalCompany guards = ExternalCompanyUtils.addExternalCompany(in);
        assertEquals(3, cleaners.getCompanyId());

        // A partial update keeps the stored name and sets only the VAT and the site id.
        ExternalCompany upd = new ExternalCompany();
        upd.setId(guards.getId());
        upd.setVat("GB2");
        upd.setSiteId(4);
        ExternalCompany updated = ExternalCompanyUtils.updateExternalCompany(upd);
        assertEquals("Guards Ltd", updated.getName());
        assertEquals(4, updated.getSiteId());

        assertEquals("GB1", ExternalCompanyUtils.readExternalCompanyById(cleaners.getId()).getVat());
        // The name lookup ignores case.
        assertEquals(guards.getId(), ExternalCompanyUtils.readExternalCompanyByName("GUARDS LTD").getId());
        // Start 1 with count 5 leaves only the second external company, which carries the VAT set
        // by the update.
        ExternalCompany[] page = ExternalCompanyUtils.fromCollectionToExternalCompanies(
                wsmUtils.<ExternalCompanyBean>doSearch((short) 12, 1, 5).getResult());
        assertEquals(1, page.length);
        assertEquals("GB2", page[0].getVat());
        ExternalCompanyFilter filter = new ExternalCompanyFilter();
        filter.setVat("GB1");
        // The external company filter has its own wsm counterpart, filled by
        // fillWsmExtCompanyFilter; filtering on the VAT picks out the first company.
        ExtCompanyFilter wsm = new ExtCompanyFilter();
        wsmUtils.fillWsmExtCompanyFilter(wsm, filter);
        assertEquals(cleaners.getId(), ExternalCompanyUtils.fromCollectionToExternalCompanies(
                wsmUtils.<ExternalCompanyBean>doFilteredSearch((short) 12, 0, 5, wsm).getResult())[0].getId());

        // Set replaces the reference list while add merges into it. For example, {3, 5} merged
        // with {5, 7} gives {3, 5, 7}, with 5 kept once. A read by id returns the merged list, and
        // setting {9} then replaces all of it.
        ExternalCompanyReference ref = new ExternalCompanyReference();
        ref.setExternalCompanyId(cleaners.getId());
        ref.setCompanies(new int[] {3, 5});
        assertArrayEquals(new int[] {3, 5}, ExternalCompanyUtils.setExternalCompanyReference(ref).getCompanies());
        ref.setCompanies(new int[] {5, 7});
        assertArrayEquals(new int[] {3, 5, 7}, ExternalCompanyUtils.addExternalCompanyReference(ref).getCompanies());
        assertArrayEquals(new int[] {3, 5, 7},
                ExternalCompanyUtils.readExternalCompanyReferenceById(cleaners.getId()).getCompanies());
        ref.setCompanies(new int[] {9});
        assertArrayEquals(new int[] {9}, ExternalCompanyUtils.setExternalCompanyReference(ref).getCompanies());

        // An empty external company fails with 1023, unknown id 42 gives 2000, and an unknown name
        // gives 2006. Adding references for an unknown external company also answers 2000.
        assertEquals(1023, code(ExternalCompanyUtils.checkMandatoryFields(new ExternalCompany()).getError()));
        assertEquals(2000, code(ExternalCompanyUtils.readExternalCompanyById(42).getError()));
        assertEquals(2006, code(ExternalCompanyUtils.readExternalCompanyByName("Nobody").getError()));
        ref.setExternalCompanyId(42);
        assertEquals(2000, code(ExternalCompanyUtils.addExternalCompanyReference(ref).getError()));
    }

    @Test
    public void userTypes() throws Exception {
        UserType in = new UserType();
        in.setName("Employee");
        in.setDescription("staff");
        UserType employee = UserTypeUtils.addUserType(in);
        in = new UserType();
        in.setName("Intern");
        // The second user type is added with only a name.
        UserType intern = UserTypeUtils.addUserType(in);

        // Updating only the description leaves the name as stored.
        UserType upd = new UserType();
        upd.setId(intern.getId());
        upd.setDescription("six months");
        assertEquals("Intern", UserTypeUtils.updateUserType(upd).getName());

        assertEquals("staff", UserTypeUtils.readUserTypeById(employee.getId()).getDescription());
        assertEquals("six months", UserTypeUtils.readUserTypeByName("intern").getDescription());
        // A search from start 0 lists both user types in the order they were added, so the first
        // is "Employee".
        UserType[] all = UserTypeUtils.fromCollectionToUserTypes(wsmUtils.<UserTypeBean>doSearch((short) 22, 0, 10).getResult());
        assertEquals(2, all.length);
        assertEquals("Employee", all[0].getName());

        // An unknown id gives 2000 and an unknown name gives 2007.
        assertEquals(2000, code(UserTypeUtils.readUserTypeById(77).getError()));
        assertEquals(2007, code(UserTypeUtils.readUserTypeByName("Boss").getError()));
    }

    /**
     * Writes the site straight through the content manager and returns the id it assigns; the
     * description is derived from the name, so "Rome" becomes "Rome site", which the test reads
     * back.
     */
    private static int site(String name, String email) throws Exception {
        SiteBean s = new SiteBean();
        s.setName(name);
        s.setDescription(name + " site");
        s.setEmail(email);
        s.setObjectDeletable(true);
        return WsSession.getCM().writeBean(s).getId();
    }

    @Test
    public void sitesAsSiteAndSite2() throws Exception {
        int rome = site("Rome", "rome@x");
        int turin = site("Turin", "turin@x");

        // The same records are read in two forms. Site2 also carries the email and the deletable
        // flag, and name lookups ignore case in both forms.
        assertEquals("Rome site", SiteUtils.readSiteById(rome).getDescription());
        Site2 turin2 = SiteUtils.readSiteById2(turin);
        assertEquals("turin@x", turin2.getEmail());
        assertTrue(turin2.isObjectDeletable());
        assertEquals(turin, SiteUtils.readSiteByName("turin").getId());
        assertEquals("rome@x", SiteUtils.readSiteByName2("ROME").getEmail());

        Site[] sites = SiteUtils.fromCollectionToSites(wsmUtils.<SiteBean>doSearch((short) 13, 0, 10).getResult());
        assertEquals(2, sites.length);
        // Start 1 leaves only the second site, so its email is the one written for it.
        Site2[] sites2 = SiteUtils.fromCollectionToSites2(wsmUtils.<SiteBean>doSearch((short) 13, 1, 10).getResult());
        assertEquals(1, sites2.length);
        assertEquals("turin@x", sites2[0].getEmail());

        // An unknown name gives 2008 in both forms.
        assertEquals(2000, code(SiteUtils.readSiteById(99).getError()));
        assertEquals(2008, code(SiteUtils.readSiteByName("Milan").getError()));
        assertEquals(2008, code(SiteUtils.readSiteByName2("Milan").getError()));
    }

    @Test
    public void profiles() throws Exception {
        ProfileBean p = new ProfileBean();
        p.setName("Admin");
        p.setLimitedPolicy(Boolean.TRUE);
        // The Boolean limited-policy flag is read back unchanged through ProfileUtils.
        int admin = WsSession.getCM().writeBean(p).getId();
        p = new ProfileBean();
        p.setName("Guard");
        p.setDescription("gate");
        int guard = WsSession.getCM().writeBean(p).getId();

        assertEquals(Boolean.TRUE, ProfileUtils.readProfileById(admin).getLimitedPolicy());
        assertEquals(guard, ProfileUtils.readProfileByName("guard").getId());
        Profile[] all = ProfileUtils.fromCollectionToProfiles(wsmUtils.<ProfileBean>doSearch((short) 15, 0, 10).getResult());
        assertEquals(2, all.length);
        // Index 1 is the second profile written, the only one with a description.
        assertEquals("gate", all[1].getDescription());

        // An unknown id gives 2000 and an unknown name gives 2019.
        assertEquals(2000, code(ProfileUtils.readProfileById(99).getError()));
        assertEquals(2019, code(ProfileUtils.readProfileByName("Nobody").getError()));
    }

    @Test
    public void visibilities() throws Exception {
        VisibilityBean v = new VisibilityBean();
        v.setName("All");
        v.setDescription("everything");
        int all = WsSession.getCM().writeBean(v).getId();
        v = new VisibilityBean();
        v.setName("North");
        int north = WsSession.getCM().writeBean(v).getId();

        assertEquals("everything", VisibilityUtils.readVisibilityById(all).getDescription());
        assertEquals(north, VisibilityUtils.readVisibilityByName("north").getId());
        Visibility[] list = VisibilityUtils.fromCollectionToVisibilities(
                wsmUtils.<VisibilityBean>doSearch((short) 16, 1, 10).getResult());
        assertEquals(1, list.length);
        assertEquals("North", list[0].getName());

        // Unlike the other registries, here an unknown id gives the same code, 2020, as an unknown
        // name.
        assertEquals(2020, code(VisibilityUtils.readVisibilityById(99).getError()));
        assertEquals(2020, code(VisibilityUtils.readVisibilityByName("South").getError()));
    }

    @Test
    public void operators() throws Exception {
        Operator in = new Operator();
        in.setName("mrossi");
        in.setPassword("secret");
        in.setProfileId(7);
        // The first operator passes the mandatory check and is given profile 7. The second has
        // neither a password nor a profile, so it receives the settings' default profile id.
        Operator rossi = OperatorUtils.addOperator(OperatorUtils.checkMandatoryFields(in));
        in = new Operator();
        in.setName("lbianchi");
        Operator bianchi = OperatorUtils.addOperator(in);
        assertEquals(7, rossi.getProfileId());
        assertEquals(WsSession.getSettings().getUDMOperatorDefaultProfileId(), bianchi.getProfileId());
        // readBean with type 18 returns the stored operator bean. Its password is held as the
        // 32-character value asserted, not as the text given.
        OperatorBean stored = WsSession.getCM().readBean(rossi.getId(), (short) 18);
        assertEquals("5eb65d433a752f20d1da4eb86c784c8a", stored.getPassword());
        stored = WsSession.getCM().readBean(bianchi.getId(), (short) 18);
        // no password given: a random one, not the md5 of the name
        assertNotEquals("0dee6e83964fa47634696d5305e3975f", stored.getPassword());
        assertEquals(32, stored.getPassword().length());

        // Setting a password on update replaces the random one. The stored value then equals the
        // first operator's, since both were given the same text.
        Operator upd = new Operator();
        upd.setId(bianchi.getId());
        upd.setDescription("night shift");
        upd.setPassword("secret");
        assertEquals("night shift", OperatorUtils.updateOperator(upd).getDescription());
        stored = WsSession.getCM().readBean(bianchi.getId(), (short) 18);
        assertEquals("5eb65d433a752f20d1da4eb86c784c8a", stored.getPassword());

        assertEquals("mrossi", OperatorUtils.readOperatorById(rossi.getId()).getName());
        // The name lookup ignores case.
        assertEquals(bianchi.getId(), OperatorUtils.readOperatorByName("LBIANCHI").getId());
        assertEquals(2, OperatorUtils.fromCollectionToOperators(wsmUtils.<OperatorBean>doSearch((short) 18, 0, 10).getResult()).length);
        OperatorFilter filter = new OperatorFilter();
        // A partial name matches only the first operator. The profile filter's first result is
        // also that operator.
        filter.setName("ross");
        Operator[] found = operators(filter);
        assertEquals(1, found.length);
        assertEquals(rossi.getId(), found[0].getId());
        filter = new OperatorFilter();
        filter.setProfile(7);
        assertEquals(rossi.getId(), operators(filter)[0].getId());

        // Deleting answers true the first time and false for an id already gone; afterwards a read
        // by id gives 2000 and a read by name gives 2021. An empty operator fails the mandatory
        // check with 1042.
        assertTrue(OperatorUtils.delOperatorById(rossi.getId()));
        assertFalse(OperatorUtils.delOperatorById(rossi.getId()));
        assertEquals(2000, code(OperatorUtils.readOperatorById(rossi.getId()).getError()));
        assertEquals(2021, code(OperatorUtils.readOperatorByName("mrossi").getError()));
        assertEquals(1042, code(OperatorUtils.checkMandatoryFields(new Operator()).getError()));
    }

    /** The search of UserDataManager.getOperatorsFiltered. */
    private static Operator[] operators(OperatorFilter filter) throws Exception {
        // Same pattern as companies(): fills the wsm operator filter, searches type 18 from start
        // 0 for up to 10 records, and converts the result to an array.
        axs.wsm.data.query.OperatorFilter wsm = new axs.wsm.data.query.OperatorFilter();
        wsmUtils.fillWsmOperatorFilter(wsm, filter);
        return OperatorUtils.fromCollectionToOperators(wsmUtils.<OperatorBean>doFilteredSearch((short) 18, 0, 10, wsm).getResult());
    }
}
