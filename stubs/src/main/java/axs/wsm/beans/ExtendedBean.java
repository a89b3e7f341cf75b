package axs.wsm.beans;

import axs.wsm.descriptor.BaseDescriptor;

import java.io.Serializable;

/**
 * Stand-in for the platform: root of every stored bean. The stand-in store keys a bean by its id and
 * its type code.
 */
public class ExtendedBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private short type;

    public ExtendedBean() {
    }

    public ExtendedBean(short type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The platform type code of this bean. */
    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    /** The descriptor that readDescriptor answers for this bean. */
    public BaseDescriptor toDescriptor() {
        return new BaseDescriptor(id, type);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", type=" + type + "]";
    }
}
