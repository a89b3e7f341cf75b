package axs.gui.util;

/**
 * Stand-in for the platform: the access to the stored beans that the gui helpers write through.
 */
public interface BeanAccess {

    /** Stores the bean and answers its descriptor. */
    Object writeBean(Object bean) throws Exception;
}
