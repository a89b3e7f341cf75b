package axs.wsm.beans;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Stand-in for the platform: the configuration of a user attribute structure, type 41
 * (functional, 10 attributes) or 42 (organizational, 8 attributes), for one user type (28, 29, 30,
 * 33) and optionally one company (0 = any). Each configured attribute ({@link AttributeCfg}) says
 * which slot of the user's StructureAttribute it describes and the kind of its values.
 */
public class UserAttributeCfgBean extends ExtendedBean {

    private static final long serialVersionUID = 1L;

    public static final short FUNCTIONAL = 41;
    public static final short ORGANIZATIONAL = 42;

    private String name;
    private short userType;
    private int company;
    private AttributeCfg[] attributes = new AttributeCfg[0];

    /** A structure configuration of type 41 (functional) or 42 (organizational). */
    public UserAttributeCfgBean(short type) {
        super(type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The type code of the users (28, 29, 30, 33) the structure applies to. */
    public short getUserType() {
        return userType;
    }

    public void setUserType(short userType) {
        this.userType = userType;
    }

    /** Id of the company the structure applies to; 0 = any company. */
    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    /** The j-th configured attribute, or null when there is none at that position. */
    public AttributeCfg getAttributes(int j) {
        return j >= 0 && j < attributes.length ? attributes[j] : null;
    }

    /** Sets the j-th configured attribute (null removes it). */
    public void setAttributes(int j, AttributeCfg attribute) {
        if (j >= attributes.length) {
            attributes = Arrays.copyOf(attributes, j + 1);
        }
        attributes[j] = attribute;
    }

    @Override
    public String toString() {
        return "UserAttributeCfgBean[id=" + getId() + ", type=" + getType() + ", userType=" + userType + ", company="
                + company + ", attributes=" + Arrays.toString(attributes) + "]";
    }

    /**
     * One configured attribute: the slot number (0-7 organizational, 0-9 functional) and the kind
     * of its values: 's' string, 'e' string enumeration, 'd' date and time, 't' date only,
     * 'n' number.
     */
    public static class AttributeCfg implements Serializable {

        private static final long serialVersionUID = 1L;

        private int attributeNumber;
        private char parameterType;
        private String name;

        public AttributeCfg() {
        }

        public AttributeCfg(int attributeNumber, char parameterType, String name) {
            this.attributeNumber = attributeNumber;
            this.parameterType = parameterType;
            this.name = name;
        }

        public int getAttributeNumber() {
            return attributeNumber;
        }

        public void setAttributeNumber(int attributeNumber) {
            this.attributeNumber = attributeNumber;
        }

        public char getParameterType() {
            return parameterType;
        }

        public void setParameterType(char parameterType) {
            this.parameterType = parameterType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "AttributeCfg[" + attributeNumber + ", '" + parameterType + "', " + name + "]";
        }
    }
}
