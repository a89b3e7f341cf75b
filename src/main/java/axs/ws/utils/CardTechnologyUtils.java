/*
 * Converts card codes in both directions between axs.db.types.CardTechnology, held by CardBean,
 * and this package's CardTechnology, held by Card. Both directions copy the format id, code and
 * edition field by field. They keep the array's length and order and turn a null slot into a null
 * slot, so each code stays in the same position across a round trip.
 */
package axs.ws.utils;

import axs.wsm.beans.CardBean;

import java.util.ArrayList;

public class CardTechnologyUtils {

	public static void convertCardTechnologies(CardBean cb, Card card){
		CardTechnology[] cardTech = convert(cb.getTechnologies());
		card.setCardCodes(cardTech);
	}

	public static CardTechnology[] convert(axs.db.types.CardTechnology[] techs){
		// techs must not be null: a null array throws NullPointerException at techs.length.
		ArrayList<CardTechnology> list = new ArrayList<CardTechnology>(techs.length);
		for(axs.db.types.CardTechnology ct:techs){
			if(ct == null){
				list.add(null);
			}else {
				list.add(new CardTechnology(ct.getCardFormatId(), ct.getCode(), ct.getEdition()));
			}
		}
		// A target array of exactly techs.length lets toArray fill it in place.
		return list.toArray(new CardTechnology[techs.length]);
	}

	public static void invertCardTechnologies(CardBean cb, Card card)
	{
		axs.db.types.CardTechnology[] cardTech = invert(card.getCardCodes());
		cb.setTechnologies(cardTech);
	}

	public static axs.db.types.CardTechnology[] invert(CardTechnology[] techs){
		ArrayList<axs.db.types.CardTechnology> list = new ArrayList<axs.db.types.CardTechnology>(techs.length);
		for(CardTechnology ct:techs){
			if(ct == null){
				list.add(null);
			}else {
				list.add(new axs.db.types.CardTechnology(ct.getCardFormatId(), ct.getCode(), ct.getEdition()));
			}
		}
		return list.toArray(new axs.db.types.CardTechnology[techs.length]);
	}

}
