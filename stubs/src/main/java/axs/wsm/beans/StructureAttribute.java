package axs.wsm.beans;

import axs.xatlas.types.UserAttributeValue;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Stand-in for the platform: the attribute values of one user for one attribute structure (type
 * 42 organizational, 8 slots; type 41 functional, 10 slots). structureId is the id of the
 * UserAttributeCfgBean that describes the slots. An unset slot is null.
 */
public class StructureAttribute implements Serializable {

    private static final long serialVersionUID = 1L;

    private int structureId;
    private short structureType;
    private UserAttributeValue[] attributes = new UserAttributeValue[0];

    public StructureAttribute() {
    }

    public int getStructureId() {
        return structureId;
    }

    public void setStructureId(int structureId) {
        this.structureId = structureId;
    }

    /** 41 functional, 42 organizational. */
    public short getStructureType() {
        return structureType;
    }

    public void setStructureType(short structureType) {
        this.structureType = structureType;
    }

    /** The value of slot i, or null when the slot is unset. */
    public UserAttributeValue getAttributes(int i) {
        return i >= 0 && i < attributes.length ? attributes[i] : null;
    }

    /** Sets slot i (null clears it). */
    public void setAttributes(int i, UserAttributeValue value) {
        if (i >= attributes.length) {
            attributes = Arrays.copyOf(attributes, i + 1);
        }
        attributes[i] = value;
    }

    /** Replaces every slot with the given values (null entries are unset slots). */
    public void setAttributes(UserAttributeValue[] values) {
        attributes = values == null ? new UserAttributeValue[0] : values.clone();
    }

    /** A copy of all the slots. */
    public UserAttributeValue[] getAttributes() {
        return attributes.clone();
    }

    @Override
    public String toString() {
        return "StructureAttribute[id=" + structureId + ", type=" + structureType + ", " + Arrays.toString(attributes) + "]";
    }
}
