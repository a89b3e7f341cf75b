/*
 * Exercises the visit service against the in-memory store: before each test the store is cleared
 * and seeded with the web service station, one enabled contact, one visitor and one card, and each
 * test then calls VisitUtils or UserDataManager and checks the answered Visit's error code and the
 * beans written back. The check-in tests cover the opened visit, the lent card's validity,
 * argument and reference errors and the card rules. The presence test seeds zone presences at
 * chosen ages. The export test writes its own visits and reads them back by start id, paging,
 * order and filter.
 */
package axs.ws.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import axs.client.MemoryStore;
import axs.ws.UserDataManager.UserDataManager;
import axs.ws.utils.visit.InfoVisit;
import axs.wsm.beans.AddressBook;
import axs.wsm.beans.AddressBookEntry;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.InternalUserBean;
import axs.wsm.beans.StationBean;
import axs.wsm.beans.VisitBean;
import axs.wsm.beans.VisitorBean;
import axs.wsm.descriptor.PresencesZoneDescriptor;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

/** Check-in, the licence-checked visit operations, contact presence and the visit export. */
public class VisitsTest {

    /**
     * One hour in milliseconds (60 * 60 * 1000), used for card validity spans, presence ages and
     * visit lengths.
     */
    private static final long HOUR = 3600000L;
    /**
     * Store ids answered by MemoryStore.write in seed(); the tests pass them to the service and
     * read the beans back by them.
     */
    private int station;
    private int contact;
    private int visitor;
    private int card;

    /** The web service station (site 1, cards valid 8 hours), a contact, a visitor and a visitor card. */
    @Before
    public void seed() {
        // Clearing first keeps beans written by an earlier test out of this one.
        MemoryStore.clear();
        StationBean st = new StationBean();
        st.setIdentifier("Webservice");
        // checkInOpensVisit expects site 1, layer 2 and this station's id on the opened visit, and
        // the 8 hours set below as the lent card's validity span.
        st.setSite(1);
        st.setLayer(2);
        st.setArea(3);
        st.setVisitorCardValidity((byte) 1);
        st.setVisitorTimeCardValidity(8);
        station = MemoryStore.write(st).getId();
        // An enabled contact; checkInArgumentsAndReferences shows that a disabled one is refused
        // with its own code.
        contact = contact(true);
        visitor = visitor("Ann");
        // Type 11 is accepted at check-in, while type 1 is refused in
        // checkInArgumentsAndReferences.
        card = card((byte) 11);
    }

    /**
     * Writes an internal user on site 1 with one visitable address-book entry under key 1 and
     * answers its store id; passing false gives a contact that check-in refuses.
     */
    private static int contact(boolean enabled) {
        InternalUserBean c = new InternalUserBean();
        c.setEnabled(enabled);
        c.setSite(1);
        AddressBook book = new AddressBook();
        AddressBookEntry entry = new AddressBookEntry();
        entry.setVisitable(true);
        book.addContact(1, entry);
        c.setAddressBook(book);
        return MemoryStore.write(c).getId();
    }

    private static int visitor(String name) {
        VisitorBean v = new VisitorBean();
        v.setFirstname(name);
        return MemoryStore.write(v).getId();
    }

    private static int card(byte type) {
        CardBean c = new CardBean();
        c.setCardType(type);
        return MemoryStore.write(c).getId();
    }

    /**
     * The info sent with most calls: a fixed document and the given reason, with no end of
     * validity, so the card keeps the station's 8-hour span unless a test sets one.
     */
    private static InfoVisit info(String reason) {
        InfoVisit info = new InfoVisit();
        info.setDocument("ID 42");
        info.setReason(reason);
        return info;
    }

    /**
     * The answered visit's error code; 0 is success throughout these tests.
     */
    private static int code(Visit v) {
        return v.getError().getErrorCode();
    }

    /** The error code of a check-in without authorizations. */
    private static int checkIn(int visitorId, int visitedId, int cardId, int siteId) {
        // Passes null authorizations, so only the ids and the info decide the answer.
        return code(VisitUtils.checkIn(visitorId, visitedId, cardId, info("x"), null, siteId));
    }

    @Test
    public void checkInOpensVisit() throws Exception {
        // The one authorization given; afterwards the visitor is enabled with site 1 enabled.
        LDASite site = new LDASite();
        site.setSiteId(1);
        // Taken before the call, so the card's validity start can be checked as not earlier than
        // the check-in.
        long before = System.currentTimeMillis();
        // the service method itself: check-in has no licence check
        Visit visit = new UserDataManager().checkIn(visitor, contact, card, info("meeting"), new LDASite[] {site}, 0);
        // A successful check-in answers a stored visit that has started and has no end yet.
        assertTrue(code(visit) == 0 && visit.getId() > 0 && visit.getVisitStart() != null && visit.getVisitEnd() == null);
        // visitor, contact, card; the contact's site, the station's layer and id, the operator, the info
        assertEquals(visitor + " " + contact + " " + card + " 1 2 " + station + " webservice meeting ID 42",
                visit.getVisitorId() + " " + visit.getVisitedUserId() + " " + visit.getCardId() + " " + visit.getSite() + " "
                        + visit.getLayer() + " " + visit.getStation() + " " + visit.getOperatorName() + " " + visit.getReason()
                        + " " + ((VisitBean) WsSession.getCM().readBean(visit.getId(), (short) 51)).getDocument());
        // The card is now lent to the visitor.
        CardBean lent = WsSession.getCM().readBean(card, (short) 47);
        assertEquals(visitor, lent.getUserId());
        // 8 * HOUR = 28800000 ms, the span set by setVisitorTimeCardValidity(8) in seed().
        assertEquals(8 * HOUR, lent.getValidityEnd() - lent.getValidityStart()); // the station's 8 hours
        assertTrue(lent.getValidityStart() >= before);
        VisitorBean in = WsSession.getCM().readBean(visitor, (short) 33);
        assertTrue(in.isEnabled() && in.getAuthorizations().isSiteEnabled(1));

        // the end of validity given with the visit
        InfoVisit until = info("audit");
        until.setEndValidity("2099-01-02 10:30");
        until.setDatePattern("yyyy-MM-dd HH:mm");
        // A second visitor and a type 3 card; the given end of validity, read with the given
        // pattern, replaces the station's 8 hours.
        Visit second = VisitUtils.checkIn(visitor("Bob"), contact, card((byte) 3), until, null, 1);
        assertEquals(0, code(second));
        CardBean secondCard = WsSession.getCM().readBean(second.getCardId(), (short) 47);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2099-01-02 10:30").getTime(), secondCard.getValidityEnd());
    }

    @Test
    public void checkInArgumentsAndReferences() {
        // Each call breaks one value and keeps the others valid. Negative or zero ids get their
        // own codes, while 999, an id not stored, gets a different code for each kind of
        // reference. A site of 0 is accepted (the valid calls use it); only -1 is refused.
        assertEquals(1036, checkIn(-1, contact, card, 0));
        assertEquals(1052, checkIn(visitor, 0, card, 0));
        assertEquals(1011, checkIn(visitor, contact, -1, 0));
        assertEquals(1053, checkIn(visitor, contact, card, -1));
        assertEquals(2015, checkIn(999, contact, card, 0));
        assertEquals(2022, checkIn(visitor, 999, card, 0));
        assertEquals(2009, checkIn(visitor, contact, 999, 0));
        assertEquals(1051, checkIn(visitor, contact, card((byte) 1), 0));
        assertEquals(1058, checkIn(visitor, contact(false), card, 0));
        InfoVisit badEnd = info("x");
        badEnd.setEndValidity("tomorrow");
        // An end of validity that cannot be read answers code 1000.
        assertEquals(1000, code(VisitUtils.checkIn(visitor, contact, card, badEnd, null, 0)));
    }

    @Test
    public void checkInCards() throws Exception {
        // no card: refused unless the station or the settings allow a disposable card
        assertEquals(1050, checkIn(visitor, contact, 0, 0));
        // Turning on the station's fake transaction configuration and writing the station back
        // makes card id 0 accepted: the service makes a new card of type 3, lent to the visitor.
        StationBean st = WsSession.getCM().getStation();
        st.setFakeTransactionConfiguration(new StationBean.FakeTransactionConfiguration(true));
        MemoryStore.write(st);
        Visit disposable = VisitUtils.checkIn(visitor, contact, 0, info("x"), null, 0);
        assertEquals(0, code(disposable));
        CardBean made = WsSession.getCM().readBean(disposable.getCardId(), (short) 47);
        assertEquals(3, made.getCardType());
        assertEquals(visitor, made.getUserId());

        // a card already lent to someone else, or in an open visit: the command fails, no visit
        assertEquals(0, checkIn(visitor, contact, card, 0));
        assertNull(VisitUtils.checkIn(visitor("Bob"), contact, card, info("x"), null, 0));
        assertNull(VisitUtils.checkIn(visitor, contact, card, info("x"), null, 0));
    }

    /** Check-out, modify visit, check-in from a reservation and modify contact check the licence themselves. */
    @Test
    public void licenceCheckedVisitOperations() {
        // An open visit with a real id, so the argument checks pass and the licence check is what
        // fails; reservation id 5 also passes them.
        Visit open = VisitUtils.checkIn(visitor, contact, card, info("x"), null, 0);
        UserDataManager udm = new UserDataManager();
        Visit[] answers = {udm.checkOut(open.getId(), true), udm.modifyVisit(open.getId(), info("y"), null),
                udm.checkInFromReservation(5, card, null), udm.modifyContact(open.getId(), contact)};
        for (Visit answer : answers) {
            assertEquals(1000, code(answer));
            assertTrue(answer.getError().getError(), answer.getError().getError().contains("Unable to login"));
        }
        // the argument checks come before the licence check
        assertEquals(1054, code(udm.checkOut(0, true)));
        assertEquals(1054, code(udm.modifyVisit(0, info("y"), null)));
        assertEquals(1056, code(udm.checkInFromReservation(0, card, null)));
        assertEquals(1054, code(udm.modifyContact(-3, contact)));
    }

    /**
     * Writes a zone presence for the user in zone 100 + site, stamped ago milliseconds before now;
     * external marks the zone as external.
     */
    private static void presence(int user, int site, boolean external, long ago) {
        PresencesZoneDescriptor p = new PresencesZoneDescriptor();
        p.setUserId(user);
        p.setUserType((short) 28);
        p.setZoneId(100 + site);
        p.setSite(site);
        p.setExternalZone(external);
        p.setTimestamp(System.currentTimeMillis() - ago);
        MemoryStore.write(p);
    }

    @Test
    public void contactPresence() {
        // Three more contacts, so each presence case has its own user: another site, an external
        // zone, and one seen only 30 hours ago.
        int other = contact(true);
        int outside = contact(true);
        int old = contact(true);
        presence(contact, 1, false, HOUR);
        presence(other, 4, false, HOUR);
        presence(outside, 1, true, HOUR);
        presence(old, 1, false, 30 * HOUR); // older than the 24 hours searched
        UserDataManager udm = new UserDataManager();
        // An external zone answers 1 even when it is on the station's site 1, as for outside.
        assertEquals(2, udm.isContactPresent(contact)); // on the station's site
        assertEquals(3, udm.isContactPresent(other)); // on another site
        assertEquals(1, udm.isContactPresent(outside)); // in an external zone
        assertEquals(0, udm.isContactPresent(old)); // not known
        // isContactPresent2 compares with the site passed instead of the station's: 4 on it, 5
        // elsewhere; external and unknown users still answer 1 and 0.
        assertEquals(4, udm.isContactPresent2(other, 4)); // on the site asked
        assertEquals(5, udm.isContactPresent2(contact, 4)); // elsewhere than the site asked
        assertEquals(2, udm.isContactPresent2(contact, 0)); // 0: the station's site
        assertEquals(1, udm.isContactPresent2(outside, 4));
        assertEquals(0, udm.isContactPresent2(999, 4));
    }

    /**
     * Closed visits get status 2 and an end one hour after the start; open ones get status 1 and
     * no end.
     */
    private static void visit(int visitorId, String reason, long start, boolean closed) {
        VisitBean v = new VisitBean();
        v.setVisitorId(visitorId);
        v.setReason(reason);
        v.setVisitStart(new Date(start));
        v.setVisitStatus(closed ? (byte) 2 : (byte) 1);
        if (closed) {
            v.setVisitEnd(new Date(start + HOUR));
        }
        MemoryStore.write(v);
    }

    /** The ids of the visits exported, or "none". */
    private static String export(int startId, WsVisitFilter f, int offset, int limit, boolean asc) throws Exception {
        Visit[] visits = VisitUtils.getVisitsByIdFiltered(startId, f, offset, limit, asc);
        String ids = "";
        for (int i = 0; visits != null && i < visits.length; i++) {
            ids += visits[i].getId() + " ";
        }
        return visits == null ? "none" : ids.trim();
    }

    @Test
    public void exportVisits() throws Exception {
        // Cleared again so the four visits are the only ones exported, with ids 1 to 4 as the
        // asserts expect.
        MemoryStore.clear();
        long day = 24 * HOUR;
        // Midnight of the first day, local time; the visits start one day apart.
        long t0 = new SimpleDateFormat("yyyy-MM-dd").parse("2024-05-01").getTime();
        visit(10, "meeting", t0, true); // id 1
        visit(11, "delivery", t0 + day, true);
        visit(10, "audit", t0 + 2 * day, false);
        visit(12, "meeting", t0 + 3 * day, false); // id 4
        // The start id is inclusive (3 answers 3 and 4); descending from 2 with limit 2 answers 4
        // 3; offset 1 and limit 1 skip visit 2 and answer 3; a start past the last id answers
        // null.
        assertEquals("1 2 3 4", export(0, null, 0, 10, true));
        assertEquals("3 4", export(3, null, 0, 10, true));
        assertEquals("4 3", export(2, null, 0, 2, false));
        assertEquals("3", export(2, null, 1, 1, true));
        assertEquals("none", export(5, null, 0, 10, true));

        WsVisitFilter f = new WsVisitFilter();
        f.setVisitorId(new int[] {10});
        // The pattern also formats the answered start and end: visit 1 ends an hour after
        // midnight, and open visit 3 prints null as its end.
        f.setDatePattern("dd/MM/yyyy HH");
        assertEquals("1 3", export(0, f, 0, 10, true));
        Visit[] found = VisitUtils.getVisitsByIdFiltered(0, f, 0, 10, true);
        assertEquals("01/05/2024 00 01/05/2024 01 03/05/2024 00 null", found[0].getVisitStart() + " " + found[0].getVisitEnd()
                + " " + found[1].getVisitStart() + " " + found[1].getVisitEnd());
        // Status 1 keeps only the open visit of visitor 10.
        f.setVisitStatus((byte) 1); // open
        assertEquals("3", export(0, f, 0, 10, true));
        f = new WsVisitFilter();
        // "meet" matches the reasons of visits 1 and 4; the from bound, read without any pattern
        // set, drops visit 1.
        f.setReasonOrNote("meet");
        f.setFrom("2024-05-02 00:00:00");
        assertEquals("4", export(0, f, 0, 10, true));
        f = new WsVisitFilter();
        // The to bound, noon on the second day, keeps visits 1 and 2, answered in descending
        // order.
        f.setTo("2024-05-02 12:00:00");
        assertEquals("2 1", export(0, f, 0, 10, false));
        // An unreadable bound makes the call throw with ERROR1057's text instead of answering
        // visits.
        f.setFrom("May 1st");
        try {
            VisitUtils.getVisitsByIdFiltered(0, f, 0, 10, true);
            throw new AssertionError("a date that cannot be read is refused");
        } catch (Exception e) {
            assertEquals(SystemError.ErrorConstants.ERROR1057.toString(), e.getMessage());
        }
    }
}
