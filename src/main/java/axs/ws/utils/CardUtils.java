/*
 * Reads, creates and updates cards through WsSession.getCM() with type code 47, converting between
 * CardBean and the web-service Card. Reads don't throw; they return a Card carrying an error code.
 * The code is 2000 for exceptions, 2009 when a filter matches nothing, 2011 when a user has no
 * cards and 2001 when an update fails. Both writes go through fillExistingCardBean, which copies
 * only the fields the caller set and applies layout defaults from settings. Through setCardCodes
 * it also adjusts up to three card codes against their formats. Only then is the bean written and
 * read back.
 */
package axs.ws.utils;

import axs.wsm.beans.CardBean;
import axs.wsm.beans.CardFormatBean;
import axs.wsm.data.query.CardFilter;
import axs.wsm.data.query.Filter;
import axs.wsm.descriptor.BaseDescriptor;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class CardUtils
{
	private static Logger _logger = Logger.getLogger("axs.ws.utils.CardUtils");
	
	/**
	 * Reads a card
	 */
	public static Card readCard(int cardId, Filter filter)
	{
		Card card = null;
		try
		{
			// A positive id takes priority and the filter is ignored; with an id of 0 or less and
			// no filter, null is returned.
			if (cardId > 0)
			{
				CardBean bean = (CardBean) WsSession.getCM().readBean(cardId, (short) 47);
				card = fromBeanToCard(bean);
			}
			else if(filter != null)
			{
				Collection<CardBean> compCards = WsSession.getCM().readBean((short) 47, filter);
				if (compCards.size() > 0)
				{
					// Only the first match is used, even when the filter matches several cards.
					card = fromBeanToCard(compCards.iterator().next());
				}
				else
				{
					card = new Card(2009);
					_logger.error(card.getError());
				}
			}
			
		}
		catch (Exception e)
		{
			card = new Card(2000, e.getMessage());
			_logger.error(card.getError());
		}
		
		return card;
	}
	
	/**
	 * Reads the cards of a user
	 */
	public static Card[] readCardsByUserId(int userId)
	{
		Card[] cards = null;
		
		try
		{
			CardFilter cf = new CardFilter();
			cf.setUserId(userId);
			
			Collection<CardBean> compCards = WsSession.getCM().readBean((short) 47, cf);
			
			if (compCards.size() > 0)
			{
				cards = fromCollectionToCards(compCards);
			}
			else
			{
				// No cards is reported as a one-element array holding error card 2011 rather than
				// an empty array, so callers must check the first element's error.
				cards = new Card[]{ new Card(2011) };
				_logger.error(cards[0].getError());
			}
		}
		catch (Exception e)
		{
			cards = new Card[]{ new Card(2000, e.getMessage()) };
			_logger.error(cards[0].getError());
		}
		
		return cards;
	}

	/**
	 * Reads a card by its clear code
	 */
	public static Card readCardByClearCode(String clearCode)
	{
		Filter filter = getCardFilterByClearCode(clearCode);
		// An id of 0 makes readCard fall through to the filter branch.
		return readCard(0, filter);
	}
	
	/**
	 * Reads a card by its card code
	 */
	public static Card readCardByCardCode(String cardCode, int formatId)
	{
		Filter filter = getCardFilterByCardCode(cardCode, formatId);
		return readCard(0, filter);
	}

	/**
	 * Converts a beans collection in a Card's array
	 */
	public static Card[] fromCollectionToCards(Collection<CardBean> compCards) throws RemoteException
	{
		Card[] cards = new Card[compCards.size()];
		
		int index = 0;
		for (CardBean bean : compCards)
		{
			cards[index++] = fromBeanToCard(bean);
		}
		return cards;
	}
	
	private static Filter getCardFilterByClearCode(String clearCode)
	{
		CardFilter filter = new CardFilter();
		filter.setCardParameter(clearCode);
		// Clear-code lookups use parameter type 0 and no format id, while getCardFilterByCardCode
		// uses type 1 with a format id.
		filter.setCardParameterType((byte) 0);
		return filter;
	}

	/**
	 * Get a CardFilter by cardCode
	 */
	private static Filter getCardFilterByCardCode(String cardCode, int cardFormatId)
	{
		CardFilter filter = new CardFilter();
		filter.setXatlasFormatId(cardFormatId);
		filter.setCardParameterType((byte) 1);
		filter.setCardParameter(cardCode);
		return filter;
	}

	/**
	 * Deletes a card
	 */
	public static boolean delCardById(int cardId)
	{
		// Returns false both when the manager reports failure and when it throws; the exception is
		// only logged.
		boolean retValue = false;
		
		try
		{
			retValue = WsSession.getCM().deleteBean(cardId, (short) 47);
		}
		catch (Exception e)
		{
			_logger.error("Unable to delete bean (" + e + ").", e);
		}

		return retValue;
	}

	/**
	 * Add a card
	 */
	public static Card addCard(Card card)
	{
		CardBean bean = new CardBean();
		Card addedCard = null;
		try
		{
			fillNewCardBean(card, bean);
			
			// Add bean
			BaseDescriptor bd = WsSession.getCM().writeBean(bean);			
			// The stored bean is read back by the id in the returned descriptor, so the result is
			// built from what was written rather than from the input card.
			bean = (CardBean) WsSession.getCM().readBean(bd.getId(), (short) 47);
			addedCard = fromBeanToCard(bean);

		}
		catch (Exception e)
		{
			Card error = new Card(2000, e.getMessage());
			_logger.error(error.getError().getError());
			return error;
		}

		return addedCard;
	}
	
	/**
	 * Updates a card
	 */
	public static Card updateCard(Card card)
	{
		CardBean bean = null;
		Card updatedCard = null;
		try
		{
			// Starting from the stored bean means any field the caller left null keeps its stored
			// value.
			bean = (CardBean) WsSession.getCM().readBean(card.getId(), (short) 47);
			
			// If the values received from UpdateCard are the same that are already present in the card or aren't specified in the 
			// updateCard method parameter then nothing is changed
			Card oldCard = fromBeanToCard(bean);
			
			// This mutates the bean in place; oldCard was built before it, so the comparison below
			// sees the change.
			fillExistingCardBean(card, bean);
			
			updatedCard = fromBeanToCard(bean);
			// fromBeanToCard always sets the default pattern, and a pattern supplied by the caller
			// replaces it on the result.
			if(card.getDatePattern() != null)
			{
				updatedCard.setDatePattern(card.getDatePattern());
			}
							
			// When the cards are equal, nothing is written and the card built from the modified
			// bean is returned.
			if(!oldCard.equals(updatedCard))
			{
				_logger.info("updating bean...");
				_logger.debug("OLD CARD: " + oldCard.toString());
				_logger.debug("NEW CARD: " + updatedCard.toString());
				// Reading back after the write makes the returned card reflect the stored state.
				BaseDescriptor bd = WsSession.getCM().writeBean(bean);
				bean = (CardBean) WsSession.getCM().readBean(bd.getId(), (short) 47);
				updatedCard = fromBeanToCard(bean);
			}
			else
			{
				_logger.info("card not changed");
			}

		}
		catch (Exception e)
		{
			updatedCard = new Card(2001, e.getMessage());
			_logger.error(updatedCard.getError());
		}
		return updatedCard;
	}

	/**
	 * Converts a CardBean in a Card
	 */
	private static Card fromBeanToCard(CardBean bean) throws RemoteException
	{
		// fillCard as shown always returns true, so an exception from it propagates to the caller
		// rather than producing error 2012.
		Card retCard = new Card();
		boolean ok = fillCard(retCard, bean);
		if (!ok)
		{
			retCard = new Card(2012);
			_logger.error(retCard.getError().getError());
		}
		return retCard;
	}
	
	private static boolean fillCard(Card wsCard,CardBean b)  throws RemoteException
	{
		wsCard.setId(b.getId());
		wsCard.setClearCode(b.getClearCode());
		wsCard.setEmitted(b.isEmitted());
		wsCard.setEnabled(b.isEnabled());
		// Every card carries the default pattern, and the validity strings below are formatted
		// with that same default format.
		wsCard.setDatePattern(((SimpleDateFormat)ConverterUtils.getDefaultDateFormat()).toPattern());
		// A stored validity of 0 counts as unset, so the string isn't set.
		if(b.getValidityStart() != 0)
			wsCard.setValidityStart(ConverterUtils.getDefaultDateFormat().format(new Date(b.getValidityStart())));
		if(b.getValidityEnd() != 0)
			wsCard.setValidityEnd(ConverterUtils.getDefaultDateFormat().format(new Date(b.getValidityEnd())));
		wsCard.setUserId(b.getUserId());
		wsCard.setCardType(b.getCardType());

		// Build CardCodes
		CardTechnologyUtils.convertCardTechnologies(b,wsCard);

		return true;
	}

	/**
	 * This method sets all the properties related to 'this' card in the CardBean object
	 */
	private static void fillNewCardBean(Card card, CardBean cb) throws RemoteException
	{
		cb.setId(0);
		fillExistingCardBean(card, cb);
	}

	private static void fillExistingCardBean(Card card, CardBean cb) throws RemoteException
	{
		if (card.getClearCode() != null)
			cb.setClearCode(card.getClearCode());
		// Layout ids come from settings, not from the card, and apply only when configured as
		// positive; otherwise the bean keeps its layout ids.
		if(WsSession.getSettings().getUDMCardDefaultFrontLayoutId() > 0)
			cb.setFrontLayoutId(WsSession.getSettings().getUDMCardDefaultFrontLayoutId());
		if(WsSession.getSettings().getUDMCardDefaultBackLayoutId() > 0)
			cb.setBackLayoutId(WsSession.getSettings().getUDMCardDefaultBackLayoutId());
		// A null wrapper means "not given" and leaves the bean's field alone, which is what lets
		// updateCard change only the fields that were specified.
		if (card.getEmitted() != null)
			cb.setEmitted(card.getEmitted());
		if (card.getEnabled() != null)
			cb.setEnabled(card.getEnabled());
		if(card.getValidityStart() != null)
		{
			// If parsing with the card's pattern gives null, the stored start date is kept.
			Date startDate = ConverterUtils.getDateFromStringDate(card.getValidityStart(), card.getDatePattern(), _logger);
			if(startDate != null)
			{
				cb.setValidityStart(startDate.getTime());
			}
		}
		if(card.getValidityEnd() != null)
		{
			Date endDate = ConverterUtils.getDateFromStringDate(card.getValidityEnd(), card.getDatePattern(), _logger);
			if(endDate != null)
			{
				// An end time of exactly midnight is moved by ConverterUtils.toDayEnd, while an
				// end with any other time of day is stored as given.
				if(endDate.getHours() == 0 && endDate.getMinutes() == 0 && endDate.getSeconds() == 0)
					endDate = ConverterUtils.toDayEnd(endDate);
				cb.setValidityEnd(endDate.getTime());
			}
		}
		// Unlike the other fields, userId is always written: a value of 0 or less sets the bean's
		// user to 0.
		if(card.getUserId() > 0)
		{
			cb.setUserId(card.getUserId());
		}
		else
		{
			cb.setUserId(0);
		}
		if(card.getCardType() != null)
			cb.setCardType(card.getCardType());
		// A null array keeps the stored codes untouched.
		if(card.getCardCodes() != null)
		{
			setCardCodes(cb, card);
		}
	}

	/**
	 * card.setCardCodes is called with the adjusted array, so the caller's Card changes as well as
	 * the bean.
	 */
	private static void setCardCodes(CardBean cb, Card card) throws RemoteException
	{
		try
		{
			// Default card format ids by card type
			int defCardFormatId1 = 0;
			int defCardFormatId2 = 0;
			int defCardFormatId3 = 0;

			// With a null card type, all three defaults stay 0.
			if(card.getCardType() != null)
			{
				switch (card.getCardType())
				{
					// Type 0 and any unlisted type use the standard defaults; types 1 and 2 read
					// their own settings.
					case 0:
					{
						defCardFormatId1 = WsSession.getSettings().getUDMDefaultCardFormatId1();
						defCardFormatId2 = WsSession.getSettings().getUDMDefaultCardFormatId2();
						defCardFormatId3 = WsSession.getSettings().getUDMDefaultCardFormatId3();
						break;
					}
					case 1:
					{
						defCardFormatId1 = WsSession.getSettings().getUDMExtUserDefaultCardFormatId1();
						defCardFormatId2 = WsSession.getSettings().getUDMExtUserDefaultCardFormatId2();
						defCardFormatId3 = WsSession.getSettings().getUDMExtUserDefaultCardFormatId3();
						break;
					}
					case 2:
					{
						defCardFormatId1 = WsSession.getSettings().getUDMVehicleDefaultCardFormatId1();
						defCardFormatId2 = WsSession.getSettings().getUDMVehicleDefaultCardFormatId2();
						defCardFormatId3 = WsSession.getSettings().getUDMVehicleDefaultCardFormatId3();
						break;
					}
					default:
					{ // Other card types use the standard defaults
						defCardFormatId1 = WsSession.getSettings().getUDMDefaultCardFormatId1();
						defCardFormatId2 = WsSession.getSettings().getUDMDefaultCardFormatId2();
						defCardFormatId3 = WsSession.getSettings().getUDMDefaultCardFormatId3();
						break;
					}
				}
			}
			CardTechnology[] cardCodes = card.getCardCodes();
			if (cardCodes != null)
			{
				// Each of the first three slots is handled the same way with its own default, and
				// any slot past the third is passed through unchanged.
				if(cardCodes.length > 0 && card.getCardCodes()[0] != null)
				{
					// The slot's own format id wins when positive: for example, a slot with id 0
					// and a type default of 5 reads format 5 and then gets 5 stamped into it.
					int cardFormatId1 = cardCodes[0].getCardFormatId() > 0 ? cardCodes[0].getCardFormatId() : defCardFormatId1;
					CardFormatBean cf = CardFormatUtils.readCardFormatBeanById(cardFormatId1);
					// If the format can't be read, the slot stays exactly as given, including a 0
					// format id.
					if(cf != null)
					{
						// A plate format replaces the code with one derived from the card's clear
						// code; any other format zero-pads the given code to its cipher count, so
						// "42" with 6 ciphers becomes "000042".
						if(CardFormatUtils.isPlateTechnology(cf.getTechnologyType()))
						{
							cardCodes[0].setCode(CardFormatUtils.cardCodeFromPlate(card.getClearCode(),cf.getCardCodeCiphers()));
						}
						else
						{
							cardCodes[0].setCode(CardFormatUtils.fill(cf.getCardCodeCiphers(), cardCodes[0].getCode()));
						}
						cardCodes[0].setCardFormatId(cardFormatId1);
						// Writing the array back means the invert step later reads these adjusted
						// codes from the card.
						card.setCardCodes(cardCodes);
					}
				}
				if(cardCodes.length > 1 && card.getCardCodes()[1] != null)
				{
					int cardFormatId2 = cardCodes[1].getCardFormatId() > 0 ? cardCodes[1].getCardFormatId() : defCardFormatId2;
					CardFormatBean cf = CardFormatUtils.readCardFormatBeanById(cardFormatId2);
					if(cf != null)
					{
						if(CardFormatUtils.isPlateTechnology(cf.getTechnologyType()))
						{
							cardCodes[1].setCode(CardFormatUtils.cardCodeFromPlate(card.getClearCode(),cf.getCardCodeCiphers()));
						}
						else
						{
							cardCodes[1].setCode(CardFormatUtils.fill(cf.getCardCodeCiphers(), cardCodes[1].getCode()));
						}
						cardCodes[1].setCardFormatId(cardFormatId2);
						card.setCardCodes(cardCodes);
					}
				}
				if(cardCodes.length > 2 && card.getCardCodes()[2] != null)
				{
					int cardFormatId3 = cardCodes[2].getCardFormatId() > 0 ? cardCodes[2].getCardFormatId() : defCardFormatId3;
					CardFormatBean cf = CardFormatUtils.readCardFormatBeanById(cardFormatId3);
					if(cf != null)
					{
						if(CardFormatUtils.isPlateTechnology(cf.getTechnologyType()))
						{
							cardCodes[2].setCode(CardFormatUtils.cardCodeFromPlate(card.getClearCode(),cf.getCardCodeCiphers()));
						}
						else
						{
							cardCodes[2].setCode(CardFormatUtils.fill(cf.getCardCodeCiphers(), cardCodes[2].getCode()));
						}
						cardCodes[2].setCardFormatId(cardFormatId3);
						card.setCardCodes(cardCodes);
					}
				}
			}
			// Runs even when no slot was changed, so the bean always gets the card's codes; any
			// exception is logged and fails the write.
			CardTechnologyUtils.invertCardTechnologies(cb,card);
		}
		catch(Exception e)
		{
			// The wrap keeps the declared signature; addCard then returns error 2000 and
			// updateCard error 2001.
			_logger.error(e.getMessage(), e);
			throw new RemoteException(e.getMessage(), e);
		}
	}
}
