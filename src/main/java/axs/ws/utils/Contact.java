package axs.ws.utils;

/**
 * A user seen as a contact: the user's identity joined with the address book entry that says where
 * and how to reach them (office, building, floor, room, telephone numbers, secondary e-mail).
 */
public class Contact {

	/** Error text; null when the object carries data. */
	private String error;
	/**
	 * Stays 0 on an object built to carry an error.
	 */
	private int id;
	private String identifier;
	private String firstname;
	private String lastname;
	/**
	 * A Boolean rather than a boolean, so it can be null as well as true or false. It is null on
	 * an error object.
	 */
	private Boolean enabled;
	private String email;
	private String office;
	private String building;
	private String floor;
	private String room;
	/** Office telephone. */
	private String telephone_number_1;
	/** Mobile telephone. */
	private String telephone_number_2;
	/**
	 * fillContact in ConverterUtils always sets this to the empty string.
	 */
	private String telephone_number_3;
	/** The address book's e-mail, next to the user's own. */
	private String secondary_email;

	/**
	 * The explicit null keeps the rule that an object carrying data has no error text.
	 */
	public Contact() {
		super();
		this.error = null;
	}

	/**
	 * Builds an object that carries only an error message, with every other field left at its
	 * Java default.
	 */
	public Contact(String error) {
		super();
		this.error = error;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	/**
	 * The underscores are part of the accessor names, so the property is telephone_number_1 as
	 * written. Renaming the accessors changes that name.
	 */
	public String getTelephone_number_1() {
		return telephone_number_1;
	}

	public void setTelephone_number_1(String telephone_number_1) {
		this.telephone_number_1 = telephone_number_1;
	}

	public String getTelephone_number_2() {
		return telephone_number_2;
	}

	public void setTelephone_number_2(String telephone_number_2) {
		this.telephone_number_2 = telephone_number_2;
	}

	public String getTelephone_number_3() {
		return telephone_number_3;
	}

	public void setTelephone_number_3(String telephone_number_3) {
		this.telephone_number_3 = telephone_number_3;
	}

	public String getSecondary_email() {
		return secondary_email;
	}

	public void setSecondary_email(String secondary_email) {
		this.secondary_email = secondary_email;
	}

	@Override
	public String toString() {
		// Every field is printed, null ones as the text null, and id prints as 0 on an error
		// object.
		return "Contact [error=" + error
				+ ", id=" + id
				+ ", identifier=" + identifier
				+ ", firstname=" + firstname
				+ ", lastname=" + lastname
				+ ", enabled=" + enabled
				+ ", email=" + email
				+ ", office=" + office
				+ ", building=" + building
				+ ", floor=" + floor
				+ ", room=" + room
				+ ", telephone_number_1=" + telephone_number_1
				+ ", telephone_number_2=" + telephone_number_2
				+ ", telephone_number_3=" + telephone_number_3
				+ ", secondary_email=" + secondary_email
				+ "]";
	}
}
