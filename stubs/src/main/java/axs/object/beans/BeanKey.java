package axs.object.beans;

import java.io.Serializable;

/**
 * Stand-in for the platform: the key (id and type code) of a bean that was not found.
 */
public class BeanKey implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public short type;

    public BeanKey(int id, short type) {
        this.id = id;
        this.type = type;
    }

    @Override
    public String toString() {
        return "BeanKey[id=" + id + ", type=" + type + "]";
    }
}
