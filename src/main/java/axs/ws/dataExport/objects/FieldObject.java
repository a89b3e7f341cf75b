package axs.ws.dataExport.objects;

/**
 * A field object (gate, terminal, reader, ...) as exported by the web services: its identity,
 * type code, parent object, enabled flag and the site and area it belongs to.
 */
public class FieldObject {

	/** Error text; null when the object carries data. */
	private String error;
	private int id;
	private String name;
	private String description;
	/** Platform type code of the object. */
	private short objectType;
	/** Id of the object this one belongs to (0 for none). */
	private int objectParentId;
	private boolean enabled;
	private int site;
	private int area;

	/**
	 * Builds an object that carries data: error is set to null, and every other field keeps its
	 * Java default (0, null or false) until a setter runs.
	 */
	public FieldObject() {
		super();
		this.error = null;
	}

	/**
	 * Builds an object that carries only an error message, with every other field left at its
	 * Java default.
	 */
	public FieldObject(String error) {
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public short getObjectType() {
		return objectType;
	}

	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}

	public int getObjectParentId() {
		return objectParentId;
	}

	public void setObjectParentId(int objectParentId) {
		this.objectParentId = objectParentId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	@Override
	public String toString() {
		// Lists all nine fields with error first, so a logged object shows at once whether it
		// carries an error or data.
		return "FieldObject [error=" + error
				+ ", id=" + id
				+ ", name=" + name
				+ ", description=" + description
				+ ", objectType=" + objectType
				+ ", objectParentId=" + objectParentId
				+ ", enabled=" + enabled
				+ ", site=" + site
				+ ", area=" + area
				+ "]";
	}
}
