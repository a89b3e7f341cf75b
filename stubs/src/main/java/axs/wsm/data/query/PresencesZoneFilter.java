package axs.wsm.data.query;

import axs.wsm.descriptor.PresencesZoneDescriptor;

import java.sql.Timestamp;
import java.util.Arrays;

/**
 * Stand-in for the platform: filter of the presences in zones (PresencesZoneDescriptor, whose
 * timestamp is when the user entered the zone). Criteria: zones and users (empty = any); the base
 * time window; "in this moment": entered between the look-back time (windowsTimeBack) and now
 * (timeNow), otherwise entered inside [timeWindowStart, timeWindowEnd] and not before the look-back
 * time (unset bounds do not limit); evacuation leaves out external zones; inconsistent presences
 * are left out only when includeInconsistent is set to false. The working-hours flag is recorded
 * only: the stand-in knows no working hours.
 */
public class PresencesZoneFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private int[] zones;
    private int[] userIds;
    private boolean inThisMoment;
    private Timestamp timeNow;
    private Timestamp timeWindowStart;
    private Timestamp timeWindowEnd;
    private Timestamp windowsTimeBack;
    private boolean evacuation;
    private boolean includeInconsistent = true;
    private boolean workdHours;

    public void setZonesParameter(int[] zones) {
        this.zones = zones;
    }

    public void setUserId(int[] userIds) {
        this.userIds = userIds;
    }

    public void setInThisMoment(boolean inThisMoment) {
        this.inThisMoment = inThisMoment;
    }

    public void setTimeNow(Timestamp timeNow) {
        this.timeNow = timeNow;
    }

    public void setTimeWindowStart(Timestamp timeWindowStart) {
        this.timeWindowStart = timeWindowStart;
    }

    public void setTimeWindowEnd(Timestamp timeWindowEnd) {
        this.timeWindowEnd = timeWindowEnd;
    }

    public void setWindowsTimeBack(Timestamp windowsTimeBack) {
        this.windowsTimeBack = windowsTimeBack;
    }

    public void setEvacuation(boolean evacuation) {
        this.evacuation = evacuation;
    }

    public void setIncludeInconsistent(boolean includeInconsistent) {
        this.includeInconsistent = includeInconsistent;
    }

    public void setWorkdHours(boolean workdHours) {
        this.workdHours = workdHours;
    }

    private static long millis(Timestamp time) {
        return time != null ? time.getTime() : 0;
    }

    @Override
    public boolean matches(Object item) {
        if (!(item instanceof PresencesZoneDescriptor)) {
            return false;
        }
        PresencesZoneDescriptor p = (PresencesZoneDescriptor) item;
        long entered = p.getTimestamp();
        boolean inWindow = inThisMoment
                ? between(entered, millis(windowsTimeBack), millis(timeNow))
                : between(entered, millis(timeWindowStart), millis(timeWindowEnd))
                        && between(entered, millis(windowsTimeBack), 0);
        return inWindow && inTimeWindow(entered) && in(zones, p.getZoneId()) && in(userIds, p.getUserId())
                && !(evacuation && p.isExternalZone()) && (includeInconsistent || !p.isInconsistent());
    }

    @Override
    public String toString() {
        return "PresencesZoneFilter[zones=" + Arrays.toString(zones) + ", userIds="
                + Arrays.toString(userIds) + ", inThisMoment=" + inThisMoment + ", timeNow=" + timeNow
                + ", timeWindowStart=" + timeWindowStart + ", timeWindowEnd=" + timeWindowEnd + ", windowsTimeBack="
                + windowsTimeBack + ", evacuation=" + evacuation + ", includeInconsistent=" + includeInconsistent
                + ", workdHours=" + workdHours + "]";
    }
}
