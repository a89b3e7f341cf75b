package axs.wsm.data.query;

import axs.wsm.beans.VehicleBean;

/**
 * Stand-in for the platform: filter of the vehicles by parameter: type 1 identifier, 6 plate (both
 * equal, ignoring case).
 */
public class VehicleFilter extends Filter {

    private static final long serialVersionUID = 1L;

    private byte parameterType;
    private String parameter;

    public void setParameterType(byte parameterType) {
        this.parameterType = parameterType;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    @Override
    public boolean matches(Object item) {
        if (!(item instanceof VehicleBean)) {
            return false;
        }
        VehicleBean v = (VehicleBean) item;
        switch (parameterType) {
            case 1:
                return same(parameter, v.getIdentifier());
            case 6:
                return same(parameter, v.getPlate());
            default:
                return true;
        }
    }

    @Override
    public String toString() {
        return "VehicleFilter[parameterType=" + parameterType + ", parameter=" + parameter + "]";
    }
}
