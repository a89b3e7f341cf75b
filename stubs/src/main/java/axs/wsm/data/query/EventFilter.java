package axs.wsm.data.query;

import axs.wsm.descriptor.EventDescriptor;

/**
 * Stand-in for the platform: filter of the logged events (EventDescriptor) by time, object name
 * (contained or equal, ignoring case), alarm code, priority and place (0 = any place).
 */
public class EventFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private String objectName;
    private String objectNameExact;
    private Short alarmCode;
    private Byte priority;
    private int area;
    private int company;
    private int layer;
    private int site;
    private int subLayer;

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setObjectNameExact(String objectNameExact) {
        this.objectNameExact = objectNameExact;
    }

    public void setAlarmCode(short alarmCode) {
        this.alarmCode = alarmCode;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public void setSubLayer(int subLayer) {
        this.subLayer = subLayer;
    }

    @Override
    public boolean matches(Object item) {
        if (!(item instanceof EventDescriptor)) {
            return false;
        }
        EventDescriptor e = (EventDescriptor) item;
        return inTimeWindow(e.getTimestamp()) && like(objectName, e.getObjectName())
                && same(objectNameExact, e.getObjectName())
                && (alarmCode == null || alarmCode == e.getAlarmCode())
                && (priority == null || priority == e.getPriority())
                && same(area, e.getArea()) && same(company, e.getCompany()) && same(layer, e.getLayer())
                && same(site, e.getSite()) && same(subLayer, e.getSubLayer());
    }

    @Override
    public String toString() {
        return "EventFilter[objectName=" + objectName + ", objectNameExact=" + objectNameExact + ", alarmCode="
                + alarmCode + ", priority=" + priority + ", area=" + area + ", company=" + company + ", layer=" + layer
                + ", site=" + site + ", subLayer=" + subLayer + ", firstId=" + getFirstId() + "]";
    }
}
