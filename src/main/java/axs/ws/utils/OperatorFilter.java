/*
 * Plain holder of operator search criteria: a name, an exact name, and profile and visibility ids
 * held as Integer so each can be left null.
 */
package axs.ws.utils;

public class OperatorFilter {
	private String name;
	private String nameExact;
	private Integer profile;
	private Integer visibility;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameExact() {
		return nameExact;
	}

	public void setNameExact(String nameExact) {
		this.nameExact = nameExact;
	}

	public void setProfile(Integer profile) {
		this.profile = profile;
	}

	public Integer getProfile() {
		return profile;
	}

	public void setVisibility(Integer visibility) {
		this.visibility = visibility;
	}

	public Integer getVisibility() {
		return visibility;
	}
}
