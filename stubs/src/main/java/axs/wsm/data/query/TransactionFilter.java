package axs.wsm.data.query;

import axs.wsm.descriptor.TransactionDescriptor;

/**
 * Stand-in for the platform: filter of the transactions (TransactionDescriptor). Criteria:
 * time; export flow (only transactions not yet exported for it); user by parameter (type 1
 * identifier, 2 surname contained, 3 card clear code, 7 card code, any other type: contained in
 * identifier, surname or first name); transaction type (TransactionMask bits: 1 access control,
 * 2 time attendance, 4 canteen; all given bits must be set); zones (arrival or departure in the
 * list); arrival and departure zones; company, external company, gate, layer, location, site,
 * user id and user type (0 = any); performed (1 performed, 2 not performed, else any); entry
 * (0 entries, 1 exits, 2 both).
 */
public class TransactionFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private int flowNum;
    private byte userParameterType = -1;
    private String userParameter;
    private Byte transactionType;
    private int[] arrivalZoneId;
    private int[] departureZoneId;
    private int[] zoneId;
    private int companyId;
    private int extCompanyId;
    private int gateId;
    private int layer;
    private int location;
    private int site;
    private int userId;
    private short userType;
    private byte performed;
    private byte entry = 2;

    /** 1 = ascending id order, 2 = descending. */
    public void setOrderById2(short order) {
        setAscending(order != 2);
    }

    public void setFlowNum(int flowNum) {
        this.flowNum = flowNum;
    }

    public void setUserParameterType(byte userParameterType) {
        this.userParameterType = userParameterType;
    }

    public void setUserParameter(String userParameter) {
        this.userParameter = userParameter;
    }

    public void setTransactionType(byte transactionType) {
        this.transactionType = transactionType;
    }

    public void setArrivalZoneId(int[] arrivalZoneId) {
        this.arrivalZoneId = arrivalZoneId;
    }

    public void setDepartureZoneId(int[] departureZoneId) {
        this.departureZoneId = departureZoneId;
    }

    public void setZoneId(int[] zoneId) {
        this.zoneId = zoneId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setExtCompanyId(int extCompanyId) {
        this.extCompanyId = extCompanyId;
    }

    public void setGateId(int gateId) {
        this.gateId = gateId;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(short userType) {
        this.userType = userType;
    }

    public void setPerformed(byte performed) {
        this.performed = performed;
    }

    public void setEntry(byte entry) {
        this.entry = entry;
    }

    @Override
    public boolean matches(Object item) {
        if (!(item instanceof TransactionDescriptor)) {
            return false;
        }
        TransactionDescriptor t = (TransactionDescriptor) item;
        return inTimeWindow(t.getTimestamp()) && (flowNum == 0 || !t.isExportedForFlow(flowNum)) && userMatches(t)
                && (transactionType == null || (t.getMask().getMask() & transactionType) == transactionType)
                && (zoneId == null || zoneId.length == 0 || in(zoneId, t.getArrivalZoneId())
                        || in(zoneId, t.getDepartureZoneId()))
                && in(arrivalZoneId, t.getArrivalZoneId()) && in(departureZoneId, t.getDepartureZoneId())
                && same(companyId, t.getCompany()) && same(extCompanyId, t.getExternalCompany())
                && same(gateId, t.getGateId()) && same(layer, t.getLayer()) && same(location, t.getLocation())
                && same(site, t.getSite()) && same(userId, t.getUserId()) && same(userType, t.getUserType())
                && (performed != 1 || t.isPerformed()) && (performed != 2 || !t.isPerformed())
                && (entry != 0 || t.isEntry()) && (entry != 1 || !t.isEntry());
    }

    private boolean userMatches(TransactionDescriptor t) {
        if (userParameter == null) {
            return true;
        }
        switch (userParameterType) {
            case 1:
                return same(userParameter, t.getUserIdentifier());
            case 2:
                return like(userParameter, t.getUserSurname());
            case 3:
                return same(userParameter, t.getCardClearCode());
            case 7:
                return same(userParameter, t.getCardCode());
            default:
                return like(userParameter, t.getUserIdentifier()) || like(userParameter, t.getUserSurname())
                        || like(userParameter, t.getUserFirstname());
        }
    }

    @Override
    public String toString() {
        return "TransactionFilter[flowNum=" + flowNum + ", userParameterType=" + userParameterType
                + ", userParameter=" + userParameter + ", transactionType=" + transactionType + ", gateId=" + gateId
                + ", site=" + site + ", userId=" + userId + ", userType=" + userType + ", performed=" + performed
                + ", entry=" + entry + ", firstId=" + getFirstId() + ", ascending=" + isAscending() + "]";
    }
}
