package axs.wsm.beans;

import java.io.Serializable;

/**
 * Stand-in for the platform: the contact data of a visitable user on one site.
 */
public class AddressBookEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean visitable;
    private String office;
    private String building;
    private String floor;
    private String room;
    private String officeTel;
    private String mobileTel;
    private String email;

    public AddressBookEntry() {
    }

    /** Whether the user can be visited on the site. */
    public boolean isVisitable() {
        return visitable;
    }

    public void setVisitable(boolean visitable) {
        this.visitable = visitable;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getOfficeTel() {
        return officeTel;
    }

    public void setOfficeTel(String officeTel) {
        this.officeTel = officeTel;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "AddressBookEntry[visitable=" + visitable + ", office=" + office + ", building=" + building + ", floor="
                + floor + ", room=" + room + ", officeTel=" + officeTel + ", mobileTel=" + mobileTel + ", email=" + email + "]";
    }
}
