/*
 * Turns presence descriptors read through WsSession into PresenceRecord arrays grouped by site,
 * zone or company, and builds the filter and time bounds for that read. searchPresents is the
 * entry point. It builds a PresencesZoneFilter from an optional PresentsFilter, reads the
 * descriptors, and hands them to one of the elabResult methods. Each of those runs a fresh
 * PresentsZone through processPresents and then asks it for a single grouping. An empty read or a
 * failure comes back as a one-element array, not as an exception.
 */
package axs.ws.utils;

import axs.wsm.data.query.Filter;
import axs.wsm.data.query.PresencesZoneFilter;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

public class PresentsUtils
{
	private static Logger _logger = Logger.getLogger("axs.ws.utils.PresentsUtils");

	public static final int DEFAULT_PRESENTS_TIME_WINDOW_DAYS = 3;
	
	/**
	 * Values for the groupBy argument of searchPresents; any other value falls back to grouping by
	 * zone.
	 */
	public static final short PRESENTS_BY_SITE = 0;
	public static final short PRESENTS_BY_ZONE = 1;
	public static final short PRESENTS_BY_COMPANY = 2;

	/**
	 * The PresentsZone is new on every call and is never put in evacuation mode, so
	 * processPresents keeps every descriptor, including those in external zones. Records come out
	 * in the unsorted key order of the HashMap that groups them.
	 */
	@SuppressWarnings("unchecked")
	public static PresenceRecord[] elabResultByZone (Collection presenceColl)
	{

		_logger.debug("Starting presents result elaboration (group by zone)...");
		
		PresentsZone pz = new PresentsZone();

		pz.processPresents(presenceColl, _logger); // complete the analysis of zone presences

		Collection c = pz.getTotalByZoneList(_logger);
		
		// toArray() returns Object[], so the records are copied into a typed array; each element
		// was built as a PresenceRecord by countPresents, so the cast holds.
		Object[] presRec = c.toArray();
		PresenceRecord[] presents = new PresenceRecord[presRec.length];

		for(int i = 0; i < presRec.length ; i++)
		{
			presents[i] = (PresenceRecord)presRec[i];
		}

		return presents;
	}


	/**
	 * Same flow as elabResultByZone, grouped by site id; each group name is the site name looked
	 * up through SiteUtils, not the id.
	 */
	@SuppressWarnings("unchecked")
	public static PresenceRecord[] elabResultBySite (Collection presenceColl)
	{
		_logger.debug("Starting presents result elaboration (group by site)...");

		PresentsZone pz = new PresentsZone();

		pz.processPresents(presenceColl, _logger); // complete the analysis of zone presences

		Collection c = pz.getTotalBySiteList(_logger);
		
		Object[] presRec = c.toArray();
		PresenceRecord[] presents = new PresenceRecord[presRec.length];

		for(int i = 0; i < presRec.length ; i++)
		{
			presents[i] = (PresenceRecord)presRec[i];
		}

		return presents;
	}


	/**
	 * Same flow as elabResultByZone, grouped by the user's company id, with the id as the group
	 * name.
	 */
	@SuppressWarnings("unchecked")
	public static PresenceRecord[] elabResultByCompany (Collection presenceColl)
	{
		_logger.debug("Starting presents result elaboration (group by company)...");

		PresentsZone pz = new PresentsZone();

		pz.processPresents(presenceColl, _logger); // complete the analysis of zone presences

		Collection c = pz.getTotalByCompanyList(_logger);
		
		Object[] presRec = c.toArray();
		PresenceRecord[] presents = new PresenceRecord[presRec.length];

		for(int i = 0; i < presRec.length ; i++)
		{
			presents[i] = (PresenceRecord)presRec[i];
		}

		return presents;
	}
	
	
	/**
	 * Calendar.add on DAY_OF_MONTH rolls across month and year boundaries in the default time
	 * zone, so three days back from day 2 of a month lands near the end of the previous month.
	 */
	public static Timestamp getPresentsWindowTimestamp_3dayAgo ()
	{
		long now = System.currentTimeMillis();

		GregorianCalendar c = new GregorianCalendar();

		c.setTimeInMillis(now);
		
		c.add(Calendar.DAY_OF_MONTH, -DEFAULT_PRESENTS_TIME_WINDOW_DAYS);
		
		_logger.debug("Search presents starting from " + c.getTime());
		
		return new Timestamp(c.getTimeInMillis());

	}
	
	public static Timestamp getPresentsWindowTimestamp ()
	{
		long now = System.currentTimeMillis();

		GregorianCalendar c = new GregorianCalendar();

		c.setTimeInMillis(now);
		
		_logger.debug("Search presents starting to " + c.getTime());
		
		return new Timestamp(c.getTimeInMillis());

	}

	public static Timestamp getPresentsWindowTimestamp_5minAgo ()
	{
		long now = System.currentTimeMillis();

		GregorianCalendar c = new GregorianCalendar();

		now -= 1000*60*5; // 5 minutes backward
		c.setTimeInMillis(now);
		
		_logger.debug("Search presents starting from " + c.getTime());
		
		return new Timestamp(c.getTimeInMillis());

	}

	public static Filter getWsmPresentsZoneFilter ()
	{
		PresencesZoneFilter filter = new PresencesZoneFilter();	
		filter.setTimestampFrom(getPresentsWindowTimestamp_3dayAgo().getTime());
		return filter;
		
	}

	/**
	 * A null pf or a null zone array leaves the zones unset, so every zone is queried; the filter
	 * asks for presences at this moment, capped at 5000 rows, with a three-day look-back.
	 */
	public static PresencesZoneFilter getWsmPresentsZoneFilter (PresentsFilter pf)
	{
		int zones[] = null;
		
		if (pf != null)
		{
			zones = pf.getZones();
		}

		PresencesZoneFilter filter = createFilter(false);

		filter.setOrderLimit(5000);		

		getPresentsWindowTimestamp_3dayAgo();
		filter.setTimeNow(new Timestamp(System.currentTimeMillis()));
		
		if (zones != null)
		{
			filter.setZonesParameter(zones);
		}

		filter.setInThisMoment(true);

		filter.setTimeWindowStart(new Timestamp(System.currentTimeMillis()));
		filter.setTimeWindowEnd(new Timestamp(System.currentTimeMillis()));
		filter.setWindowsTimeBack(getPresentsWindowTimestamp_3dayAgo());

		return filter;
		
	}

	private static PresencesZoneFilter createFilter(boolean evacuationMode) {
		PresencesZoneFilter filter = new PresencesZoneFilter();
		filter.setEvacuation(evacuationMode);
		filter.setTimeWindowStart(getPresentsWindowTimestamp_3dayAgo());	
		return filter;
	}
	
	/**
	 * The result is non-null in every branch. A null or empty read gives one PresenceRecord(true).
	 * An exception in the read or the grouping gives one record holding its message. Otherwise
	 * there is one record per group, and at least one, since each descriptor creates its own
	 * group.
	 */
	public static PresenceRecord[] searchPresents (PresentsFilter filter, short groupBy) throws RemoteException
	{
		Collection presenceZoneDescr = null;
		PresenceRecord[] presRecords = null;
		
		PresencesZoneFilter presZoneFilter = PresentsUtils.getWsmPresentsZoneFilter(filter);
		
		_logger.debug("Reading presents with filter [" + presZoneFilter + "]");

            try 
            {
				presenceZoneDescr =
					WsSession.getCM().readDescriptor(
						(short) 127,
						presZoneFilter);

				if(presenceZoneDescr != null && presenceZoneDescr.size() > 0)
				{
		            
					_logger.debug("Found " + presenceZoneDescr.size() + " presents to analyze.");
					
					switch (groupBy)
					{
						case PRESENTS_BY_SITE:
							presRecords = PresentsUtils.elabResultBySite(presenceZoneDescr);
							break;
						case PRESENTS_BY_ZONE:
							presRecords = PresentsUtils.elabResultByZone(presenceZoneDescr);
							break;							
						case PRESENTS_BY_COMPANY:
							presRecords = PresentsUtils.elabResultByCompany(presenceZoneDescr);
							break;							
						default :
							presRecords = PresentsUtils.elabResultByZone(presenceZoneDescr);
							break;
					}
					
				}
				else
				{
					presRecords = new PresenceRecord[]{new PresenceRecord(true)};
				}
            } 
            catch (Exception e) 
            {
				
					_logger.error("Error in reading (" + e + ").");

					presRecords = new PresenceRecord[]{new PresenceRecord(e.getMessage())};
            }
			
			return presRecords;
	
	}
	

}
