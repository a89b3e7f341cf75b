/*
 * Reads profile beans through WsSession's client manager and turns them into Profile objects,
 * looked up by id or by name, and also resolves profile names by id through a cache. Lookups by id
 * or by name report failures inside the returned Profile instead of throwing.
 */
package axs.ws.utils;

import axs.wsm.beans.ProfileBean;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.ObjectNameFilter;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Resolves profiles through WsSession. Names are cached in a static map, safe for concurrent
 * callers, that never evicts entries.
 */
public class ProfileUtils {

	private static Logger _logger = Logger.getLogger("axs.ws.utils.ProfileUtils");
	private static Map<Integer, ProfileBean> profiles = new ConcurrentHashMap<Integer, ProfileBean>();


	/**
	 * A cache hit avoids the remote read, and a miss goes to addProfileToMap. A null id throws
	 * NullPointerException, because ConcurrentHashMap rejects null keys.
	 */
	public static String getProfileNameFromId(Integer id, Logger log)
	{
		if (profiles.containsKey(id)) {
			return (profiles.get(id)).getName();	
		}else {
			//Profile not in the map so add it...
			return addProfileToMap(id, log);			
		}
	}

	
	private static String addProfileToMap(Integer id, Logger log) {
	
		String retVal = "";
		ProfileBean profile;
		try 
		{
			profile = (ProfileBean)WsSession.getCM().readBean(id.intValue(), (short) 15);
			profiles.put(id, profile);
			retVal = profile.getName();
		} catch (Exception e) 
		{
			log.error(
					"Unable to getProfilename from WSM - unable to login user.");
			// Falls back to the id as text, so 42 becomes "42". Nothing is cached, so a later call
			// tries the read again.
			retVal = String.valueOf(id);
		}
		
		return retVal;
		
	}

	/**
	 * Never returns null: a failed read yields a Profile carrying error code 2000 and the
	 * exception message.
	 */
	public static Profile readProfileById (int profileId) throws RemoteException
	{
		Profile profile  = null;
		try 
		{
			ProfileBean bean = (ProfileBean)WsSession.getCM().readBean(profileId, (short) 15);
			profile = fromBeanToProfiles(bean); 		
		}
		catch (Exception e){
			profile = new Profile(2000, e.getMessage());
			_logger.error(profile.getError());
		}
		
		return profile;
	}
	
	public static Profile readProfileByName (String name) throws RemoteException
	{
		Profile profile = null;
		try{

			Filter filter = getProfileFilterByName(name);
			Collection<ProfileBean> compColl = WsSession.getCM().readBean(
					(short) 15,filter);
			// Several beans may match the name; the first one in the collection's iteration order
			// is used. No match gives error code 2019.
			if ( compColl.size() > 0){
				Profile[] comps = fromCollectionToProfiles(compColl);
				profile = comps[0];				
			} else {
				profile = new Profile(2019);
				_logger.error(profile.getError());				
			}
			
		}catch(Exception e){
			profile = new Profile(2000, e.getMessage());
			_logger.error(profile.getError());
		}
		return profile;
	}

	
    public static Profile[] fromCollectionToProfiles(Collection<ProfileBean> compColl)
	{
		Profile[] Profiles = new Profile[compColl.size()];
		int index = 0;
		for ( ProfileBean bean : compColl) {
			Profiles[index ++] = fromBeanToProfiles( bean );
		}
		return Profiles;
	}

	
	private static Filter getProfileFilterByName (String name){
		
		return new ObjectNameFilter(name);
		
	}

	
	private static Profile fromBeanToProfiles(ProfileBean bean){
		Profile wsComp = new Profile();
		fillProfile(wsComp,bean);
		return wsComp;
	}

    /**
     * A null limited policy on the bean leaves the Profile's own value untouched.
     */
    private static void fillProfile(Profile wsComp, ProfileBean b) {

        wsComp.setId(b.getId());
        wsComp.setDescription(b.getDescription());
        wsComp.setName(b.getName());
        if (b.getLimitedPolicy() != null){
        	wsComp.setLimitedPolicy(b.getLimitedPolicy());
        }
    }
    
	
	
	
}
