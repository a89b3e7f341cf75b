package axs.ws.utils;

import axs.wsm.descriptor.PresencesZoneDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
     * the PresentZone represent all the PresentZone information
     * related to the Zone.
     * This class supports the collection of the Zone information.
     */
    public class PresentsZone {

        //simbolic constant used locate the UserType list
        // Note: each list contains the presences of one user type.
        public static final int INTERNALS = 0;
        /**
         * Index of each user-type list inside the List[] arrays; USER_TYPES is the array length,
         * so any new type must stay below it.
         */
        public static final int EXTERNALS = 1;
        public static final int VISITORS = 2;
        public static final int VEHICLES = 3;
        private static final int USER_TYPES = 4;
        
        private boolean evacuationMode;

        /**
         * Each map is keyed by an Integer id and holds a List[] of USER_TYPES lists, one per user
         * type.
         */
        private Map presentsByZone;
        private Map presentsBySite;
        private Map presentsByCompany;
        private Map presentsByExtCompany;
        private List[] userTypes;
        /**
         * Every presence that processPresents counts, for getPresentsTotal and getPresentsList.
         */
        private Collection presentsList;

        public PresentsZone() {
        	
        	presentsList = new LinkedList();
            presentsByZone= new HashMap();
            presentsBySite= new HashMap();
            presentsByCompany= new HashMap();
            presentsByExtCompany= new HashMap();
            userTypes = createUserTypesLists();
        	
        }


        /**
         * This gets all individual presents and populates
         * values in an internal class for counting and breakdown of
         * results. 
         * In evacuation mode, presences in ZONES tagged as external are ignored.
         * @param results A collection of PresenceZone objects (from WSM).
         */
        public void processPresents(Collection results, Logger logger) 
        {
        	
        	// results must not be null, and every element must be a PresencesZoneDescriptor or the
        	// cast throws.
        	Iterator iter = results.iterator();

        	while(iter.hasNext())
        	{
        		PresencesZoneDescriptor des = (PresencesZoneDescriptor)iter.next();

				int zoneId = des.getZoneId();
				int siteId = des.getSite();
				int companyId = des.getUserCompany();
				int extCompanyId = des.getUserExtCompanyId();

				//If we are doing Evacuation Calcs then
				if (isEvacuationMode())
				{
					// Exclude presences that are in Zones which are tagged as External
					if (des.isExternalZone())
					{
						continue;					
					}
				}

				// One descriptor is counted once globally and once in each grouping, so the totals
				// of different groupings each cover the same presences.
				presentsList.add(des);
				collectUser(des,userTypes);
				collectUser(des,getUserTypes(presentsByZone,zoneId));
				collectUser(des,getUserTypes(presentsBySite,siteId));
				collectUser(des,getUserTypes(presentsByCompany,companyId));
				collectUser(des,getUserTypes(presentsByExtCompany,extCompanyId));
        	}
        	
        	logger.debug("processPresents() ended");
        }

        /**
         * objectType selects the label: 2 gives ZONE, 11 gives COMPANY, and 13 gives SITE, which
         * resolves the id to a site name. Any other value, such as 12 from the ext-company list,
         * leaves the zone type and group name unset.
         */
        @SuppressWarnings("unchecked")
        private LinkedList countPresents(Map m, short objectType, Logger logger){
        	
        	logger.debug("countPresents() called...");
        	
        	LinkedList list = new LinkedList();
        	
        	Iterator iter =  m.keySet().iterator();
        	while(iter.hasNext()){
        		
        		Integer objectId = (Integer)iter.next();
        		
        		List [] users = (List[])m.get(objectId);
        		int internals = users[PresentsZone.INTERNALS].size();
        		int externals = users[PresentsZone.EXTERNALS].size();
				int visitors = users[PresentsZone.VISITORS].size();
        		int vehicles = users[PresentsZone.VEHICLES].size();
        		
        		PresenceRecord pr = new PresenceRecord();
        		
				pr.setExternalUsers(externals);
        		pr.setInternalUsers(internals);
				pr.setVehicleUsers(vehicles);
				pr.setVisitorUsers(visitors);
				// With 3 internals, 1 external, 2 visitors and 0 vehicles, the total is 6.
				pr.setTotalUsers(internals + externals + visitors + vehicles);
        		
        		switch (objectType)
        		{
	        		case 2:
					    pr.setZoneType("ZONE");
					    pr.setGroupName(objectId.toString());
	        			break;
	        		case 11:
					    pr.setZoneType("COMPANY");
					    pr.setGroupName(objectId.toString());
	        			break;
	        		case 13:
					    pr.setZoneType("SITE");
					    pr.setGroupName(SiteUtils.getSiteNameFromId(objectId, logger));
	        			break;
	        			default:
	        		break;	        			
        		}

        		list.add(pr);
        	}
        	
        	return list;        	
        }
        
        /**
         * It collects the current user who entered in the Zone
         * and add it to the internal Lists representing the
         * different user type.
         * @param pz The current PresenceZone
         * @param usersTypes The current list of UserType where to collect the user.
         */
        private void collectUser(PresencesZoneDescriptor pz,List[] usersTypes) {
        	
            // User types other than 28, 29, 30 and 33 are silently dropped. A group may still be
            // created for such a descriptor, and then shows all counts at zero.
            switch( pz.getUserType() ) 
            {
                case 28:
                {
                    usersTypes[INTERNALS].add(pz);
                    break;
                }
                case 29:
                {
                    usersTypes[EXTERNALS].add(pz);
                    break;
                }
                case 30:
                {
                    usersTypes[VEHICLES].add(pz);
                    break;
                }
				case 33:
                {
                    usersTypes[VISITORS].add(pz);
                    break;
                }
            }
        }

		/**
         * This check on the internal maps, if search Object is already present
         * and, if false, then add to the List of collected Objects.
         * @param map The Map where I put the object.
         * @param objectID The ID of the object to add in the map
         * @return The list of User Type for a given location (ZONE, COMPANY, SITE etc)
         */
        private List[] getUserTypes(Map map,int objectID) {
            Integer i = new Integer(objectID);
            // Lazily creates the per-id lists on first sight of that id.
            if ( !map.containsKey(i) )
                map.put(i,createUserTypesLists());
            return (List[])map.get(i);
        }

        /**
         * Create the list of list for the different user type.
         */
        private List[] createUserTypesLists() {
            List[] l = new List[USER_TYPES];
            for (int i = 0; i < l.length; i++)
                l[i] = new LinkedList();
            return l;
        }

        /**
         * Get the Total number of presents for any objectType.
         */
        public int getPresentsTotal() {
            return presentsList.size();
        }

        /**
         * Get the total presents for a given type.
         *
         * @param type The type for which getting the presence total.
         */
        public int getTotal(int type) {
            // type must lie between 0 and 3, or the array access throws.
            return userTypes[type].size();
        }

        /**
         * Get the list of presents by Zone.
         */
        public Collection getTotalByZoneList(Logger logger){
        	return countPresents(presentsByZone, (short) 2, logger);
        }
        
        /**
         * Get the list of presents by Site.
         */
        public Collection getTotalBySiteList(Logger logger){
        	return countPresents(presentsBySite, (short) 13, logger);
        }

        /**
         * Get the list of presents by Company.
         */
        public Collection getTotalByCompanyList(Logger logger){
        	return countPresents(presentsByCompany, (short) 11, logger);
        }
        
        /**
         * Get the list of presents by ExtCompany.
         */
        public Collection getTotalByExtCompanyList(Logger logger){
        	return countPresents(presentsByExtCompany, (short) 12, logger);
        }

        public Collection getPresentsList() {
            return presentsList;
        }

		public boolean isEvacuationMode() {
			return evacuationMode;
		}

		public void setEvacuationMode(boolean evacuationMode) {
			this.evacuationMode = evacuationMode;
		}


    }
