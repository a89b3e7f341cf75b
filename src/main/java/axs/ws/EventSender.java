package axs.ws;

import axs.util.thread.Daemon;
import axs.util.thread.ThreadUtils;
import axs.ws.objects.SubscriptionRecord;
import axs.ws.utils.ConverterUtils;
import axs.ws.utils.Event;
import axs.ws.utils.WsSession;
import axs.wsm.data.query.EventFilter;
import axs.wsm.descriptor.BaseDescriptor;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.rpc.client.RPCServiceClient;
import org.apache.log4j.Logger;

/**
 * Holds the event subscriptions, keyed by the subscriber's sink endpoint (which is also the
 * subscription id), and delivers the events to the sinks. The store is concurrent: the subscription
 * manager's expiry daemon iterates it while removing entries, and requests add, renew and remove at
 * the same time.
 *
 * Delivery: a daemon thread started with this class calls {@link #sendEvents()} every second. For
 * each subscription it reads the events (descriptor type 50) stored after the last one sent, through
 * the subscription's filter, converts them as the events export does (dates in the settings' default
 * pattern) and sends them one by one, in id order, to ReceiveEvent(Event) of the sink. A new
 * subscription starts after the newest event already stored, so only new events are delivered. When
 * a subscription is removed (unsubscribe or expiry), EndSubscription(id) is called at its
 * end-of-subscription endpoint. The background thread reads WSM through WsSession.getCM(), which
 * needs no request when the web service authentication is "none".
 */
public class EventSender {

	/** Namespace of the sink operations, as the project's EventSink service publishes them. */
	public static final String SINK_NAMESPACE = "http://eventSink.ws.axs";
	private static final short EVENT_DESCRIPTOR = 50;
	/**
	 * Pause in milliseconds after each pass, so passes start one second apart plus the time a pass
	 * takes. With ten sinks each timing out on its first event, a pass alone lasts over 50 s.
	 */
	private static final int SUSPEND = 1000;
	/**
	 * Per-call timeout in milliseconds. Calls run while the lock is held, so a sink that never
	 * answers delays every other sink, and any removeSubscription, by up to 5 s per call.
	 */
	private static final long CALL_TIMEOUT = 5000;

	private static final Logger _logger = Logger.getLogger("axs.ws.EventSender");

	private static final ConcurrentHashMap<String, SubscriptionRecord> subscriptionStore =
			new ConcurrentHashMap<String, SubscriptionRecord>();

	/** Held while events are sent and while a subscription is removed, so an ended one gets nothing more. */
	private static final Object lock = new Object();

	private static ConfigurationContext clientContext;

	static {
		// This runs when the class is initialised, so the first call to any method here starts
		// delivery. Reading SINK_NAMESPACE from another class does not start it, since a
		// compile-time constant is inlined into the reader.
		new SenderDaemon().start();
	}

	private EventSender() {
	}

	/**
	 * Adds the subscription, replacing any earlier one for the same sink. Delivery starts after the
	 * newest event stored now; if that cannot be read, every stored event is sent.
	 */
	public static void addSubscription(String endpointSink, SubscriptionRecord record, Logger logger) {
		try {
			// The starting id is set before the record goes into the store. A pass running in
			// between therefore never sees the record with the last id it was created with. If the
			// read fails, that last id is kept.
			record.setLastEventId(newestEventId());
		} catch (Exception e) {
			logger.error("Newest event not read, " + record + " starts from the first event: " + e.getMessage(), e);
		}
		// A replaced record is dropped without EndSubscription being called for it.
		SubscriptionRecord old = subscriptionStore.put(endpointSink, record);
		if (old != null) {
			logger.info("Subscription " + old + " replaced by " + record + ".");
		} else {
			logger.info("Subscription " + record + " added.");
		}
	}

	/**
	 * Removes the subscription of the sink and calls EndSubscription at its end-of-subscription
	 * endpoint; an unknown sink is only logged.
	 */
	public static void removeSubscription(String endpointSink, Logger logger) {
		SubscriptionRecord old;
		// Removing under the lock waits for a running pass to finish. Once this returns, no more
		// events go to that sink.
		synchronized (lock) {
			old = subscriptionStore.remove(endpointSink);
		}
		if (old != null) {
			logger.info("Subscription " + old + " removed.");
			// EndSubscription is called after the lock is released, so a slow end-of-subscription
			// endpoint does not hold up delivery to the other sinks.
			endSubscription(old, logger);
		} else {
			logger.info("No subscription for " + endpointSink + " to remove.");
		}
	}

	/**
	 * Moves the expiry of the sink's subscription to now plus expiration seconds.
	 *
	 * @throws NullPointerException when the sink has no subscription; the subscription manager
	 *             takes it as "not subscribed"
	 */
	public static void renewSubscription(String endpointSink, int expiration, Logger logger) {
		SubscriptionRecord record = subscriptionStore.get(endpointSink);
		record.renew(expiration);
		logger.info("Subscription " + record + " renewed.");
	}

	/**
	 * The live store (not a copy).
	 */
	public static Map<String, SubscriptionRecord> getSubscriptionStore() {
		return subscriptionStore;
	}

	/**
	 * One delivery pass over every subscription (what the sender thread does each second). A sink
	 * that fails stops its own pass at the failed event, which is sent again on the next pass.
	 */
	public static void sendEvents() {
		synchronized (lock) {
			// Iterating values() of a ConcurrentHashMap never throws
			// ConcurrentModificationException. A subscription added during the pass may or may not
			// be visited.
			for (SubscriptionRecord record : subscriptionStore.values()) {
				try {
					sendEvents(record);
				} catch (Exception e) {
					// Catching per record keeps one failing sink from stopping delivery to the
					// others. Only the message is logged, not the stack trace.
					_logger.error("Events not sent to " + record.getEndpointSink() + ": " + e.getMessage());
				}
			}
		}
	}

	private static void sendEvents(SubscriptionRecord record) throws Exception {
		// the record's own filter, used only here (under the lock)
		EventFilter filter = record.getFilter();
		// Reads from the event after the last one delivered. With a last id of 41, the query
		// starts at 42.
		filter.setFirstId(record.getLastEventId() + 1);
		// At most one page is sent per pass. With a page size of 100 and 250 new events, the sink
		// catches up over three passes.
		filter.setOrderLimit(WsSession.getSettings().getDataExporterQueryPageSize());
		// Offset stays 0 because firstId already moves past what was sent.
		filter.setOrderOffset(0);
		filter.setOrderById(true);

		Collection eventsColl = WsSession.getCM().readDescriptor(EVENT_DESCRIPTOR, filter);
		if (eventsColl.isEmpty()) {
			return;
		}
		Event[] events = ConverterUtils.fromCollectionToEvents(eventsColl, WsSession.getSettings().getDefaultDatePattern());
		for (Event event : events) {
			int answer = receiveEvent(record.getEndpointSink(), event);
			// The last id advances only after ReceiveEvent returns without throwing, and the
			// returned value does not affect this. A failed event is sent again on the next pass,
			// so a sink that got it but whose answer was lost sees it twice.
			record.setLastEventId(event.getId());
			_logger.debug("Event " + event.getId() + " sent to " + record.getEndpointSink() + ", answer " + answer + ".");
		}
	}

	/** Calls ReceiveEvent(event) on the sink and answers what it returns. */
	static int receiveEvent(String endpointSink, Event event) throws AxisFault {
		// A new client is made for every call on the shared context, and it is cleaned up in the
		// finally block.
		RPCServiceClient client = client(endpointSink, "ReceiveEvent");
		try {
			Object[] answer = client.invokeBlocking(new QName(SINK_NAMESPACE, "ReceiveEvent"), new Object[] {event},
					new Class[] {Integer.class});
			return ((Integer) answer[0]).intValue();
		} finally {
			client.cleanupTransport();
			client.cleanup();
		}
	}

	/** Calls EndSubscription(id) at the record's end-of-subscription endpoint; a failure is logged. */
	private static void endSubscription(SubscriptionRecord record, Logger logger) {
		if (record.getEndpointEndSubscription() == null) {
			logger.info("Subscription " + record.getId() + " has no end-of-subscription endpoint.");
			return;
		}
		try {
			RPCServiceClient client = client(record.getEndpointEndSubscription(), "EndSubscription");
			try {
				client.invokeRobust(new QName(SINK_NAMESPACE, "EndSubscription"), new Object[] {record.getId()});
			} finally {
				client.cleanupTransport();
				client.cleanup();
			}
			logger.info("EndSubscription(" + record.getId() + ") sent to " + record.getEndpointEndSubscription() + ".");
		} catch (Exception e) {
			logger.error("EndSubscription(" + record.getId() + ") not sent to " + record.getEndpointEndSubscription() + ": "
					+ e.getMessage());
		}
	}

	private static RPCServiceClient client(String endpoint, String operation) throws AxisFault {
		RPCServiceClient client = new RPCServiceClient(clientContext(), null);
		Options options = client.getOptions();
		options.setTo(new EndpointReference(endpoint));
		options.setAction("urn:" + operation);
		options.setTimeOutInMilliSeconds(CALL_TIMEOUT);
		return client;
	}

	/**
	 * Synchronized so that concurrent first calls create only one context.
	 */
	private static synchronized ConfigurationContext clientContext() throws AxisFault {
		if (clientContext == null) {
			// With both paths null, Axis2 builds its default client configuration.
			clientContext = ConfigurationContextFactory.createConfigurationContextFromFileSystem(null, null);
		}
		return clientContext;
	}

	/** The id of the newest stored event, 0 when there is none. */
	private static int newestEventId() throws Exception {
		EventFilter filter = new EventFilter();
		// Descending id order with a limit of 1 returns only the newest event.
		filter.setOrderById(false);
		filter.setOrderLimit(1);
		Collection newest = WsSession.getCM().readDescriptor(EVENT_DESCRIPTOR, filter);
		if (newest.isEmpty()) {
			// With no events stored, 0 makes the first pass read from id 1.
			return 0;
		}
		return ((BaseDescriptor) newest.iterator().next()).getId();
	}

	/** Sends the new events every second, for as long as the program runs. */
	private static class SenderDaemon extends Daemon {

		private SenderDaemon() {
			super("EventSenderDaemon", true);
		}

		public void run() {
			while (true) {
				try {
					// Throwable is caught so that an Error in one pass does not end the thread.
					// The pause still follows.
					sendEvents();
				} catch (Throwable t) {
					_logger.error("EventSenderDaemon: " + t.getMessage(), t);
				}
				ThreadUtils.suspend(SUSPEND);
			}
		}
	}
}
