/*
 * Tests the authorization-level code of LDAUtils and wsmUtils against an in-memory store that is
 * cleared and seeded before each test with three levels: L3 on site 200, then L1 and L2 on site
 * 100. Helpers build LDASite arrays that carry only level ids, and turn answers into one compact
 * string, so each assertion compares a single value. The tests call the methods behind the
 * UserDataManager operations directly. Most check both the array a write returns and a fresh read
 * of the same user, which shows what was actually stored. Errors show as a code prefix such as
 * "2002!".
 */
package axs.ws.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import axs.client.MemoryStore;
import axs.ws.UserDataManager.UserDataManager;
import axs.wsm.beans.AddressBookEntry;
import axs.wsm.beans.AuthorizationBean;
import axs.wsm.beans.ExtendedBean;
import axs.wsm.beans.ExternalUserBean;
import axs.wsm.beans.InternalUserBean;
import axs.wsm.beans.LdaGroupBean;
import axs.wsm.beans.SystemUserBean;
import axs.wsm.beans.VehicleBean;
import axs.wsm.beans.VisitorBean;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import org.junit.Before;
import org.junit.Test;

/**
 * Authorization levels, a system user's levels, alternative levels, address books and LDA groups:
 * the code behind the licence check, called as the UserDataManager operations call it.
 */
public class AuthorizationsTest {

    /**
     * Seeded levels that every test shares; set again by seed() before each test.
     */
    private AuthorizationBean l1, l2, l3;

    @Before
    public void seed() throws Exception {
        // Clearing first keeps tests independent; the write order below gives the ids the paging
        // test relies on (L3=1, L1=2, L2=3).
        MemoryStore.clear();
        l3 = level("L3", 200);
        l1 = level("L1", 100);
        l2 = level("L2", 100);
    }

    /**
     * Generic so callers keep the concrete bean type; callers read getId() from the returned bean
     * once it has been written.
     */
    private static <T extends ExtendedBean> T store(T bean) throws Exception {
        WsSession.getCM().writeBean(bean);
        return bean;
    }

    private static AuthorizationBean level(String name, int site) throws Exception {
        AuthorizationBean b = new AuthorizationBean();
        b.setName(name);
        b.setSite(site);
        return store(b);
    }

    /**
     * Each LDA carries only the level id, so any names in an answer must have been filled in by
     * the code under test.
     */
    private static LDASite site(int siteId, AuthorizationBean... levels) {
        LDASite s = new LDASite();
        s.setSiteId(siteId);
        LDA[] ldas = new LDA[levels.length];
        for (int i = 0; i < levels.length; i++) {
            ldas[i] = new LDA();
            ldas[i].setId(levels[i].getId());
        }
        s.setAuthorizations(ldas);
        return s;
    }

    /** "site:levelName,levelName" for each site, error code first when there is one. */
    private static String show(LDASite[] sites) {
        List<String> out = new ArrayList<String>();
        for (LDASite s : sites) {
            StringBuilder b = new StringBuilder();
            // A non-zero code is printed before the site id, for example "1031!null:" when the
            // error answer carries no site id.
            if (s.getError().getErrorCode() != 0) {
                b.append(s.getError().getErrorCode()).append('!');
            }
            StringJoiner names = new StringJoiner(",", s.getSiteId() + ":", "");
            // A site without levels prints as "300:" instead of failing on a null array.
            for (LDA lda : s.getAuthorizations() == null ? new LDA[0] : s.getAuthorizations()) {
                names.add(lda.getName());
            }
            out.add(b.append(names).toString());
        }
        return out.toString();
    }

    /** What getAuthorizations does after its licence check. */
    private static LDASite[] authorizations(int offset, int limit) {
        // Type code 39 is searched with the given offset and limit; on error the answer is a
        // single LDASite that holds only the error.
        ResultOrError<java.util.Collection<AuthorizationBean>> outcome = wsmUtils.doSearch((short) 39, offset, limit);
        if (outcome.isError()) {
            LDASite error = new LDASite();
            error.setError(outcome.getError());
            return new LDASite[] { error };
        }
        // The levels are regrouped by site, so L1 and L2 come out together under site 100.
        return LDAUtils.fromCollectionToLDASites(outcome.getResult());
    }

    @Test
    public void authorizationLevelsAreListedBySite() {
        // Sites come out in site order, with the levels of each site listed by name.
        assertEquals("[100:L1,L2, 200:L3]", show(authorizations(0, 10)));
    }

    @Test
    public void authorizationLevelsArePagedByLevel() {
        // ids: L3=1, L1=2, L2=3
        assertEquals("[100:L1, 200:L3]", show(authorizations(0, 2)));
        // Paging counts levels, not sites: offset 0, limit 2 takes ids 1 and 2 (L3, L1); offset 2
        // takes only L2 (id 3).
        assertEquals("[100:L2]", show(authorizations(2, 2)));
        // Offset 3 is past the three levels (1031); a limit of 0 answers 1030.
        assertEquals("[1031!null:]", show(authorizations(3, 2)));
        assertEquals("[1030!null:]", show(authorizations(0, 0)));
    }

    @Test
    public void levelsAreSetAndReadOnEveryUserKind() throws Exception {
        // One user of each kind is stored, so the same calls are checked on all four bean types.
        SystemUserBean[] users = { store(new InternalUserBean()), store(new ExternalUserBean()),
                store(new VehicleBean()), store(new VisitorBean()) };
        for (SystemUserBean user : users) {
            // false replaces the user's levels with the given sites.
            LDASite[] written = LDAUtils.setSystemUserLDAsImpl(user.getId(),
                    new LDASite[] { site(100, l1, l2), site(200, l3) }, false);
            assertEquals("[100:L1,L2, 200:L3]", show(written));
            // The read-back must match the answer of the write.
            assertEquals(show(written), show(LDAUtils.readLDAById(user.getId()).LDASites));
        }
    }

    @Test
    public void addMergesSetReplacesDeleteRemoves() throws Exception {
        int id = store(new VehicleBean()).getId();
        LDASite bare = new LDASite();
        bare.setSiteId(300);
        // The bare site 300 is kept with an empty level list.
        LDAUtils.setSystemUserLDAsImpl(id, new LDASite[] { site(100, l1), bare }, true);
        // Adding merges per site: site 100 held L1, and adding L2 gives L1,L2; site 200 is new.
        assertEquals("[100:L1,L2, 200:L3, 300:]",
                show(LDAUtils.setSystemUserLDAsImpl(id, new LDASite[] { site(100, l2), site(200, l3) }, true)));
        // Deleting takes L1 from site 100; L3 was never on site 300, so that site stays, still
        // empty.
        assertEquals("[100:L2, 200:L3, 300:]",
                show(LDAUtils.delSystemUserLDAsImpl(id, new LDASite[] { site(100, l1), site(300, l3) })));
        // Replacing drops every site not given.
        assertEquals("[200:L3]", show(LDAUtils.setSystemUserLDAsImpl(id, new LDASite[] { site(200, l3) }, false)));
        // A null array with replace clears every level, as the read below confirms.
        assertEquals("[]", show(LDAUtils.setSystemUserLDAsImpl(id, null, false)));
        assertEquals("[]", show(LDAUtils.readLDAById(id).LDASites));
    }

    @Test
    public void levelErrors() throws Exception {
        int id = store(new InternalUserBean()).getId();
        LDAUtils.setSystemUserLDAsImpl(id, new LDASite[] { site(100, l1) }, false);
        // a level of another site: nothing is written
        LDASite[] wrong = LDAUtils.setSystemUserLDAsImpl(id, new LDASite[] { site(100, l3) }, true);
        // A level of another site refuses the whole write with 2000 and site id -1; the read below
        // shows L1 unchanged.
        assertEquals("[2000!-1:]", show(wrong));
        assertTrue(wrong[0].getError().getError().contains("doesn't belong to site with siteId=100"));
        assertEquals("[100:L1]", show(LDAUtils.readLDAById(id).LDASites));
        // unknown user, user id 0
        assertEquals("[2002!null:]", show(LDAUtils.readLDAById(999).LDASites));
        assertEquals("[2002!null:]", show(LDAUtils.setSystemUserLDAsImpl(999, new LDASite[] { site(100, l1) }, false)));
        assertEquals("[2002!null:]", show(LDAUtils.delSystemUserLDAsImpl(999, new LDASite[] { site(100, l1) })));
        assertEquals("[1000!null:]", show(LDAUtils.setSystemUserLDAsImpl(0, new LDASite[] { site(100, l1) }, true)));
    }

    /**
     * Turns on alternatives with the union policy, then runs checkMandatoryFields, whose returned
     * object carries any error for missing dates.
     */
    private static AlternativeLDA alternative(String start, String end, String pattern, LDASite... sites) {
        AlternativeLDA alt = new AlternativeLDA();
        alt.setLDASites(sites);
        alt.setAlternativesEnabled(true);
        alt.setAlternativesPolicyUnion(true);
        alt.setValidityStart(start);
        alt.setValidityEnd(end);
        alt.setDatePattern(pattern);
        return LDAUtils.checkMandatoryFields(alt);
    }

    @Test
    public void alternativeLevelsAreSetAndRead() throws Exception {
        int id = store(new VisitorBean()).getId();
        // Dates are given day first with the pattern and come back as yyyy-MM-dd HH:mm:ss, so
        // 01/02/2024 10:00 is read as 2024-02-01 10:00:00.
        AlternativeLDA written = LDAUtils.setSystemUserAlternativeLDAsImpl(id, alternative("01/02/2024 10:00",
                "01/03/2024 18:30", "dd/MM/yyyy HH:mm", site(100, l1, l2), site(200, l3)));
        assertEquals(0, written.getError().getErrorCode());
        AlternativeLDA read = LDAUtils.readAlternativeLDAsById(id);
        assertEquals("[100:L1,L2, 200:L3]", show(read.getLDASites()));
        assertTrue(read.isAlternativesEnabled() && read.isAlternativesPolicyUnion());
        assertEquals("2024-02-01 10:00:00", read.getValidityStart());
        assertEquals("2024-03-01 18:30:00", read.getValidityEnd());
        // Alternative levels are stored apart from the user's normal levels, which stay empty.
        assertEquals("[]", show(LDAUtils.readLDAById(id).LDASites));
    }

    @Test
    public void alternativeLevelErrors() throws Exception {
        int id = store(new InternalUserBean()).getId();
        LDASite ok = site(100, l1);
        // A null start answers 1045 and an empty end answers 1046, before anything is written.
        assertEquals(1045, alternative(null, "2024-03-01 00:00:00", null, ok).getError().getErrorCode());
        assertEquals(1046, alternative("2024-03-01 00:00:00", "", null, ok).getError().getErrorCode());
        // a date not in the (default) pattern, a level of another site: nothing is written
        assertEquals(1057, LDAUtils.setSystemUserAlternativeLDAsImpl(id,
                alternative("01/02/2024", "2024-03-01 00:00:00", null, ok)).getError().getErrorCode());
        AlternativeLDA wrong = LDAUtils.setSystemUserAlternativeLDAsImpl(id,
                alternative("2024-02-01 00:00:00", "2024-03-01 00:00:00", null, site(200, l1)));
        // L1 belongs to site 100, so listing it under site 200 is refused with 2000.
        assertEquals(2000, wrong.getError().getErrorCode());
        AlternativeLDA read = LDAUtils.readAlternativeLDAsById(id);
        assertEquals("[]", show(read.getLDASites()));
        // After both refusals the user still has no alternatives: they are disabled and have no
        // start date.
        assertTrue(!read.isAlternativesEnabled() && read.getValidityStart() == null);
        // unknown user
        assertEquals(2002, LDAUtils.readAlternativeLDAsById(999).getError().getErrorCode());
        // A write for an unknown user answers 2000, where the read answers 2002.
        assertEquals(2000, LDAUtils.setSystemUserAlternativeLDAsImpl(999,
                alternative("2024-02-01 00:00:00", "2024-03-01 00:00:00", null, ok)).getError().getErrorCode());
    }

    /**
     * Builds one address book for a site, holding one entry with an office and a visitable flag.
     */
    private static Addressbook book(int siteId, String office, boolean visitable) {
        AddressBookEntry entry = new AddressBookEntry();
        entry.setOffice(office);
        entry.setVisitable(visitable);
        Addressbook ab = new Addressbook();
        ab.setSiteId(siteId);
        ab.setEntry(entry);
        return ab;
    }

    private static String show(Addressbook[] books) {
        List<String> out = new ArrayList<String>();
        for (Addressbook ab : books) {
            int code = ab.getError().getErrorCode();
            // Prints the code prefix, the site id, and the office followed by + or - for
            // visitable, or the site id alone when there is no entry.
            out.add((code != 0 ? code + "!" : "") + ab.getSiteId()
                    + (ab.getEntry() == null ? "" : ":" + ab.getEntry().getOffice() + (ab.getEntry().isVisitable() ? "+" : "-")));
        }
        return out.toString();
    }

    @Test
    public void addressBooksAreSetAndRead() throws Exception {
        int id = store(new ExternalUserBean()).getId();
        // The books are given as site 200 then site 100, and they come back ordered by site id.
        assertEquals("[100:A+, 200:B-]",
                show(LDAUtils.setAddressBooksImpl(id, new Addressbook[] { book(200, "B", false), book(100, "A", true) })));
        assertEquals("[100:A+, 200:B-]", show(LDAUtils.readAddressbookByUserId(id)));
    }

    @Test
    public void addressBookRules() throws Exception {
        int id = store(new InternalUserBean()).getId();
        // A user with no address books reads as one error entry (1000, site -1), not as an empty
        // array.
        assertEquals("[1000!-1]", show(LDAUtils.readAddressbookByUserId(id)));
        LDAUtils.setAddressBooksImpl(id, new Addressbook[] { book(100, "A", true), book(200, "B", true) });
        // A second set answers with only the books it was given.
        assertEquals("[300:C+]", show(LDAUtils.setAddressBooksImpl(id, new Addressbook[] { book(300, "C", true) })));
        // Setting null answers one entry with site 0, no error and no entry.
        assertEquals("[0]", show(LDAUtils.setAddressBooksImpl(id, null)));
        // a vehicle has no address book; unknown user; user id 0
        int vehicle = store(new VehicleBean()).getId();
        // A vehicle is refused on set (1000) and on read (2002), the same read code as an unknown
        // user; user id 0 is refused with 1000.
        assertEquals("[1000!-1]", show(LDAUtils.setAddressBooksImpl(vehicle, new Addressbook[] { book(100, "A", true) })));
        assertEquals("[2002!-1]", show(LDAUtils.readAddressbookByUserId(vehicle)));
        assertEquals("[2002!-1]", show(LDAUtils.readAddressbookByUserId(999)));
        assertEquals("[1000!-1]", show(LDAUtils.setAddressBooksImpl(0, new Addressbook[] { book(100, "A", true) })));
    }

    @Test
    public void ldaGroupsAnswerTheLicenceError() throws Exception {
        // The user starts with L1 on site 100, and group G1 holds L3 on site 200, so a group
        // applied by mistake would change what the read below returns.
        InternalUserBean user = new InternalUserBean();
        user.getAuthorizations().addAuthorization(100, l1.getId());
        int id = store(user).getId();
        LdaGroupBean group = new LdaGroupBean();
        group.setName("G1");
        group.getAuthorizations().addAuthorization(200, l3.getId());
        store(group);
        UserDataManager udm = new UserDataManager();
        String[] names = { "G1" };
        // All three group operations answer 1000 "Module not licensed", and the read afterwards
        // shows the user's levels untouched.
        for (SystemError e : new SystemError[] { udm.addSystemUserLDAGroups(id, names),
                udm.setSystemUserLDAGroups(id, names), udm.delSystemUserLDAGroups(id, names) }) {
            assertEquals(1000, e.getErrorCode());
            assertTrue(e.getError(), e.getError().contains("Module not licensed"));
        }
        assertEquals("[100:L1]", show(LDAUtils.readLDAById(id).LDASites));
    }
}
