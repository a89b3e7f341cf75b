package axs.client.event;

import java.io.Serializable;

/**
 * Stand-in for the platform: something that happened on the server, queued to the client managers
 * that listen for system events. The stand-in publishes one event per stored object written
 * ({@link #WRITE}) or deleted ({@link #DELETE}); an {@link AuthorizationRequestEvent} is type
 * {@link #AUTHORIZATION_REQUEST}.
 */
public class SystemEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    /** A bean or descriptor was stored (new or changed). */
    public static final int WRITE = 1;
    /** A bean or descriptor was deleted. */
    public static final int DELETE = 2;
    /** A terminal asks whether a card may pass (AuthorizationRequestEvent). */
    public static final int AUTHORIZATION_REQUEST = 6;

    private final int eventType;
    private final int beanId;
    private final short beanType;
    private final int flowNum;
    private final long timestamp;

    /** An event not tied to an export flow. */
    public SystemEvent(int eventType, int beanId, short beanType) {
        this(eventType, beanId, beanType, 0);
    }

    /** An event of the given transaction export flow (0 = no particular flow). */
    public SystemEvent(int eventType, int beanId, short beanType, int flowNum) {
        this.eventType = eventType;
        this.beanId = beanId;
        this.beanType = beanType;
        this.flowNum = flowNum;
        this.timestamp = System.currentTimeMillis();
    }

    public int getEventType() {
        return eventType;
    }

    /** The id of the object the event is about. */
    public int getBeanId() {
        return beanId;
    }

    /** The type code of the object the event is about. */
    public short getBeanType() {
        return beanType;
    }

    /** The transaction export flow the event was answered for; 0 when not tied to a flow. */
    public int getFlowNum() {
        return flowNum;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[eventType=" + eventType + ", beanId=" + beanId + ", beanType=" + beanType
                + (flowNum != 0 ? ", flowNum=" + flowNum : "") + "]";
    }
}
