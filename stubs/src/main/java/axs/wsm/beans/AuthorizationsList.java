package axs.wsm.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for the platform: authorization levels (LDA) per site. Each site in the list carries
 * a set of authorization level ids (possibly empty) and an enabled flag. Iteration yields the
 * site ids (Integer, ascending) of every site in the list, enabled or not.
 */
public class AuthorizationsList implements Serializable, Iterable<Integer> {

    private static final long serialVersionUID = 1L;

    private final TreeMap<Integer, Set<Integer>> sites = new TreeMap<Integer, Set<Integer>>();
    private final TreeSet<Integer> disabledSites = new TreeSet<Integer>();

    public AuthorizationsList() {
    }

    /** The site ids in the list (a snapshot: changing the list while iterating is safe). */
    @Override
    public Iterator<Integer> iterator() {
        return new ArrayList<Integer>(sites.keySet()).iterator();
    }

    /** The number of sites in the list, the same count the iterator yields. */
    public int getSitesCount() {
        return sites.size();
    }

    /** The live set of authorization level ids of the site, or null when the site is not in the list. */
    public Set<Integer> getAuthorization(int site) {
        return sites.get(site);
    }

    /** Puts the site in the list (with no levels if it was absent) and enables it. */
    public void enableSite(int site) {
        if (!sites.containsKey(site)) {
            sites.put(site, new TreeSet<Integer>());
        }
        disabledSites.remove(site);
    }

    /** Keeps the site and its levels in the list but disables it; a site not in the list is ignored. */
    public void disableSite(int site) {
        if (sites.containsKey(site)) {
            disabledSites.add(site);
        }
    }

    /** True when the site is in the list and enabled. */
    public boolean isSiteEnabled(int site) {
        return sites.containsKey(site) && !disabledSites.contains(site);
    }

    /** Adds the level to the site, putting the site in the list and enabling it. */
    public void addAuthorization(int site, int authorization) {
        enableSite(site);
        sites.get(site).add(authorization);
    }

    /** Removes the site and all its levels from the list. */
    public void delAuthorization(int site) {
        sites.remove(site);
        disabledSites.remove(site);
    }

    /** Removes one level from the site; the site stays in the list, even with no levels left. */
    public void delAuthorization(int site, int authorization) {
        Set<Integer> levels = sites.get(site);
        if (levels != null) {
            levels.remove(authorization);
        }
    }

    @Override
    public String toString() {
        return "AuthorizationsList[" + sites + (disabledSites.isEmpty() ? "" : ", disabled " + disabledSites) + "]";
    }
}
