package axs.wsm.util;

import axs.client.ClientManager;
import axs.gui.util.BeanAccess;

import java.util.Locale;

/**
 * Stand-in for the platform: a BeanAccess that writes through a client manager.
 */
public class ClientManagerBeanAccess implements BeanAccess {

    private final ClientManager cm;
    private final Locale locale;

    public ClientManagerBeanAccess(ClientManager cm, Locale locale) {
        this.cm = cm;
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    @Override
    public Object writeBean(Object bean) throws Exception {
        return cm.writeBean(bean);
    }
}
