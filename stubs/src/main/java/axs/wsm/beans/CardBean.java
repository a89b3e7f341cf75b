package axs.wsm.beans;

/**
 * Stand-in for the platform: a card, type 47. A card carries up to three codes (technologies, one
 * per card format; unused slots null), may be assigned to a user (userId/userType, 0 = free) and,
 * when useCardAuthorizations is set, brings its own authorization levels.
 */
public class CardBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 47;

    private String clearCode;
    private byte cardType;
    private boolean enabled;
    private boolean emitted;
    private boolean destroyed;
    private boolean lost;
    private long validityStart;
    private long validityEnd;
    private int userId;
    private short userType;
    private int company;
    private int site;
    private int layer;
    private int location;
    private int area;
    private int station;
    private int frontLayoutId;
    private int backLayoutId;
    private axs.db.types.CardTechnology[] technologies = new axs.db.types.CardTechnology[3];
    private boolean useCardAuthorizations;
    private AuthorizationsList authorizations = new AuthorizationsList();

    public CardBean() {
        super(TYPE);
    }

    /** The code printed on the card. */
    public String getClearCode() {
        return clearCode;
    }

    public void setClearCode(String clearCode) {
        this.clearCode = clearCode;
    }

    /** The card kind; 3 and 11 are valid for visitor check-in. */
    public byte getCardType() {
        return cardType;
    }

    public void setCardType(byte cardType) {
        this.cardType = cardType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEmitted() {
        return emitted;
    }

    public void setEmitted(boolean emitted) {
        this.emitted = emitted;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public boolean isLost() {
        return lost;
    }

    public void setLost(boolean lost) {
        this.lost = lost;
    }

    /** Start of validity in milliseconds; 0 = unset. */
    public long getValidityStart() {
        return validityStart;
    }

    public void setValidityStart(long validityStart) {
        this.validityStart = validityStart;
    }

    /** End of validity in milliseconds; 0 = unset. */
    public long getValidityEnd() {
        return validityEnd;
    }

    public void setValidityEnd(long validityEnd) {
        this.validityEnd = validityEnd;
    }

    /** Id of the user holding the card; 0 = none. */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** Type code of the user holding the card; 0 = none. */
    public short getUserType() {
        return userType;
    }

    public void setUserType(short userType) {
        this.userType = userType;
    }

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    /** Id of the station the card belongs to (disposable visitor cards); 0 = none. */
    public int getStation() {
        return station;
    }

    public void setStation(int station) {
        this.station = station;
    }

    public int getFrontLayoutId() {
        return frontLayoutId;
    }

    public void setFrontLayoutId(int frontLayoutId) {
        this.frontLayoutId = frontLayoutId;
    }

    public int getBackLayoutId() {
        return backLayoutId;
    }

    public void setBackLayoutId(int backLayoutId) {
        this.backLayoutId = backLayoutId;
    }

    /** The codes of the card: three slots, null when unused. */
    public axs.db.types.CardTechnology[] getTechnologies() {
        return technologies;
    }

    public void setTechnologies(axs.db.types.CardTechnology[] technologies) {
        this.technologies = technologies;
    }

    /** Whether the card's own authorization levels apply. */
    public boolean isUseCardAuthorizations() {
        return useCardAuthorizations;
    }

    public void setUseCardAuthorizations(boolean useCardAuthorizations) {
        this.useCardAuthorizations = useCardAuthorizations;
    }

    /** The card's own authorization levels; never null unless set so. */
    public AuthorizationsList getAuthorizations() {
        return authorizations;
    }

    public void setAuthorizations(AuthorizationsList authorizations) {
        this.authorizations = authorizations;
    }

    @Override
    public String toString() {
        return "CardBean[id=" + getId() + ", clearCode=" + clearCode + ", userId=" + userId + "]";
    }

}
