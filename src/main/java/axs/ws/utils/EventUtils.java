/*
 * Reads events through WsSession and returns them as an Event array for the web-service layer.
 * Each public read method builds an EventFilter, passes it to readDescriptor on WsSession.getCM()
 * with the same descriptor code, then converts the returned collection with ConverterUtils using a
 * date pattern. getEventFilter turns the caller's EventsFilter into query criteria, and the
 * id-based helpers add a starting id and paging on top of it. An empty query result becomes a
 * single Event carrying a text message, so no public read returns an empty array.
 */
package axs.ws.utils;

import axs.util.StringUtils;
import axs.wsm.data.query.EventFilter;
import axs.wsm.data.query.Filter;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collection;

import org.apache.log4j.Logger;

public class EventUtils {
    private static Logger _logger = Logger.getLogger("axs.ws.utils.EventUtils");

    /**
     * Both timestamps must be non-null, because their millisecond values are read directly. Only
     * the time bounds are set, so no other criteria apply.
     */
    private static Filter getEventFilterByDate(Timestamp timestampFrom, Timestamp timestampTo) {
        EventFilter eventFilter = new EventFilter();
        eventFilter.setTimestampFrom(timestampFrom.getTime());
        eventFilter.setTimestampTo(timestampTo.getTime());
        return eventFilter;
    }

    /**
     * Copies only the criteria the caller actually set, judged against each field's default or
     * sentinel, so unset fields never narrow the query. A null eventsFilter yields a new
     * EventFilter with nothing set.
     */
    public static EventFilter getEventFilter(EventsFilter eventsFilter) {
        EventFilter eventFilter = new EventFilter();

        if (eventsFilter != null) {
            // Names are copied only when StringUtils.isEmptyString does not report them empty, so
            // an unset name adds no criterion.
            if (!StringUtils.isEmptyString(eventsFilter.getObjectName())) {
                eventFilter.setObjectName(eventsFilter.getObjectName());
            }

            if (!StringUtils.isEmptyString(eventsFilter.getObjectNameExact())) {
                eventFilter.setObjectNameExact(eventsFilter.getObjectNameExact());
            }

            if (!StringUtils.isEmptyString(eventsFilter.getDatePattern())) {
                _logger.debug("date pattern = " + eventsFilter.getDatePattern());

                // The pattern is used only to parse timeFrom and timeTo here. An invalid pattern
                // makes the SimpleDateFormat constructor throw IllegalArgumentException, which is
                // outside both try blocks and reaches the caller.
                SimpleDateFormat sdf = new SimpleDateFormat(eventsFilter.getDatePattern());
                Timestamp timestampFrom = null;
                Timestamp timestampTo = null;
                // Each bound is parsed in its own try block, so a failure only logs and leaves
                // that bound null. For example, an unparseable timeFrom with a valid timeTo sets
                // only the upper bound.
                try {
                    _logger.debug("time from = " + eventsFilter.getTimeFrom());
                    if (eventsFilter.getTimeFrom() != null) {
                        timestampFrom = new Timestamp(sdf.parse(eventsFilter.getTimeFrom()).getTime());
                    }
                } catch (Exception e) {
                    _logger.error(e);
                }

                try {
                    if (eventsFilter.getTimeTo() != null) {
                        timestampTo = new Timestamp(sdf.parse(eventsFilter.getTimeTo()).getTime());
                    }
                } catch (Exception e) {
                    _logger.error(e);
                }

                // A bound that is null here, either because it was not given or because it failed
                // to parse, is simply not set on the filter.
                if (timestampFrom != null) {
                    eventFilter.setTimestampFrom(timestampFrom.getTime());
                }

                if (timestampTo != null) {
                    eventFilter.setTimestampTo(timestampTo.getTime());
                }
            } else {
                // Without a date pattern the time strings cannot be parsed, so they are ignored
                // and the query runs without time bounds. The only sign of this is the info log.
                if ((eventsFilter.getTimeFrom() != null) || (eventsFilter.getTimeTo() != null)) {
                    _logger.info("You need to set 'datePattern' param to use 'timeFrom' and 'timeTo'");
                }
            }

            // EventsFilter starts alarmCode at INVALID_ALARM_CODE (-1), so the code is applied
            // only if the caller changed it.
            if (eventsFilter.getAlarmCode() != EventsFilter.INVALID_ALARM_CODE) {
                eventFilter.setAlarmCode(eventsFilter.getAlarmCode());
            }

            // (byte) 255 is -1 as a signed byte and matches EventsFilter's default priority. A
            // filter whose priority was never set therefore adds no priority criterion.
            if (eventsFilter.getPriority() != (byte) 255) {
                eventFilter.setPriority(eventsFilter.getPriority());
            }

            // These int codes default to 0 in EventsFilter. Only positive values are applied, so 0
            // or a negative value means no restriction on that level.
            if (eventsFilter.getArea() > 0) {
                eventFilter.setArea(eventsFilter.getArea());
            }

            if (eventsFilter.getCompany() > 0) {
                eventFilter.setCompany(eventsFilter.getCompany());
            }

            if (eventsFilter.getLayer() > 0) {
                eventFilter.setLayer(eventsFilter.getLayer());
            }

            if (eventsFilter.getSite() > 0) {
                eventFilter.setSite(eventsFilter.getSite());
            }

            if (eventsFilter.getSubLayer() > 0) {
                eventFilter.setSubLayer(eventsFilter.getSubLayer());
            }
        }

        return eventFilter;
    }

    /**
     * Fixed paging: the page size comes from WsSession settings, the offset is 0 and ordering by
     * id is switched on, so each call returns at most one page starting at firstId.
     */
    private static EventFilter getEventFilterById(int firstId, EventsFilter eventsFilter) throws RemoteException {
        EventFilter eventFilter = getEventFilter(eventsFilter);
        eventFilter.setFirstId(firstId);
        eventFilter.setOrderLimit(WsSession.getSettings().getDataExporterQueryPageSize());
        eventFilter.setOrderOffset(0);
        eventFilter.setOrderById(true);
        return eventFilter;
    }

    /**
     * Same as the id helper above, except that offset, limit and id ordering come from the caller
     * instead of settings.
     */
    private static EventFilter getEventFilterById2(int firstId, EventsFilter eventsFilter, int orderOffset, int orderLimit, boolean orderById) {
        EventFilter eventFilter = getEventFilter(eventsFilter);
        eventFilter.setFirstId(firstId);
        eventFilter.setOrderLimit(orderLimit);
        eventFilter.setOrderOffset(orderOffset);
        eventFilter.setOrderById(orderById);
        return eventFilter;
    }

    /**
     * Queries by date range only. The timestamps go straight into the filter, and datePattern
     * affects only how ConverterUtils formats the output.
     */
    public static Event[] readEvents(Timestamp from, Timestamp to, String datePattern) throws RemoteException {
        _logger.info("Login Done. getting events...");
        Filter filter = getEventFilterByDate(from, to);

        Collection eventsColl = WsSession.getCM().readDescriptor((short) 50, filter);

        // When the result is empty, the method returns an array holding one message Event instead
        // of an empty array, so callers must tell results apart by content, not by length alone.
        if (eventsColl.size() > 0) {
            _logger.info("There are " + eventsColl.size() + " events to send.");
            return ConverterUtils.fromCollectionToEvents(eventsColl, datePattern);
        } else {
            Event[] error = new Event[1];
            error[0] = new Event("There are no events");
            _logger.info("There are no events");
            return error;
        }
    }

    /**
     * Combines the filter's criteria with a starting id and one settings-sized page. The same
     * eventsFilter's datePattern is used both to parse its time bounds and to format the output.
     */
    public static Event[] readEventsByIdFiltered(int firstId, EventsFilter eventsFilter) throws RemoteException {
        _logger.info("Login Done. getting events...");

        EventFilter filter = getEventFilterById(firstId, eventsFilter);

        Collection eventsColl = WsSession.getCM().readDescriptor((short) 50, filter);

        if (eventsColl.size() > 0) {
            _logger.info("There are " + eventsColl.size() + " events to send.");
            return ConverterUtils.fromCollectionToEvents(eventsColl, eventsFilter.getDatePattern());
        } else {
            Event[] error = new Event[1];
            error[0] = new Event("There are no events");
            _logger.info("There are no events");
            return error;
        }
    }

    /**
     * Like readEventsByIdFiltered, but the caller controls offset, limit and whether results are
     * ordered by id.
     */
    public static Event[] readEventsByIdFiltered2(int firstId, EventsFilter eventsFilter, int orderOffset, int orderLimit, boolean orderById)
            throws RemoteException {
        _logger.info("Login Done. getting events...");
        EventFilter filter = getEventFilterById2(firstId, eventsFilter, orderOffset, orderLimit, orderById);
        Collection eventsColl = WsSession.getCM().readDescriptor((short) 50, filter);

        if (eventsColl.size() > 0) {
            _logger.info("There are " + eventsColl.size() + " events to send.");
            return ConverterUtils.fromCollectionToEvents(eventsColl, eventsFilter.getDatePattern());
        } else {
            Event[] error = new Event[1];
            error[0] = new Event("There are no events");
            _logger.info("There are no events");
            return error;
        }
    }

    /**
     * No starting id or paging is set, so the result is governed only by the criteria copied from
     * eventsFilter.
     */
    public static Event[] readEventsFiltered(EventsFilter eventsFilter) throws RemoteException {
        _logger.info("Login Done. getting events...");

        Filter filter = getEventFilter(eventsFilter);

        Collection eventsColl = WsSession.getCM().readDescriptor((short) 50, filter);

        if (eventsColl.size() > 0) {
            _logger.info("There are " + eventsColl.size() + " events to send.");
            return ConverterUtils.fromCollectionToEvents(eventsColl, eventsFilter.getDatePattern());
        } else {
            Event[] error = new Event[1];
            error[0] = new Event("There are no events");
            _logger.info("There are no events");
            return error;
        }
    }

    /**
     * Passes a null EventsFilter, so only the starting id and the settings-sized page restrict the
     * query. datePattern is used only for output formatting.
     */
    public static Event[] readEventsById(int firstId, String datePattern) throws RemoteException {
        _logger.info("Login Done. getting events...");

        Filter filter = getEventFilterById(firstId, null);
        Collection eventsColl = WsSession.getCM().readDescriptor((short) 50, filter);

        if (eventsColl.size() > 0) {
            _logger.info("There are " + eventsColl.size() + " events to send.");
            return ConverterUtils.fromCollectionToEvents(eventsColl, datePattern);
        } else {
            Event[] error = new Event[1];
            error[0] = new Event("There are no events");
            _logger.info("There are no events");
            return error;
        }
    }

    /**
     * Same as readEventsById, but with caller-supplied offset, limit and id ordering instead of
     * the settings page size.
     */
    public static Event[] readEventsById2(int firstId, String datePattern, int orderOffset, int orderLimit, boolean orderById) throws RemoteException {
        _logger.info("Login Done. getting events...");
        Filter filter = getEventFilterById2(firstId, null, orderOffset, orderLimit, orderById);

        Collection eventsColl = WsSession.getCM().readDescriptor((short) 50, filter);

        if (eventsColl.size() > 0) {
            _logger.info("There are " + eventsColl.size() + " events to send.");
            return ConverterUtils.fromCollectionToEvents(eventsColl, datePattern);
        } else {
            Event[] error = new Event[1];
            error[0] = new Event("There are no events");
            _logger.info("There are no events");
            return error;
        }
    }
}
