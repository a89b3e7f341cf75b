package axs.wsm.descriptor;

/**
 * Stand-in for the platform: the presence of one user in one zone (type 127), from the moment
 * (timestamp) the user entered it.
 */
public class PresencesZoneDescriptor extends BaseDescriptor {

    private static final long serialVersionUID = 1L;

    private int zoneId;
    private int site;
    private int userCompany;
    private int userExtCompanyId;
    private int userId;
    private short userType;
    private boolean externalZone;
    private boolean inconsistent;
    private long timestamp;

    public PresencesZoneDescriptor() {
        super(0, (short) 127);
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    /** The site of the zone. */
    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getUserCompany() {
        return userCompany;
    }

    public void setUserCompany(int userCompany) {
        this.userCompany = userCompany;
    }

    public int getUserExtCompanyId() {
        return userExtCompanyId;
    }

    public void setUserExtCompanyId(int userExtCompanyId) {
        this.userExtCompanyId = userExtCompanyId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** The type code of the user: 28 internal, 29 external, 30 vehicle, 33 visitor. */
    public short getUserType() {
        return userType;
    }

    public void setUserType(short userType) {
        this.userType = userType;
    }

    /** Whether the zone lies outside the plant (being there means being absent). */
    public boolean isExternalZone() {
        return externalZone;
    }

    public void setExternalZone(boolean externalZone) {
        this.externalZone = externalZone;
    }

    /** Whether the presence is not consistent with the user's transits (e.g. a missed exit). */
    public boolean isInconsistent() {
        return inconsistent;
    }

    public void setInconsistent(boolean inconsistent) {
        this.inconsistent = inconsistent;
    }

    /** When the user entered the zone (milliseconds since the epoch). */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "PresencesZoneDescriptor[id=" + getId() + ", zone=" + zoneId + ", site=" + site + ", user=" + userId
                + ", userType=" + userType + ", timestamp=" + timestamp + "]";
    }
}
