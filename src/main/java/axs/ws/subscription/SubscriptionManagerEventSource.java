/*
 * Serves web-service calls that subscribe, renew and unsubscribe event sinks, and applies each
 * change to the subscription store held by EventSender. Every public call first checks the events
 * license module. Subscribe and renew read the expiration time from the session settings. The
 * private store helpers log any exception and return false, which the public methods turn into a
 * RemoteException. A daemon thread, started once when the class loads, checks the same store about
 * once a second and removes records whose expiration has passed.
 */
package axs.ws.subscription;

import axs.util.thread.Daemon;
import axs.util.thread.ThreadUtils;
import axs.ws.EventSender;
import axs.ws.objects.SubscriptionRecord;
import axs.ws.utils.EventUtils;
import axs.ws.utils.EventsFilter;
import axs.ws.utils.WsLicenseModule;
import axs.ws.utils.WsSession;
import axs.wsm.data.query.EventFilter;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class SubscriptionManagerEventSource {

    private static final Logger _logger = Logger.getLogger("axs.ws.subscription.SubscriptionManagerEventSource");
    /**
     * Operation codes for updateSubscriberStore. Any other value reaches its default branch, which
     * returns true without touching the store.
     */
    private static final short ADD_SUBSCRIPTION = 1;
    private static final short REN_SUBSCRIPTION = 2;
    /**
     * There is a single static sweeper for all instances. The static block starts it as the class
     * initializes, before any subscription has been added.
     */
    private static final SubscriptionStoreManagerDaemon daemon;

    static {
        daemon = new SubscriptionStoreManagerDaemon(_logger);
        daemon.start();
    }

    /**
     * Subscribes to WSM events.
     *
     * @return The subscription identifier.
     * @throws RemoteException
     */
    public String subscribe(String endpointSink, String endpointEndSubscription) throws RemoteException {

        WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

        _logger.info("WS: Subscribe called with parameters [endpointSink=" + endpointSink + ", endpointEndSubscription=" + endpointEndSubscription + "].");

        int expiration = WsSession.getSettings().getSubscriptionExpirationTime();

        // The four-argument overload passes a null filter, so an unfiltered subscription gets an
        // empty EventFilter.
        if (!updateSubscriberStore(endpointSink, endpointEndSubscription, ADD_SUBSCRIPTION, expiration)) {
            throw new RemoteException("Errors while trying to subscribe endpointSink = " + endpointSink);
        }

        // The sink endpoint itself is the subscription identifier. Renew and unsubscribe must pass
        // back this same string, because the store calls use it as the key.
        return endpointSink;
    }

    /**
     * Subscribes to WSM events with a custom filter.
     *
     * @return The subscription identifier.
     * @throws RemoteException
     */
    public String subscribeFiltered(String endpointSink, String endpointEndSubscription, EventsFilter filter) throws RemoteException {

        WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

        _logger.info("WS: Subscribe called with parameters [endpointSink=" + endpointSink + ", endpointEndSubscription=" + endpointEndSubscription);
        // The filter must be non-null, since its toString is called here before any store update.
        // A null filter raises a NullPointerException that escapes before the store is changed.
        _logger.info(filter.toString());

        int expiration = WsSession.getSettings().getSubscriptionExpirationTime();

        if (!updateSubscriberStore(endpointSink, endpointEndSubscription, ADD_SUBSCRIPTION, filter, expiration)) {
            throw new RemoteException("Errors while trying to subscribe endpointSink = " + endpointSink);
        }

        return endpointSink;
    }

    /**
     * Renews an already existing subscription.
     * @param subscriptionID - The subscription identifier.
     * @throws RemoteException
     */
    public void renew(String subscriptionID) throws RemoteException {

        WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

        _logger.info("WS: Renew called with parameters [subscriptionID=" + subscriptionID + "].");

        int expiration = WsSession.getSettings().getSubscriptionExpirationTime();

        // The end-subscription endpoint is null here because the renew branch never reads it.
        boolean renewed = updateSubscriberStore(subscriptionID, null, REN_SUBSCRIPTION, expiration);
        if (!renewed) {
            throw new RemoteException("Errors while trying to renew subrscription with ID = " + subscriptionID);
        }
    }

    /**
     * Unsubscribes from WSM events.
     * @param subscriptionID
     * @throws RemoteException
     */
    public void unsubscribe(String subscriptionID) throws RemoteException {
        
        WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

        _logger.info("WS: Unsubscribe called with parameters [subscriptionID=" + subscriptionID + "].");
        if (!unsubscribeStore(subscriptionID)) {
            throw new RemoteException("Errors while trying to unsubscribe subscription with ID = " + subscriptionID);
        }
    }

    /**
     * Called both by unsubscribe and by the sweeper thread, which ignores the result. Any
     * exception from EventSender is logged and reported as false.
     */
    private static boolean unsubscribeStore(String endpointSink) {
        try {
            _logger.info("EndpointSink [" + endpointSink + "] will be removed from subscription store.");
            EventSender.removeSubscription(endpointSink, _logger);
            return true;
        } catch (Exception ex) {
            _logger.error(ex.getMessage() + " in unsubscribeStore().", ex);
            return false;
        }
    }

    private static boolean updateSubscriberStore(String endpointSink, String endpointEndSubscription, short operation, int expiration) {
        return updateSubscriberStore(endpointSink, endpointEndSubscription, operation, null, expiration);
    }


    /**
     * Filter conversion and record creation happen inside the outer try, so a failing EventUtils
     * conversion also yields false rather than an exception.
     */
    private static boolean updateSubscriberStore(String endpointSink, String endpointEndSubscription, short operation, EventsFilter filter, int expiration) {
        try {

           switch (operation) {
               case ADD_SUBSCRIPTION:
                   //create an empty filter only in case no filter was submitted
                   EventFilter wsmFilter = null;
                   if (filter == null) {
                       wsmFilter = new EventFilter();
                   } else {
                       wsmFilter = EventUtils.getEventFilter(filter);
                   }

                   // endpointSink is passed for both of the first two constructor arguments, and
                   // the expiration setting goes in unchanged.
                   SubscriptionRecord subscription = new SubscriptionRecord(endpointSink, endpointSink, endpointEndSubscription, wsmFilter, expiration);
                   _logger.info("EndpointSink [" + endpointSink + "] will be added to subscription store.");
                   EventSender.addSubscription(endpointSink, subscription, _logger);
                   return true;

               case REN_SUBSCRIPTION:
                   try {
                       _logger.info("EndpointSink [" + endpointSink + "] subscription will be renewed.");
                       EventSender.renewSubscription(endpointSink,expiration,_logger);
                       return true;
                   } catch (NullPointerException ex) {
                       _logger.error("renewSubscription: " + endpointSink + " is not subcribed");
                       return false;
                   }
               default:
                   return true;
           }
        } catch (Exception ex) {
            _logger.error(ex.getMessage() + " in updateSubscriberStore().", ex);
            return false;
        }
    }

    /**
     * Runs the expiration sweep on its own thread. It shares the store with the request methods
     * only through EventSender.
     */
    private static class SubscriptionStoreManagerDaemon extends Daemon {

        private Logger logger;
        private static final int SUSPEND = 1000;

        private SubscriptionStoreManagerDaemon(Logger logger) {
            super("SubscriptionStoreManagerDaemon", true);
            this.logger = logger;
        }

        /**
         * Each pass takes one timestamp and compares every record against it. A record is removed
         * only once now is strictly after its expiration.
         */
        private void doOperation() {
            try {

                while (true) {
                    Date now = new Date();
                    Collection sinks = EventSender.getSubscriptionStore().values();
                    Iterator iterator = sinks.iterator();

                    while (iterator.hasNext()) {
                        SubscriptionRecord sink = (SubscriptionRecord) iterator.next();
                        if (now.after(sink.getExpiration())) {
                            logger.info("Subscription [" + sink + " EXPIRED.");
                            unsubscribeStore(sink.getEndpointSink());
                        }
                    }

                    // The one-second pause between passes means an expired record can remain for
                    // up to about a second plus the time of one pass.
                    Thread.sleep(SUSPEND);
                }
            } catch (Throwable t) {
                onRunException(t);
            }
        }

        private void onRunException(Throwable t) {
            // Only the message is logged, not the stack trace, and the null guard skips the log
            // for a null argument. The pause happens in every case.
            if (t != null) {
                logger.error("SubscriptionStoreManagerDaemon onRunException() - " + t.getMessage());
            }
            ThreadUtils.suspend(SUSPEND);
        }

        public void run() {
            // doOperation already catches everything itself, so this outer catch is reached only
            // if onRunException throws.
            try {
                doOperation();
            } catch (Throwable t) {
                onRunException(t);
            }
        }
    }
}
