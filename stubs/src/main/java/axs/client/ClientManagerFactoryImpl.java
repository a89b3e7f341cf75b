package axs.client;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform: makes and closes the web managers of each web service session.
 */
public class ClientManagerFactoryImpl {

    private final Map<Object, List<ClientManagerImpl>> managers = new HashMap<Object, List<ClientManagerImpl>>();

    public synchronized ClientManagerImpl createWebManager(String user, Object sessionId) throws RemoteException {
        ClientManagerImpl cm = new ClientManagerImpl(user);
        List<ClientManagerImpl> ofSession = managers.get(sessionId);
        if (ofSession == null) {
            ofSession = new ArrayList<ClientManagerImpl>();
            managers.put(sessionId, ofSession);
        }
        ofSession.add(cm);
        return cm;
    }

    public synchronized void closeWebManagers(Object sessionId) {
        List<ClientManagerImpl> ofSession = managers.remove(sessionId);
        if (ofSession != null) {
            for (ClientManagerImpl cm : ofSession) {
                cm.close();
            }
        }
    }
}
