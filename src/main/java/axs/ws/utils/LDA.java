package axs.ws.utils;

/**
 * One authorization level ("Livello Di Accesso"): the id, name and description of an
 * authorization. LDASite groups them by site, both in requests and in answers.
 */
public class LDA {

	private int id;
	private String name;
	private String description;

	/**
	 * Every field starts at its Java default, id 0 and a null name and description, until the
	 * setters fill it in.
	 */
	public LDA() {
		super();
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

	@Override
	public String toString() {
		return "LDA ["
				+ "id=" + id + ", "
				+ "name=" + name + ", "
				+ "description=" + description
				+ "]";
	}
}
