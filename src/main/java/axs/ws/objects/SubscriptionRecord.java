package axs.ws.objects;

import axs.wsm.data.query.EventFilter;

import java.util.Date;

/**
 * One event subscription: where events are sent (endpointSink), where the end of the subscription
 * is announced (endpointEndSubscription), which events are wanted (filter), when the subscription
 * expires and the id of the last event already sent, from which delivery goes on.
 */
public class SubscriptionRecord {

	/** Subscription id; the subscription manager uses the sink endpoint as the id. */
	private final String id;
	private final String endpointSink;
	private final String endpointEndSubscription;
	private final EventFilter filter;
	/** Absolute expiry time. */
	private volatile Date expiration;
	/** Id of the last event sent to the sink; 0 before the first one. */
	private volatile int lastEventId;

	/**
	 * @param expiration lifetime in seconds, counted from now
	 */
	public SubscriptionRecord(String id, String endpointSink, String endpointEndSubscription,
			EventFilter filter, int expiration) {
		this.id = id;
		this.endpointSink = endpointSink;
		this.endpointEndSubscription = endpointEndSubscription;
		this.filter = filter;
		// The expiry is set through renew, so construction and renewal compute it the same way.
		renew(expiration);
	}

	/**
	 * Moves the expiry to now plus the given number of seconds.
	 */
	public void renew(int expiration) {
		// The 1000L makes the product a long, so large second counts do not overflow int. For
		// example, 3600 gives now plus 3,600,000 ms. A value of zero or less gives an expiry at or
		// before now.
		this.expiration = new Date(System.currentTimeMillis() + expiration * 1000L);
	}

	public String getId() {
		return id;
	}

	public String getEndpointSink() {
		return endpointSink;
	}

	public String getEndpointEndSubscription() {
		return endpointEndSubscription;
	}

	public EventFilter getFilter() {
		return filter;
	}

	public Date getExpiration() {
		return expiration;
	}

	public int getLastEventId() {
		return lastEventId;
	}

	public void setLastEventId(int lastEventId) {
		this.lastEventId = lastEventId;
	}

	@Override
	public String toString() {
		return "SubscriptionRecord [id=" + id + ", endpointSink=" + endpointSink
				+ ", endpointEndSubscription=" + endpointEndSubscription + ", filter=" + filter
				+ ", expiration=" + expiration + ", lastEventId=" + lastEventId + "]";
	}
}
