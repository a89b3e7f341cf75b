/*
 * Web-service form of one card code slot, holding the card format id, the code text and an edition
 * byte; the constructor without arguments leaves zero and null defaults for setter-based filling.
 */
package axs.ws.utils;

public class CardTechnology {

	private int cardFormatId;
	private String code;
	private byte edition;

	public CardTechnology()
	{

	}

	public CardTechnology(int cardFormatId, String code, byte edition) {
		this.cardFormatId = cardFormatId;
		this.code = code;
		this.edition = edition;
	}

	public int getCardFormatId() {
		return cardFormatId;
	}

	public void setCardFormatId(int cardFormatId) {
		this.cardFormatId = cardFormatId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public byte getEdition() {
		return edition;
	}

	public void setEdition(byte edition) {
		this.edition = edition;
	}
}
