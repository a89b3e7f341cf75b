package axs.ws.utils;

import java.util.Arrays;

/**
 * Card exchanged by the web services: clear code, flags, validity dates (formatted strings in
 * datePattern), holder, card type and the codes the card carries, one per technology slot. error
 * carries the outcome of the call that built the object.
 */
public class Card {

	/**
	 * The fields are package-private, so classes in axs.ws.utils can reach them without the
	 * setters.
	 */
	int id;
	String clearCode;
	Boolean emitted;
	Boolean enabled;
	String validityStart;
	String validityEnd;
	String datePattern;
	int userId;
	/**
	 * Boxed so that null can mean "not given" in an update; the values 0, 1 and 2 choose the
	 * default card formats (see CardUtils.setCardCodes).
	 */
	Byte cardType;
	/**
	 * One entry per technology slot; a null entry is an empty slot and keeps its position.
	 */
	CardTechnology[] cardCodes;
	/**
	 * Created eagerly, so setError(int) and setError(int, String) work on a new object.
	 * setError(SystemError) can still replace it with null, and toString allows for that.
	 */
	SystemError error = new SystemError();

	/**
	 * Creates an empty card with a fresh SystemError.
	 */
	public Card() {
	}

	/**
	 * Creates a card that carries only an error; all data fields keep their Java defaults.
	 */
	public Card(int errorCode) {
		error.setError(errorCode);
	}

	public Card(int errorCode, String errorSpecific) {
		error.setError(errorCode, errorSpecific);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getClearCode() {
		return clearCode;
	}

	public void setClearCode(String clearCode) {
		this.clearCode = clearCode;
	}

	public Boolean getEmitted() {
		return emitted;
	}

	public void setEmitted(Boolean emitted) {
		this.emitted = emitted;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getValidityStart() {
		return validityStart;
	}

	public void setValidityStart(String validityStart) {
		this.validityStart = validityStart;
	}

	public String getValidityEnd() {
		return validityEnd;
	}

	public void setValidityEnd(String validityEnd) {
		this.validityEnd = validityEnd;
	}

	public String getDatePattern() {
		return datePattern;
	}

	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public Byte getCardType() {
		return cardType;
	}

	public void setCardType(Byte cardType) {
		this.cardType = cardType;
	}

	public CardTechnology[] getCardCodes() {
		return cardCodes;
	}

	public void setCardCodes(CardTechnology[] cardCodes) {
		this.cardCodes = cardCodes;
	}

	public SystemError getError() {
		return error;
	}

	public void setError(SystemError error) {
		this.error = error;
	}

	/**
	 * These write into the current SystemError, so error must not be null when they are called.
	 */
	void setError(int errorCode) {
		error.setError(errorCode);
	}

	void setError(int errorCode, String errorSpecific) {
		error.setError(errorCode, errorSpecific);
	}

	/**
	 * Mixes the same fields equals compares, in the same order; error is not part of it.
	 */
	@Override
	public int hashCode() {
		// Uses the same 31-based mixing as codesHash. Null fields count as 0, and the fields are
		// the ones equals uses, so equal cards hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + ((clearCode == null) ? 0 : clearCode.hashCode());
		result = prime * result + ((emitted == null) ? 0 : emitted.hashCode());
		result = prime * result + ((enabled == null) ? 0 : enabled.hashCode());
		result = prime * result + ((validityStart == null) ? 0 : validityStart.hashCode());
		result = prime * result + ((validityEnd == null) ? 0 : validityEnd.hashCode());
		result = prime * result + ((datePattern == null) ? 0 : datePattern.hashCode());
		result = prime * result + userId;
		result = prime * result + ((cardType == null) ? 0 : cardType.hashCode());
		result = prime * result + codesHash(cardCodes);
		return result;
	}

	/**
	 * Compares every field but error, datePattern included. CardTechnology has no equals of its
	 * own, so the card codes are compared slot by slot on format id, code and edition.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass is used rather than instanceof, so an instance of a subclass never equals a
		// plain Card.
		if (getClass() != obj.getClass())
			return false;
		Card other = (Card) obj;
		if (id != other.id)
			return false;
		if (clearCode == null) {
			if (other.clearCode != null)
				return false;
		} else if (!clearCode.equals(other.clearCode))
			return false;
		if (emitted == null) {
			if (other.emitted != null)
				return false;
		} else if (!emitted.equals(other.emitted))
			return false;
		if (enabled == null) {
			if (other.enabled != null)
				return false;
		} else if (!enabled.equals(other.enabled))
			return false;
		if (validityStart == null) {
			if (other.validityStart != null)
				return false;
		} else if (!validityStart.equals(other.validityStart))
			return false;
		if (validityEnd == null) {
			if (other.validityEnd != null)
				return false;
		} else if (!validityEnd.equals(other.validityEnd))
			return false;
		if (datePattern == null) {
			if (other.datePattern != null)
				return false;
		} else if (!datePattern.equals(other.datePattern))
			return false;
		if (userId != other.userId)
			return false;
		if (cardType == null) {
			if (other.cardType != null)
				return false;
		} else if (!cardType.equals(other.cardType))
			return false;
		if (!sameCodes(cardCodes, other.cardCodes))
			return false;
		return true;
	}

	/**
	 * Null arrays match only each other, and arrays of different length never match. A null slot
	 * matches only a null slot at the same index. For example, {A, null} and {A} differ.
	 */
	private static boolean sameCodes(CardTechnology[] a, CardTechnology[] b) {
		if (a == b)
			return true;
		if (a == null || b == null || a.length != b.length)
			return false;
		for (int i = 0; i < a.length; i++) {
			if (a[i] == null || b[i] == null) {
				if (a[i] != b[i])
					return false;
			} else if (a[i].getCardFormatId() != b[i].getCardFormatId()
					|| a[i].getEdition() != b[i].getEdition()
					|| !(a[i].getCode() == null ? b[i].getCode() == null : a[i].getCode().equals(b[i].getCode())))
				return false;
		}
		return true;
	}

	/**
	 * Each slot is hashed from format id, code and edition, the same values sameCodes compares, so
	 * arrays that sameCodes accepts hash alike. A null slot adds 0.
	 */
	private static int codesHash(CardTechnology[] codes) {
		if (codes == null)
			return 0;
		int result = 1;
		for (CardTechnology ct : codes) {
			result = 31 * result + (ct == null ? 0
					: Arrays.hashCode(new Object[] { ct.getCardFormatId(), ct.getCode(), ct.getEdition() }));
		}
		return result;
	}

	/**
	 * CardTechnology has no toString of its own, so each slot is written as formatId/code/edition.
	 */
	private String[] cardCodesText() {
		// A null array gives null, which Arrays.toString prints as "null".
		if (cardCodes == null)
			return null;
		String[] text = new String[cardCodes.length];
		for (int i = 0; i < cardCodes.length; i++) {
			CardTechnology ct = cardCodes[i];
			text[i] = ct == null ? "null" : ct.getCardFormatId() + "/" + ct.getCode() + "/" + ct.getEdition();
		}
		return text;
	}

	@Override
	public String toString() {
		String errorStr = error == null ? "null" : error.getError();
		return "[ Card :"
				+ " id=" + id
				+ " clearCode=" + clearCode
				+ " emitted=" + emitted
				+ " enabled=" + enabled
				+ " validityStart=" + validityStart
				+ " validityEnd=" + validityEnd
				+ " datePattern=" + datePattern
				+ " userId=" + userId
				+ " cardType=" + cardType
				+ " cardCodes=" + Arrays.toString(cardCodesText())
				+ " error=" + errorStr + " ]";
	}
}
