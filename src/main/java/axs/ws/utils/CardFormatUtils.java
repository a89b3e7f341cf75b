/*
 * Static helpers that read card formats through WsSession.getCM() with type code 14 and convert
 * the beans into the web-service CardFormat. They also supply two card-code helpers that CardUtils
 * uses when it writes codes. Read failures are never thrown. The by-id and by-name reads return a
 * CardFormat carrying an error code and log it: 2000 when the read throws, 2010 when no format has
 * the name. readCardFormatBeanById returns null instead, which lets CardUtils skip a slot whose
 * format can't be loaded.
 */
package axs.ws.utils;

import axs.util.TextUtils;
import axs.wsm.beans.CardFormatBean;
import axs.wsm.data.query.CardFormatFilter;
import axs.wsm.data.query.Filter;

import java.util.Collection;

import org.apache.log4j.Logger;

public class  CardFormatUtils
{
	private static Logger _logger = Logger.getLogger("axs.ws.utils.CardFormatUtils");
	
	/**
	 *	Reads CardFormat by id
	 */
	public static CardFormat readCardFormatById(int cardFormatId)
	{
		CardFormat cardFormat = null;
		try
		{
			try
			{
				CardFormatBean bean = (CardFormatBean) WsSession.getCM().readBean(cardFormatId, (short) 14);
				cardFormat = fromBeanToCardFormats(bean);
			}
			catch (Exception e)
			{
				// The inner handler catches every Exception, so the outer 1000 handler only sees
				// exceptions raised while this error object is built or logged.
				cardFormat = new CardFormat(2000, e.getMessage());
				_logger.error(cardFormat.getError());
			}
		}
		catch (Exception e2)
		{
			cardFormat = new CardFormat(1000, e2.getMessage());
			_logger.error(cardFormat.getError());
		}
				
		return cardFormat;
	}
	
	/**
	 *	Reads CardFormatBean by id
	 */
	public static CardFormatBean readCardFormatBeanById(int cardFormatId)
	{
		CardFormatBean bean = null;
		try
		{
			bean = (CardFormatBean) WsSession.getCM().readBean(cardFormatId, (short) 14);
		}
		catch (Exception e)
		{
			bean = null;
			_logger.error(e.getMessage());
		}
		return bean;
	}
	
	/**
	 *	Reads CardFormat by name
	 */
	public static CardFormat readCardFormatByName(String name)
	{
		CardFormat cardFormat = null;
		try
		{
			try
			{
				Filter filter = getCardFormatFilterByName(name);
				Collection<CardFormatBean> compColl = WsSession.getCM().readBean((short) 14, filter);
				
				// Several formats may share a name; all of them are converted, but only the first
				// in the collection's iteration order is returned.
				if (compColl.size() > 0)
				{
					CardFormat[] comps = fromCollectionToCardFormats(compColl);
					cardFormat = comps[0];
				}
				else
				{
					cardFormat = new CardFormat(2010);
					_logger.error(cardFormat.getError());
				}
			}
			catch (Exception e)
			{
				cardFormat = new CardFormat(2000, e.getMessage());
				_logger.error(cardFormat.getError());
			}
		}
		catch (Exception e2)
		{
			cardFormat = new CardFormat(1000, e2.getMessage());
			_logger.error(cardFormat.getError());
		}
				
		return cardFormat;
	}
	
	/**
	 *	Converts a beans collection in a CardFormat's array
	 */
	public static CardFormat[] fromCollectionToCardFormats(Collection<CardFormatBean> compColl)
	{
		// The array is sized from the collection and filled in iteration order, so an empty
		// collection gives an empty array.
		CardFormat[] cardFormats = new CardFormat[compColl.size()];
		
		int index = 0;
		for (CardFormatBean bean : compColl)
		{
			cardFormats[index++] = fromBeanToCardFormats(bean);
		}
		
		return cardFormats;
	}
	
	private static Filter getCardFormatFilterByName(String name)
	{
		CardFormatFilter filter = new CardFormatFilter();
		filter.setName(name);
		return filter;
	}

	private static CardFormat fromBeanToCardFormats(CardFormatBean bean)
	{
		CardFormat wsComp = new CardFormat();
		fillCardFormat(wsComp, bean);
		return wsComp;
	}
	
	
	/**
	 * Copies only id, description and name; no other bean field reaches the CardFormat.
	 */
	private static void fillCardFormat(CardFormat wsComp,CardFormatBean b)
	{
		wsComp.setId(b.getId());
		wsComp.setDescription(b.getDescription());
		wsComp.setName(b.getName());
	}
	
	/**
	 * Only the byte values 8 and 11 count as plate technologies; every other value returns false.
	 */
	public static boolean isPlateTechnology(byte technology)
	{
		return (technology == 8 ||
				technology == 11) ? true : false;
	}
	
	/**
	 * CardUtils calls this for plate formats, passing the card's clear code and the format's
	 * cipher count as size.
	 */
	public static String cardCodeFromPlate(String plate, int size)
	{
		return TextUtils.cardCodeFromPlate(plate, size);
	}
	
	/**
	 * Left-pads with zeros to the given length: fill(6, "42") loops 6 - 2 = 4 times and gives
	 * "000042". A null string, or one already that long or longer, comes back unchanged and is
	 * never truncated.
	 */
	public static String fill(int length, String str)
	{
		String res = str;
		if(str != null && str.length() < length)
		{
			res = "";
			for(int i = 0; i < (length - str.length()); i++)
				res += "0";
			res += str;
		}
		return res;
	}
}
