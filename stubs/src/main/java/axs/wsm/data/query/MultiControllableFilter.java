package axs.wsm.data.query;

import axs.wsm.descriptor.ControllableDescriptor;

/**
 * Stand-in for the platform: filter of the controllable objects (ControllableDescriptor) by texts
 * (contained, ignoring case), several types, network devices, sites and the enabled flag.
 */
public class MultiControllableFilter extends ObjectTextFilter {

    private static final long serialVersionUID = 1L;

    private short[] typesId;
    private int[] netDeviceId;
    private int[] siteId;
    private Boolean enabled;

    public void setTypesId(short[] typesId) {
        this.typesId = typesId;
    }

    public void setNetDeviceId(int[] netDeviceId) {
        this.netDeviceId = netDeviceId;
    }

    public void setSiteId(int[] siteId) {
        this.siteId = siteId;
    }

    /** null = either. */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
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
        return in(typesId, d.getType()) && in(netDeviceId, d.getNetDeviceId()) && in(siteId, d.getSite())
                && flag(enabled, d.isEnabled());
    }
}
