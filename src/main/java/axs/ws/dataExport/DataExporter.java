/*
 * Exposes web-service read operations over access-control data: events, transactions, presence
 * records, object statuses, gate and object descriptors, pending system events, visits and a
 * zone's counter. Every public method calls WsSession.checkModule for a license module before
 * touching data, logs its parameters, then hands off to a utility class (EventUtils,
 * TransactionUtils, PresentsUtils, VisitUtils) or to the client manager returned by
 * WsSession.getCM(). Failures are not thrown to the caller: most methods return a one-element
 * array whose single item carries the error message, while a few return a SystemError or null. The
 * transit-flow methods first map the caller's flow number through TransactionUtils.getFlowNum and
 * query with the mapped value. The only shared state is the static logger.
 */
package axs.ws.dataExport;

import axs.client.ClientManagerImpl;
import axs.client.event.AuthorizationRequestEvent;
import axs.client.event.SystemEvent;
import axs.object.status.Status;
import axs.ws.dataExport.objects.FieldObject;
import axs.ws.utils.ConverterUtils;
import axs.ws.utils.Event;
import axs.ws.utils.EventUtils;
import axs.ws.utils.EventsFilter;
import axs.ws.utils.ObjectFilter;
import axs.ws.utils.ObjectFilter2;
import axs.ws.utils.ObjectStatus;
import axs.ws.utils.PresenceRecord;
import axs.ws.utils.PresentsFilter;
import axs.ws.utils.PresentsUtils;
import axs.ws.utils.SystemError;
import axs.ws.utils.Transaction;
import axs.ws.utils.TransactionUtils;
import axs.ws.utils.TransitFilter;
import axs.ws.utils.Visit;
import axs.ws.utils.VisitUtils;
import axs.ws.utils.WSSystemEvent;
import axs.ws.utils.WsLicenseModule;
import axs.ws.utils.WsSession;
import axs.ws.utils.WsVisitFilter;
import axs.ws.utils.ZoneCount;
import axs.ws.utils.wsmUtils;
import axs.wsm.beans.BeanUtils;
import axs.wsm.beans.CardHolder;
import axs.wsm.beans.ExtZoneBean;
import axs.wsm.data.DataException;
import axs.wsm.data.query.ControllableFilter;
import axs.wsm.data.query.MultiControllableFilter;
import axs.wsm.descriptor.ControllableDescriptor;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Server Side WS
 */

public class DataExporter {

    /**
     * Shared by the instance methods and the static methods alike; log lines appear under the
     * class's fully qualified name.
     */
    private static Logger logger = Logger.getLogger("axs.ws.dataExport.DataExporter");

    /**
     * Returns events between two timestamps given as text in the caller's own date pattern. A
     * parse failure or a RemoteException comes back as a single Event built from the exception
     * message, so callers must check the result's content, not just its length.
     */
    public Event[] getEvents(String from, String to, String datePattern) {
        logger.info("WS: getEvents called with parameters [from=" + from + ", to=" + to + ", datePattern=" + datePattern + "].");


        try {

            // The license check sits inside the outer try, so a RemoteException thrown here
            // becomes the single error Event returned below instead of propagating.
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

            Timestamp fromDate;
            Timestamp toDate;
            // A new SimpleDateFormat is built on every call because the class is not thread-safe,
            // and it takes the caller's pattern, so both bounds must match that same pattern.
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern);

            try {
                // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead
                // of failing; only text that does not fit the pattern at all reaches the
                // ParseException branch.
                fromDate = new Timestamp(sdf.parse(from).getTime());
                toDate = new Timestamp(sdf.parse(to).getTime());
            } catch (ParseException e) {
                // For example, from = "abc" with a numeric pattern fails here, and the method
                // returns an array of length 1 holding the parser's message.
                Event[] event = new Event[1];
                event[0] = new Event(e.getMessage());
                return event;
            }

            // The pattern is passed on to readEvents as well as being used to parse the two
            // bounds.
            return EventUtils.readEvents(fromDate, toDate, datePattern);
        } catch (RemoteException e) {
            Event[] event = new Event[1];
            event[0] = new Event(e.getMessage());
            return event;
        }
    }

    @Deprecated
    public Event[] getEventsById(int lastId, String datePattern) {

        // The log line names getEvents, the same name the range variant logs under.
        logger.info("WS: getEvents called with parameters [lastId=" + lastId + ", datePattern=" + datePattern + "]");

        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

            return EventUtils.readEventsById(lastId, datePattern);
        } catch (RemoteException e) {
            Event[] event = new Event[1];
            event[0] = new Event(e.getMessage());
            return event;

        }
    }

    /**
     * Paged read starting from an event id; offset, limit and asc are passed to readEventsById2
     * without any range check here.
     */
    public Event[] getEventsById2(int Id, String datePattern, int offset, int limit, boolean asc) {

        logger.info("WS: getEventsById2 called with parameters [Id=" + Id + ", datePattern=" + datePattern + ", offset=" + offset
                + ", limit=" + limit + ", asc=" + asc + "]");

        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

            return EventUtils.readEventsById2(Id, datePattern, offset, limit, asc);
        } catch (RemoteException e) {
            Event[] event = new Event[1];
            event[0] = new Event(e.getMessage());
            return event;

        }
    }

    public Event[] getEventsFiltered(EventsFilter eventFilter) {

        // String concatenation turns a null filter into the text "null", so logging cannot fail
        // here and the filter reaches EventUtils unchanged.
        logger.info("WS: getEventsFiltered called with parameters [eventFilter="+ eventFilter + "]");

        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

            return EventUtils.readEventsFiltered(eventFilter);
        } catch (RemoteException e) {
            Event[] event = new Event[1];
            event[0] = new Event(e.getMessage());
            return event;

        }
    }

    @Deprecated
    public Event[] getEventsByIdFiltered(int lastId, EventsFilter eventFilter) {
        // Logged under the name getEvents, like getEventsById.
        logger.info("WS: getEvents called with parameters [lastId="+ lastId + ", eventFilter="+ eventFilter+ "]");

        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

            return EventUtils.readEventsByIdFiltered(lastId, eventFilter);
        } catch (RemoteException e) {
            Event[] event = new Event[1];
            event[0] = new Event(e.getMessage());
            return event;

        }
    }

    public Event[] getEventsByIdFiltered2(int Id, EventsFilter eventFilter, int offset, int limit, boolean asc) {
        // Paged, filtered counterpart of getEventsById2; the filter, offset, limit and order all
        // go to readEventsByIdFiltered2 unchanged.
        logger.info("WS: getEventsByIdFiltered2 called with parameters [Id="+ Id + ", eventFilter="+ eventFilter + ", offset="+ offset +
                ", limit="+ limit + ", asc="+ asc +"]");

        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

            return EventUtils.readEventsByIdFiltered2(Id, eventFilter, offset, limit, asc);
        } catch (RemoteException e) {
            Event[] event = new Event[1];
            event[0] = new Event(e.getMessage());
            return event;

        }
    }

    /**
     * Mirrors getEvents for transactions: both bounds are parsed with one pattern, and errors come
     * back as a single Transaction holding the message.
     */
    public Transaction[] getTransactions(String from, String to, String datePattern) {

        logger.info("WS: getTransactions called with parameters [from=" + from + ", to=" + to + ", datePattern=" + datePattern + "].");

        try {

            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

            Timestamp fromDate;
            Timestamp toDate;
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern);

            try {
                fromDate = new Timestamp(sdf.parse(from).getTime());
                toDate = new Timestamp(sdf.parse(to).getTime());
            } catch (ParseException e) {
                // A bound that does not match the pattern ends the call here, before
                // TransactionUtils is reached.
                Transaction[] errorTransaction = new Transaction[1];
                errorTransaction[0] = new Transaction(e.getMessage());
                return errorTransaction;
            }

            return TransactionUtils.readTransactions(fromDate, toDate, datePattern);
        } catch (RemoteException e) {
            Transaction[] transaction = new Transaction[1];
            transaction[0] = new Transaction(e.getMessage());
            return transaction;
        }

    }

    @Deprecated
    public Transaction[] getTransactionsById(int lastId, String datePattern) {
        // The log line names getTransactions, the same name the range variant uses.
        logger.info("WS: getTransactions called with parameters [lastId=" + lastId + ", datePattern=" + datePattern + "].");

        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

            return TransactionUtils.readTransactionsById(lastId, datePattern);
        } catch (RemoteException e) {
            Transaction[] transaction = new Transaction[1];
            transaction[0] = new Transaction(e.getMessage());
            return transaction;
        }
    }

    /**
     * Paged read from a transaction id; the four paging arguments are passed to
     * readTransactionsById2 unchanged.
     */
    public Transaction[] getTransactionsById2(int Id, String datePattern, int offset, int limit, boolean asc) {
        logger.info("WS: getTransactionsById2 called with parameters [Id=" + Id + ", datePattern=" + datePattern + ", offset=" + offset +
                ", limit=" + limit + ", asc=" + asc + "].");

        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

            return TransactionUtils.readTransactionsById2(Id, datePattern, offset, limit, asc);
        } catch (RemoteException e) {
            Transaction[] transaction = new Transaction[1];
            transaction[0] = new Transaction(e.getMessage());
            return transaction;
        }

    }

    public Transaction[] getTransactionsFiltered(TransitFilter filter) {

        /*
         * Same as getTransactionsByIdFiltered without the lastId parameter.
         */

        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);
            // Logging comes after the license check, so a rejected call leaves no info line.
            // filter.toString() throws NullPointerException on a null filter, which this catch
            // does not handle because it catches only RemoteException.
            logger.info("WS: getTransactionsByIdFiltered called with parameters [filter=" + filter.toString() + "].");

            return TransactionUtils.readTransactionsFiltered(filter);
        } catch (RemoteException e) {
            Transaction[] transaction = new Transaction[1];
            transaction[0] = new Transaction(e.getMessage());
            return transaction;
        }

    }


    @Deprecated
    public Transaction[] getTransactionsByIdFiltered(int lastId, TransitFilter filter) {

        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);
            // As in getTransactionsFiltered, a null filter fails on toString() before
            // TransactionUtils is called.
            logger.info("WS: getTransactionsByIdFiltered called with parameters [filter=" + filter.toString() + ", lastId=" + lastId + "].");

            return TransactionUtils.readTransactionsByIdFiltered(lastId, filter);
        } catch (RemoteException e) {
            Transaction[] transaction = new Transaction[1];
            transaction[0] = new Transaction(e.getMessage());
            return transaction;
        }

    }

    public Transaction[] getTransactionsByIdFiltered2(int Id, TransitFilter filter, int offset, int limit, boolean asc) {

        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);
            // The log text lists the filter first, then the id and the paging arguments.
            logger.info("WS: getTransactionsByIdFiltered2 called with parameters [filter=" + filter.toString() + ", Id=" + Id + ", offset=" + offset
                    + ", limit=" + limit + ", asc=" + asc + "].");

            return TransactionUtils.readTransactionsByIdFiltered2(Id, filter, offset, limit, asc);
        } catch (RemoteException e) {
            Transaction[] transaction = new Transaction[1];
            transaction[0] = new Transaction(e.getMessage());
            return transaction;
        }

    }

    /**
     * Reads transactions for an export flow. The caller's flow number is first mapped by
     * getFlowNum, and only the mapped value is used in the query.
     */
    public Transaction[] getFlowTransactionsFiltered(int flowNum, int startId, TransitFilter filter, int offset, int limit, boolean asc) {
        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);
            logger.info("WS: getFlowTransactionsFiltered called with parameters [filter=" + filter.toString() + ", Startid=" + startId +
                    ", flowNum=" + flowNum + ", offset=" + offset + ", limit=" + limit + ", asc=" + asc + "].");

            try {
                // A DataException from the mapping returns one Transaction holding its message.
                // That path logs nothing at error level, unlike the RemoteException path below.
                flowNum =TransactionUtils.getFlowNum(flowNum);
            } catch (DataException e) {
                Transaction[] transaction = new Transaction[1];
                transaction[0] = new Transaction(e.getMessage());
                return transaction;
            }

            logger.debug("flowNum = " + flowNum);

            // The argument order differs from this method's own signature: startId comes first and
            // flowNum second.
            return TransactionUtils.getFlowTransactionsFiltered(startId, flowNum, filter, offset, limit, asc);
        } catch (RemoteException e) {
            logger.error("getFlowTransactionsFiltered" + e, e);
            Transaction[] transaction = new Transaction[1];
            transaction[0] = new Transaction(e.getMessage());
            return transaction;
        }
    }


    /**
     * Same as getFlowTransactionsFiltered with a null filter passed to the same TransactionUtils
     * method, so the two share one query path.
     */
    public Transaction[] getFlowTransactions(int flowNum, int startId, int offset, int limit, boolean asc) {
        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);
            logger.info("WS: getFlowTransactions called with parameters [startId=" + startId + ", flowNum=" + flowNum +
                    ", offset=" + offset + ", limit=" + limit + ", asc=" + asc + "].");

            try {
                flowNum = TransactionUtils.getFlowNum(flowNum);
            } catch (DataException e) {
                Transaction[] transaction = new Transaction[1];
                transaction[0] = new Transaction(e.getMessage());
                return transaction;
            }

            logger.debug("flowNum = " + flowNum);

            // A null filter here stands for no filtering beyond the flow, the start id and the
            // paging.
            return TransactionUtils.getFlowTransactionsFiltered(startId, flowNum, null, offset, limit, asc);
        } catch (RemoteException e) {
            // Logs under the filtered method's name because both methods share the same
            // TransactionUtils call.
            logger.error("getFlowTransactionsFiltered" + e, e);
            Transaction[] transaction = new Transaction[1];
            transaction[0] = new Transaction(e.getMessage());
            return transaction;
        }
    }



    /**
     * Marks the given transit ids on the mapped flow. The result is a SystemError: code 2026 when
     * the flow number cannot be mapped, code 1000 with the message on RemoteException, and
     * otherwise whatever markExpTransactionFlow returns.
     */
    public SystemError markFlowTransactions(int flowNum, int[] transitId) {
        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);
            // transitId.length is read for the log line, so a null array raises
            // NullPointerException here, and that exception is not caught by this method.
            logger.info("WS: markFlowTransactions called with parameters [flowNum=" + flowNum + ", transitId.lenght=" + transitId.length + "].");

            try {
                flowNum = TransactionUtils.getFlowNum(flowNum);
            } catch (DataException e) {
                return new SystemError(2026);
            }

            logger.debug("flowNum = " + flowNum);

            return TransactionUtils.markExpTransactionFlow(flowNum, transitId);
        } catch (RemoteException e) {
            logger.error("markFlowTransactions" + e, e);
            return new SystemError(1000, e.getMessage());
        }
    }


    /**
     * Returns every gate descriptor whose type is in BeanUtils.getGateTypes, converted to
     * FieldObjects. An empty collection yields null rather than an empty array, while a
     * RemoteException yields one FieldObject holding the message.
     */
    public FieldObject[] getGates() {
        try {

            logger.info("WS: getGates called");

            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

            // readDescriptor takes the gate type set directly; no further filter is applied.
            Collection gatesColl = WsSession.getCM().readDescriptor(BeanUtils.getGateTypes());

            if (gatesColl.size() > 0) {
                logger.info("There are " + gatesColl.size() + " gates to send.");
                return ConverterUtils.fromCollectionToFieldObjects(gatesColl);
            } else {
                logger.info("There are no gates to send.");
                return null;
            }
        } catch (RemoteException e) {
            FieldObject[] gates = new FieldObject[1];
            gates[0] = new FieldObject(e.getMessage());
            return gates;
        }
    }


    /**
     * Presence search grouped by zone. The three getPresentsBy methods differ only in the mode
     * constant they pass to searchPresents.
     */
    public PresenceRecord[] getPresentsByZone(PresentsFilter filter) {

        // filter.toString() runs before the try, so a null filter throws NullPointerException even
        // before the license check.
        logger.info("WS: getPresentsByZone called with parameters [filter=" + filter.toString() + "].");

        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

            logger.info("WS: searchPresents utils...");
            // 1 = presence by zone
            return PresentsUtils.searchPresents(filter, PresentsUtils.PRESENTS_BY_ZONE);
        } catch (RemoteException e) {
            PresenceRecord[] result = new PresenceRecord[1];
            result[0] = new PresenceRecord(e.getMessage());
            return result;
        }
    }

    public PresenceRecord[] getPresentsBySite(PresentsFilter filter) {

        // Like getPresentsByZone, a null filter fails on this line before the license check.
        logger.info("WS: getPresentsBySite called with parameters [filter=" + filter.toString() + "].");

        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

            // 0 = presence by site
            return PresentsUtils.searchPresents(filter, PresentsUtils.PRESENTS_BY_SITE);
        } catch (RemoteException e) {
            PresenceRecord[] result = new PresenceRecord[1];
            result[0] = new PresenceRecord(e.getMessage());
            return result;
        }
    }

    public PresenceRecord[] getPresentsByCompany(PresentsFilter filter) {

        // Same null-filter behaviour as the other presence methods.
        logger.info("WS: getPresentsByCompany called with parameters [filter=" + filter.toString() + "].");

        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);

            logger.info("WS: searchPresents utils...");
            // 2 = presence by company
            return PresentsUtils.searchPresents(filter, PresentsUtils.PRESENTS_BY_COMPANY);
        } catch (RemoteException e) {
            PresenceRecord[] result = new PresenceRecord[1];
            result[0] = new PresenceRecord(e.getMessage());
            return result;
        }
    }

    /**
     * Looks up a single controllable object by id and reports its status. Every exception, license
     * failures included, is caught and returned as ObjectStatus code 1000 with e.toString(). An
     * unknown id returns code 1032.
     */
    public static ObjectStatus getStatus(int objectId) {
        ControllableDescriptor descriptor;
        ObjectStatus objStatus;
        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);
            logger.debug("DataExporter.getStatus for object with id " + objectId);
            descriptor = WsSession.getCM().getControllableDescriptor(objectId);
            if (descriptor != null) {
                // The status is read here only for the debug line; fillObjectStatus reads it again
                // from the descriptor.
                Status status = descriptor.getStatus();
                logger.debug("got status: " + status.toString());
                objStatus = new ObjectStatus();
                fillObjectStatus(objStatus, descriptor);
            } else {
                // The error is logged with the code taken back out of the freshly built
                // ObjectStatus, so the log and the response always carry the same number.
                objStatus = new ObjectStatus(1032);
                logger.error("id: " + objectId + " - Error " + objStatus.getError().getError());
            }
            return objStatus;
        } catch (Exception e) {
            logger.error(e);
            return new ObjectStatus(1000, e.toString());
        }
    }

    @Deprecated
    public static ObjectStatus[] getStatusFiltered(ObjectFilter objectFilter) {
        ObjectStatus[] statusArray = null;
        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);
            logger.debug("DataExporter.getStatusFiltered: " + objectFilter.toString());
            ControllableFilter controllableFilter = new ControllableFilter();
            wsmUtils.fillWsmControllableFilter(controllableFilter, objectFilter);
            Collection descriptorCollection = WsSession.getCM().readDescriptor((short) 159, controllableFilter);
            logger.debug("Descriptor read: " + descriptorCollection.size());
            // The array is sized from the collection, and i fills it in iteration order, so its
            // length always equals the number of descriptors read.
            statusArray = new ObjectStatus[descriptorCollection.size()];
            ControllableDescriptor descriptor;
            ObjectStatus objStatus;
            int i = 0;

            for (Object o : descriptorCollection) {
                // Each element is cast to ControllableDescriptor. A ClassCastException or any
                // other failure inside the loop discards the partial array and returns the single
                // code-1000 entry.
                descriptor = (ControllableDescriptor) o;
                objStatus = new ObjectStatus();
                fillObjectStatus(objStatus, descriptor);
                logger.debug("objStatus created: " + objStatus.toString());
                statusArray[i] = objStatus;
                i++;
            }

            return statusArray;
        } catch (Exception e) {
            logger.error(e);
            return new ObjectStatus[]{new ObjectStatus(1000, e.toString())};
        }
    }

    /**
     * Same flow as getStatusFiltered, but ObjectFilter2 fills a MultiControllableFilter; the debug
     * line still names getStatusFiltered.
     */
    public static ObjectStatus[] getStatusFiltered2(ObjectFilter2 objectFilter) {
        ObjectStatus[] statusArray = null;

        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);
            logger.debug("DataExporter.getStatusFiltered: " + objectFilter.toString());

            MultiControllableFilter multicontrollableFilter = new MultiControllableFilter();
            wsmUtils.fillWsmControllableFilter2(multicontrollableFilter, objectFilter);
            Collection descriptorCollection = WsSession.getCM().readDescriptor((short) 159, multicontrollableFilter);
            logger.debug("Descriptor read: " + descriptorCollection.size());
            statusArray = new ObjectStatus[descriptorCollection.size()];
            ControllableDescriptor descriptor;
            ObjectStatus objStatus;
            int i = 0;

            for (Object o : descriptorCollection) {
                descriptor = (ControllableDescriptor) o;
                objStatus = new ObjectStatus();
                fillObjectStatus(objStatus, descriptor);
                logger.debug("objStatus created: " + objStatus.toString());
                statusArray[i] = objStatus;
                i++;
            }

            return statusArray;
        } catch (Exception e) {
            logger.error(e);
            return new ObjectStatus[]{new ObjectStatus(1000, e.toString())};
        }
    }


    /**
     * Runs the same descriptor query as getStatusFiltered2 but returns the descriptors converted
     * to FieldObjects. No match yields null, and any exception yields one FieldObject holding the
     * message.
     */
    public static FieldObject[] getXatlasObjectsFiltered(ObjectFilter2 objectFilter) {

        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);
            logger.debug("DataExporter.getXatlasObjectsFiltered: " + objectFilter.toString());
            MultiControllableFilter multiControllableFilter = new MultiControllableFilter();
            wsmUtils.fillWsmControllableFilter2(multiControllableFilter, objectFilter);
            Collection descriptorCollection = WsSession.getCM().readDescriptor((short) 159, multiControllableFilter);
            logger.debug("Descriptors read: " + descriptorCollection.size());

            if (descriptorCollection.size() > 0) {
                logger.info("There are " + descriptorCollection.size() + " objects to send.");
                return ConverterUtils.fromCollectionToFieldObjects(descriptorCollection);
            } else {
                logger.info("There are no objects to send.");
                return null;
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            FieldObject[] objs = new FieldObject[1];
            objs[0] = new FieldObject(e.getMessage());
            return objs;
        }
    }


    /**
     * Waits up to waitTime, as interpreted by getSystemEvents, for pending system events and maps
     * each one to a WSSystemEvent. Unlike the other methods, any failure returns null instead of
     * an error element.
     */
    public static WSSystemEvent[] getNewSystemEvents(long waitTime) {
        try {
            logger.debug("getNewSystemEvents");
            // Uses a different license module from the export methods, WS_ONE_LICENSE_ENOUGH.
            WsSession.checkModule(WsLicenseModule.WS_ONE_LICENSE_ENOUGH);
            // The session's client manager must be a ClientManagerImpl. Any other implementation
            // causes a ClassCastException, which ends in the null return.
            List<SystemEvent> l = ((ClientManagerImpl)WsSession.getCM()).getSystemEvents(waitTime);
            WSSystemEvent[] events = new WSSystemEvent[l.size()];
            logger.debug("Number of events "+l.size());
            for(int i = 0; i < l.size(); i++){
                WSSystemEvent ev = new WSSystemEvent();
                ev.setSystemEventType(l.get(i).getEventType());
                ev.setBeanId(l.get(i).getBeanId());
                ev.setBeanType(l.get(i).getBeanType());
                // Events of type 6 are cast to AuthorizationRequestEvent, and their card id and
                // the user's type and id are copied. An event of type 6 that is not of that class,
                // or one with a null user, makes the whole call return null.
                if(l.get(i).getEventType() == 6){
                    AuthorizationRequestEvent authEv = (AuthorizationRequestEvent)l.get(i);
                    ev.setCardId(authEv.getCardId());
                    CardHolder user = authEv.getUser();
                    ev.setUserType(user.getUser().getType());
                    ev.setUserId(user.getUser().getId());
                }
                events[i] = ev;
            }
            return events;
        } catch (Exception e) {
            logger.error(e);
            return null;
        }
    }

    /**
     * Same conversion as getNewSystemEvents, restricted to events for one export flow. The flow
     * number is mapped first, and a mapping failure is logged and returns null.
     */
    public static WSSystemEvent[] getNewSystemEventsExportTransitFlow(int  flowNum, long waitTime) {
        try {
            logger.debug("getNewSystemEventsExportTransitFlow");

            WsSession.checkModule(WsLicenseModule.WS_ONE_LICENSE_ENOUGH);

            logger.debug("WS: getNewSystemEventsExportTransitFlow called with parameters "+
                    "[flowNum=" + flowNum + ", waitTime=" + waitTime + "].");

            try {
                flowNum =TransactionUtils.getFlowNum(flowNum);
            } catch (DataException e) {
                logger.error(e);
                return null;
            }

            // The mapped flow number is what filters the events, not the caller's original value.
            List<SystemEvent> l = ((ClientManagerImpl)WsSession.getCM()).getSystemEventsTransitFlowFiltered(flowNum,waitTime);

            WSSystemEvent[] events = new WSSystemEvent[l.size()];
            logger.debug("Number of events "+l.size());
            for(int i = 0; i < l.size(); i++){
                WSSystemEvent ev = new WSSystemEvent();
                ev.setSystemEventType(l.get(i).getEventType());
                ev.setBeanId(l.get(i).getBeanId());
                ev.setBeanType(l.get(i).getBeanType());
                if(l.get(i).getEventType() == 6){
                    AuthorizationRequestEvent authEv = (AuthorizationRequestEvent)l.get(i);
                    ev.setCardId(authEv.getCardId());
                    CardHolder user = authEv.getUser();
                    ev.setUserType(user.getUser().getType());
                    ev.setUserId(user.getUser().getId());
                }
                events[i] = ev;
            }
            return events;
        } catch (Exception e) {
            logger.error(e);
            return null;
        }
    }



    /**
     * Copies the descriptor's identity, site and status into the transport object. The status is
     * exposed twice, as a bit mask narrowed to int by the cast and as its string form.
     */
    private static void fillObjectStatus(ObjectStatus objStatus, ControllableDescriptor descriptor){
        objStatus.setObjectId(descriptor.getId());
        objStatus.setObjectType(descriptor.getType());
        objStatus.setName(descriptor.getName());
        objStatus.setDescription(descriptor.getDescription());
        objStatus.setNetDeviceId(descriptor.getNetDeviceId());
        objStatus.setSiteId(descriptor.getSite());
        objStatus.setStatusMask((int)descriptor.getStatus().getBits());
        objStatus.setStatusString(descriptor.getStatus().toString());
    }

    /**
     * Returns visits from a start id with paging. Every exception is caught: one whose message
     * equals the ERROR1057 constant's text becomes a Visit built from that constant, and any other
     * becomes a Visit holding e.toString().
     */
    public Visit[] getVisitsByIdFiltered(int startId, WsVisitFilter filter, int offset, int limit, boolean asc){
        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);
            logger.info("WS: getVisitsByIdFiltered called with parameters [startId=" + startId + ", filter=" + filter + ", offset=" + offset + ", limit=" + limit + ", asc=" + asc + "]");
            return VisitUtils.getVisitsByIdFiltered(startId, filter, offset, limit, asc);
        } catch (Exception e) {
            // The match compares message text with ERROR1057.toString(), so only an exception
            // whose getMessage() is exactly that string takes this branch.
            if (SystemError.ErrorConstants.ERROR1057.toString().equals(e.getMessage())) {
                logger.error(SystemError.ErrorConstants.ERROR1057);
                Visit[] objs = new Visit[1];
                objs[0] = new Visit(SystemError.ErrorConstants.ERROR1057);
                return objs;
			} else {
               logger.error("WS: getVisitsByIdFiltered()", e);
               Visit[] visits = new Visit[1];
               visits[0] = new Visit(e.toString());
               return visits;
            }
        }
    }

    /**
     * Returns the current counter of a zone. Ids of zero or below return ERROR1059, a failed
     * getCounter call returns ERROR2025, and any other exception returns ERROR1000 with
     * e.toString().
     */
    public  ZoneCount getZoneCount(int zoneId){
        try {
            WsSession.checkModule(WsLicenseModule.WS_EVENTS_LICENSE);
            logger.info("WS: getZouneCount  zoneId="+zoneId);
            // The check covers zero as well as negatives, so zoneId = 0 gets ERROR1059 without
            // contacting the client manager.
            if(zoneId <= 0) {
                logger.error("WS: getZouneCount zoneId < 0");
                return new ZoneCount(SystemError.ErrorConstants.ERROR1059);
            }

            // The cast to ExtZoneBean makes an id of some other bean class fail with
            // ClassCastException, which the outer catch turns into ERROR1000.
            ExtZoneBean bean = (ExtZoneBean) WsSession.getCM().readBean(zoneId, (short) 2);
            Integer n = new Integer(-1);

            try{
            // Calls getCounter with no arguments on the same id and bean kind 2. If it returns
            // null, n.intValue() below throws NullPointerException, which also ends as ERROR1000.
            n = (Integer)WsSession.getCM().executeRemoteMethod(zoneId, (short) 2, "getCounter",null);
            }catch(RemoteException re){
             // Only a RemoteException from this call maps to ERROR2025; failures before it, such
             // as in readBean, go to the outer catch.
             logger.error("WS: getCounter  failed");
              return new ZoneCount(SystemError.ErrorConstants.ERROR2025);
            }
            logger.info("WS: getZouneCount return " +n);
            return new ZoneCount(n.intValue());
        }catch (Exception e) {
            logger.error("WS: getZouneCount()", e);
            return new ZoneCount(SystemError.ErrorConstants.ERROR1000, e.toString());
        }

    }

}
