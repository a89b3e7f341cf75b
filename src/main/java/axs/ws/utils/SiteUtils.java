package axs.ws.utils;

import axs.wsm.beans.SiteBean;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.ObjectNameFilter;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Utility for manage the site
 *
 */
public class SiteUtils {
	
	private static Logger _logger =  Logger.getLogger("axs.ws.utils.SiteUtils");
	/**
	 * Process-wide cache keyed by site id and filled lazily, safe for concurrent callers. Entries
	 * are never refreshed or removed.
	 */
	private static Map<Integer,SiteBean> sites = new ConcurrentHashMap<Integer,SiteBean>();
	
	/**
	 * Get the site name by Id
	 * @param id the site id
	 * @param log the logger
	 * @return the site's name
	 */
	public static String getSiteNameFromId(Integer id, Logger log)
	{
		if (sites.containsKey(id)) 
		{
			return sites.get(id).getName();
		}
		else {
			return addSiteToMap(id,log);
		}
	} 

	
	/**
	 * Any failure returns the id as text and adds nothing to the cache, so the next call tries the
	 * read again. A bean read as null is not cached, and falls back to the id text.
	 */
	private static String addSiteToMap (Integer id, Logger log) 
	{
		String retVal = "";
		SiteBean site;
		try 
		{
			site = WsSession.getCM().readBean(id.intValue(), (short) 13);
			sites.put(id,site);

			retVal = site.getName();
		}
		catch (Exception e) 
		{
			log.error("Unable to getSitename from WSM - unable to login user.");
			retVal = String.valueOf(id);
		}
		return retVal;
	}
	
	/**
	 * Reads a Site using a given site id
	 * @param siteId the site's id
	 * @return the site
	 */
	public static Site readSiteById(int siteId)
		throws RemoteException
	{
		Site site = null;
		try
		{
			SiteBean bean = WsSession.getCM().readBean(siteId, (short) 13);
			site = fromBeanToSites(bean);
		}
		catch (Exception e)
		{
			site = new Site(2000, e.getMessage());
			_logger.error(site.getError());
		}
		
		return site; 
	}
	
	/**
	 * Reads a Site2 using a given site id
	 * @param siteId the site's id
	 * @return the site
	 */
	public static Site2 readSiteById2(int siteId)
		throws RemoteException
	{
		Site2 site = null;
		try
		{
			SiteBean bean = WsSession.getCM().readBean(siteId, (short) 13);
			site = fromBeanToSites2(bean);
		}
		catch (Exception e)
		{
			site = new Site2(2000, e.getMessage());
			_logger.error(site.getError());
		}
		
		return site; 
	}

	/**
	 * Reads a Site using a given site Name
	 * @param name the site's name
	 * @return the site
	 */
	public static Site readSiteByName(String name)
		throws RemoteException
	{
		Site site = null;
		try
		{
			Filter filter = getSiteFilterByName(name);
			Collection<SiteBean> compColl = 
						WsSession.getCM().readBean((short) 13, filter);
			// With several sites of the same name, the first one the collection returns is used.
			// No match gives error 2008.
			if (compColl.size()>0)
			{
				Site[] comps = fromCollectionToSites(compColl);
				site = comps[0];
			}
			else
			{
				site = new Site(2008);
				_logger.error(site.getError());
			}
		}
		catch (Exception e)
		{
			site = new Site(2000, e.getMessage());
			_logger.error(site.getError());
		}
		
		return site; 
	}
	
	
	/**
	 * Reads a Site2 using a given site Name
	 * @param name the site's name
	 * @return the site
	 */
	public static Site2 readSiteByName2(String name)
		throws RemoteException
	{
		Site2 site = null;
		try
		{
			Filter filter = getSiteFilterByName(name);
			Collection<SiteBean> compColl = 
						WsSession.getCM().readBean((short) 13, filter);
			if (compColl.size()>0)
			{
				Site2[] comps = fromCollectionToSites2(compColl);
				site = comps[0];
			}
			else
			{
				site = new Site2(2008);
				_logger.error(site.getError());
			}
		}
		catch (Exception e)
		{
			site = new Site2(2000, e.getMessage());
			_logger.error(site.getError());
		}
		
		return site; 
	}

	/**
	 * Converts a Collection of SiteBean into an array of Site
	 * @param compColl the Collection of SiteBean
	 * @return the array
	 */
	public static Site[] fromCollectionToSites(Collection<SiteBean> compColl)
	{
		Site[] Sites = new Site[compColl.size()];
		int index = 0;
		// The array is sized from the collection before the loop, so the index always stays within
		// bounds.
		for(Iterator<SiteBean> it = compColl.iterator(); it.hasNext();)
		{
			SiteBean bean = it.next();
			Sites[index++] = fromBeanToSites(bean);
		}
		return Sites;
	}

	/**
	 * Converts a Collection of SiteBean into an array of Site2
	 * @param compColl the Collection of SiteBean
	 * @return the array
	 */
	public static Site2[] fromCollectionToSites2(Collection<SiteBean> compColl)
	{
		Site2[] Sites = new Site2[compColl.size()];
		int index = 0;
		for(Iterator<SiteBean> it = compColl.iterator(); it.hasNext();)
		{
			SiteBean bean = it.next();
			Sites[index++] = fromBeanToSites2(bean);
		}
		return Sites;
	}

	/**
	 * return filter by site name
	 * @param name the site's name
	 * @return the filter
	 */
	private static Filter getSiteFilterByName(String name)
	{
		return new ObjectNameFilter(name);
	}
	
	/**
	 * Creates a Site
	 * @param bean SiteBean used to create the site
	 * @return the Site
	 */
	private static Site fromBeanToSites(SiteBean bean)
	{
		Site wsComp = new Site();
		fillSite(wsComp, bean);
		
		return wsComp;
	}

	/**
	 * Creates a Site2
	 * @param bean SiteBean used to create the site
	 * @return the Site2
	 */
	private static Site2 fromBeanToSites2(SiteBean bean)
	{
		Site2 wsComp = new Site2();
		fillSite2(wsComp, bean);
		
		return wsComp;
	}
	
	/**
	 * populate Site fields from SiteBean
	 * @param b Source bean
	 */
	private static void fillSite(Site wsComp, SiteBean b)
	{
		wsComp.setId(b.getId());
		
		wsComp.setDescription(b.getDescription());

		wsComp.setName(b.getName());
	}

	/**
	 * populate Site2 fields from SiteBean
	 * @param b Source bean
	 */
	private static void fillSite2(Site2 wsComp2, SiteBean b)
	{
		wsComp2.setId(b.getId());
		
		wsComp2.setDescription(b.getDescription());

		wsComp2.setName(b.getName());
		
		wsComp2.setEmail(b.getEmail());

		wsComp2.setFax(b.getFax());
		
		wsComp2.setOfficeTel(b.getOfficeTel());

		wsComp2.setPersonalTel(b.getPersonalTel());

		wsComp2.setResponsible(b.getResponsible());

		wsComp2.setObjectDeletable(b.isObjectDeletable());
		
		wsComp2.setAvailabilityTel(b.getAvailabilityTel());
	}


}
