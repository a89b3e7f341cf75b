/*
 * Identifies a web-service session by user name, with one special DEFAULT_SESSION instance that
 * has no name and equals only itself. Other ids compare and hash by name, so two ids for the same
 * user find the same map entry. readResolve keeps the default unique after deserialization.
 */
package axs.ws.utils;

import axs.util.StringUtils;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class WsSessionId implements Serializable {

    private static final long serialVersionUID = 1L;
    private final String userName;

    public WsSessionId(final String userName) {
        if (StringUtils.isEmptyString(userName)) {
            throw new IllegalArgumentException();
        }
        this.userName = userName;
    }

    /**
     * Used only for DEFAULT_SESSION. The public constructor rejects empty names, so a null name
     * marks the default.
     */
    private WsSessionId() {
        this.userName = null;
    }

    @Override
    public int hashCode() {
        return this == DEFAULT_SESSION ? System.identityHashCode(DEFAULT_SESSION) : userName.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (this == DEFAULT_SESSION || obj == DEFAULT_SESSION)
            return false;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final WsSessionId other = (WsSessionId) obj;
        return userName.equals(other.userName);
    }

    @Override
    public String toString() {
        return this == DEFAULT_SESSION ? "Default WsSession" : "WsSession " + userName;
    }

    public final static WsSessionId DEFAULT_SESSION = new WsSessionId();

    private Object readResolve() throws ObjectStreamException {
        return userName == null ? DEFAULT_SESSION : this;
    }
}
