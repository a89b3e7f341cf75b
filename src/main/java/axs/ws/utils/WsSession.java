package axs.ws.utils;

import axs.client.ClientManager;
import axs.client.ClientManagerFactoryImpl;
import axs.client.ClientManagerImpl;
import axs.gui.util.WebServiceSettings;
import axs.keys.KeyData;
import axs.login.LoginConstants;
import axs.util.StringUtils;
import axs.util.time.SimpleDelayed;
import axs.wsm.core.WSM;
import axs.wsm.data.DataException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServletRequest;

import org.apache.axis2.context.MessageContext;
import org.apache.axis2.transport.http.HTTPConstants;
import org.apache.log4j.Logger;

/**
 * Per-user web service session holding a logged-in ClientManagerImpl, cached by WsSessionId and
 * closed once its timeout passes without use.
 */
public class WsSession {

    private final static ConcurrentMap<WsSessionId, WsSession> sessions = new ConcurrentHashMap<WsSessionId, WsSession>();
    private final static Queue<SessionExpiration> expirations = new DelayQueue<SessionExpiration>();
    private final static Logger logger = Logger.getLogger(WsSession.class.getName());
    private final WsSessionId sessionId;
    private final ClientManagerImpl cm;
    /**
     * Each touch() bumps this; an expiration only closes the session if the count has not moved
     * since it was queued.
     */
    private final AtomicInteger refreshCount = new AtomicInteger();

    private WsSession(final WsSessionId id, final ClientManagerImpl cm) {
        this.sessionId = id;
        this.cm = cm;
    }

    public static ClientManager getCM() throws RemoteException {
        return getCurrentSession().cm;
    }

    public static WebServiceSettings getSettings() throws RemoteException {
        return getCurrentSession().cm.getWebServiceSettings();
    }

    public static void checkModule(final WsLicenseModule WS_LICENSE_MODULE) throws RemoteException {
        if (!isModuleLicenseEnabled(WS_LICENSE_MODULE)) {
            throw new RemoteException("Unable to login (" + LoginConstants.LOGIN_CODES[6] + ").");
        }
    }

    private static boolean isModuleLicenseEnabled(final WsLicenseModule WS_LICENSE_MODULE) {
        final KeyData keyData = WSM.getKeys().getKeyData();
        switch (WS_LICENSE_MODULE) {
            case WS_DO_NOT_CHECK_LICENSE:
                return true;
            case WS_REGISTRIES_LICENSE:
                return keyData.isWebServicesModuleEnabled();
            case WS_EVENTS_LICENSE:
                return keyData.isWebServiceEventModuleEnabled();
            case WS_ONE_LICENSE_ENOUGH:
                return keyData.isWebServicesModuleEnabled()
                        || keyData.isWebServiceEventModuleEnabled();
            default:
                return true;
        }
    }

    /**
     * Resolves the session for the current request, first closing any sessions whose queued
     * expirations are due. Without a request principal the default session is used; when
     * authentication is "none", every caller shares the default session logged in as the
     * configured default user.
     */
    private static WsSession getCurrentSession() throws RemoteException {
        // clean up expired sessions
        for (SessionExpiration exp = expirations.poll(); exp != null; exp = expirations.poll()) {
            exp.cleanup();
        }
        // if the user is logged in then we shall have a non-null
        // username, otherwise the default session is used.
        String userName = findRequestUser();
        logger.debug("Webservice username: " + userName);
        WsSessionId sessionId = StringUtils.isEmptyString(userName) ? WsSessionId.DEFAULT_SESSION : new WsSessionId(userName);
        // if a session already exists, update the expiration times and use it
        WsSession session = sessions.get(sessionId);
        if (session != null && session.touch()) {
            logger.debug("Session=" + session);
            return session;
        }
        final WebServiceSettings defaultSettings = new WebServiceSettings();
        WSM.getCachedConfiguration(WebServiceSettings.CFG_SETTINGS_NAME, defaultSettings);
        final boolean noAuthentication = defaultSettings.getWsAuthentication().equalsIgnoreCase("none");
        if (noAuthentication) {
            // A caller with a name is redirected to the shared default session when authentication
            // is off.
            if (sessionId != WsSessionId.DEFAULT_SESSION) {
                sessionId = WsSessionId.DEFAULT_SESSION;
                WsSession defSession = sessions.get(sessionId);
                if (defSession != null && defSession.touch()) {
                    logger.debug("Session=" + defSession);
                    return defSession;
                }
            }
            userName = defaultSettings.getDefaultUser();
        }
        // No user from the request and, when authentication is off, no default user either; no
        // session can be made.
        if (StringUtils.isEmptyString(userName)) {
            throw new DataException("No user found.");
        }
        // a new session is needed, as there is no such session
        synchronized (WsSession.class) {
            // another thread could have created the session before we
            // acquired the lock, so search again; this also ensures only
            // one newSession() call runs at a time.
            session = sessions.get(sessionId);
            if (session == null) {
                session = newSession(userName, sessionId, defaultSettings);
                // The session is put in the map only after a successful login, since newSession
                // throws on failure.
                sessions.put(sessionId, session);
            }
            // Touching inside the lock keeps a cleanup run from treating the fresh session as
            // idle.
            session.touch();
        }
        logger.debug("Session=" + session);
        return session;
    }

    /**
     * Logs in a new manager. With authentication "none" the configured default password is passed
     * as an md5 hash; otherwise the password comes from the request principal. Digest mode is
     * passed on to login.
     */
    private static WsSession newSession(final String userName, final WsSessionId sessionId, final WebServiceSettings defaultSettings) throws RemoteException {
        final ClientManagerImpl cm = createManager(userName, sessionId);
        final boolean noAuthentication = defaultSettings.getWsAuthentication().equalsIgnoreCase("none");
        final boolean digestAuthentication = defaultSettings.getWsAuthentication().equalsIgnoreCase("digest");
        final String password = noAuthentication ? StringUtils.md5Encrypt((defaultSettings.getDefaultPwd()).toCharArray()) : findRequestPassword();
        if (StringUtils.isEmptyString(password)) {
            closeManager(sessionId);
            throw new DataException("No password found.");
        }
        final int loginResult = cm.login(password, "WEBSERVICE", digestAuthentication);
        logger.debug("Login result = " + LoginConstants.LOGIN_CODES[loginResult]);
        // Zero is success; any other code, like a missing password, closes the managers made for
        // this id before throwing, so no half-open manager is left.
        if (loginResult != 0) {
            closeManager(sessionId);
            throw new RemoteException("Unable to login (" + LoginConstants.LOGIN_CODES[loginResult] + ").");
        } else {
            return new WsSession(sessionId, cm);
        }
    }

    /**
     * Queues a fresh expiration after the configured timeout in seconds; older queued entries stay
     * in the queue but are ignored on cleanup because the count has changed. A session that a
     * cleanup has already removed and closed is not touched, and false is returned.
     */
    private synchronized boolean touch() {
        if (sessions.get(sessionId) != this) {
            return false;
        }
        final int count = refreshCount.incrementAndGet();
        expirations.add(new SessionExpiration(count, cm.getWebServiceSettings().getWsSessionTimeout(), TimeUnit.SECONDS));
        return true;
    }

    private static ClientManagerImpl createManager(final String user, final WsSessionId sessionId) throws RemoteException {
        logger.debug("createManager(" + user + ", " + sessionId + ")");
        final ClientManagerFactoryImpl cmf = (ClientManagerFactoryImpl) WSM.getCmFactory();
        final ClientManagerImpl cm = cmf.createWebManager(user, sessionId);
        // Unless queueing of system events is enabled, the manager gets the blocking event filter.
        if (!cm.getWebServiceSettings().getEnableQueueSystemEvents()) {
            cm.setBlockerEventFilter(); // default blocked filter
        }
        return cm;
    }

    private static void closeManager(final WsSessionId sessionId) {
        logger.debug("closeManager(" + sessionId + ")");
        final ClientManagerFactoryImpl cmf = (ClientManagerFactoryImpl) WSM.getCmFactory();
        cmf.closeWebManagers(sessionId);
    }

    private static String findRequestUser() {
        final MessageContext context = MessageContext.getCurrentMessageContext();
        if (context != null) {
            final HttpServletRequest request = (HttpServletRequest) context.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
            if (request != null) {
                final Principal user = request.getUserPrincipal();
                if (user != null)
                    return user.getName();
            }
        }
        return null;
    }

    /**
     * Reads the password by reflection through a public no-argument getPassword on the principal
     * that returns String; any other case logs an error and yields null.
     */
    private static String findRequestPassword() {
        final MessageContext context = MessageContext.getCurrentMessageContext();
        if (context != null) {
            final HttpServletRequest req = (HttpServletRequest) context.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
            if (req != null) {
                final Principal principal = req.getUserPrincipal();
                if (principal != null) {
                    try {
                        final Method pwMethod = principal.getClass().getMethod("getPassword", (Class[]) null);
                        if (pwMethod.getReturnType() == String.class) {
                            return (String) pwMethod.invoke(principal, (Object[]) null);
                        }
                    } catch (NoSuchMethodException e) {
                        logger.error("getTomcatPassword - " + e.toString(), e);
                    } catch (SecurityException e) {
                        // Nothing we can do...
                    } catch (IllegalAccessException e) {
                        // Nothing we can do...
                    } catch (InvocationTargetException e) {
                        // Nothing we can do...
                    }
                    logger.error("getTomcatPassword - error in retrieving password");
                }
            }
        }
        return null;
    }

    /**
     * A delayed queue entry tied to one session and the refresh count it was created with.
     */
    private class SessionExpiration extends SimpleDelayed {

        private final int refreshCount;

        public SessionExpiration(int refreshCount, long delay, TimeUnit unit) {
            super(delay, unit);
            this.refreshCount = refreshCount;
        }

        public void cleanup() {
            // The session's own lock keeps a touch from running between the check and the removal.
            synchronized (WsSession.class) {
                synchronized (WsSession.this) {
                    // if the refresh count differs from the one recorded here,
                    // then touch() was called again and the expiration time
                    // was set further into the future,
                    // thus this expired session is not to be cleaned up yet.
                    if (refreshCount == WsSession.this.refreshCount.get()) {
                        // Two-argument remove only removes the map entry if it still points to this
                        // very session.
                        sessions.remove(WsSession.this.sessionId, WsSession.this);
                        closeManager(WsSession.this.sessionId);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return WsSession.class.getName() + ":[sessionId=" + sessionId + "]";
    }
}
