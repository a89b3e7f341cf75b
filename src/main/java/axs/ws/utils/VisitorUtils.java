/*
 * Converts visitor records between the stored VisitorBean form and the Visitor object the web
 * service exchanges, and runs read, add, update and delete calls against the store returned by
 * WsSession.getCM(). Reads go through readVisitor, which finds one bean by id or by a Filter from
 * the getVisitorFilter methods and maps it with fromBeanToVisitor and fillVisitor. Writes go the
 * other way: addVisitor seeds a new bean with defaults in fillNewVisitorBean and then applies the
 * request through fillExistingVisitorBean, which updateVisitor also runs on a stored bean. Both
 * writers re-read the bean after writing, and read, add and update report failures as error codes
 * on the returned Visitor instead of throwing.
 */
package axs.ws.utils;

import axs.util.Base64;
import axs.wsm.beans.ImageBean;
import axs.wsm.beans.VisitorBean;
import axs.wsm.data.DataException;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.VisitorFilter;
import axs.wsm.descriptor.BaseDescriptor;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class VisitorUtils {

	private static Logger _logger = Logger.getLogger("axs.ws.utils.VisitorUtils");

	/**
	 * Each filter builder returns a fresh VisitorFilter with only the given criteria set;
	 * readVisitor uses such a filter only when no positive id is passed.
	 */
	public static Filter getVisitorFilterBySurname(String visitorSurname) {
		VisitorFilter filter = new VisitorFilter();
		filter.setVisitorSurname(visitorSurname);
		return filter;		
	}
	public static Filter getVisitorFilterByIdentifier(String identifier) {
		VisitorFilter filter = new VisitorFilter();
		filter.setVisitorIdentifier(identifier);
		return filter;		
	}
	public static Filter getVisitorFilterByIdentifierAndCompany(String identifier, int companyId) {
		VisitorFilter filter = new VisitorFilter();
		filter.setVisitorIdentifier(identifier);
		filter.setCompany(companyId);
		return filter;		
	}

	/**
	 * A positive id wins and the filter is then ignored. With id <= 0 and a null filter, nothing
	 * is read and a blank Visitor with no error is returned. A missing bean gives error 2015, a
	 * DataException gives 2016, and any other exception gives 2000 and id -1.
	 */
	public static Visitor readVisitor(int visitorId, Filter filter) {

		_logger.info("UserDataManager: readVisitor() , id = " + visitorId + ", filter = " + filter);

		Visitor resultVisitor = new Visitor();

		if(visitorId > 0 || filter != null) {

			VisitorBean bean = null;

			try {
				if(visitorId > 0) {
					// Type code 33 is the same code every readBean and deleteBean call in this
					// class passes.
					bean = (VisitorBean)WsSession.getCM().readBean(visitorId, (short) 33);
				}
				else if (filter != null) {

					// Only the first bean the collection's iterator yields is used, so the result
					// for several matches depends on the store's ordering.
					Collection<VisitorBean> visitorColl = WsSession.getCM().readBean((short) 33, filter);

					if (visitorColl.size() > 0) {

						// If number of returned elements is greater than one might be a problem!
						// It's taken the first returned element

						bean = visitorColl.iterator().next();
					}
				}

				if (bean != null) {
					// When photo reading is off, fillVisitor never sets a photo, so the step below
					// turns that unset photo into an empty string for the caller.
					resultVisitor = fromBeanToVisitor(bean);
					// Check set-up to prevent photo sending
					if (WsSession.getSettings().isUDMVisitorReadPhotoEnabled() == false )
						resultVisitor.setPhoto("");

				} else {
					resultVisitor.setError(2015);
					_logger.info(resultVisitor.getError());											
				}
			}
			catch (DataException e) {
				resultVisitor.setError(2016, e.getMessage());
				_logger.error(resultVisitor.getError());
			}
			catch (Exception e) {
				resultVisitor.setError(2000, e.getMessage());
				_logger.error(resultVisitor.getError());
				// Only this path marks the id as -1; getVisitorIdBySurname relies on it to return
				// 0.
				resultVisitor.setId(-1);
			}
		}
		return resultVisitor;
	}
	/**
	 * Returns the id of the first visitor matching the surname. A read that failed with a non-data
	 * exception carries id -1, which becomes 0 here; when nothing matches, the id is whatever a
	 * new Visitor holds.
	 */
	public static int getVisitorIdBySurname(String visitorSurname) {
		Filter filter = VisitorUtils.getVisitorFilterBySurname(visitorSurname);
		Visitor visitor= readVisitor(0,filter);
		if (visitor.getId() <0)
			return 0;
		return visitor.getId();
	}    

	/**
	 * Shared mapper used by reads, by add and update to build their results, and by
	 * fromCollectionToVisitors.
	 */
	private static Visitor fromBeanToVisitor(VisitorBean bean)
			throws RemoteException {
		Visitor wsVisitor = new Visitor();
		fillVisitor(wsVisitor, bean);
		return wsVisitor;
	}

	/**
	 * Copies the bean field by field into the Visitor. Dates become strings in the ConverterUtils
	 * default format, and that format's pattern is sent along as datePattern so the client can
	 * parse them. Dates that are null or hold time 0 are left unset.
	 */
	private static void fillVisitor(Visitor wsVisitor, VisitorBean b)
			throws RemoteException {

		wsVisitor.setId(b.getId());
		wsVisitor.setIdentifier(b.getIdentifier());
		wsVisitor.setFirstname(b.getFirstname());
		wsVisitor.setLastname(b.getLastname());
		wsVisitor.setSex(b.getSex());
		wsVisitor.setBirthCountry(b.getBirthCountry());
		wsVisitor.setOptionalKey(b.getOptionalKey());	
		wsVisitor.setBirthPlace(b.getBirthPlace());
		wsVisitor.setBirthProvince(b.getBirthProvince());
		wsVisitor.setEnabled(b.isEnabled());
		wsVisitor.setExportTransaction(b.isExportTransaction());

		wsVisitor.setEmail(b.getEmail());
		wsVisitor.setResidenceCountry(b.getResidenceCountry());
		wsVisitor.setResidencePlace(b.getResidencePlace());
		wsVisitor.setResidenceProvince(b.getResidenceProvince());
		wsVisitor.setResidenceStreet(b.getResidenceStreet());
		wsVisitor.setResidenceZipCode(b.getResidenceZipCode());

		wsVisitor.setCompanyId(b.getCompany());
		wsVisitor.setSiteId(b.getSite());
		wsVisitor.setLayerId(b.getLayer());
		wsVisitor.setUserTypeId(b.getUserTypeId());
		wsVisitor.setDepartmentId(b.getDepartmentId());
		wsVisitor.setLocationId(b.getLocationId());
		wsVisitor.setAreaId(b.getArea());

		// The cast requires getDefaultDateFormat to return a SimpleDateFormat; any other
		// DateFormat would throw ClassCastException here.
		wsVisitor.setDatePattern(((SimpleDateFormat)ConverterUtils.getDefaultDateFormat()).toPattern());

		if (b.getBirthDate() != null)			
			wsVisitor.setBirthDate(ConverterUtils.getDefaultDateFormat().format(b.getBirthDate()));

		// Validity bounds are epoch milliseconds where 0 means unset, so the 1970 epoch instant is
		// never sent as a real bound.
		if(b.getValidityStart() != 0)
			wsVisitor.setValidityStart(ConverterUtils.getDefaultDateFormat().format(new Date(b.getValidityStart())));

		if(b.getValidityEnd() != 0)
			wsVisitor.setValidityEnd(ConverterUtils.getDefaultDateFormat().format(new Date(b.getValidityEnd())));

		// Approval and expiration dates may be null or hold time 0, and both cases count as unset.
		if(b.getPrivacyApproval() != null && b.getPrivacyApproval().getTime() != 0)
			wsVisitor.setPrivacyApproval(ConverterUtils.getDefaultDateFormat().format(new Date(b.getPrivacyApproval().getTime())));

		if(b.getFilmApproval() != null && b.getFilmApproval().getTime() != 0)
			wsVisitor.setFilmApproval(ConverterUtils.getDefaultDateFormat().format(new Date(b.getFilmApproval().getTime())));

		// Bean document slots 0 to 3 map to the Visitor's Document1 to Document4 fields; the same
		// mapping is used for types, expirations and images.
		if(b.getDocumentExpiration(0) != null && b.getDocumentExpiration(0).getTime() != 0)
			wsVisitor.setDocument1Expiration(ConverterUtils.getDefaultDateFormat().format(new Date(b.getDocumentExpiration(0).getTime())));

		if(b.getDocumentExpiration(1) != null && b.getDocumentExpiration(1).getTime() != 0)
			wsVisitor.setDocument2Expiration(ConverterUtils.getDefaultDateFormat().format(new Date(b.getDocumentExpiration(1).getTime())));

		if(b.getDocumentExpiration(2) != null && b.getDocumentExpiration(2).getTime() != 0)
			wsVisitor.setDocument3Expiration(ConverterUtils.getDefaultDateFormat().format(new Date(b.getDocumentExpiration(2).getTime())));

		if(b.getDocumentExpiration(3) != null && b.getDocumentExpiration(3).getTime() != 0)
			wsVisitor.setDocument4Expiration(ConverterUtils.getDefaultDateFormat().format(new Date(b.getDocumentExpiration(3).getTime())));

		// Each image id above 0 is fetched and its blob Base64-encoded. A RemoteException from any
		// fetch skips the images after it and is only logged, so the Visitor is still returned
		// without them.
		if (WsSession.getSettings().isUDMVisitorReadPhotoEnabled())  {

			try {
				if(b.getImageId() > 0) {
					ImageBean imb = wsmUtils.getImageBean(b.getImageId());
					wsVisitor.setPhoto(Base64.byteArrayToBase64(imb.getBlob()));
				}

				if(b.getDocumentImageId(0) > 0) {
					ImageBean imbDoc1 = wsmUtils.getImageBean(b.getDocumentImageId(0));
					wsVisitor.setDocument1Image(Base64.byteArrayToBase64(imbDoc1.getBlob()));
				}
				if(b.getDocumentImageId(1) > 0) {
					ImageBean imbDoc2 = wsmUtils.getImageBean(b.getDocumentImageId(1));
					wsVisitor.setDocument2Image(Base64.byteArrayToBase64(imbDoc2.getBlob()));
				}
				if(b.getDocumentImageId(2) > 0) {
					ImageBean imbDoc3 = wsmUtils.getImageBean(b.getDocumentImageId(2));
					wsVisitor.setDocument3Image(Base64.byteArrayToBase64(imbDoc3.getBlob()));
				}
				if(b.getDocumentImageId(3) > 0) {
					ImageBean imbDoc4 = wsmUtils.getImageBean(b.getDocumentImageId(3));
					wsVisitor.setDocument4Image(Base64.byteArrayToBase64(imbDoc4.getBlob()));
				}

			}
			catch (RemoteException e) {
				_logger.error(e);
			}
		}

		// These fields are copied after the image block, so they are filled even when an image
		// fetch failed.
		wsVisitor.setUserSubject(b.getUserSubject());
		wsVisitor.setSafety(b.isSafety());

		wsVisitor.setTelephoneNumber(b.getTelephoneNumber());
		wsVisitor.setSociety(b.getSociety());
		wsVisitor.setSocietyDescription(b.getSocietyDescription());
		wsVisitor.setVehicleBrand(b.getVehicleBrand());
		wsVisitor.setVehicleModel(b.getVehicleModel());
		wsVisitor.setVehiclePlate(b.getVehiclePlate());
		wsVisitor.setDocument1(b.getDocumentType(0));
		wsVisitor.setDocument2(b.getDocumentType(1));
		wsVisitor.setDocument3(b.getDocumentType(2));
		wsVisitor.setDocument4(b.getDocumentType(3));
	}

	/**
	 * Returns what the store's deleteBean reports; any exception is logged and turns into false.
	 */
	public static boolean delVisitorById(int visitorId) {
		boolean retValue=false;
		try {
			retValue = WsSession.getCM().deleteBean(visitorId, (short) 33);
		} catch (Exception e) {
			_logger.error("Unable to delete bean (" + e + ").");
		}
		return retValue;
	}

	/**
	 * Builds a bean with id 0, writes it, and re-reads it by the id in the returned descriptor, so
	 * the result shows the id and values the store kept. Any exception, including a parse failure
	 * while filling, yields a Visitor carrying error 2001 and the message.
	 */
	public static Visitor addVisitor(Visitor visitor) {
		VisitorBean vub = new VisitorBean();
		Visitor visitorToRet = null;
		try {

			fillNewVisitorBean(visitor, vub);
			BaseDescriptor bd = WsSession.getCM().writeBean(vub);

			// Trying to reload bean
			vub = (VisitorBean)WsSession.getCM().readBean(bd.getId(), (short) 33);

			visitorToRet = fromBeanToVisitor(vub);
		} catch (Exception e) {
			visitorToRet = new Visitor(2001, e.getMessage());
			_logger.error(visitorToRet.getError());
		}
		return visitorToRet;
	}

	/**
	 * Reads the stored bean by the request's id and maps it to oldVisitor before any change, then
	 * merges the request into that same bean. A DataException with error code 5 maps to 1047, and
	 * every other failure maps to 2001.
	 */
	public static Visitor updateVisitor(Visitor visitor) {
		Visitor newVisitor=null;
		try {
			VisitorBean bean = (VisitorBean)WsSession.getCM().readBean(visitor.getId(), (short) 33);
			Visitor oldVisitor = fromBeanToVisitor(bean);
			// Captured before fillExistingVisitorBean changes the bean, since the comparison below
			// needs the photo id as it was stored.
			int oldImageId = bean.getImageId();

			// The returned id is nonzero only when the request sent an empty photo and the bean
			// held one; that image is deleted after a successful write.
			int imageIdToDel = fillExistingVisitorBean(visitor, bean);

			newVisitor = fromBeanToVisitor(bean);

            // Retrieve the original date pattern coming from the client if it exists
			if (visitor.getDatePattern() != null)
				newVisitor.setDatePattern(visitor.getDatePattern());

			// The bean is written only when the mapped visitor differs from the stored one or its
			// image changed (the photo is not read when reading is off), so an unchanged request
			// causes no write and no image deletion.
			if (!oldVisitor.equals(newVisitor) || bean.getImageId() != oldImageId) {
				// effettuo l'update
				_logger.info("updating bean...");
				_logger.debug("OLD VISITOR: " + oldVisitor.toString());
				_logger.debug("NEW VISITOR: " + newVisitor.toString());
				// The old image is deleted only after writeBean returns, so a failed write never
				// leaves the stored bean pointing at a deleted image.
				BaseDescriptor bd = WsSession.getCM().writeBean(bean);

				if(imageIdToDel > 0) {
					wsmUtils.delImage(imageIdToDel, WsSession.getCM());
				}

				// The re-read Visitor gets the default date pattern from fillVisitor, so the
				// client pattern set above stays only on the unchanged path.
				bean = (VisitorBean)WsSession.getCM().readBean(bd.getId(), (short) 33);
				newVisitor = fromBeanToVisitor(bean);
			}
			else {
				_logger.info("bean not changed");
			}

		} catch (DataException e) {
			// Error code 5 from the data layer is the only one given its own result code, 1047.
			if(e.getErrorCode() == 5) {
				newVisitor = new Visitor(1047, e.getMessage());				
			}
			else {
				newVisitor = new Visitor(2001, e.getMessage());
			}	

			_logger.error(newVisitor.getError());
		} catch (Exception e) {
			newVisitor = new Visitor(2001, e.getMessage());
			_logger.error(newVisitor.getError());
		}
		return newVisitor;
	}

	/**
	 * Fills an array of the collection's size in iteration order; an empty collection gives an
	 * empty array. Unlike the other public methods, a RemoteException is thrown to the caller, and
	 * photos are not blanked when photo reading is off.
	 */
	public static Visitor[] fromCollectionToVisitors(
			Collection<VisitorBean> visitorColl) throws RemoteException {
		Visitor[] visitors = new Visitor[visitorColl.size()];
		int index=0;
		for(VisitorBean bean : visitorColl) {
			visitors[index++] = fromBeanToVisitor(bean);
		}

		return visitors;
	}

	/**
	 * Seeds a new bean: id 0, user type 2, organisational ids from settings, and empty or default
	 * strings so no text field is null. fillExistingVisitorBean then overrides these with whatever
	 * the request supplies.
	 */
	private static void fillNewVisitorBean(Visitor visitor, VisitorBean vub) throws ParseException, RemoteException {
		vub.setId(0);
		vub.setUserType((byte) 2);
		vub.setCompany(WsSession.getSettings().getUDMVisitorDefaultCompanyId());
		vub.setSite(WsSession.getSettings().getUDMVisitorDefaultSiteId());
		vub.setLayer(WsSession.getSettings().getUDMVisitorDefaultLayerId());
		vub.setUserTypeId(WsSession.getSettings().getUDMVisitorDefaultUserTypeId());
		vub.setDepartmentId(WsSession.getSettings().getUDMVisitorDefaultDepartmentId());
		vub.setLocationId(WsSession.getSettings().getUDMVisitorDefaultLocationId());
		vub.setArea(WsSession.getSettings().getUDMVisitorDefaultAreaId());

		Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() drops every calendar field, including the current time the instance started
		// with, so only the values set next count.
		utcCalendar.clear();
		utcCalendar.set(1900, 0, 1, 0, 0, 0);
		utcCalendar.set(Calendar.MILLISECOND, 0);
		long validityStartMillis = utcCalendar.getTimeInMillis();

		vub.setValidityStart(validityStartMillis);

		// The 999 milliseconds make the end bound the last instant of 2100 in UTC, so validity
		// runs from the first instant of 1900 to that instant when the request gives no bounds.
		utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utcCalendar.clear();
		utcCalendar.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
		utcCalendar.set(Calendar.MILLISECOND, 999);
		long validityEndMillis = utcCalendar.getTimeInMillis();

		vub.setValidityEnd(validityEndMillis);

		vub.setBirthPlace("");
		// These defaults stay only when the request leaves the field null; an empty string from
		// the request replaces them.
		vub.setBirthCountry("IT");
		vub.setBirthProvince("");
		vub.setResidenceCountry("IT");
		vub.setResidencePlace("");
		vub.setResidenceStreet("");
		vub.setResidenceProvince("");
		vub.setResidenceZipCode("");
		vub.setEmail("");
		vub.setOptionalKey("");
		vub.setSex("M");

		vub.setTelephoneNumber("");
		vub.setSociety("");
		vub.setSocietyDescription("");
		vub.setVehicleBrand("");
		vub.setVehicleModel("");
		vub.setVehiclePlate("");
		vub.setDocumentType(0,"");
		vub.setDocumentType(1,"");
		vub.setDocumentType(2,"");
		vub.setDocumentType(3,"");

		if (visitor.getDocument1Expiration() != null) {
			Date Document1ExpirationDate = ConverterUtils.getDateFromStringDate(visitor.getDocument1Expiration(),visitor.getDatePattern(),_logger);
			if (Document1ExpirationDate != null)
				vub.setDocumentExpiration(0, Document1ExpirationDate);
		}

		if (visitor.getDocument2Expiration() != null) {
			Date Document2ExpirationDate = ConverterUtils.getDateFromStringDate(visitor.getDocument2Expiration(),visitor.getDatePattern(),_logger);
			if (Document2ExpirationDate != null)
				vub.setDocumentExpiration(1, Document2ExpirationDate);
		}

		if (visitor.getDocument3Expiration() != null) {
			Date Document3ExpirationDate = ConverterUtils.getDateFromStringDate(visitor.getDocument3Expiration(),visitor.getDatePattern(),_logger);
			if (Document3ExpirationDate != null)
				vub.setDocumentExpiration(2, Document3ExpirationDate);
		}

		if (visitor.getDocument4Expiration() != null) {
			Date Document4ExpirationDate = ConverterUtils.getDateFromStringDate(visitor.getDocument4Expiration(),visitor.getDatePattern(),_logger);
			if (Document4ExpirationDate != null)
				vub.setDocumentExpiration(3, Document4ExpirationDate);
		}

		vub.setUserSubject("");
		vub.setSafety(true);

		fillExistingVisitorBean(visitor, vub);
	}

	/**
	 * Merges a request into a bean: ids are applied only when above 0, other values only when
	 * non-null, so 0 or null means keep the stored value and an empty string sets it empty.
	 * Returns the photo image id to delete, or 0.
	 */
	private static int fillExistingVisitorBean(Visitor visitorUpd,
			VisitorBean vub) throws ParseException {
		int imageIdToDel=0;
		
		if(visitorUpd.getCompanyId() > 0) {
			vub.setCompany(visitorUpd.getCompanyId());
		}

		if(visitorUpd.getSiteId() > 0) {
			vub.setSite(visitorUpd.getSiteId());
		}

		if(visitorUpd.getLayerId() > 0) {
			vub.setLayer(visitorUpd.getLayerId());
		}

		if(visitorUpd.getUserTypeId() > 0) {
			vub.setUserTypeId(visitorUpd.getUserTypeId());
		}

		if(visitorUpd.getDepartmentId() > 0) {
			vub.setDepartmentId(visitorUpd.getDepartmentId());
		}

		if(visitorUpd.getLocationId() > 0) {
			vub.setLocationId(visitorUpd.getLocationId());
		}

		if(visitorUpd.getAreaId() > 0) {
			vub.setArea(visitorUpd.getAreaId());
		}

		if(visitorUpd.getIdentifier() != null) {
			vub.setIdentifier(visitorUpd.getIdentifier());
		}
		if(visitorUpd.getFirstname() != null) {
			vub.setFirstname(visitorUpd.getFirstname());
		}

		if(visitorUpd.getLastname() != null) {
			vub.setLastname(visitorUpd.getLastname());
		}
		
		// The short name is rebuilt only when both names are sent, as last name, a space, then
		// first name: "Smith" and "Ann" give "Smith Ann".
		if(visitorUpd.getLastname() != null && visitorUpd.getFirstname() != null) {
			vub.setShortName(visitorUpd.getLastname() + " " + visitorUpd.getFirstname());
		}

		// When parsing yields null the stored value is kept, and the same holds for the other
		// dates below except the birth date.
		if(visitorUpd.getValidityStart() != null) {
			Date startDate = ConverterUtils.getDateFromStringDate(visitorUpd.getValidityStart(),visitorUpd.getDatePattern(),_logger);
			if(startDate != null) {
				vub.setValidityStart(startDate.getTime());
			}
		}

		if(visitorUpd.getValidityEnd() != null) {
			Date endDate =  ConverterUtils.getDateFromStringDate(visitorUpd.getValidityEnd(),visitorUpd.getDatePattern(),_logger);
			if(endDate != null) {
				// A parsed end of exactly 00:00:00 in the default time zone is taken as a bare
				// date and moved to ConverterUtils.toDayEnd, so the whole day stays valid; an
				// explicit 00:00:00 time is moved as well.
				if(endDate.getHours() == 0 && endDate.getMinutes() == 0 && endDate.getSeconds() == 0) { // il cliente non ha messo gli orari
					endDate = ConverterUtils.toDayEnd(endDate);					
				}
				vub.setValidityEnd(endDate.getTime());
			}
		}

		if(visitorUpd.getSex() != null) {
			vub.setSex(visitorUpd.getSex());
		}

		if(visitorUpd.getExportTransaction() != null) {
			vub.setExportTransaction(visitorUpd.getExportTransaction());
		}

		if(visitorUpd.getBirthDate() != null) {
			// The parse result is stored even when null, so an unparsable birth date clears the
			// stored one.
			vub.setBirthDate(ConverterUtils.getDateFromStringDate( visitorUpd.getBirthDate(),visitorUpd.getDatePattern(),_logger));
		}

		if(visitorUpd.getBirthPlace() != null) {
			vub.setBirthPlace(visitorUpd.getBirthPlace());
		}

		if(visitorUpd.getBirthCountry() != null) {
			vub.setBirthCountry(visitorUpd.getBirthCountry());
		}

		if(visitorUpd.getBirthProvince() != null) {
			vub.setBirthProvince(visitorUpd.getBirthProvince());
		}

		if(visitorUpd.getResidenceCountry() != null) {
			vub.setResidenceCountry(visitorUpd.getResidenceCountry());
		}

		if(visitorUpd.getResidencePlace() != null) {
			vub.setResidencePlace(visitorUpd.getResidencePlace());
		}

		if(visitorUpd.getResidenceStreet() != null) {
			vub.setResidenceStreet(visitorUpd.getResidenceStreet());
		}

		if(visitorUpd.getResidenceProvince() != null) {
			vub.setResidenceProvince(visitorUpd.getResidenceProvince());
		}

		if(visitorUpd.getResidenceZipCode() != null) {
			vub.setResidenceZipCode(visitorUpd.getResidenceZipCode());
		}

		if(visitorUpd.getEmail() != null) {
			vub.setEmail(visitorUpd.getEmail());
		}

		if(visitorUpd.getOptionalKey() != null) {
			vub.setOptionalKey(visitorUpd.getOptionalKey());
		}

		if(visitorUpd.getEnabled() != null) {
			vub.setEnabled(visitorUpd.getEnabled());
		}

		if(visitorUpd.getTelephoneNumber() != null) {
			vub.setTelephoneNumber(visitorUpd.getTelephoneNumber());
		}

		if(visitorUpd.getSociety() != null) {
			vub.setSociety(visitorUpd.getSociety());
		}

		if(visitorUpd.getSocietyDescription() != null) {
			vub.setSocietyDescription(visitorUpd.getSocietyDescription());
		}

		if(visitorUpd.getVehicleBrand() != null) {
			vub.setVehicleBrand(visitorUpd.getVehicleBrand());
		}

		if(visitorUpd.getVehicleModel() != null) {
			vub.setVehicleModel(visitorUpd.getVehicleModel());
		}

		if(visitorUpd.getVehiclePlate() != null) {
			vub.setVehiclePlate(visitorUpd.getVehiclePlate());
		}

		if(visitorUpd.getPrivacyApproval() != null ) {
			Date PrivacyApprovalDate = ConverterUtils.getDateFromStringDate(visitorUpd.getPrivacyApproval(),visitorUpd.getDatePattern(),_logger);
			if(PrivacyApprovalDate != null) {
				vub.setPrivacyApproval(PrivacyApprovalDate);
			}
		}

		if(visitorUpd.getFilmApproval() != null) {
			Date FilmApprovalDate = ConverterUtils.getDateFromStringDate(visitorUpd.getFilmApproval(),visitorUpd.getDatePattern(),_logger);
			if(FilmApprovalDate != null) {
				vub.setFilmApproval(FilmApprovalDate);
			}
		}

		if(visitorUpd.getDocument1() != null) {
			vub.setDocumentType(0, visitorUpd.getDocument1());
		}

		if(visitorUpd.getDocument2() != null) {
			vub.setDocumentType(1, visitorUpd.getDocument2());
		}

		if(visitorUpd.getDocument3() != null) {
			vub.setDocumentType(2, visitorUpd.getDocument3());
		}

		if(visitorUpd.getDocument4() != null) {
			vub.setDocumentType(3, visitorUpd.getDocument4());
		}

		if(visitorUpd.getDocument1Expiration() != null) {
			Date Document1ExpirationDate = ConverterUtils.getDateFromStringDate(visitorUpd.getDocument1Expiration(),visitorUpd.getDatePattern(),_logger);
			if(Document1ExpirationDate != null)
				vub.setDocumentExpiration(0, Document1ExpirationDate);
		}

		if(visitorUpd.getDocument2Expiration() != null) {
			Date Document2ExpirationDate = ConverterUtils.getDateFromStringDate(visitorUpd.getDocument2Expiration(),visitorUpd.getDatePattern(),_logger);
			if(Document2ExpirationDate != null)
				vub.setDocumentExpiration(1, Document2ExpirationDate);
		}

		if(visitorUpd.getDocument3Expiration() != null) {
			Date Document3ExpirationDate = ConverterUtils.getDateFromStringDate(visitorUpd.getDocument3Expiration(),visitorUpd.getDatePattern(),_logger);
			if(Document3ExpirationDate != null)
				vub.setDocumentExpiration(2, Document3ExpirationDate);
		}

		if(visitorUpd.getDocument4Expiration() != null) {
			Date Document4ExpirationDate = ConverterUtils.getDateFromStringDate(visitorUpd.getDocument4Expiration(),visitorUpd.getDatePattern(),_logger);
			if(Document4ExpirationDate != null)
				vub.setDocumentExpiration(3, Document4ExpirationDate);
		}

		// DOCUMENT IMAGE
		if (visitorUpd.getDocument1Image() != null) {
			// An empty string unlinks the image from the slot without deleting it. A non-empty
			// image is stored only when the slot is empty, so content sent for a slot that already
			// has an image is ignored, and an addImage result of 0 or less leaves the slot
			// unchanged.
			if(visitorUpd.getDocument1Image().equals("")) {
				vub.setDocumentImageId(0, 0);
			} else {	
				if(vub.getDocumentImageId(0) == 0) {
					int DocumentImageId = wsmUtils.addImage(visitorUpd.getDocument1Image());
					if(DocumentImageId > 0) {
						vub.setDocumentImageId(0, DocumentImageId);	
						_logger.info("image[id=" + DocumentImageId + "] will be set to the bean");
					}
				}
			}
		}

		if (visitorUpd.getDocument2Image() != null) {
			if(visitorUpd.getDocument2Image().equals("")) {
				vub.setDocumentImageId(1, 0);
			} else {	
				if(vub.getDocumentImageId(1) == 0) {
					int DocumentImageId = wsmUtils.addImage(visitorUpd.getDocument2Image());
					if(DocumentImageId > 0) {
						vub.setDocumentImageId(1, DocumentImageId);	
						_logger.info("image[id=" + DocumentImageId + "] will be set to the bean");	
					}
				}
			}
		}

		if (visitorUpd.getDocument3Image() != null) {
			if(visitorUpd.getDocument3Image().equals("")) {
				vub.setDocumentImageId(2, 0);
			} else {	
				if(vub.getDocumentImageId(2) == 0) {
					int DocumentImageId = wsmUtils.addImage(visitorUpd.getDocument3Image());
					if(DocumentImageId > 0) {
						vub.setDocumentImageId(2, DocumentImageId);	
						_logger.info("image[id=" + DocumentImageId + "] will be set to the bean");
					}
				}
			}
		}

		if (visitorUpd.getDocument4Image() != null) {
			if(visitorUpd.getDocument4Image().equals("")) {
				vub.setDocumentImageId(3, 0);
			} else {
				if(vub.getDocumentImageId(3) == 0) {
					int DocumentImageId = wsmUtils.addImage(visitorUpd.getDocument4Image());
					if(DocumentImageId > 0) {
						vub.setDocumentImageId(3, DocumentImageId);	
						_logger.info("image[id=" + DocumentImageId + "] will be set to the bean");
					}
				}
			}
		}

		// An empty photo unlinks the current image and returns its id so updateVisitor deletes it
		// after writing. A new photo is stored only when the bean has none, so replacing a photo
		// first needs a request with an empty photo.
		if (visitorUpd.getPhoto() != null) {
			_logger.info("add photo do bean");
			if(visitorUpd.getPhoto().equals("")) {
				imageIdToDel = vub.getImageId();
				vub.setImageId(0);

				_logger.info("image[id=" + imageIdToDel + "] will be deleted");
			} else {		
				if(vub.getImageId() == 0) {
					int imageId = wsmUtils.addImage(visitorUpd.getPhoto());
					if(imageId > 0) {
						vub.setImageId(imageId);
						_logger.info("image[id=" + imageId + "] will be set to the bean");						
					}
				}
			}
		}

		if(visitorUpd.getUserSubject() != null) {
			vub.setUserSubject(visitorUpd.getUserSubject());
		}

		if(visitorUpd.getSafety() != null) {
			vub.setSafety(visitorUpd.getSafety());
		}

		return imageIdToDel;
	}

	/**
	 * Checks society, last name and first name in that order and calls setError for each one that
	 * is null or empty; the same Visitor instance is returned.
	 */
	public static Visitor checkMandatoryFields(Visitor visitor) {
		// Mandatory fields that must be filled before sending request to the DB
		if(visitor.getSociety() == null || visitor.getSociety().equals(""))
			visitor.setError(1033);
		if(visitor.getLastname() == null || visitor.getLastname().equals(""))
			visitor.setError(1034);
		if(visitor.getFirstname() == null || visitor.getFirstname().equals(""))
			visitor.setError(1035);
		return visitor;	
	}
}
