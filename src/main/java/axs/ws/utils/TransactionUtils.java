/*
 * Builds transaction queries from web-service filters, reads matching transaction descriptors
 * through the session's client manager and converts them to Transaction arrays; it also imports
 * single transactions and marks exported transaction flows. Each read method turns its arguments
 * into a TransactionFilter through a private builder, calls readDescriptor and converts the
 * result, or returns null when nothing matched. writeTransaction first resolves a reader through
 * getReader, takes the terminal from that reader's parent and falls back to the terminal fields of
 * the TransactionInfo. It then resolves the card and its user before sending an
 * InsertTransactionCommand. Connections and settings come from WsSession statics.
 */
package axs.ws.utils;

import axs.client.BeanCommand;
import axs.client.ClientManager;
import axs.client.CommandResult;
import axs.client.ExportTransactionFlowMarkerCommand;
import axs.client.InsertTransactionCommand;
import axs.db.types.CardKey;
import axs.object.beans.BaseBeanMetaData;
import axs.util.StringUtils;
import axs.util.TransactionMask;
import axs.wsm.beans.BeanUtils;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.CardFormatBean;
import axs.wsm.beans.ExtIdentifierBean;
import axs.wsm.beans.ExtXioReaderBean;
import axs.wsm.beans.ExtendedBean;
import axs.wsm.beans.SystemUserBean;
import axs.wsm.data.DataException;
import axs.wsm.data.query.CardFilter;
import axs.wsm.data.query.DisplayReaderFilter;
import axs.wsm.data.query.ExportTransactionFlowFilter;
import axs.wsm.data.query.FdX1Filter;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.IdFilter;
import axs.wsm.data.query.ReaderFilter;
import axs.wsm.data.query.TerminalFilter;
import axs.wsm.data.query.TransactionFilter;
import axs.wsm.data.query.XioReaderFilter;
import axs.wsm.descriptor.BaseDescriptor;
import axs.wsm.descriptor.TransactionDescriptor;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Holds no per-call state: every member is static and the logger is the only field.
 */
public class TransactionUtils

{
	private static Logger logger = Logger.getLogger(
		"axs.ws.utils.TransactionUtils");

	/**
	 * Both bounds are required, since getTime is called on each without a null check; a null
	 * argument throws NullPointerException.
	 */
	private static Filter getTransactionTemporalFilter(Timestamp timestampFrom,
		Timestamp timestampTo)
	{
		TransactionFilter filter = new TransactionFilter();
		filter.setTimestampFrom(timestampFrom.getTime());
		filter.setTimestampTo(timestampTo.getTime());
		return filter;
	}

	/**
	 * When tranFilter is given, its translated criteria replace the empty filter created first,
	 * and the id, paging and ordering are then written over them. The page size comes from the
	 * exporter settings and the offset is always 0, so this returns only the first page starting
	 * at firstId.
	 */
	private static TransactionFilter getTransactionFilterById(int firstId,
		TransitFilter tranFilter) throws RemoteException
	{
		TransactionFilter filter = new TransactionFilter();
		if (tranFilter != null)
		{
			filter = getTransactionFilter(tranFilter);
		}
		filter.setFirstId(firstId);
		filter.setOrderLimit(WsSession.getSettings()
			.getDataExporterQueryPageSize());
		filter.setOrderOffset(0);
		filter.setOrderById(true);
		return filter;
	}
	/**
	 * Like getTransactionFilterById, but the caller chooses offset, limit and direction; asc true
	 * sends ordering code 1 to setOrderById2 and false sends 2.
	 */
	private static TransactionFilter getTransactionFilterById2(int firstId,
		TransitFilter tranFilter, int offset, int limit, boolean asc)
		throws RemoteException
	{
		TransactionFilter filter = new TransactionFilter();
		if (tranFilter != null)
		{
			filter = getTransactionFilter(tranFilter);
		}
		filter.setFirstId(firstId);
		filter.setOrderLimit(limit);
		filter.setOrderOffset(offset);
		if (asc)
		{
			filter.setOrderById2((short) 1);
		}
		else
		{
			filter.setOrderById2((short) 2);
		}
		return filter;
	}

	/**
	 * Same paging and ordering as getTransactionFilterById2, with a flow number added to the
	 * filter.
	 */
	private static TransactionFilter getTransactionFlowFilter(int firstId,
		int flowNum, TransitFilter tranFilter, int offset, int limit,
		boolean asc) throws RemoteException
	{
		TransactionFilter filter = new TransactionFilter();
		if (tranFilter != null)
		{
			filter = getTransactionFilter(tranFilter);
		}
		filter.setFirstId(firstId);
		filter.setOrderLimit(limit);
		filter.setOrderOffset(offset);
		if (asc)
		{
			filter.setOrderById2((short) 1);
		}
		else
		{
			filter.setOrderById2((short) 2);
		}
		// A flow number of 0 means "use the configured exporter flow". If reading the settings
		// fails, the error is logged and thrown.
		if (flowNum == 0)
		{
			try
			{
				flowNum = WsSession.getSettings()
					.getDataExporterTransitFlow();
			}
			catch (RemoteException e)
			{
				logger.error("getTransactionFlowFilter = " + e, e);
				throw e;
			}
		}
		// If the settings also return 0, the filter gets flow 0; getFlowNum instead rejects that
		// case with error 2026.
		filter.setFlowNum(flowNum);
		return filter;
	}

	/**
	 * Copies each TransitFilter criterion only when it differs from that field's unset marker, so
	 * unset fields leave the query unrestricted. The markers are -1 for transaction type and
	 * entry, a value of -1 or lower for user parameter type, null for zone ids and 0 or less for
	 * numeric ids. For example, companyId 0 adds no company condition, while companyId 7 restricts
	 * to company 7. tranFilter itself must be non-null.
	 */
	private static TransactionFilter getTransactionFilter(
		TransitFilter tranFilter) throws RemoteException
	{
		TransactionFilter filter = new TransactionFilter();

		Timestamp timeFrom = null;
		Timestamp timeTo = null;
		// Dates are parsed only when a pattern is given. A bound that fails to parse is logged and
		// fails the query with error 1026, rather than leaving that side open.
		if (!StringUtils.isEmptyString(tranFilter.getDatePattern()))
		{
			logger.debug("date pattern = " + tranFilter.getDatePattern());
			// An invalid pattern makes the SimpleDateFormat constructor throw
			// IllegalArgumentException, which is outside the try blocks and propagates to the
			// caller.
			SimpleDateFormat dateFormat = new SimpleDateFormat(tranFilter
				.getDatePattern());
			timeFrom = null;
			timeTo = null;
			try
			{
				logger.debug("time from = " + tranFilter.getTimeFrom());
				if (tranFilter.getTimeFrom() != null)
				{
					timeFrom = new Timestamp(dateFormat.parse(
						tranFilter.getTimeFrom()).getTime());
				}
			}
			catch (Exception e)
			{
				logger.error(e);
				throw new DataException(new SystemError(1026).getError());
			}
			try
			{
				if (tranFilter.getTimeTo() != null)
				{
					timeTo = new Timestamp(dateFormat.parse(
						tranFilter.getTimeTo()).getTime());
				}
			}
			catch (Exception e)
			{
				logger.error(e);
				throw new DataException(new SystemError(1026).getError());
			}
			// A null bound, whether never given or never parsed, leaves that side of the time
			// range open.
			if (timeFrom != null)
			{
				filter.setTimestampFrom(timeFrom.getTime());
			}
			if (timeTo != null)
			{
				filter.setTimestampTo(timeTo.getTime());
			}
		}
		// A user parameter type of 0 counts as set here, unlike the id fields, which need a value
		// above 0.
		if (tranFilter.getUserParameterType() > -1)
		{
			filter.setUserParameterType(tranFilter.getUserParameterType());
			filter.setUserParameter(tranFilter.getUserParameter());

		}
		if (tranFilter.getTransactionType() != -1)
		{
			filter.setTransactionType(tranFilter.getTransactionType());
		}
		if (tranFilter.getArrivalZoneId() != null)
		{
			filter.setArrivalZoneId(tranFilter.getArrivalZoneId());
		}
		if (tranFilter.getCompanyId() > 0)
		{
			filter.setCompanyId(tranFilter.getCompanyId());
		}
		if (tranFilter.getArrivalZoneId() != null)
		{
			filter.setDepartureZoneId(tranFilter.getDepartureZoneId());
		}
		if (tranFilter.getDepartureZoneId() != null)
		{
			filter.setDepartureZoneId(tranFilter.getDepartureZoneId());
		}
		if (tranFilter.getExtCompanyId() > 0)
		{
			filter.setExtCompanyId(tranFilter.getExtCompanyId());
		}
		if (tranFilter.getGateId() > 0)
		{
			filter.setGateId(tranFilter.getGateId());
		}
		if (tranFilter.getLayerId() > 0)
		{
			filter.setLayer(tranFilter.getLayerId());
		}
		if (tranFilter.getLocationId() > 0)
		{
			filter.setLocation(tranFilter.getLocationId());
		}
		if (tranFilter.getPerformed() > 0)
		{
			filter.setPerformed(tranFilter.getPerformed());
		}
		// Maps ENTRY_EXIT to 2, ENTRY_ONLY to 0 and EXIT_ONLY to 1; any other value except -1
		// matches no case, so entry stays unset.
		if (tranFilter.getEntryParam() != -1)
		{
			switch (tranFilter.getEntryParam())
			{
				case TransitFilter.ENTRY_EXIT:
					filter.setEntry((byte) 2);
					break;
				case TransitFilter.ENTRY_ONLY:
					filter.setEntry((byte) 0);
					break;
				case TransitFilter.EXIT_ONLY:
					filter.setEntry((byte) 1);
					break;
			}
		}
		if (tranFilter.getSiteId() > 0)
		{
			filter.setSite(tranFilter.getSiteId());
		}
		if (tranFilter.getUserId() > 0)
		{
			filter.setUserId(tranFilter.getUserId());
		}
		if (tranFilter.getUserType() > 0)
		{
			filter.setUserType(tranFilter.getUserType());
		}
		if (tranFilter.getZoneId() != null)
		{
			filter.setZoneId(tranFilter.getZoneId());
		}
		return filter;
	}

	// find the reader of the transaction, trying each reader type in turn
	private static Collection getReader(TransactionInfo transactionInfo, ClientManager cm)
	{
		Collection readerColl = new ArrayList();
		try
		{	
			logger.debug("start retrieving terminal from reader");
			Filter readerFilter = null;
			short[] readerType = 
				BaseBeanMetaData.getReaderTypes();
			// The order of getReaderTypes decides which type wins when the same name or acronym
			// exists under several reader types.
			for (int i = 0; i < readerType.length; i++)
			{
				logger.debug("Search Reader type = " +
					BeanUtils.getTypeName(readerType[i]));
				try
				{
					// A positive reader id takes precedence over name and acronym, and the same
					// IdFilter is tried against every reader type.
					if (transactionInfo.getReaderId() > 0)
					{
						logger.debug("Retrieving reader by id =(" +
							transactionInfo.getReaderId() + ")");
						readerFilter = new IdFilter(transactionInfo
							.getReaderId());
					}
					else
					{
						// Only these four type codes can be searched by name or acronym. Every
						// other type, and these ones when both texts are empty, falls back to an
						// IdFilter holding the non-positive reader id.
						switch (readerType[i])
						{	
							case 32:
								if (!StringUtils.isEmptyString(
									transactionInfo.getReaderName()))
								{
									readerFilter = new ReaderFilter();
									((ReaderFilter) readerFilter)
										.setFilterTextType((short) 3);
									((ReaderFilter) readerFilter)
										.setName(transactionInfo.getReaderName());
									logger.debug("Searching reader by name (" +
										transactionInfo.getReaderName() + ")");
								}
								else
									if (!StringUtils.isEmptyString(
										transactionInfo.getReaderAcronym()))
									{
										readerFilter = new ReaderFilter();
										((ReaderFilter) readerFilter)
											.setAcronym(transactionInfo.getReaderAcronym());
										logger.debug("Searching reader by Acronym (" +
											transactionInfo.getReaderAcronym() + ")");
									}
									else
									{
										readerFilter = new IdFilter(
											transactionInfo.getReaderId());
									}
								break;
							case 36:
								if (!StringUtils.isEmptyString(
									transactionInfo.getReaderName()))
								{
									readerFilter = new DisplayReaderFilter();
									((DisplayReaderFilter) readerFilter)
										.setFilterTextType((short) 3);
									((DisplayReaderFilter) readerFilter)
										.setName(transactionInfo.getReaderName());
									logger.debug("Searching display reader by name (" +
										transactionInfo.getReaderName() + ")");
								}
								else
									if (!StringUtils.isEmptyString(
										transactionInfo.getReaderAcronym()))
									{
										readerFilter = new DisplayReaderFilter();
										((DisplayReaderFilter) readerFilter)
											.setAcronym(transactionInfo.getReaderAcronym());
										logger.debug("Searching display reader by Acronym (" +
											transactionInfo.getReaderAcronym() + ")");
									}
									else
									{
										readerFilter = new IdFilter(
											transactionInfo.getReaderId());
									}
								break;
							case 137:
								if (!StringUtils.isEmptyString(
									transactionInfo.getReaderName()))
								{
									readerFilter = new FdX1Filter();
									((FdX1Filter) readerFilter)
										.setFilterTextType((short) 3);
									((FdX1Filter) readerFilter)
										.setName(transactionInfo.getReaderName());
									logger.debug("Searching fdx1x2 reader by name (" +
										transactionInfo.getReaderName() + ")");
								}
								else
									if (!StringUtils.isEmptyString(
										transactionInfo.getReaderAcronym()))
									{
										readerFilter = new FdX1Filter();
										((FdX1Filter) readerFilter)
											.setAcronym(transactionInfo.getReaderAcronym());
										logger.debug("Searching fdx1x2 reader by Acronym (" +
											transactionInfo.getReaderAcronym() + ")");
									}
									else
									{
										readerFilter = new IdFilter(
											transactionInfo.getReaderId());
									}
								break;
							case 217:
								if (!StringUtils.isEmptyString(
									transactionInfo.getReaderName()))
								{
									readerFilter = new XioReaderFilter();
									((XioReaderFilter) readerFilter)
										.setFilterTextType((short) 3);
									((XioReaderFilter) readerFilter)
										.setName(transactionInfo.getReaderName());
									logger.debug("Searching xio reader by name (" +
										transactionInfo.getReaderName() + ")");
								}
								else
									if (!StringUtils.isEmptyString(
										transactionInfo.getReaderAcronym()))
									{
										readerFilter = new XioReaderFilter();
										((XioReaderFilter) readerFilter)
											.setAcronym(transactionInfo.getReaderAcronym());
										logger.debug("Searching xio reader by Acronym (" +
											transactionInfo.getReaderAcronym() + ")");
									}
									else
									{
										readerFilter = new IdFilter(
											transactionInfo.getReaderId());
									}
								break;
							default:
								readerFilter = new IdFilter(
									transactionInfo.getReaderId());
								break;
						}
					}

					readerColl = cm.readBean(
						readerType[i], readerFilter);
					// When the result is empty, the debug line runs and the loop moves on to the
					// next reader type.
					if (readerColl.size() > 0) return readerColl;
						logger.debug("No reader found");
				}
				catch (RemoteException e)
				{
					logger.error("Error while searching Reader" + e);
				}
			}
		}
		catch (Exception e)
		{
			logger.error("Error while searching Reader" + e);
		}
			return readerColl;
	}

	/**
	 * Reports outcomes through the returned SystemError instead of exceptions. The codes are 1024
	 * for an empty date-time, 1027 for an empty card code, 1025 when no terminal is found and 1026
	 * for an unparsable date. 1028 is set for an unknown card not by range, 1029 for a card with
	 * no user, 2004 for a missing user and 1000 for a failed insert. RemoteExceptions from the
	 * lookups still propagate.
	 */
	public static SystemError writeTransaction(
		TransactionInfo transactionInfo) throws RemoteException
	{
		if (StringUtils.isEmptyString(transactionInfo.getDateTime()))
			return new SystemError(1024);

		if (StringUtils.isEmptyString(transactionInfo.getCardCode()))
			return new SystemError(1027);

		BaseDescriptor terminalDescriptor = null;
		Filter terminalFilter = null;
		Collection terminalColl = new ArrayList();
		SystemError ret = new SystemError();
		// Defaults to exit. A non-Xio reader sets it from isEntry(true), and TransactionInfo sets
		// it only when no reader is found; an ExtXioReaderBean leaves it false.
		boolean isEntry = false;
		
		
		Collection readerColl = new ArrayList();
		readerColl = getReader(transactionInfo, WsSession.getCM());
		
		//search the reader	and get the terminal	
		if (readerColl.size() > 0)
		{
			// Only the first reader returned is used, and its class decides which bean type it is
			// cast to.
			ExtendedBean bean = (ExtendedBean) readerColl.iterator().next();
			int terminalId = 0;
			if (bean instanceof ExtXioReaderBean)
			{
				ExtXioReaderBean readerBean = 
					(ExtXioReaderBean) readerColl.iterator().next();
				logger.debug("Found reader " + readerBean
					.getName());
				terminalId = readerBean.getParentId();
				logger.debug("Terminal parent found id =" + terminalId);
			}
			else
			{
				ExtIdentifierBean readerBean = 
					(ExtIdentifierBean) readerColl.iterator().next();
				logger.debug("Found reader " +
					readerBean.getName());
				isEntry = readerBean.isEntry(true);
				terminalId = readerBean.getParentId();
				logger.debug("Terminal parent found id =" +
					terminalId);
				
			}
			// The reader's parent id is used as the terminal id, and the same IdFilter is placed
			// at every index so it lines up with each terminal type.
			terminalFilter = new IdFilter(terminalId);
			// look the terminal up among all terminal types
			short[] terminalTypes = BeanUtils.getTerminalTypes();
			Filter[] filterArray = new Filter[terminalTypes.length];
			for (int i = 0; i < terminalTypes.length; i++)
			{
				filterArray[i] = terminalFilter;
			}
			terminalColl = WsSession.getCM()
				.readDescriptor(terminalTypes, filterArray);
		}
		else
		{
			logger.debug("No reader Found");
			isEntry = transactionInfo.isEntry();
		};		

		
		// Also runs when a reader was found but its parent id matched no terminal. The lookup
		// tries a non-zero terminal id first, then the name, then the acronym, and last the
		// configured import terminal. For example, id 0, an empty name and a non-empty acronym
		// give a TerminalFilter by acronym.
		if (terminalColl.size() == 0)
		{
			if (transactionInfo.getTerminalId() != 0)
			{
				terminalFilter = new IdFilter(transactionInfo.getTerminalId());
			}
			else
				if (!StringUtils.isEmptyString(transactionInfo.getTerminalName()))
				{
					terminalFilter = new TerminalFilter();
					((TerminalFilter) terminalFilter)
						.setFilterTextType((short) 3);
					((TerminalFilter) terminalFilter)
						.setName(transactionInfo.getTerminalName());
				}
				else
					if (!StringUtils.isEmptyString(transactionInfo
						.getTerminalAcronym()))
					{
						terminalFilter = new TerminalFilter();
						((TerminalFilter) terminalFilter)
							.setAcronym(transactionInfo.getTerminalAcronym());
					}
					else
					{					
						terminalFilter = new IdFilter(
							WsSession.getSettings().getTransactionImportTerminalId());
	
					}			
			// look the terminal up among all terminal types
			short[] terminalTypes = BeanUtils.getTerminalTypes();
			Filter[] filterArray = new Filter[terminalTypes.length];
			for (int i = 0; i < terminalTypes.length; i++)
			{
				filterArray[i] = terminalFilter;
			}
			terminalColl = WsSession.getCM()
				.readDescriptor(terminalTypes, filterArray);
		};		
		
		if (terminalColl.size() > 0)
		{
			// Only the first terminal returned is used, even if several terminal types match.
			terminalDescriptor = 
				(BaseDescriptor) terminalColl.iterator().next();

			Date transactionDate = ConverterUtils
				.getDateFromStringDate(transactionInfo.getDateTime(),
					transactionInfo.getDatePattern(), logger);
			// A null result from the date conversion is treated as unparsable and yields error
			// 1026 with no insert.
			if (transactionDate != null)
			{
				// The mask is passed as 0; the four flags are set separately on the command
				// further down.
				byte transactionMask = 0;
				InsertTransactionCommand command = 
					new InsertTransactionCommand(null, terminalDescriptor,
						isEntry, transactionDate, transactionMask,				
						transactionInfo.getResult(), 
						transactionInfo.getReasonCode());
				int cardFormatId = transactionInfo.getCardFormatId();
				// A card format id of 0 or less falls back to the configured import card format.
				if (cardFormatId <= 0)
				{
					cardFormatId = WsSession.getSettings().getTransactionImportCardFormatId();
				}	
				command.setCardFormatId(cardFormatId);
				// Stays 0 when the format bean is missing or its read fails; the failure is only
				// logged, and the card key is built with 0.
				byte cardFormatFormatId = 0;
				try
				{
					CardFormatBean cardFormatBean = (CardFormatBean) WsSession.getCM()
						.readBean(cardFormatId, (short) 14);
					if (cardFormatBean != null)
					{
						cardFormatFormatId = cardFormatBean.getFormatId();
					}
				}
				catch (RemoteException e)
				{
					logger.error(e);
				}
				
				// The key pairs the card code with the format's own format id, not the card format
				// id. The same pair is used for the card lookup below, so the inserted key and the
				// lookup agree.
				CardKey cardKey = 
					new CardKey(transactionInfo.getCardCode(), cardFormatFormatId);
				command.setCardKey(cardKey);
				
				//set Performed, Anomaly, TransactionByRange and UnderDuress
				command.setTransactionPerformed(transactionInfo.isTransactionPerformed());
				command.setTransactionAnomaly(transactionInfo.isTransactionAnomaly());
				command.setTransactionByRange(transactionInfo.isTransactionByRange());
				command.setTransactionUnderDuress(transactionInfo.isTransactionUnderDuress());

				// read cardbean to be processed
				CardFilter cardFilter = new CardFilter();
				cardFilter.setCardKey(transactionInfo.getCardCode(), cardFormatFormatId);
				Collection cardColl =
					WsSession.getCM().readBean((short) 47, cardFilter);
				if (cardColl.size() > 0)
				{
					//CARD FOUND
					CardBean cardbean = (CardBean) cardColl.iterator().next();
					//search the user
					
					int userId = cardbean.getUserId();
					if (userId != 0)
					{
						//the card is associated with a user
						// read user Bean to be processed
						IdFilter userFilter = 
							new IdFilter(userId);
						// The user bean type is taken from the card, so the user is read as
						// whatever bean type the card records.
						short userBeanType =
							cardbean.getUserType();
						Collection userColl = WsSession.getCM().readBean(userBeanType, userFilter);
						if (userColl.size() > 0)
						{
							//user found (in card bean)
							SystemUserBean userBean = 
								(SystemUserBean) userColl.iterator().next();
							command.setUserBean(userBean);
						}
						else
						{
							logger.error("User of the card not found");
							ret.setError(2004);
						}
					}
					else
					{
						logger.error("No user associated with the cardcode was found (unassigned card?)");
						//set error
						ret.setError(1029);

					}
				}
				else
				{
					//NO CARD FOUND
					if (!transactionInfo.isTransactionByRange())
					{
						logger.error("Card not found: Cardcode provided does not exist or wrong cardFormatId");						
						//set error code
						ret.setError(1028);	
					};
				};								
				// The insert command runs only when a user bean was attached or the transaction is
				// by range. A card with no user or a user not found, or an unknown card, records an
				// error code and inserts nothing.
				if ((command.getUserBean() != null) ||  (transactionInfo.isTransactionByRange()))
				{	
					// With a by-range transaction the insert runs even after 1028, 1029 or 2004
					// has been set above. In that case the caller receives that code for an
					// inserted row, unless a failed insert replaces it with 1000.
					CommandResult cmdResult =
						WsSession.getCM().beanCommand(command);
					// A failed command overwrites any earlier error code with 1000 and the
					// exception's message.
					if (cmdResult.hasError())
					{
						logger.error(cmdResult.getException());
						ret.setError(1000, cmdResult.getException()
								.getMessage());
					}							
				};
			}
			else
			{
				logger.error("Error in parsing transaction date");
				ret.setError(1026);				
			}
		}
		else
		{
			logger.error("No terminal found!");
			ret.setError(1025);
		}
		return ret;
	}	

	/**
	 * Returns null, not an empty array, when the window holds no transactions. Both timestamps
	 * must be non-null.
	 */
	public static Transaction[] readTransactions(Timestamp from,
		Timestamp to, String datePattern) throws RemoteException
	{
		Filter filter = getTransactionTemporalFilter(from, to);
		Collection transactColl = WsSession.getCM().readDescriptor(
			(short) 49, filter);
		if (transactColl.size() > 0)
		{
			logger.info("There are " + transactColl.size() +
				" transactions to send.");
			return ConverterUtils.fromCollectionToTransactions(transactColl,
				datePattern);
		}
		else
		{
			logger.info("There are no transactions to send.");
		}
		return null;
	}

	/**
	 * Returns only the first page after firstId, sized by the exporter's page-size setting, with
	 * no other criteria. The date pattern only shapes the converted output.
	 */
	public static Transaction[] readTransactionsById(int firstId,
		String datePattern) throws RemoteException
	{
		Filter filter = getTransactionFilterById(firstId, null);
		Collection transactColl = WsSession.getCM().readDescriptor(
			(short) 49, filter);
		if (transactColl.size() > 0)
		{
			logger.info("There are " + transactColl.size() +
				" transactions to send.");
			return ConverterUtils.fromCollectionToTransactions(
				transactColl, datePattern);
		}
		else
		{
			logger.info("There are no transactions to send.");
		}
		return null;
	}
	/**
	 * Same as readTransactionsById, but the caller controls offset, limit and sort direction.
	 */
	public static Transaction[] readTransactionsById2(int firstId,
		String datePattern, int offset, int limit, boolean asc)
		throws RemoteException
	{
		Filter filter = getTransactionFilterById2(firstId, null,
			offset, limit, asc);
		Collection transactColl = WsSession.getCM().readDescriptor(
			(short) 49, filter);
		if (transactColl.size() > 0)
		{
			logger.info("There are " + transactColl.size() +
				" transactions to send.");
			return ConverterUtils.fromCollectionToTransactions(
				transactColl, datePattern);
		}
		else
		{
			logger.info("There are no transactions to send.");
		}
		return null;
	}

	/**
	 * transitFilter must be non-null, since it is dereferenced both when building the filter and
	 * when reading the date pattern for conversion.
	 */
	public static Transaction[] readTransactionsFiltered(
		TransitFilter transitFilter) throws RemoteException
	{
		Filter filter = getTransactionFilter(transitFilter);
		Collection transactColl = WsSession.getCM().readDescriptor(
			(short) 49, filter);
		if (transactColl.size() > 0)
		{
			logger.info("There are " + transactColl.size() +
				" transactions to send.");
			return ConverterUtils.fromCollectionToTransactions(transactColl,
				transitFilter.getDatePattern());
		}
		else
		{
			logger.info("There are no transactions to send.");
		}
		return null;
	}

	/**
	 * A null transitFilter is accepted by the filter builder, but its date pattern is read
	 * whenever rows are found, so it must be non-null in that case.
	 */
	public static Transaction[] readTransactionsByIdFiltered(int firstId,
		TransitFilter transitFilter) throws RemoteException
	{
		Filter filter = getTransactionFilterById(firstId, transitFilter);
		Collection transactColl = WsSession.getCM().readDescriptor(
			(short) 49, filter);
		if (transactColl.size() > 0)
		{
			logger.info("There are " + transactColl.size() +
				" transactions to send.");
			return ConverterUtils.fromCollectionToTransactions(transactColl,
				transitFilter.getDatePattern());
		}
		else
		{
			logger.info("There are no transactions to send.");
		}
		return null;
	}
	public static Transaction[] readTransactionsByIdFiltered2(int firstId,
		TransitFilter transitFilter, int offset, int limit, boolean asc)
		throws RemoteException
	{
		Filter filter = getTransactionFilterById2(firstId,
			transitFilter, offset, limit, asc);
		Collection transactColl = WsSession.getCM().readDescriptor(
			(short) 49, filter);
		if (transactColl.size() > 0)
		{
			logger.info("There are " + transactColl.size() +
				" transactions to send.");
			return ConverterUtils.fromCollectionToTransactions(transactColl,
				transitFilter.getDatePattern());
		}
		else
		{
			logger.info("There are no transactions to send.");
		}
		return null;
	}

	/**
	 * Unlike the other filtered readers, a null transitFilter is handled here: the filter has no
	 * extra criteria and the conversion receives a null date pattern.
	 */
	public static Transaction[] getFlowTransactionsFiltered(int firstId,
		int flowNum, TransitFilter transitFilter, int offset, int limit,
		boolean asc) throws RemoteException
	{
		Filter filter = getTransactionFlowFilter(firstId, flowNum,
			transitFilter, offset, limit, asc);
		Collection transactColl = WsSession.getCM().readDescriptor(
			(short) 49, filter);
		if (transactColl.size() > 0)
		{
			logger.info("There are " + transactColl.size() +
				" transactions to send.");
			String datePattern = null;
			if (transitFilter != null)
			{
				datePattern = transitFilter.getDatePattern();
			}
			return ConverterUtils.fromCollectionToTransactions(transactColl,
				datePattern);
		}
		else
		{
			logger.info("There are no transactions to send.");
		}
		return null;
	}

	/**
	 * Resolves flow 0 to the configured exporter flow and rejects a configured 0 with
	 * DataException 2026. For example, 5 returns 5, and 0 with a configured flow of 3 returns 3.
	 */
	public static int getFlowNum(int flowNum) throws RemoteException
	{
		if (flowNum == 0)
		{
			flowNum = WsSession.getSettings().getDataExporterTransitFlow();
			if (flowNum == 0)
			{
				throw new DataException(new SystemError(2026)
						.getError());
			}
		}
		return flowNum;
	}

	/**
	 * An empty id array returns a no-argument SystemError without contacting the server; a null
	 * array throws NullPointerException at the length check. When the array is non-empty, any
	 * exception from the marker command is turned into error 1000 with its message. The command
	 * result is only logged as the total marked.
	 */
	public static SystemError markExpTransactionFlow (int flowNum,
		int[] transitId) throws RemoteException
	{
		ExportTransactionFlowFilter exportTransactionFlowFilter = new
			ExportTransactionFlowFilter();
		exportTransactionFlowFilter.setFlowNum(flowNum);

		if (transitId.length > 0)
		{
			logger.debug("There are " + transitId.length +
				" transactions flow to mark.");
			try
			{
				BeanCommand bc =
					new ExportTransactionFlowMarkerCommand(transitId, flowNum);
				CommandResult cr = WsSession.getCM()
					.beanCommand(bc);
				logger.debug("Export Transaction Flows have been "
					+"marked. TOT NUM = " + cr.getResult());
				return new SystemError();
			}
			catch (Exception e)
			{
				return new SystemError(1000, e.getMessage());
			}
		}
		else
		{
			logger.debug("There are no transactions to mark.");
		}
		return new SystemError();
	}

	/**
	 * Copies the canteen, access-control and time-attendance flags of the descriptor's mask onto
	 * the web-service transaction; the mask must be non-null.
	 */
	public static void extractTransactionMask(Transaction wsTrans,
		TransactionDescriptor desc)
	{
		TransactionMask mask = desc.getMask();

		wsTrans.setTransaction_canteen(
			mask.isCanteen());
		wsTrans.setTransaction_ac(
			mask.isAccessControl());
		wsTrans.setTransaction_ta(
			mask.isTimeAttendance());
	}
}
