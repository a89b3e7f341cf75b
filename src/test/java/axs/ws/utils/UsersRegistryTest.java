/*
 * Exercises the internal- and external-user helpers of this package against MemoryStore, which is
 * emptied before each test so ids, counts and pages start from nothing. The helpers internal and
 * external seed a user in one line: they run the mandatory-field check, assert it passed, then
 * add. The tests follow write, read, partial update and delete sequences and compare the numeric
 * codes from SystemError. They check which user the identifier filters pick when the same
 * identifier exists in several companies, and they page and filter through wsmUtils. Attribute
 * structures are stored as UserAttributeCfgBean before the users whose slots they govern.
 */
package axs.ws.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import axs.client.MemoryStore;
import axs.wsm.beans.ExternalUserBean;
import axs.wsm.beans.ImageBean;
import axs.wsm.beans.InternalUserBean;
import axs.wsm.beans.UserAttributeCfgBean;
import axs.wsm.beans.UserAttributeCfgBean.AttributeCfg;
import axs.wsm.data.query.ExternalUserFilter;
import axs.wsm.data.query.InternalUserFilter;

import java.util.Base64;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;

/**
 * Internal and external users through the *Utils calls UserDataManager makes after its licence
 * check, on the platform stand-in.
 */
public class UsersRegistryTest {

    /**
     * Raw image bytes. Tests encode them to Base64 before adding a user and decode what is read
     * back, so the array comparison proves the photo survives the round trip unchanged.
     */
    private static final byte[] PHOTO = {1, 2, 3, 4, 5, 6, 7, 8};

    @Before
    public void clear() {
        // Without this, ids and search results would depend on test order; the paging assertions
        // rely on exactly the users each test adds.
        MemoryStore.clear();
    }

    /**
     * Every assertion compares this number; the helpers require 0 before going on.
     */
    private static int code(SystemError error) {
        return error.getErrorCode();
    }

    /**
     * The check's return value is kept and must carry code 0 before addInternalUser runs; the
     * returned user carries the id the store assigned.
     */
    private static InternalUser internal(String identifier, String lastname, int company) {
        InternalUser u = new InternalUser();
        u.setIdentifier(identifier);
        u.setFirstname("Mario");
        u.setLastname(lastname);
        u.setCompanyId(company);
        u = InternalUserUtils.checkMandatoryFields(u);
        assertEquals(0, code(u.getError()));
        return InternalUserUtils.addInternalUser(u);
    }

    private static ExternalUser external(String identifier, String lastname, int extCompany) {
        ExternalUser u = new ExternalUser();
        u.setIdentifier(identifier);
        u.setFirstname("Anna");
        u.setLastname(lastname);
        u.setExternalCompanyId(extCompany);
        u = ExternalUserUtils.checkMandatoryFields(u);
        assertEquals(0, code(u.getError()));
        return ExternalUserUtils.addExternalUser(u);
    }

    @Test
    public void internalUserWriteReadDelete() throws Exception {
        InternalUser in = new InternalUser();
        in.setIdentifier("E100");
        in.setFirstname("Mario");
        in.setLastname("Rossi");
        in.setEmail("m.rossi@acme");
        in.setPhoto(Base64.getEncoder().encodeToString(PHOTO));
        InternalUser rossi = InternalUserUtils.addInternalUser(InternalUserUtils.checkMandatoryFields(in));
        // No company was set on the input, so the add filled in the default company from the
        // settings.
        assertEquals(WsSession.getSettings().getUDMDefaultCompanyId(), rossi.getCompanyId());
        // Reads the stored bean directly to see what the add wrote; the short name puts the last
        // name before the first.
        InternalUserBean bean = WsSession.getCM().readBean(rossi.getId(), (short) 28);
        assertEquals("Rossi Mario", bean.getShortName());
        // The photo lives in its own image bean linked by imageId, and its blob holds the decoded
        // bytes, not the Base64 text.
        ImageBean image = WsSession.getCM().readBean(bean.getImageId(), (short) 48);
        assertArrayEquals(PHOTO, image.getBlob());

        InternalUser read = InternalUserUtils.readInternalUser(rossi.getId(), null);
        assertEquals("m.rossi@acme", read.getEmail());
        assertArrayEquals(PHOTO, Base64.getDecoder().decode(read.getPhoto()));
        // read again with another date pattern: equal, and hashed alike
        InternalUser again = InternalUserUtils.readInternalUser(rossi.getId(), null);
        // Only the date pattern differs, and it takes no part in equals or hashCode.
        again.setDatePattern("dd/MM/yyyy");
        assertEquals(read, again);
        assertEquals(read.hashCode(), again.hashCode());

        // A partial update: only the id and the changed fields are set, and the stored last name
        // survives because the update merges into the stored user.
        InternalUser upd = new InternalUser();
        upd.setId(rossi.getId());
        upd.setEmail("mario@acme");
        upd.setCompanyId(4);
        // An empty photo string detaches the photo: the result has no photo and, as the next lines
        // show, the image bean is deleted rather than left orphaned.
        upd.setPhoto("");
        InternalUser updated = InternalUserUtils.updateInternalUser(upd);
        assertEquals("mario@acme", updated.getEmail());
        assertEquals(4, updated.getCompanyId());
        assertEquals("Rossi", updated.getLastname());
        assertNull(updated.getPhoto());
        assertEquals(0, MemoryStore.all((short) 48).size());

        // Delete reports true for an existing id and false once it is gone.
        assertTrue(InternalUserUtils.delInternalUserById(rossi.getId()));
        assertFalse(InternalUserUtils.delInternalUserById(rossi.getId()));
        // A read of a deleted id gives 2004, and an update gives 2001; for external users the same
        // update gives 2000.
        assertEquals(2004, code(InternalUserUtils.readInternalUser(rossi.getId(), null).getError()));
        upd.setId(rossi.getId());
        assertEquals(2001, code(InternalUserUtils.updateInternalUser(upd).getError()));
    }

    @Test
    public void internalUserMandatoryFields() {
        InternalUser u = new InternalUser();
        // Setting first and last name leaves only the identifier missing, which gives 1015.
        assertEquals(1017, code(InternalUserUtils.checkMandatoryFields(u).getError())); // all missing: the last check wins
        u.setFirstname("Mario");
        u.setLastname("Rossi");
        assertEquals(1015, code(InternalUserUtils.checkMandatoryFields(u).getError()));
        u.setIdentifier("E1");
        u.setLastname("");
        // An empty last name counts as missing and gives 1016.
        assertEquals(1016, code(InternalUserUtils.checkMandatoryFields(u).getError()));
    }

    @Test
    public void internalUserByIdentifierCompanyRule() throws Exception {
        // Two users share identifier E1, one in company 2 and one in the default company.
        int other = internal("E1", "Verdi", 2).getId();
        int inDefault = internal("E1", "Bianchi", WsSession.getSettings().getUDMDefaultCompanyId()).getId();
        // the three filters UserDataManager.readInternalUserByIdentifier builds for company < 0, > 0 and 0
        assertEquals(other, InternalUserUtils.readInternalUser(0, InternalUserUtils.getUserFilterByIdentifier("e1")).getId());
        assertEquals(other, InternalUserUtils.readInternalUser(0,
                InternalUserUtils.getUserFilterByIdentifierAndCompany("E1", 2)).getId());
        assertEquals(inDefault, InternalUserUtils.readInternalUser(0, InternalUserUtils.getUserFilterByIdentifierAndCompany("E1",
                WsSession.getSettings().getUDMDefaultCompanyId())).getId());
        // No user has E1 in company 3, so the read gives 2002 instead of a user.
        assertEquals(2002, code(InternalUserUtils.readInternalUser(0,
                InternalUserUtils.getUserFilterByIdentifierAndCompany("E1", 3)).getError()));
        // The surname lookup also ignores case.
        assertEquals(inDefault, InternalUserUtils.getUserIdBySurname("bianchi"));
    }

    @Test
    public void internalUsersPagedAndFiltered() throws Exception {
        // Three users in companies 1, 2 and 2; ids grow in the order of these calls.
        internal("E1", "Rossi", 1);
        int verdi = internal("E2", "Verdi", 2).getId();
        int rossetti = internal("E3", "Rossetti", 2).getId();

        // Offset 1 with limit 1 skips the first stored user and returns only the second.
        InternalUser[] page = InternalUserUtils.fromCollectionToInternalUsers(
                wsmUtils.<InternalUserBean>doSearch((short) 28, 1, 1).getResult());
        assertEquals(1, page.length);
        assertEquals(verdi, page[0].getId());
        // A limit of 0 gives 1030; offset 3 lies past the three users, and an empty page gives
        // 1031.
        assertEquals(1030, code(wsmUtils.doSearch((short) 28, 0, 0).getError()));
        assertEquals(1031, code(wsmUtils.doSearch((short) 28, 3, 5).getError()));

        UserFilter filter = new UserFilter();
        // The partial last name matches two users; company 2 narrows that to one.
        filter.setLastName("ross");
        filter.setCompanies(new int[] {2});
        InternalUser[] found = InternalUserUtils.fromCollectionToInternalUsers(internals(filter).getResult());
        assertEquals(1, found.length);
        assertEquals(rossetti, found[0].getId());
        filter = new UserFilter();
        filter.setIdentifier("E2");
        // The user is found only when filtering for not enabled, and the enabled filter finds
        // nothing, so users added through these helpers are stored disabled.
        filter.setEnabled(Boolean.FALSE);
        assertEquals(verdi, InternalUserUtils.fromCollectionToInternalUsers(internals(filter).getResult())[0].getId());
        filter.setEnabled(Boolean.TRUE);
        assertEquals(1031, code(internals(filter).getError()));
    }

    /** The search of UserDataManager.getInternalUsersFiltered. */
    private static ResultOrError<Collection<InternalUserBean>> internals(UserFilter filter) {
        InternalUserFilter wsm = new InternalUserFilter();
        wsmUtils.fillWsmFilter(wsm, filter);
        return wsmUtils.doFilteredSearch((short) 28, 0, 10, wsm);
    }

    @Test
    public void internalUserAttributeStructures() throws Exception {
        // Slot 1 is typed 's' and slot 0 typed 'n'; the functional structure types slot 2 as 'd'.
        UserAttributeCfgBean org = new UserAttributeCfgBean(UserAttributeCfgBean.ORGANIZATIONAL);
        org.setUserType((short) 28);
        org.setAttributes(0, new AttributeCfg(1, 's', "office"));
        org.setAttributes(1, new AttributeCfg(0, 'n', "grade"));
        WsSession.getCM().writeBean(org);
        UserAttributeCfgBean fun = new UserAttributeCfgBean(UserAttributeCfgBean.FUNCTIONAL);
        fun.setUserType((short) 28);
        fun.setAttributes(0, new AttributeCfg(2, 'd', "hired"));
        WsSession.getCM().writeBean(fun);

        // Added without the mandatory check, which the add does not require.
        InternalUser in = new InternalUser();
        in.setIdentifier("E7");
        in.setFirstname("Luca");
        in.setLastname("Neri");
        in.setOrganizational(0, "3");
        in.setOrganizational(1, "Sales");
        in.setOrganizational(5, "unconfigured");
        in.setFunctional(2, "2024-03-01 08:30:00");
        InternalUser neri = InternalUserUtils.addInternalUser(in);
        // The 'n' slot turns 3 into 3.0, and slot 5, which no structure configures, is dropped.
        assertEquals("3.0", neri.getOrganizational_0());
        assertEquals("Sales", neri.getOrganizational_1());
        assertNull(neri.getOrganizational_5());
        assertEquals("2024-03-01 08:30:00", neri.getFunctional_2());

        // Updating only slot 1 keeps the stored value of slot 0.
        InternalUser upd = new InternalUser();
        upd.setId(neri.getId());
        upd.setOrganizational(1, "Marketing");
        InternalUser updated = InternalUserUtils.updateInternalUser(upd);
        assertEquals("Marketing", updated.getOrganizational_1());
        assertEquals("3.0", updated.getOrganizational_0());
    }

    @Test
    public void externalUsers() throws Exception {
        // An explicit external company is kept as given.
        ExternalUser in = new ExternalUser();
        in.setIdentifier("X1");
        in.setFirstname("Anna");
        in.setLastname("Gialli");
        in.setExternalCompanyId(5);
        in.setPhoto(Base64.getEncoder().encodeToString(PHOTO));
        ExternalUser gialli = ExternalUserUtils.addExternalUser(ExternalUserUtils.checkMandatoryFields(in));
        assertEquals(5, gialli.getExternalCompanyId());
        assertArrayEquals(PHOTO, Base64.getDecoder().decode(gialli.getPhoto()));
        // Identifier X1 now exists in external companies 5, 6 and 0; stored order is the first
        // user, then other, third and inDefault.
        int other = external("X1", "Blu", 6).getId();
        int third = external("X2", "Giallini", 6).getId();
        // External company 0 is replaced by the default external company from the settings, as the
        // next assertion shows.
        int inDefault = external("X1", "Viola", 0).getId();
        assertEquals(WsSession.getSettings().getUDMExtUserDefaultExternalCompanyId(),
                ExternalUserUtils.readExternalUser(inDefault, null).getExternalCompanyId());

        // Moves other from company 6 to 7; its last name is untouched by the partial update.
        ExternalUser upd = new ExternalUser();
        upd.setId(other);
        upd.setSex("F");
        upd.setExternalCompanyId(7);
        ExternalUser updated = ExternalUserUtils.updateExternalUser(upd);
        assertEquals("F", updated.getSex());
        assertEquals(7, updated.getExternalCompanyId());
        assertEquals("Blu", ExternalUserUtils.readExternalUser(other, null).getLastname());

        // the filters UserDataManager.readExternalUserByIdentifier builds for ext. company < 0, > 0 and 0
        assertEquals(gialli.getId(), ExternalUserUtils.readExternalUser(0, ExternalUserUtils.getUserFilterByIdentifier("X1")).getId());
        assertEquals(other, ExternalUserUtils.readExternalUser(0, ExternalUserUtils.getUserFilterByIdentifierAndCompany("X1", 7)).getId());
        assertEquals(inDefault, ExternalUserUtils.readExternalUser(0, ExternalUserUtils.getUserFilterByIdentifierAndCompany("X1",
                WsSession.getSettings().getUDMExtUserDefaultExternalCompanyId())).getId());
        // Company 6 no longer holds an X1: other moved to 7 and third is X2, so the read gives
        // 2002.
        assertEquals(2002, code(ExternalUserUtils.readExternalUser(0,
                ExternalUserUtils.getUserFilterByIdentifierAndCompany("X1", 6)).getError()));

        // Offset 1 with limit 2 over the four stored external users returns other and third, so
        // index 1 is third.
        ExternalUser[] page = ExternalUserUtils.fromCollectionToExtUsers(
                wsmUtils.<ExternalUserBean>doSearch((short) 29, 1, 2).getResult());
        assertEquals(2, page.length);
        assertEquals(third, page[1].getId());
        UserFilter filter = new UserFilter();
        // The partial name matches two last names; company 6 leaves only third.
        filter.setLastName("giall");
        filter.setExtCompanies(new int[] {6});
        ExternalUserFilter wsm = new ExternalUserFilter();
        wsmUtils.fillWsmFilter(wsm, filter);
        ExternalUser[] found = ExternalUserUtils.fromCollectionToExtUsers(
                wsmUtils.<ExternalUserBean>doFilteredSearch((short) 29, 0, 10, wsm).getResult());
        assertEquals(1, found.length);
        assertEquals(third, found[0].getId());

        assertTrue(ExternalUserUtils.delExternalUserById(third));
        assertFalse(ExternalUserUtils.delExternalUserById(third));
        assertEquals(2004, code(ExternalUserUtils.readExternalUser(third, null).getError()));
        upd.setId(third);
        // Update of a deleted external id gives 2000, unlike the internal 2001.
        assertEquals(2000, code(ExternalUserUtils.updateExternalUser(upd).getError()));
        assertEquals(1017, code(ExternalUserUtils.checkMandatoryFields(new ExternalUser()).getError()));

        // a functional value for a slot the structure lacks is left out
        UserAttributeCfgBean fun = new UserAttributeCfgBean(UserAttributeCfgBean.FUNCTIONAL);
        // Written after the earlier adds and reusing the earlier input object, so the next add
        // stores a further X1 user with slot values.
        fun.setUserType((short) 29);
        fun.setAttributes(0, new AttributeCfg(2, 's', "badge"));
        WsSession.getCM().writeBean(fun);
        in.setFunctional(2, "B7");
        in.setFunctional(5, "extra");
        ExternalUser withBadge = ExternalUserUtils.addExternalUser(in);
        // The error text is the failure message if the code is not 0.
        assertEquals(withBadge.getError().getError(), 0, code(withBadge.getError()));
        assertEquals("B7", withBadge.getFunctional_2());
        assertNull(withBadge.getFunctional_5());
    }
}
