package axs.ws;

import axs.ws.objects.SubscriptionRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Holds the event subscriptions, keyed by the subscriber's sink endpoint (which is also the
 * subscription id). The store is concurrent: the subscription manager's expiry daemon iterates it
 * while removing entries, and requests add, renew and remove at the same time.
 */
public class EventSender {

	private static final ConcurrentHashMap<String, SubscriptionRecord> subscriptionStore =
			new ConcurrentHashMap<String, SubscriptionRecord>();

	private EventSender() {
	}

	/**
	 * Adds the subscription, replacing any earlier one for the same sink.
	 */
	public static void addSubscription(String endpointSink, SubscriptionRecord record, Logger logger) {
		SubscriptionRecord old = subscriptionStore.put(endpointSink, record);
		if (old != null) {
			logger.info("Subscription " + old + " replaced by " + record + ".");
		} else {
			logger.info("Subscription " + record + " added.");
		}
	}

	/**
	 * Removes the subscription of the sink; an unknown sink is only logged.
	 */
	public static void removeSubscription(String endpointSink, Logger logger) {
		SubscriptionRecord old = subscriptionStore.remove(endpointSink);
		if (old != null) {
			logger.info("Subscription " + old + " removed.");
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
}
