package axs.wsm.data.query;

import axs.wsm.descriptor.ControllableDescriptor;

/**
 * Stand-in for the platform: filter of the controllable objects (ControllableDescriptor) by texts
 * (contained, ignoring case), type, network device and site.
 */
public class ControllableFilter extends ObjectTextFilter {

    private static final long serialVersionUID = 1L;

    private short typeId;
    private int[] netDeviceId;
    private int[] siteId;

    /** One object type code (0 = any). */
    public void setTypeId(short typeId) {
        this.typeId = typeId;
    }

    public void setNetDeviceId(int[] netDeviceId) {
        this.netDeviceId = netDeviceId;
    }

    public void setSiteId(int[] siteId) {
        this.siteId = siteId;
    }

    @Override
    protected boolean text(String criterion, String value) {
        return like(criterion, value);
    }

    @Override
    public boolean matches(Object item) {
        if (!(item instanceof ControllableDescriptor) || !textMatches(item)) {
            return false;
        }
        ControllableDescriptor d = (ControllableDescriptor) item;
        return (typeId == 0 || typeId == d.getType()) && in(netDeviceId, d.getNetDeviceId()) && in(siteId, d.getSite());
    }
}
