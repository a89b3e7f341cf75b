package axs.gui.util;

import axs.wsm.beans.AuthorizationsList;
import axs.wsm.beans.LdaGroupBean;
import axs.wsm.beans.SystemUserBean;

import java.util.Collection;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Stand-in for the platform: applies the authorization levels granted by LDA groups to a user's
 * authorizations list (site id to level ids), then stores the user.
 */
public final class LdaGroupUtils {

    /** What to do with the groups' levels. */
    public enum SpecificMethoType {
        /** Add the groups' levels to the user's. */
        ADD,
        /** Make the groups' levels the user's only levels. */
        SET,
        /** Remove the groups' levels from the user's (a site left with no level is removed). */
        DEL
    }

    private LdaGroupUtils() {
    }

    /**
     * Adds, sets or removes the levels the groups grant on the user's authorizations list and
     * writes the user through the bean access. The fifth argument is not used by the stand-in.
     */
    public static void loopAuthorizationLevels(BeanAccess access, SystemUserBean user, Collection<LdaGroupBean> groups,
            SpecificMethoType method, Object unused, Logger logger) throws Exception {
        if (user == null) {
            throw new Exception("No user given");
        }
        AuthorizationsList list = method == SpecificMethoType.SET || user.getAuthorizations() == null
                ? new AuthorizationsList() : user.getAuthorizations();
        if (groups != null) {
            for (LdaGroupBean group : groups) {
                AuthorizationsList granted = group.getAuthorizations();
                if (granted == null) {
                    continue;
                }
                for (Integer site : granted) {
                    Set<Integer> levels = granted.getAuthorization(site);
                    if (method == SpecificMethoType.DEL) {
                        remove(list, site, levels);
                    } else {
                        list.enableSite(site);
                        for (Integer level : levels) {
                            list.addAuthorization(site, level);
                        }
                    }
                }
                if (logger != null) {
                    logger.debug(method + " levels of LDA group " + group.getName() + " for user " + user.getId());
                }
            }
        }
        user.setAuthorizations(list);
        access.writeBean(user);
    }

    private static void remove(AuthorizationsList list, int site, Set<Integer> levels) {
        Set<Integer> userLevels = list.getAuthorization(site);
        if (userLevels == null) {
            return;
        }
        for (Integer level : levels) {
            list.delAuthorization(site, level);
        }
        if (list.getAuthorization(site).isEmpty()) {
            list.delAuthorization(site);
        }
    }
}
