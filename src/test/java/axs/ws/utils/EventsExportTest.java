/*
 * Tests event export, presence counts, zone counters and system-event queues over an in-memory
 * store. setUp writes five events, one a day from 1 to 5 March 2024, with alarm codes, priorities,
 * sites and companies that the filter tests pick from. It then drains the system events those
 * writes queued, so each queue test sees only its own writes. Event answers are compared as id
 * lists after checking that none carries an error. An empty answer is a single Event whose error
 * reads "There are no events". Presences are stamped relative to the current time so they fall
 * inside or outside the three-day window.
 */
package axs.ws.utils;

import static org.junit.Assert.*;

import axs.client.ClientManagerImpl;
import axs.client.MemoryStore;
import axs.client.event.SystemEvent;
import axs.wsm.beans.CompanyBean;
import axs.wsm.beans.ExtZoneBean;
import axs.wsm.beans.SiteBean;
import axs.wsm.data.DataException;
import axs.wsm.descriptor.EventDescriptor;
import axs.wsm.descriptor.PresencesZoneDescriptor;
import axs.wsm.descriptor.TransactionDescriptor;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.junit.Before;
import org.junit.Test;

/** Events, presences, zone count and system events: the code DataExporter runs after the licence check. */
public class EventsExportTest {

    /**
     * P parses test times and filter times; OUT is the pattern answers are formatted with.
     */
    private static final String P = "yyyy-MM-dd HH:mm";
    private static final String OUT = "dd/MM/yyyy HH:mm";

    private int e1, e2, e3, e4, e5;

    private static ClientManagerImpl cm() throws Exception {
        return (ClientManagerImpl) WsSession.getCM();
    }

    private static Timestamp at(String time) throws Exception {
        // Parsed in the JVM's default time zone, like the times the code under test parses.
        return new Timestamp(new SimpleDateFormat(P).parse(time).getTime());
    }

    private static int event(String time, String name, int alarm, int priority, int site, int company) throws Exception {
        EventDescriptor e = new EventDescriptor();
        // Other fields follow from the site: object id 700+site, area site*10, layer site+1,
        // sublayer site+2. For e2 (site 2) that gives 702, 20, 3 and 4.
        e.setTimestamp(at(time).getTime()); e.setObjectName(name); e.setObjectId(700 + site);
        e.setAlarmCode((short) alarm); e.setPriority((byte) priority); e.setSite(site); e.setCompany(company);
        e.setArea(site * 10); e.setLayer(site + 1); e.setSubLayer(site + 2);
        e.setDescription("alarm " + alarm); e.setEventType((short) 3);
        return write(e);
    }

    @Before
    public void setUp() throws Exception {
        MemoryStore.clear();
        e1 = event("2024-03-01 08:00", "Door North", 10, 1, 1, 5);
        e2 = event("2024-03-02 09:30", "Door South", 20, 2, 2, 5);
        e3 = event("2024-03-03 10:00", "Gate East", 10, 1, 1, 6);
        e4 = event("2024-03-04 11:00", "Door West", 10, 3, 1, 5);
        e5 = event("2024-03-05 12:00", "Gate West", 30, 1, 2, 6);
        // Drains the queue so it holds nothing from setup.
        cm().getSystemEvents(0); // the system events of the writes so far
    }

    private static int write(Object bean) throws Exception {
        return WsSession.getCM().writeBean(bean).getId();
    }

    private static void expect(Event[] found, int... ids) {
        assertArrayEquals(ids, ids(found));
    }

    private static Event[] filtered(EventsFilter f) throws Exception {
        return EventUtils.readEventsFiltered(f);
    }

    private static int[] ids(Event[] events) {
        int[] ids = new int[events.length];
        for (int i = 0; i < events.length; i++) {
            // Every returned event must be free of an error before its id counts.
            assertNull(events[i].getError());
            ids[i] = events[i].getId();
        }
        return ids;
    }

    private static void assertNone(Event[] events) {
        assertEquals(1, events.length);
        assertEquals("There are no events", events[0].getError());
    }

    @Test
    public void eventsExportedInEveryForm() throws Exception {
        // The range covers 1 March to 2 March 23:59, so it returns e1 and e2, in id order.
        Event[] events = EventUtils.readEvents(at("2024-03-01 00:00"), at("2024-03-02 23:59"), OUT);
        expect(events, e1, e2);
        Event ev = events[1];
        assertEquals("02/03/2024 09:30", ev.getDateTime());
        assertEquals("Door South", ev.getObjectName());
        assertEquals("alarm 20", ev.getDescription());
        assertArrayEquals(new int[] {702, 20, 2, 2, 5, 20, 3, 4, 3}, new int[] {ev.getObjectId(), ev.getAlarmCode(), ev.getPriority(),
            ev.getSite(), ev.getCompany(), ev.getArea(), ev.getLayer(), ev.getSubLayer(), ev.getEventType()});
        // no pattern: the settings' default pattern
        assertEquals("2024-03-01 08:00:00", EventUtils.readEvents(at("2024-03-01 00:00"), at("2024-03-01 23:00"), null)[0].getDateTime());

        // Reading by id returns that event and every later one.
        expect(EventUtils.readEventsById(e3, OUT), e3, e4, e5);
        // true lists ascending from e2 (e2..e5); skipping 1 and taking 2 gives e3, e4.
        expect(EventUtils.readEventsById2(e2, OUT, 1, 2, true), e3, e4);
        EventsFilter f = new EventsFilter(); f.setAlarmCode((short) 10);
        expect(filtered(f), e1, e3, e4);
        // Only events with alarm 10 from e2 on match, so e1 is left out.
        expect(EventUtils.readEventsByIdFiltered(e2, f), e3, e4);
        // false lists the same matches in descending id order.
        expect(EventUtils.readEventsByIdFiltered2(e2, f, 0, 5, false), e4, e3);
    }

    @Test
    public void eventsPagedFromAnIdOrElseTheEmptyAnswer() throws Exception {
        // Descending from e3 with room for 10 gives e5, e4, e3.
        expect(EventUtils.readEventsById2(e3, OUT, 0, 10, false), e5, e4, e3);
        EventsFilter f = new EventsFilter(); f.setAlarmCode((short) 10);
        // Ascending from e1 the matches are e1, e3, e4; offset 2 leaves e4.
        expect(EventUtils.readEventsByIdFiltered2(e1, f, 2, 5, true), e4);
        // A page holds 100 events.
        assertEquals(100, WsSession.getSettings().getDataExporterQueryPageSize());
        int last = 0;
        for (int i = 0; i < 100; i++) {
            last = event("2024-04-01 08:00", "Bulk " + i, 1, 1, 1, 1);
        }
        Event[] page = EventUtils.readEventsById(e2, OUT);
        // Ids here run from 1, so reading from e2 = 2 is capped at 100 events, ending at 101.
        assertArrayEquals(new int[] {100, e2, 101}, new int[] {page.length, page[0].getId(), page[99].getId()});
        // From 102 only the last four bulk events remain, the last being 105.
        expect(EventUtils.readEventsById(102, OUT), 102, 103, 104, last);

        // Each empty case answers the single error event: no events in February, an id past the
        // last, an offset past the end, no alarm-10 event from e5 on, and an unmatched name.
        assertNone(EventUtils.readEvents(at("2024-02-01 00:00"), at("2024-02-28 00:00"), OUT));
        assertNone(EventUtils.readEventsById(last + 1, OUT));
        assertNone(EventUtils.readEventsById2(e2, OUT, 200, 2, true));
        assertNone(EventUtils.readEventsByIdFiltered2(e5, f, 0, 5, true));
        f.setObjectName("window");
        assertNone(filtered(f));
    }

    @Test
    public void eventsFilterCriteriaAndTimes() throws Exception {
        // "door" matches Door North, Door South and Door West, so the name match ignores case.
        EventsFilter f = new EventsFilter(); f.setObjectName("door");
        expect(filtered(f), e1, e2, e4);
        // Criteria combine: alarm 10 with priority 3 leaves only e4.
        f.setAlarmCode((short) 10);
        f.setPriority((byte) 3);
        expect(filtered(f), e4);
        f = new EventsFilter(); f.setObjectNameExact("Gate East");
        expect(filtered(f), e3);
        // Area 10 means site 1; with company 6 only e3 remains.
        f = new EventsFilter(); f.setArea(10); f.setLayer(2); f.setSubLayer(3); f.setCompany(6);
        expect(filtered(f), e3);

        // times are read with the pattern, which also formats the answer
        f = new EventsFilter(); f.setDatePattern(P); f.setTimeFrom("2024-03-02 00:00"); f.setTimeTo("2024-03-04 00:00");
        Event[] events = filtered(f);
        // e4 is at 11:00 on 4 March, after the 00:00 upper bound, so only e2 and e3 match.
        expect(events, e2, e3);
        assertEquals("2024-03-02 09:30", events[0].getDateTime());
        f.setTimeFrom("yesterday"); // unparsable: dropped, the other bound still applies
        expect(filtered(f), e1, e2, e3);
        f.setDatePattern(null); // no pattern: times ignored
        // All five events come back once the time bounds are dropped.
        assertEquals(5, filtered(f).length);
    }

    private static void presence(int zone, int site, int company, int userType, long agoMillis) throws Exception {
        PresencesZoneDescriptor p = new PresencesZoneDescriptor();
        p.setZoneId(zone); p.setSite(site); p.setUserCompany(company); p.setUserType((short) userType);
        // The user id is derived from type and zone, and the timestamp lies agoMillis in the past.
        p.setUserId(userType * 100 + zone); p.setTimestamp(System.currentTimeMillis() - agoMillis);
        write(p);
    }

    /** "group: type internal/external/visitors/vehicles=total" of each record, by group. */
    private static String counts(PresenceRecord[] records) {
        // Sorted by group name; a null group name appears as "null".
        Map<String, String> map = new TreeMap<String, String>();
        for (PresenceRecord r : records) {
            assertNull(r.getError());
            map.put(String.valueOf(r.getGroupName()), r.getZoneType() + " " + r.getInternalUsers() + "/" + r.getExternalUsers() + "/"
                    + r.getVisitorUsers() + "/" + r.getVehicleUsers() + "=" + r.getTotalUsers());
        }
        return map.toString();
    }

    @Test
    public void presencesCountedByZoneSiteAndCompany() throws Exception {
        String[] names = {"Annex", "Main site"};
        for (int i = 0; i < 2; i++) {
            SiteBean site = new SiteBean();
            site.setId(9701 + i);
            site.setName(names[i]);
            write(site);
        }
        long hour = 3600000L;
        // The expected counts show which type lands in which column: 28 internal, 29 external, 33
        // visitor, 30 vehicle. Zone 11 gives 2/1/0/0.
        presence(11, 9702, 501, 28, hour);
        presence(11, 9702, 501, 29, 2 * hour);
        presence(11, 9702, 501, 28, 3 * hour);
        presence(12, 9702, 502, 33, hour);
        presence(12, 9701, 501, 30, hour);
        presence(11, 9702, 501, 28, 4 * 24 * hour); // older than the three-day window
        presence(13, 9701, 502, 28, hour); // another zone

        PresentsFilter filter = new PresentsFilter();
        filter.setZones(new int[] {11, 12});
        // By site, groups take the SiteBean names: Annex (9701) holds only the type-30 presence,
        // and Main site holds the other four.
        assertEquals("{11=ZONE 2/1/0/0=3, 12=ZONE 0/0/1/1=2}", counts(PresentsUtils.searchPresents(filter, PresentsUtils.PRESENTS_BY_ZONE)));
        assertEquals("{Annex=SITE 0/0/0/1=1, Main site=SITE 2/1/1/0=4}",
                counts(PresentsUtils.searchPresents(filter, PresentsUtils.PRESENTS_BY_SITE)));
        // With no filter every zone counts: company 501 has 28, 29, 28 and 30 (4); 502 has 33 and
        // the zone-13 type 28 (2).
        assertEquals("{501=COMPANY 2/1/0/1=4, 502=COMPANY 1/0/1/0=2}",
                counts(PresentsUtils.searchPresents(null, PresentsUtils.PRESENTS_BY_COMPANY)));
        filter.setZones(new int[] {99}); // nobody: one record, all zero
        assertEquals("{null=null 0/0/0/0=0}", counts(PresentsUtils.searchPresents(filter, PresentsUtils.PRESENTS_BY_ZONE)));

        // the total counts every presence, in evacuation mode less those in external zones
        PresencesZoneDescriptor inside = new PresencesZoneDescriptor(), outside = new PresencesZoneDescriptor();
        outside.setExternalZone(true);
        PresentsZone evacuation = new PresentsZone();
        evacuation.setEvacuationMode(true);
        // Only the presence outside an external zone is counted and kept in the list.
        evacuation.processPresents(Arrays.asList(inside, outside), Logger.getLogger(getClass()));
        assertEquals(1, evacuation.getPresentsTotal());
        assertSame(inside, evacuation.getPresentsList().iterator().next());
    }

    /** getZoneCount answers the licence error: its calls are made as it makes them. */
    @Test
    public void zoneCountIsTheNumberOfPresencesInTheZone() throws Exception {
        ExtZoneBean zone = new ExtZoneBean();
        zone.setName("Hall");
        int zoneId = write(zone), otherId = write(new ExtZoneBean());
        presence(zoneId, 1, 1, 28, 1000); presence(zoneId, 1, 1, 33, 1000); presence(otherId, 1, 1, 28, 1000);

        // The zone is read back by type code 2; the cast goes through Object first.
        assertEquals("Hall", ((ExtZoneBean) (Object) WsSession.getCM().readBean(zoneId, (short) 2)).getName());
        // The counter equals the presences written for each zone: two for zoneId, one for otherId.
        assertEquals(2, WsSession.getCM().executeRemoteMethod(zoneId, (short) 2, "getCounter", null));
        assertEquals(1, WsSession.getCM().executeRemoteMethod(otherId, (short) 2, "getCounter", null));
        try { // an unknown zone: the read fails (getZoneCount answers error 1000 with its text)
            WsSession.getCM().readBean(9999, (short) 2);
            fail();
        } catch (DataException e) {
            assertEquals(DataException.NOT_FOUND, e.getErrorCode());
        }
    }

    /** "eventType:beanType/beanId" of each event. */
    private static String text(List<SystemEvent> events) {
        StringBuilder text = new StringBuilder();
        for (SystemEvent e : events) {
            text.append(e.getEventType() + ":" + e.getBeanType() + "/" + e.getBeanId() + " ");
        }
        return text.toString().trim();
    }

    /** getNewSystemEvents* answer null (licence): the manager is asked as they ask it. */
    @Test
    public void systemEventsAreQueuedForEachWriteAndDeleteAndHandedOut() throws Exception {
        int company = write(new CompanyBean());
        WsSession.getCM().deleteBean(company, (short) 11);

        // The write and the delete of company type 11 queue events of types 1 and 2, in that
        // order.
        assertEquals("1:11/" + company + " 2:11/" + company, text(cm().getSystemEvents(0)));
        // Reading empties the queue, so a second read finds nothing.
        assertTrue(cm().getSystemEvents(0).isEmpty());

        // nothing queued: waits up to waitTime
        long start = System.currentTimeMillis();
        assertTrue(cm().getSystemEvents(300).isEmpty());
        // 250 rather than 300 leaves room for timer granularity.
        assertTrue(System.currentTimeMillis() - start >= 250);
    }

    @Test
    public void transitFlowSystemEventsAreTheTransactionsStillToExportOnTheFlow() throws Exception {
        int flow = TransactionUtils.getFlowNum(0);
        // In a fresh store the first flow number is 1.
        assertEquals(1, flow);
        int t1 = write(new TransactionDescriptor()), t2 = write(new TransactionDescriptor()), t3 = write(new TransactionDescriptor());
        // Marking t2 as exported on the flow removes it from that flow's pending transactions, so
        // only t1 and t3 remain below.
        assertEquals(0, TransactionUtils.markExpTransactionFlow(flow, new int[] {t2}).getErrorCode());
        int e6 = event("2024-03-06 08:00", "Door North", 10, 1, 1, 5);

        List<SystemEvent> events = cm().getSystemEventsTransitFlowFiltered(flow, 0);
        assertEquals("1:49/" + t1 + " 1:49/" + t3, text(events));
        // Each flow event carries the flow number it was asked for.
        assertEquals(flow, events.get(0).getFlowNum());
        assertEquals("1:50/" + e6, text(cm().getSystemEvents(0))); // the other events stay queued
        long start = System.currentTimeMillis();
        assertTrue(cm().getSystemEventsTransitFlowFiltered(flow, 200).isEmpty());
        // With nothing pending on the flow, the call waits about the given time before answering
        // empty.
        assertTrue(System.currentTimeMillis() - start >= 150);
    }
}
