package axs.client;

import axs.client.event.SystemEvent;
import axs.gui.util.WebServiceSettings;
import axs.wsm.beans.ExtendedBean;
import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.StationBean;
import axs.wsm.core.WSM;
import axs.wsm.data.DataException;
import axs.wsm.data.query.Filter;
import axs.wsm.descriptor.BaseDescriptor;
import axs.wsm.descriptor.ControllableDescriptor;
import axs.wsm.descriptor.PresencesZoneDescriptor;
import axs.wsm.descriptor.TransactionDescriptor;
import axs.wsm.data.query.StationFilter;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * Stand-in for the platform's client manager: answers every data call from the shared in-memory
 * {@link MemoryStore}, runs the commands it is sent on that store, and stands in for the field
 * devices. The sign-in is a stand-in that accepts.
 * <p>
 * System events: every live manager (made and not yet closed) is registered; each write or delete
 * in the store is published to them ({@link #publish(SystemEvent)}) and queued by every manager
 * whose event filter is not the blocking one. A queue keeps at most {@link #MAX_QUEUED_EVENTS}
 * events, dropping the oldest.
 */
public class ClientManagerImpl implements ClientManager {

    private static final Logger logger = Logger.getLogger(ClientManagerImpl.class);

    /** Largest number of system events a manager keeps queued. */
    public static final int MAX_QUEUED_EVENTS = 10000;

    /** Type code of the transaction descriptors. */
    private static final short TRANSACTION = 49;
    /** Type code of the zones. */
    private static final short ZONE = 2;
    /** Type code of the presences in zones. */
    private static final short PRESENCE_IN_ZONE = 127;
    /** Type code of the operators. */
    private static final short OPERATOR = 18;
    /** Identifier of the web service's station. */
    private static final String WEBSERVICE_STATION = "Webservice";

    /** The live managers, which receive the system events. */
    private static final Set<ClientManagerImpl> LIVE = new CopyOnWriteArraySet<ClientManagerImpl>();

    private final String user;
    private final WebServiceSettings settings = new WebServiceSettings();
    private final ArrayDeque<SystemEvent> events = new ArrayDeque<SystemEvent>();
    private volatile boolean eventsBlocked;

    public ClientManagerImpl(String user) throws RemoteException {
        this.user = user;
        WSM.getCachedConfiguration(WebServiceSettings.CFG_SETTINGS_NAME, settings);
        LIVE.add(this);
    }

    /** Sign-in stand-in: every user and password is accepted (0 = success). */
    public int login(String password, String application, boolean digest) throws RemoteException {
        logger.debug("login " + user + " for " + application);
        return 0;
    }

    public WebServiceSettings getWebServiceSettings() {
        return settings;
    }

    /** Closes the manager: it no longer receives system events. */
    void close() {
        logger.debug("close manager of " + user);
        LIVE.remove(this);
        synchronized (events) {
            events.clear();
            events.notifyAll();
        }
    }

    /** The signed-in user's name. */
    public String getUser() {
        return user;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T readBean(int id, short type) throws RemoteException {
        return (T) MemoryStore.read(id, type);
    }

    @Override
    public Collection readBean(short type, Filter filter) throws RemoteException {
        return MemoryStore.query(filter, type);
    }

    @Override
    public Collection readDescriptor(short type, Filter filter) throws RemoteException {
        return toDescriptors(MemoryStore.query(filter, type));
    }

    @Override
    public Collection readDescriptor(short[] types, Filter[] filters) throws RemoteException {
        List<Object> result = new ArrayList<Object>();
        for (int i = 0; i < types.length; i++) {
            result.addAll(readDescriptor(types[i], filters[i]));
        }
        return result;
    }

    @Override
    public Collection readDescriptor(short[] types) throws RemoteException {
        return toDescriptors(MemoryStore.all(types));
    }

    private static List<Object> toDescriptors(List<Object> items) {
        List<Object> result = new ArrayList<Object>();
        for (Object item : items) {
            result.add(item instanceof ExtendedBean ? ((ExtendedBean) item).toDescriptor() : item);
        }
        return result;
    }

    @Override
    public BaseDescriptor writeBean(Object bean) throws RemoteException {
        return MemoryStore.write(bean);
    }

    @Override
    public boolean deleteBean(int id, short type) throws RemoteException {
        return MemoryStore.delete(id, type);
    }

    @Override
    public CommandResult beanCommand(BeanCommand command) throws RemoteException {
        try {
            return new CommandResult(command.execute(this), null);
        } catch (Exception e) {
            logger.warn("command " + command + " failed: " + e);
            return new CommandResult(null, e);
        }
    }

    /**
     * Field devices: every command is logged. "getCounter" on a zone (type 2) answers the number of
     * stored presences in that zone; the device commands (open, lock, reboot, answers...) have no
     * device to reach and answer null.
     */
    @Override
    public Object executeRemoteMethod(int id, short type, String method, Serializable[] args) throws RemoteException {
        logger.info("device " + id + " (type " + type + "): " + method + (args == null ? "" : Arrays.toString(args)));
        if ("getCounter".equals(method) && type == ZONE) {
            int count = 0;
            for (Object item : MemoryStore.all(PRESENCE_IN_ZONE)) {
                if (item instanceof PresencesZoneDescriptor && ((PresencesZoneDescriptor) item).getZoneId() == id) {
                    count++;
                }
            }
            return Integer.valueOf(count);
        }
        return null;
    }

    @Override
    public ControllableDescriptor getControllableDescriptor(int id) throws RemoteException {
        for (Object item : MemoryStore.all(MemoryStore.CONTROLLABLE)) {
            if (MemoryStore.idOf(item) == id) {
                return (ControllableDescriptor) item;
            }
        }
        return null;
    }

    /** The stored station whose identifier is "Webservice", or a new (unsaved) station if none. */
    @Override
    public StationBean getStation() throws RemoteException {
        StationFilter filter = new StationFilter();
        filter.setIdentifier(WEBSERVICE_STATION);
        List<Object> stations = MemoryStore.query(filter, new StationBean().getType());
        return stations.isEmpty() ? new StationBean() : (StationBean) stations.get(0);
    }

    /** The stored operator named like the signed-in user, or a new (unsaved) operator of that name. */
    @Override
    public OperatorBean getOperator() throws RemoteException {
        for (Object item : MemoryStore.all(OPERATOR)) {
            OperatorBean operator = (OperatorBean) item;
            if (user != null && user.equals(operator.getName())) {
                return operator;
            }
        }
        OperatorBean operator = new OperatorBean();
        operator.setName(user);
        return operator;
    }

    @Override
    public long currentTimeMillis() throws RemoteException {
        return System.currentTimeMillis();
    }

    /** Gives this manager the blocking event filter: it queues no system events from now on. */
    public void setBlockerEventFilter() throws RemoteException {
        eventsBlocked = true;
        synchronized (events) {
            events.clear();
        }
    }

    /**
     * Queues the event to every live manager whose event filter is not the blocking one (called by
     * the store after each write and delete).
     */
    public static void publish(SystemEvent event) {
        for (ClientManagerImpl cm : LIVE) {
            cm.queue(event);
        }
    }

    private void queue(SystemEvent event) {
        if (eventsBlocked) {
            return;
        }
        synchronized (events) {
            if (events.size() >= MAX_QUEUED_EVENTS) {
                events.removeFirst();
            }
            events.addLast(event);
            events.notifyAll();
        }
    }

    /**
     * The queued system events, oldest first, taken off the queue. When none is queued, waits up
     * to waitTime milliseconds for one.
     */
    public List<SystemEvent> getSystemEvents(long waitTime) throws RemoteException {
        List<SystemEvent> result = new ArrayList<SystemEvent>();
        synchronized (events) {
            awaitEvents(waitTime);
            result.addAll(events);
            events.clear();
        }
        return result;
    }

    /**
     * The queued events of new or changed transactions (type 49) still to be exported on the given
     * flow, taken off the queue (events of transactions already exported for the flow, or no longer
     * stored, are dropped; other events stay queued). Each answered event carries the flow. When
     * none is queued, waits up to waitTime milliseconds for one.
     */
    public List<SystemEvent> getSystemEventsTransitFlowFiltered(int flowNum, long waitTime) throws RemoteException {
        long end = System.currentTimeMillis() + Math.max(waitTime, 0);
        List<SystemEvent> result = new ArrayList<SystemEvent>();
        while (true) {
            List<SystemEvent> candidates = new ArrayList<SystemEvent>();
            synchronized (events) {
                for (Iterator<SystemEvent> it = events.iterator(); it.hasNext();) {
                    SystemEvent event = it.next();
                    if (event.getBeanType() == TRANSACTION && event.getEventType() == SystemEvent.WRITE) {
                        candidates.add(event);
                        it.remove();
                    }
                }
            }
            // the store is read outside the queue's lock (the store publishes while holding its own)
            List<Integer> answered = new ArrayList<Integer>();
            for (SystemEvent event : candidates) {
                if (!answered.contains(event.getBeanId()) && toExport(event.getBeanId(), flowNum)) {
                    answered.add(event.getBeanId());
                    result.add(new SystemEvent(event.getEventType(), event.getBeanId(), event.getBeanType(), flowNum));
                }
            }
            long left = end - System.currentTimeMillis();
            if (!result.isEmpty() || left <= 0 || !LIVE.contains(this)) {
                return result;
            }
            synchronized (events) {
                if (!hasTransactionEvent()) {
                    try {
                        events.wait(left);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return result;
                    }
                }
            }
        }
    }

    /** Whether the transaction is stored and not yet exported on the flow. */
    private static boolean toExport(int transactionId, int flowNum) {
        try {
            Object item = MemoryStore.read(transactionId, TRANSACTION);
            return item instanceof TransactionDescriptor && !((TransactionDescriptor) item).isExportedForFlow(flowNum);
        } catch (DataException e) {
            return false;
        }
    }

    private boolean hasTransactionEvent() {
        for (SystemEvent event : events) {
            if (event.getBeanType() == TRANSACTION && event.getEventType() == SystemEvent.WRITE) {
                return true;
            }
        }
        return false;
    }

    /** Waits (holding the queue's lock) until an event is queued or waitTime milliseconds passed. */
    private void awaitEvents(long waitTime) {
        long end = System.currentTimeMillis() + waitTime;
        long left = waitTime;
        while (events.isEmpty() && left > 0 && LIVE.contains(this)) {
            try {
                events.wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            left = end - System.currentTimeMillis();
        }
    }
}
