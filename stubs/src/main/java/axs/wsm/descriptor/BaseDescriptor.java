package axs.wsm.descriptor;

import java.io.Serializable;

/**
 * Stand-in for the platform: the short form (id and type code) of a stored object, as answered by
 * writeBean and readDescriptor.
 */
public class BaseDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private short type;

    public BaseDescriptor() {
    }

    public BaseDescriptor(int id, short type) {
        this.id = id;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", type=" + type + "]";
    }
}
