/*
 * Starts an Axis2 server with the project's services plus three copies of RecordingSink.
 * Subscriptions are added straight to EventSender, events are written into MemoryStore, and the
 * test checks what each sink received. Delivery runs both on EventSender's own thread and on
 * explicit sendEvents calls, so the tests wait with await. They then compare full call lists to
 * prove each event arrives once and in order. Subscriptions live in EventSender's static store and
 * sink calls in a static list, and both are emptied before each test.
 */
package axs.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import axs.client.MemoryStore;
import axs.ws.objects.SubscriptionRecord;
import axs.ws.subscription.SubscriptionManagerEventSource;
import axs.ws.utils.Event;
import axs.ws.utils.EventUtils;
import axs.ws.utils.EventsFilter;
import axs.ws.utils.WsSession;
import axs.wsm.data.query.EventFilter;
import axs.wsm.descriptor.EventDescriptor;

import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.engine.AxisConfiguration;
import org.apache.axis2.engine.MessageReceiver;
import org.apache.axis2.rpc.receivers.RPCInOnlyMessageReceiver;
import org.apache.axis2.rpc.receivers.RPCMessageReceiver;
import org.apache.axis2.transport.http.SimpleHTTPServer;
import org.apache.log4j.Logger;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Event subscriptions (EventSender with records built as SubscriptionManagerEventSource builds
 * them) delivering to sinks served by an in-process Axis2 server: the project's EventSink and
 * recording sinks deployed beside it.
 */
public class SubscriptionDeliveryTest {

    /**
     * EventSender's subscription methods take a logger; this one carries
     * SubscriptionManagerEventSource's name.
     */
    private static final Logger LOG = Logger.getLogger("axs.ws.subscription.SubscriptionManagerEventSource");
    /**
     * A fixed event time, so the expected date strings do not depend on when the test runs.
     */
    private static final long TIME = 1709280000000L;
    private static SimpleHTTPServer server;
    private static String base;

    /** A sink that records each call as "service id objectName dateTime" or "service end id". */
    public static class RecordingSink {
        /**
         * One list serves all three deployments and is filled on Axis2 worker threads while the
         * test thread reads it, hence the synchronized wrapper.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        private static String service() {
            // Each deployment is the same class under a different service name, so the name from
            // the current message context tells SinkA, SinkB and SinkC apart.
            return MessageContext.getCurrentMessageContext().getAxisService().getName();
        }

        public int ReceiveEvent(Event event) {
            calls.add(service() + " " + event.getId() + " " + event.getObjectName() + " " + event.getDateTime());
            return 0;
        }

        public void EndSubscription(String id) {
            calls.add(service() + " end " + id);
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ConfigurationContext context = ConfigurationContextFactory.createConfigurationContextFromFileSystem("repository", "repository/axis2.xml");
        AxisConfiguration config = context.getAxisConfiguration();
        Map<String, MessageReceiver> receivers = new HashMap<String, MessageReceiver>();
        // One receiver per message pattern: one-way calls such as the void EndSubscription use the
        // in-only RPC receiver, while ReceiveEvent, which returns an int, uses the in-out one.
        receivers.put("http://www.w3.org/ns/wsdl/in-only", new RPCInOnlyMessageReceiver());
        receivers.put("http://www.w3.org/ns/wsdl/robust-in-only", new RPCInOnlyMessageReceiver());
        receivers.put("http://www.w3.org/ns/wsdl/in-out", new RPCMessageReceiver());
        for (String name : new String[] {"SinkA", "SinkB", "SinkC"}) {
            // Both namespaces are EventSender.SINK_NAMESPACE, so the sinks accept the requests
            // EventSender builds; setName then gives each copy its own URL under base.
            AxisService sink = AxisService.createService(RecordingSink.class.getName(), config, receivers, EventSender.SINK_NAMESPACE,
                    EventSender.SINK_NAMESPACE, SubscriptionDeliveryTest.class.getClassLoader());
            sink.setName(name);
            config.addService(sink);
        }
        server = new SimpleHTTPServer(context, port);
        server.start();
        base = "http://localhost:" + port + "/axis2/services/";
    }

    @AfterClass
    public static void stop() {
        // Emptying the store before the server stops leaves no subscription from this class aimed
        // at a stopped server.
        EventSender.getSubscriptionStore().clear();
        server.stop();
    }

    @Before
    public void setUp() {
        MemoryStore.clear();
        // Subscriptions and recorded calls are static, so each test has to start without either.
        EventSender.getSubscriptionStore().clear();
        RecordingSink.calls.clear();
    }

    private static int event(long time, String name, int priority) throws Exception {
        EventDescriptor e = new EventDescriptor();
        e.setTimestamp(time);
        e.setObjectName(name);
        e.setPriority((byte) priority);
        // The id that writeBean assigns is what the sinks receive and what getLastEventId is
        // compared with.
        return WsSession.getCM().writeBean(e).getId();
    }

    /** The time in the settings' default date pattern, as the sinks receive it. */
    private static String date(long time) throws Exception {
        return new SimpleDateFormat(WsSession.getSettings().getDefaultDatePattern()).format(time);
    }

    /** As SubscriptionManagerEventSource.updateSubscriberStore adds a subscription. */
    private static SubscriptionRecord subscribe(String sink, String end, EventsFilter filter, int expiration) {
        // A null filter becomes an empty EventFilter, which lets every event through, as the
        // EventSink subscription in the first test shows.
        EventFilter wsmFilter = filter == null ? new EventFilter() : EventUtils.getEventFilter(filter);
        // The sink URL is passed twice, and EndSubscription later receives it as the id.
        // Expiration is in seconds: renewing with 3600 moves it more than 3500 s ahead.
        SubscriptionRecord record = new SubscriptionRecord(sink, sink, end, wsmFilter, expiration);
        EventSender.addSubscription(sink, record, LOG);
        return record;
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for up to 5 s and fails with the recorded calls, because delivery and
        // expiry run on background threads.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("not within 5 s: " + what + "; calls " + RecordingSink.calls);
            }
            Thread.sleep(50);
        }
    }

    private static List<String> calls(String sink) {
        List<String> result = new ArrayList<String>();
        // Iterating a synchronized list needs the list's own lock; the space after the name stops
        // one sink from matching a longer name.
        synchronized (RecordingSink.calls) {
            for (String call : RecordingSink.calls) {
                if (call.startsWith(sink + " ")) {
                    result.add(call);
                }
            }
        }
        return result;
    }

    @Test
    public void twoFilteredSubscriptionsEachReceiveTheirNewEventsInOrderOnce() throws Exception {
        event(TIME, "Door Old", 1); // stored before subscribing: never sent
        EventsFilter doors = new EventsFilter();
        doors.setObjectName("door");
        EventsFilter urgent = new EventsFilter();
        urgent.setPriority((byte) 3);
        // "door" matches "Door North" and "Door South" regardless of case, and priority 3 picks e2
        // and e3, so e3 goes to both sinks.
        subscribe(base + "SinkA", base + "SinkA", doors, 3600);
        subscribe(base + "SinkB", base + "SinkB", urgent, 3600);
        SubscriptionRecord real = subscribe(base + "EventSink", base + "EventSink", null, 3600);

        int e1 = event(TIME, "Door North", 1);
        int e2 = event(TIME + 1000, "Gate East", 3);
        int e3 = event(TIME + 2000, "Door South", 3);
        int e4 = event(TIME + 3000, "Lift", 1);
        List<String> toA = Arrays.asList("SinkA " + e1 + " Door North " + date(TIME), "SinkA " + e3 + " Door South " + date(TIME + 2000));
        List<String> toB = Arrays.asList("SinkB " + e2 + " Gate East " + date(TIME + 1000), "SinkB " + e3 + " Door South " + date(TIME + 2000));
        // the sender thread delivers by itself; the project's EventSink takes every event
        await("delivery", () -> calls("SinkA").size() == 2 && calls("SinkB").size() == 2 && real.getLastEventId() == e4);
        // Two more passes must add nothing, because each cursor has already moved past e4 and no
        // new event exists.
        EventSender.sendEvents();
        EventSender.sendEvents();
        assertEquals(toA, calls("SinkA"));
        assertEquals(toB, calls("SinkB"));
        // Calling the project's EventSink directly through EventSender also answers 0.
        assertEquals(0, EventSender.receiveEvent(base + "EventSink", new Event()));
    }

    @Test
    public void unsubscribedOneGetsItsEndCallAndNothingMore() throws Exception {
        SubscriptionRecord a = subscribe(base + "SinkA", base + "SinkC", null, 3600);
        SubscriptionRecord down = subscribe("http://localhost:1/none", "http://localhost:1/end", null, 3600);
        int e1 = event(TIME, "Door", 1);
        // Delivers e1 to SinkA; the unreachable subscription fails and keeps its cursor.
        EventSender.sendEvents();
        // Removal sends EndSubscription to the end endpoint, SinkC here, with the subscription id,
        // and drops the record, so the Gate event never reaches SinkA.
        EventSender.removeSubscription(base + "SinkA", LOG);
        event(TIME, "Gate", 1);
        EventSender.sendEvents();
        assertEquals(Arrays.asList("SinkA " + e1 + " Door " + date(TIME)), calls("SinkA"));
        assertEquals(Arrays.asList("SinkC end " + a.getId()), calls("SinkC"));
        assertEquals(Collections.singleton("http://localhost:1/none"), EventSender.getSubscriptionStore().keySet());
        // an unreachable sink keeps its cursor (the event is sent again on the next pass); an
        // unknown id and an unreachable end endpoint are only logged
        assertEquals(0, down.getLastEventId());
        // SinkA is already gone, so this removal finds nothing and only logs. Removing the
        // unreachable one after it still drops its record, leaving the store empty.
        EventSender.removeSubscription(base + "SinkA", LOG);
        EventSender.removeSubscription("http://localhost:1/none", LOG);
        assertTrue(EventSender.getSubscriptionStore().isEmpty());
    }

    @Test
    public void expiryDaemonKeepsRemovingExpiredSubscriptionsWithTheirEndCall() throws Exception {
        // the service operation stops at the licence check; loading its class starts the expiry daemon
        try {
            new SubscriptionManagerEventSource().subscribe(base + "SinkA", base + "SinkA");
            fail("the licence check lets subscribe through");
        } catch (RemoteException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Module not licensed"));
        }
        assertTrue(EventSender.getSubscriptionStore().isEmpty());
        SubscriptionRecord live = subscribe(base + "SinkC", base + "SinkC", null, 3600);
        // Expiration 0 expires at once; the daemon removes the subscription and calls its end
        // endpoint with the sink URL as id.
        subscribe(base + "SinkA", base + "SinkA", null, 0);
        await("first expiry", () -> calls("SinkA").size() == 1);
        // A second expired subscription, added after the first removal, is picked up as well, so
        // the daemon keeps running rather than checking only once.
        subscribe(base + "SinkB", base + "SinkB", null, -5);
        await("second expiry", () -> calls("SinkB").size() == 1);
        assertEquals(Arrays.asList("SinkA end " + base + "SinkA"), calls("SinkA"));
        assertEquals(Arrays.asList("SinkB end " + base + "SinkB"), calls("SinkB"));
        // Only the live subscription remains, and it received no calls because no event was
        // written.
        assertEquals(Collections.singleton(base + "SinkC"), EventSender.getSubscriptionStore().keySet());
        assertTrue(calls("SinkC").isEmpty());
        assertTrue(live.getExpiration().getTime() > System.currentTimeMillis());
    }

    @Test
    public void renewMovesTheExpiryAndAnUnknownIdThrowsNullPointerException() throws Exception {
        SubscriptionRecord a = subscribe(base + "SinkA", base + "SinkA", null, 1);
        // Moves the expiration from about 1 s to about 3600 s ahead; the check allows 100 s of
        // slack for run time.
        EventSender.renewSubscription(base + "SinkA", 3600, LOG);
        assertTrue(a.getExpiration().getTime() > System.currentTimeMillis() + 3500 * 1000L);
        try {
            EventSender.renewSubscription(base + "SinkB", 3600, LOG);
            fail("an unknown subscription was renewed");
        } catch (NullPointerException e) {
            // what SubscriptionManagerEventSource.renew turns into "not subscribed"
        }
    }
}
