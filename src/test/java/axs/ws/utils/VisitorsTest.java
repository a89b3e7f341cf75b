/*
 * Exercises the visitor and reservation helpers against MemoryStore, which is emptied before each
 * test. For visitors, the tests check add after the mandatory check, partial update with photo
 * removal, reads by id and by identifier across companies, delete, and paging and filtered search
 * through wsmUtils. Reservations need a station bean with identifier Webservice and a visitable
 * contact, both written straight to MemoryStore. writeReservation takes RES_1 or RES_2, and the
 * second form works with Reservation2 objects that add a site and an external code. Small helpers
 * turn results into one error code or a string of names or days, so each assertion compares a
 * single value.
 */
package axs.ws.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static axs.ws.utils.ReservationUtils.ReservationType.RES_1;
import static axs.ws.utils.ReservationUtils.ReservationType.RES_2;

import axs.client.MemoryStore;
import axs.util.Base64;
import axs.wsm.beans.AddressBook;
import axs.wsm.beans.AddressBookEntry;
import axs.wsm.beans.ExternalUserBean;
import axs.wsm.beans.InternalUserBean;
import axs.wsm.beans.StationBean;
import axs.wsm.beans.VisitableUserBean;
import axs.wsm.beans.VisitorBean;
import axs.wsm.data.query.ReservationFilter;
import axs.wsm.data.query.VisitorFilter;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.junit.Before;
import org.junit.Test;

/** Visitors and reservations, called as the UserDataManager operations call them after their licence check. */
public class VisitorsTest {

    /**
     * Passed to fillWsmReservationFilter.
     */
    private static final Logger LOG = Logger.getLogger(VisitorsTest.class);
    /**
     * Compared as a string with the image and photo fields read back.
     */
    private static final String PNG = Base64.byteArrayToBase64(new byte[] {1, 2, 3});

    @Before
    public void clear() {
        MemoryStore.clear();
    }

    /**
     * Fills the three fields the mandatory check requires: society, last name and first name
     * (codes 1033 to 1035 when missing).
     */
    private static Visitor visitor(String first, String last, String society) {
        Visitor v = new Visitor();
        v.setFirstname(first);
        v.setLastname(last);
        v.setSociety(society);
        return v;
    }

    /** writeVisitor with id 0: mandatory fields first, then addVisitor. */
    private static Visitor add(Visitor v) {
        // The code is read from v itself, so the check records the error on the object passed in.
        VisitorUtils.checkMandatoryFields(v);
        assertEquals(0, v.getError().getErrorCode());
        return VisitorUtils.addVisitor(v);
    }

    private static int code(Visitor v) {
        return v.getError().getErrorCode();
    }

    @Test
    public void writeVisitorAddsThenUpdates() throws Exception {
        Visitor v = visitor("Ann", "Doe", "Acme");
        v.setDocument1("passport");
        v.setDocument1Expiration("2030-05-01 00:00:00");
        v.setDocument1Image(PNG);
        v.setPhoto(PNG);
        Visitor added = add(v);
        assertTrue(code(added) == 0 && added.getId() > 0);
        assertEquals("passport", added.getDocument1());
        assertEquals("2030-05-01 00:00:00", added.getDocument1Expiration());
        assertEquals(PNG, added.getDocument1Image());
        assertEquals(PNG, added.getPhoto());
        assertEquals(1, added.getCompanyId()); // the visitor default company of the settings
        // Captured before the update so the deletion can be proved afterwards.
        int photoId = ((VisitorBean) WsSession.getCM().readBean(added.getId(), (short) 33)).getImageId();

        Visitor change = new Visitor();
        change.setId(added.getId());
        change.setLastname("Roe");
        change.setPhoto(""); // detaches the photo, which is deleted once the visitor is written
        Visitor updated = VisitorUtils.updateVisitor(change);
        // The last name changed, the first name was kept by the merge, and the photo is now null.
        assertEquals("Roe Ann null", updated.getLastname() + " " + updated.getFirstname() + " " + updated.getPhoto());
        assertEquals("Roe", VisitorUtils.readVisitor(added.getId(), null).getLastname());
        assertFalse(WsSession.getCM().deleteBean(photoId, (short) 48));

        Visitor missing = new Visitor();
        missing.setId(999);
        // Updating an unknown visitor gives 1047, the same code a reservation gets for an unknown
        // visitor.
        assertEquals(1047, code(VisitorUtils.updateVisitor(missing)));
    }

    @Test
    public void mandatoryVisitorFields() {
        // An empty society gives 1033, a null last name 1034 and an empty first name 1035.
        assertEquals(1033, code(VisitorUtils.checkMandatoryFields(visitor("Ann", "Doe", ""))));
        assertEquals(1034, code(VisitorUtils.checkMandatoryFields(visitor("Ann", null, "Acme"))));
        assertEquals(1035, code(VisitorUtils.checkMandatoryFields(visitor("", "Doe", "Acme"))));
        assertEquals(0, code(VisitorUtils.checkMandatoryFields(visitor("Ann", "Doe", "Acme"))));
    }

    @Test
    public void readVisitorByIdAndByIdentifier() throws Exception {
        Visitor a = visitor("Ann", "Doe", "Acme");
        a.setIdentifier("V1");
        a = add(a);
        Visitor b = visitor("Bob", "Poe", "Acme");
        b.setIdentifier("V1");
        b.setCompanyId(7);
        b = add(b);
        assertEquals("Ann", VisitorUtils.readVisitor(a.getId(), null).getFirstname());
        // company < 0: identifier only; > 0: that company; 0: the default visitor company (1)
        assertEquals(a.getId(), VisitorUtils.readVisitor(0, VisitorUtils.getVisitorFilterByIdentifier("V1")).getId());
        assertEquals(b.getId(), VisitorUtils.readVisitor(0, VisitorUtils.getVisitorFilterByIdentifierAndCompany("V1", 7)).getId());
        int defaultCompany = WsSession.getSettings().getUDMVisitorDefaultCompanyId();
        assertEquals(a.getId(), VisitorUtils.readVisitor(0, VisitorUtils.getVisitorFilterByIdentifierAndCompany("V1", defaultCompany)).getId());
        // Visitor reads use their own codes: 2015 when no visitor matches, 2016 for an unknown id.
        assertEquals(2015, code(VisitorUtils.readVisitor(0, VisitorUtils.getVisitorFilterByIdentifierAndCompany("V1", 8))));
        assertEquals(2016, code(VisitorUtils.readVisitor(999, null)));
    }

    @Test
    public void deleteVisitor() {
        int id = add(visitor("Ann", "Doe", "Acme")).getId();
        assertTrue(VisitorUtils.delVisitorById(id));
        // Delete is true once, then false.
        assertFalse(VisitorUtils.delVisitorById(id));
    }

    @Test
    public void listVisitorsPaged() throws Exception {
        add(visitor("Ann", "Doe", "Acme"));
        add(visitor("Bob", "Poe", "Acme"));
        add(visitor("Cid", "Zoe", "Acme"));
        // Offset 1 with limit 5 returns the second and third of the three visitors in add order.
        Visitor[] visitors = VisitorUtils.fromCollectionToVisitors(wsmUtils.<VisitorBean>doSearch((short) 33, 1, 5).getResult());
        assertEquals("Bob Cid", visitors[0].getFirstname() + " " + visitors[1].getFirstname());
        assertEquals(2, visitors.length);
        // Offset 3 lies past the end and gives 1031; limit 0 gives 1030.
        assertEquals(1031, wsmUtils.doSearch((short) 33, 3, 5).getError().getErrorCode());
        assertEquals(1030, wsmUtils.doSearch((short) 33, 0, 0).getError().getErrorCode());
    }

    /** getVisitorsFiltered behind its check: the first names found, or the error code. */
    private static String filtered(WsVisitorFilter f) throws Exception {
        // The fill returns the filled filter, which is searched for at most ten matches.
        VisitorFilter wsm = wsmUtils.fillWsmVisitorFilter(new VisitorFilter(), f);
        ResultOrError<Collection<VisitorBean>> found = wsmUtils.doFilteredSearch((short) 33, 0, 10, wsm);
        if (found.isError()) {
            return "error " + found.getError().getErrorCode();
        }
        String names = "";
        for (Visitor v : VisitorUtils.fromCollectionToVisitors(found.getResult())) {
            names += v.getFirstname() + " ";
        }
        // The trailing space is trimmed from the last name added.
        return names.trim();
    }

    @Test
    public void listVisitorsFiltered() throws Exception {
        Visitor a = visitor("Ann", "Doe", "Acme");
        a.setIdentifier("V1");
        add(a);
        add(visitor("Bob", "Doe", "Globex"));
        add(visitor("Anna", "Poe", "Globex"));
        WsVisitorFilter f = new WsVisitorFilter();
        f.setLastName("Doe");
        // Last name Doe matches the first two visitors.
        assertEquals("Ann Bob", filtered(f));
        f = new WsVisitorFilter();
        f.setFirstName("Ann");
        // Ann also matches Anna, so the first name is not matched exactly.
        assertEquals("Ann Anna", filtered(f));
        f.setSociety("Globex");
        // Adding the society leaves only the visitor from that society.
        assertEquals("Anna", filtered(f));
        f = new WsVisitorFilter();
        f.setIdentifier("V1");
        assertEquals("Ann", filtered(f));
        f.setIdentifier("V9");
        // No match is reported as error 1031, not as an empty string.
        assertEquals("error 1031", filtered(f));
    }

    // ---------------------------------------------------------------- reservations

    /** The web service station and a contact (internal user) visitable on site 3. */
    private static int seedContact(boolean allowWithoutContact) {
        // The flag on this station decides whether contact id 0 is accepted, as the end of
        // reservationChecks shows.
        StationBean station = new StationBean();
        station.setIdentifier("Webservice");
        station.setAllowReservationWithoutContact(allowWithoutContact);
        MemoryStore.write(station);
        return contact(new InternalUserBean());
    }

    /** Stores an enabled contact, visitable on site 3. */
    private static int contact(VisitableUserBean contact) {
        // The contact must be enabled, on site 3, with an address book entry marked visitable for
        // site 3; it works for internal and external user beans alike. write returns the bean with
        // its assigned id.
        contact.setEnabled(true);
        contact.setSite(3);
        AddressBook book = new AddressBook();
        AddressBookEntry entry = new AddressBookEntry();
        entry.setVisitable(true);
        book.addContact(3, entry);
        contact.setAddressBook(book);
        return MemoryStore.write(contact).getId();
    }

    private static Reservation reservation(Reservation r, int visitorId, int contactId, String start) {
        r.setVisitorId(visitorId);
        r.setVisitedUserId(contactId);
        r.setReservationStart(start);
        // The end is the start with 09 replaced by 17 in the hour, so a 09:00:00 start ends at
        // 17:00:00 the same day.
        r.setReservationEnd(start.replace(" 09:", " 17:"));
        r.setVisitReason("meeting");
        // Returns the object it was given, so a Reservation2 passed in can be cast back.
        return r;
    }

    private static int code(Reservation r) {
        return r.getError().getErrorCode();
    }

    @Test
    public void writeReservationAddsThenUpdates() {
        int contact = seedContact(false);
        int visitor = add(visitor("Ann", "Doe", "Acme")).getId();
        Reservation added = ReservationUtils.writeReservation(
                reservation(new Reservation(), visitor, contact, "2024-03-01 09:00:00"), RES_1);
        assertTrue(code(added) == 0 && added.getId() > 0 && added.getVisitedUserId() == contact);
        assertEquals("2024-03-01 17:00:00", added.getReservationEnd());
        // Every write carries the visitor and contact ids, since they are checked on updates too;
        // fields left unset keep their stored values.
        Reservation change = new Reservation();
        change.setId(added.getId());
        change.setVisitorId(visitor);
        change.setVisitedUserId(contact);
        change.setNotes("bring badge");
        assertEquals("bring badge", ReservationUtils.writeReservation(change, RES_1).getNotes());
        Reservation read = ReservationUtils.readReservation(added.getId(), RES_1);
        assertEquals("bring badge meeting 2024-03-01 09:00:00", read.getNotes() + " " + read.getVisitReason() + " " + read.getReservationStart());

        // second form: an update that changes only the site stores it; one with only new notes keeps the external code
        Reservation2 second = (Reservation2) reservation(new Reservation2(), visitor, contact, "2024-03-02 09:00:00");
        second.setExternalCode("EXT-1");
        int id = ReservationUtils.writeReservation(second, RES_2).getId(); // site 3, the contact's
        Reservation2 site = new Reservation2();
        site.setId(id);
        site.setVisitorId(visitor);
        site.setVisitedUserId(contact);
        site.setExternalCode("EXT-1");
        // Changing only the site from 3 to 5 is stored.
        site.setSiteId(5);
        ReservationUtils.writeReservation(site, RES_2);
        assertEquals(5, ((Reservation2) ReservationUtils.readReservation(id, RES_2)).getSiteId());
        // No external code is set here, yet the stored one survives the notes change.
        Reservation2 notes = new Reservation2();
        notes.setId(id);
        notes.setVisitorId(visitor);
        notes.setVisitedUserId(contact);
        notes.setNotes("new notes");
        ReservationUtils.writeReservation(notes, RES_2);
        Reservation2 kept = (Reservation2) ReservationUtils.readReservation(id, RES_2);
        assertEquals("new notes EXT-1", kept.getNotes() + " " + kept.getExternalCode());
    }

    /** The error code of writeReservation (first form) for the given ids. */
    private static int write(int id, int visitorId, int contactId) {
        Reservation r = reservation(new Reservation(), visitorId, contactId, "2024-03-01 09:00:00");
        r.setId(id);
        return code(ReservationUtils.writeReservation(r, RES_1));
    }

    @Test
    public void reservationChecks() throws Exception {
        int contact = seedContact(false);
        int visitor = add(visitor("Ann", "Doe", "Acme")).getId();
        // A null reservation gives 1041, and under RES_2 the result is still a Reservation2, so
        // callers can cast it.
        assertEquals(1041, code(ReservationUtils.writeReservation(null, RES_1)));
        Reservation none2 = ReservationUtils.writeReservation(null, RES_2);
        assertTrue(none2 instanceof Reservation2 && code(none2) == 1041);
        // Visitor 0 gives 1038 and contact 0 gives 1039 while the station forbids reservations
        // without contact; unknown ids give 1047 for the visitor and 1049 for the contact.
        assertEquals(1038, write(0, 0, contact));
        assertEquals(1039, write(0, visitor, 0));
        assertEquals(1047, write(0, 999, contact));
        assertEquals(1049, write(0, visitor, 999));
        // An external user bean set up the same way is an accepted contact.
        assertEquals(0, write(0, visitor, contact(new ExternalUserBean())));
        // A negative id gives 1040, an unknown positive id 1048, and a read of an unknown id 2017.
        assertEquals(1040, write(-2, visitor, contact));
        assertEquals(1048, write(999, visitor, contact));
        assertEquals(2017, code(ReservationUtils.readReservation(999, RES_1)));
        assertTrue(ReservationUtils.readReservation(999, RES_2) instanceof Reservation2);
        // a station that allows reservations without contact
        MemoryStore.clear();
        seedContact(true);
        assertEquals(0, write(0, add(visitor("Ann", "Doe", "Acme")).getId(), 0));
    }

    @Test
    public void deleteReservation() {
        int contact = seedContact(false);
        int visitor = add(visitor("Ann", "Doe", "Acme")).getId();
        int id = ReservationUtils.writeReservation(reservation(new Reservation(), visitor, contact, "2024-03-01 09:00:00"), RES_1).getId();
        assertTrue(ReservationUtils.delReservationById(id));
        assertFalse(ReservationUtils.delReservationById(id));
    }

    /** The starts of the reservations found, or the error code. */
    private static String found(ReservationFilter f, int offset, int limit) throws Exception {
        // On error the first element carries the code.
        Reservation[] found = ReservationUtils.doFilteredSearch(offset, limit, f, RES_1);
        if (code(found[0]) != 0) {
            return "error " + code(found[0]);
        }
        StringBuilder text = new StringBuilder();
        for (Reservation r : found) {
            // Characters 8 and 9 of a start written as yyyy-MM-dd HH:mm:ss, the day of the month.
            text.append(r.getReservationStart().substring(8, 10)).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void listReservationsPagedAndFiltered() throws Exception {
        int contact = seedContact(false);
        int ann = add(visitor("Ann", "Doe", "Acme")).getId();
        int bob = add(visitor("Bob", "Poe", "Acme")).getId();
        // Reservations on days 01 and 03 belong to the first visitor, day 02 to the second.
        int[] visitors = {ann, bob, ann};
        for (int i = 0; i < 3; i++) { // second form: an external code; the site is the contact's
            Reservation2 r = (Reservation2) reservation(new Reservation2(), visitors[i], contact, "2024-03-0" + (i + 1) + " 09:00:00");
            r.setExternalCode("EXT-" + i);
            r = (Reservation2) ReservationUtils.writeReservation(r, RES_2);
            // The site is 3, taken from the contact because none was set.
            assertEquals("0 3 EXT-" + i, code(r) + " " + r.getSiteId() + " " + r.getExternalCode());
        }
        // getReservations(2): every reservation by id, paged
        ReservationFilter all = new ReservationFilter();
        all.setOrderById(true);
        // The full long range leaves no reservation out by time.
        all.setTimestampFrom(Long.MIN_VALUE);
        all.setTimestampTo(Long.MAX_VALUE);
        // Offset 1 skips day 01.
        assertEquals("02 03", found(all, 1, 5));
        // Under RES_2 the result is a Reservation2 array, and its second element is the day 02
        // reservation.
        Reservation2[] page2 = (Reservation2[]) ReservationUtils.doFilteredSearch(0, 2, all, RES_2);
        assertEquals("EXT-1", page2[1].getExternalCode());
        // Limit 0 gives 1030 here as in the user searches.
        assertEquals("error 1030", found(all, 0, 0));

        // getReservationsFiltered: visitor, contact, start and end
        WsReservationFilter f = new WsReservationFilter();
        f.setVisitorId(ann);
        f.setVisitedUserId(contact);
        // The first visitor with this contact has days 01 and 03.
        assertEquals("01 03", found(f.fillWsmReservationFilter(LOG), 0, 10));
        // A start bound parsed with the date-only pattern keeps day 03 and drops day 01.
        f.setReservationStart("2024-03-02");
        f.setDatePattern("yyyy-MM-dd");
        assertEquals("03", found(f.fillWsmReservationFilter(LOG), 0, 10));
        // Visitor 0 removes the visitor criterion. The end bound at midnight of day 03 excludes
        // the day 03 reservation ending at 17:00, which leaves day 02.
        f.setVisitorId(0);
        f.setReservationEnd("2024-03-03");
        assertEquals("02", found(f.fillWsmReservationFilter(LOG), 0, 10));
        // An unknown contact matches nothing and gives 1031.
        f.setVisitedUserId(999);
        assertEquals("error 1031", found(f.fillWsmReservationFilter(LOG), 0, 10));

        // getReservationsFiltered2: the external code as well
        WsReservationFilter2 f2 = new WsReservationFilter2();
        // The lower-case code finds EXT-2, so external codes match regardless of case.
        f2.setExternalCode("ext-2");
        Reservation2[] found2 = (Reservation2[]) ReservationUtils.doFilteredSearch(0, 10, f2.fillWsmReservationFilter(LOG), RES_2);
        assertEquals(1, found2.length);
        assertEquals("2024-03-03 09:00:00", found2[0].getReservationStart());
        assertEquals("EXT-2", ((Reservation2) ReservationUtils.readReservation(found2[0].getId(), RES_2)).getExternalCode());
    }
}
