package axs.wsm.beans;

/**
 * Stand-in for the platform: base of the registry beans that users are made of (the user beans
 * 28/29/30/33/133 all descend from it).
 */
public class ExtCoreBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public ExtCoreBean() {
    }

    public ExtCoreBean(short type) {
        super(type);
    }
}
