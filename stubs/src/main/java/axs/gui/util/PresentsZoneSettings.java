package axs.gui.util;

import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * Stand-in for the platform: the settings of the presences in zones. WSM.getCachedConfiguration
 * fills the fields from the "PresentsZoneSettings.*" entries of platform.properties.
 */
public class PresentsZoneSettings {

    public static final String PRESENTS_ZONE_NAME = "PresentsZoneSettings";

    /** How far back presences are searched, in hours. */
    private int SearchWindowHours;

    public int getSearchWindowHours() {
        return SearchWindowHours;
    }

    /** The oldest time presences are searched from: now minus the search window. */
    public Timestamp getSearchTime(long now, Logger logger) {
        Timestamp from = new Timestamp(now - SearchWindowHours * 3600000L);
        if (logger != null) {
            logger.debug("presences searched from " + from + " (" + SearchWindowHours + " h back)");
        }
        return from;
    }
}
