package axs.ws.utils.time;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class CalendarUtils {
	private final Logger logger = Logger.getLogger(getClass());

	/**
	 * Lazily created with no synchronization, so concurrent first calls may build more than one
	 * instance.
	 */
	private static CalendarUtils instance = null;

	private Calendar calendar;
    
    private Calendar utcCalendar;
    
    private long validityEndMillis;
    
    private long validityStartMillis;
    
	private CalendarUtils() {
		initialize();
		initializeUtc();
	}
	
	public static CalendarUtils instance() {
		if (instance == null) {
			instance = new CalendarUtils();
		}
		return instance;
	}

	/**
	 * Each caller gets its own copy of the shared calendar, so callers running at once do not
	 * change each other's.
	 */
	public Calendar getCalendar() {
		return (Calendar) calendar.clone();
	}

	/**
	 * Initialize fields to be language dependent
	 */
	private void initialize() {
		logger.debug("(re)create calendar and date symbols");
		this.calendar = Calendar.getInstance();
	}
	
	/**
	 * Initialize fields to be language independent
	 */
    private void initializeUtc() {
        // Bounds are fixed in UTC, so they do not depend on the default time zone.
        utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() resets any field set() does not touch, so earlier fields cannot leak into the
        // bound.
        utcCalendar.clear();
        utcCalendar.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        utcCalendar.set(Calendar.MILLISECOND, 0);
        validityStartMillis = utcCalendar.getTimeInMillis();
        utcCalendar.clear();
        utcCalendar.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        utcCalendar.set(Calendar.MILLISECOND, 999);
        validityEndMillis = utcCalendar.getTimeInMillis();
    }

	public Date getUserValidityStart() {
		return new Date(validityStartMillis);
	}
	
	public Date getUserValidityEnd() {
		return new Date(validityEndMillis);
	}
	
	public long getUserValidityEndLong() {
		return validityEndMillis;
	}

    public Date toDayEnd(Date d) {
    	// Works on a copy of the shared calendar and returns a date in its time zone: 10:15
    	// becomes 23:59:59.999 the same day.
    	Calendar c = getCalendar();
    	c.setTime(d);
    	setDayEnd(c);
    	return c.getTime();
    }

    public static void setDayEnd(Calendar c) {
    	c.set(Calendar.HOUR_OF_DAY, 23);
    	c.set(Calendar.MINUTE, 59);
    	c.set(Calendar.SECOND, 59);
    	c.set(Calendar.MILLISECOND, 999);
    }
}
