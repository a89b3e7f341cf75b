package axs.wsm.descriptor;

/**
 * Stand-in for the platform: the short form of a system user (internal 28, external 29, vehicle 30,
 * visitor 33, participant 133); its type tells which bean to read.
 */
public class SystemUserDescriptor extends BaseDescriptor {

    private static final long serialVersionUID = 1L;

    public SystemUserDescriptor() {
        super(0, (short) 224);
    }

    public SystemUserDescriptor(int id, short type) {
        super(id, type);
    }

    @Override
    public String toString() {
        return "SystemUserDescriptor[id=" + getId() + ", type=" + getType() + "]";
    }
}
