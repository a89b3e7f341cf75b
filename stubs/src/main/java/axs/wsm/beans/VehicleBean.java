package axs.wsm.beans;

import java.util.Date;

/**
 * Stand-in for the platform: a vehicle, type 30.
 */
public class VehicleBean extends SystemUserBean {

    private static final long serialVersionUID = 1L;

    public static final short TYPE = 30;

    private byte typology;
    private byte fuel;
    private String plate;
    private String brand;
    private String model;
    private String countryRegistration;
    private Date insuranceExpire;
    private Date lastRevision;

    public VehicleBean() {
        super(TYPE);
    }

    /** The vehicle typology code; 0 = unset. */
    public byte getTypology() {
        return typology;
    }

    public void setTypology(byte typology) {
        this.typology = typology;
    }

    /** The fuel code; 0 = unset. */
    public byte getFuel() {
        return fuel;
    }

    public void setFuel(byte fuel) {
        this.fuel = fuel;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCountryRegistration() {
        return countryRegistration;
    }

    public void setCountryRegistration(String countryRegistration) {
        this.countryRegistration = countryRegistration;
    }

    /** Insurance expiry, or null. */
    public Date getInsuranceExpire() {
        return insuranceExpire;
    }

    public void setInsuranceExpire(Date insuranceExpire) {
        this.insuranceExpire = insuranceExpire;
    }

    /** Date of the last revision, or null. */
    public Date getLastRevision() {
        return lastRevision;
    }

    public void setLastRevision(Date lastRevision) {
        this.lastRevision = lastRevision;
    }
}
