/*
 * Converts vehicles between the web-service Vehicle object and the stored VehicleBean, and wraps
 * the create, read, update and delete calls made through WsSession.getCM() with bean kind 30.
 * Reads pick a bean by id or by a filter, convert it with fromBeanToVehicle and report failures
 * through error codes on the returned Vehicle. Creation fills a new bean with configured defaults
 * and attribute structures, then reuses the update merge, fillExistingVehicleBean, so request
 * values override those defaults. Updates merge the request into the stored bean, write only on a
 * change, and delete a cleared image only after the write.
 */
package axs.ws.utils;

import axs.util.Base64;
import axs.wsm.beans.ImageBean;
import axs.wsm.beans.StructureAttribute;
import axs.wsm.beans.UserAttributeCfgBean;
import axs.wsm.beans.VehicleBean;
import axs.wsm.data.DataException;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.VehicleFilter;
import axs.wsm.descriptor.BaseDescriptor;
import axs.xatlas.types.UserAttributeValue;
import axs.xatlas.types.UserAttributeValueDate;
import axs.xatlas.types.UserAttributeValueDateOnly;
import axs.xatlas.types.UserAttributeValueDouble;
import axs.xatlas.types.UserAttributeValueString;
import axs.xatlas.types.UserAttributeValueStringEnum;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class VehicleUtils {
	private static Logger _logger = Logger.getLogger("axs.ws.utils.VehicleUtils");

	/**
	 * Builds a vehicle filter with parameter type 1 and the identifier as its value;
	 * readVehicleByIdentifier passes it to readVehicle with id 0 so that the filter path is taken.
	 */
	private static Filter getVehicleFilterByIdentifier(String identifier) {
		VehicleFilter filter = new VehicleFilter();
		filter.setParameterType((byte) 1);
		filter.setParameter(identifier);
		return filter;
	}
	
	/**
	 * Same as the identifier filter but with parameter type 6 and the plate as value, used by
	 * readVehicleByPlate.
	 */
	private static Filter getVehicleFilterByPlate(String plate) {
		VehicleFilter filter = new VehicleFilter();
		filter.setParameterType((byte) 6);
		filter.setParameter(plate);
		return filter;
	}
	
	/**
	 * A positive id wins and the filter is then ignored; without a positive id, the first bean the
	 * filter yields is used. When the id is not positive and the filter is null nothing is read
	 * and the newly constructed Vehicle is returned unchanged. No match gives error 2002, a
	 * DataException gives 2004 with its message, and any other exception gives 2000 with its
	 * message; only that last case also sets the id to -1.
	 */
	public static Vehicle readVehicle(int vehicleId, Filter filter) {
		_logger.info("UserDataManager: readVehicle() , id = "+vehicleId+", filter = "+filter);
		Vehicle resultVehicle = new Vehicle();
		if( vehicleId>0 || filter!=null ) {
			VehicleBean bean = null;
			try {
				if( vehicleId>0 ) {
					bean = (VehicleBean)WsSession.getCM().readBean(vehicleId, (short) 30);
				}
				else if( filter!=null ) {
					// When several vehicles match, only the first in the collection's iteration
					// order is used; an empty collection leaves bean null and leads to error 2002.
					Collection<VehicleBean> vehicleColl = WsSession.getCM().readBean((short) 30, filter);
					if( vehicleColl.size()>0 )
						bean = vehicleColl.iterator().next();
				}
				if( bean!=null ) {
					resultVehicle = fromBeanToVehicle(bean);
					if( !WsSession.getSettings().isUDMVehicleReadPhotoEnabled() )
						//photo reading disabled: clear it
						resultVehicle.setPhoto("");
				}
				else {
					resultVehicle.setError(2002);
					_logger.info(resultVehicle.getError());
				}
			}
			catch (DataException e) {
				resultVehicle.setError(2004, e.getMessage());
				_logger.error(resultVehicle.getError());
			}
			catch (Exception e2) {
				resultVehicle.setError(2000, e2.getMessage());
				_logger.error(resultVehicle.getError());
				resultVehicle.setId(-1);
			}
		}
		return resultVehicle;
	}
	
	/**
	 * No match for the identifier comes back as error 2002 in the returned Vehicle, not as an
	 * exception.
	 */
	public static Vehicle readVehicleByIdentifier(String identifier) {
		Filter filter = getVehicleFilterByIdentifier(identifier);
		return readVehicle(0, filter);
	}
	
	public static Vehicle readVehicleByPlate(String plate) {
		Filter filter = getVehicleFilterByPlate(plate);
		return readVehicle(0, filter);
	}
	
	/**
	 * Returns the result of deleteBean, or false when the call throws; the exception is only
	 * logged, so callers cannot tell a failure from a plain false result.
	 */
	public static boolean delVehicleById(int vehicleId) {
		boolean retValue=false;
		try {
			retValue =WsSession.getCM().deleteBean(vehicleId,(short) 30);
		} catch (Exception e) {
			_logger.error("Unable to delete bean ("+e+").");
		} 

		return retValue;
	}
	
	/**
	 * Writes the prepared bean, then reads it back by the descriptor id, so the returned Vehicle
	 * shows the stored state including the assigned id. Any exception, from parsing a date or
	 * number or from the store, is caught and turned into a Vehicle with error 2000 and the
	 * exception message, so the declared RemoteException does not leave this method.
	 */
	public static Vehicle addVehicle(Vehicle vehicle) throws RemoteException  {
		VehicleBean iub = new VehicleBean();
		
		Vehicle vehicleRet = null;
		try {
			// The image id returned by the merge is discarded here; only updateVehicle deletes
			// images.
			fillNewVehicleBean(vehicle, iub);

			BaseDescriptor bd = WsSession.getCM().writeBean(iub);
			iub = (VehicleBean)WsSession.getCM().readBean(bd.getId(), (short) 30);
			vehicleRet = fromBeanToVehicle(iub);
		}
		catch (Exception e) {
			_logger.error("Unable to read bean ("+e+").");
			vehicleRet = new Vehicle(2000,e.getMessage());
		}
		return vehicleRet;
	}
	
	/**
	 * The view and the image id are captured before fillExistingVehicleBean changes the bean in
	 * place; taking them afterwards would make the comparison see equal values and skip every
	 * write.
	 */
	public static Vehicle updateVehicle(Vehicle vehicle) throws RemoteException {
		Vehicle vehicleRet = null;	
		
		try {
			VehicleBean bean = (VehicleBean)WsSession.getCM().readBean(vehicle.getId(), (short) 30);
			Vehicle oldVehicle = fromBeanToVehicle(bean);
			int oldImageId = bean.getImageId();
			int imageIdToDel = fillExistingVehicleBean(vehicle, bean);
			// Converting the merged bean instead of the request means fields left null or zero in
			// the request keep their stored values in both views, so only real changes make the
			// comparison differ.
			vehicleRet = fromBeanToVehicle(bean);
			if(vehicle.getDatePattern()!=null)
				vehicleRet.setDatePattern(vehicle.getDatePattern());
			// The bean is written only when the converted view differs from the stored one, or
			// its image changed (the view has no photo while photo reading is off). The date
			// pattern copied just above takes part in that comparison, so it is aligned with the
			// request first.
			if (!oldVehicle.equals(vehicleRet) || bean.getImageId() != oldImageId) { 
				_logger.info("updating bean...");
				_logger.debug("OLD VEHICLE: "+oldVehicle.toString());
				_logger.debug("NEW VEHICLE: "+vehicleRet.toString());
				BaseDescriptor bd = WsSession.getCM().writeBean(bean);
				//the old image is removed only after the bean has been written
				if( imageIdToDel>0 )
					wsmUtils.delImage(imageIdToDel,WsSession.getCM());
				// Re-reading after the write makes the returned view reflect what the store holds
				// rather than what was sent.
				bean = (VehicleBean)WsSession.getCM().readBean(bd.getId(), (short) 30);
				vehicleRet = fromBeanToVehicle(bean);
			}
			else {
				_logger.info("bean not changed");
			}

		}
		catch (Exception e) {
			// Any failure, including a bad date or number in the request, ends here with error
			// 2000; a failure before writeBean leaves the stored vehicle untouched.
			vehicleRet = new Vehicle(2000,e.getMessage());
			_logger.error(vehicleRet.getError());
		}
		return vehicleRet;
	}
	
	
	
	/**
	 * Merges a request into a bean in place and returns the id of an image to delete, or 0.
	 * Numeric fields are copied only when positive and object fields only when non-null, so 0 or
	 * null in the request means keep the stored value, while an empty string is still copied. The
	 * caller must delete the returned image only after writing the bean, as updateVehicle does.
	 */
	private static int fillExistingVehicleBean(Vehicle vehicleUpd, VehicleBean iub) throws ParseException, RemoteException  {
		int imageIdToDel = 0;
		if (vehicleUpd.getCompanyId() > 0 )      {
			iub.setCompany(vehicleUpd.getCompanyId());
		}
		if (vehicleUpd.getSiteId() > 0 )		 {
			iub.setSite(vehicleUpd.getSiteId());
		}
		if (vehicleUpd.getLayerId() > 0 )        {
			iub.setLayer(vehicleUpd.getLayerId());
		}
		if (vehicleUpd.getUserTypeId() > 0 )     {
			iub.setUserTypeId(vehicleUpd.getUserTypeId());
		}
		if (vehicleUpd.getDepartmentId() > 0 )   {
			iub.setDepartmentId(vehicleUpd.getDepartmentId());
		}
		if (vehicleUpd.getLocationId() > 0 )     {
			iub.setLocationId(vehicleUpd.getLocationId());
		}
		if (vehicleUpd.getAreaId() > 0 )         {
			iub.setArea(vehicleUpd.getAreaId());
		}
		if (vehicleUpd.getOperativeLocationId() > 0 )   {
			iub.setOperativeLocationId(vehicleUpd.getOperativeLocationId());
		}
		if( vehicleUpd.getIdentifier() != null)          {
			iub.setIdentifier(vehicleUpd.getIdentifier());
		}
		if( vehicleUpd.getOptionalKey() != null)         {
			iub.setOptionalKey(vehicleUpd.getOptionalKey());
		}
	    // Enabled and safety are objects here, so null leaves them unchanged while an explicit
	    // false is applied.
	    if (vehicleUpd.getEnabled() != null)             {
		   iub.setEnabled(vehicleUpd.getEnabled());
	    }
	    if (vehicleUpd.getSafety() != null)             {
			   iub.setSafety(vehicleUpd.getSafety());
		}
	    if( vehicleUpd.getTypology() > 0 )               {
			iub.setTypology(vehicleUpd.getTypology());
		}
	    if( vehicleUpd.getFuel() > 0 )         {
			iub.setFuel(vehicleUpd.getFuel());
		}
	    if( vehicleUpd.getPlate() != null )               {
			iub.setPlate(vehicleUpd.getPlate());
		}
	    if( vehicleUpd.getBrand() != null )               {
			iub.setBrand(vehicleUpd.getBrand());
		}
	    if( vehicleUpd.getModel()!= null )               {
			iub.setModel(vehicleUpd.getModel());
		}
	    if( vehicleUpd.getCountryRegistration()!= null )         {
			iub.setCountryRegistration(vehicleUpd.getCountryRegistration());
		}
	    // Request dates are parsed with the request's own date pattern, while fillVehicle always
	    // formats with the default pattern, so a client can send one format and receive another.
	    if( vehicleUpd.getInsuranceExpire() != null )       {
			iub.setInsuranceExpire(ConverterUtils.getDateFromStringDate(vehicleUpd.getInsuranceExpire(),vehicleUpd.getDatePattern(),_logger));
		}
	    if( vehicleUpd.getLastRevision() != null )          {
			iub.setLastRevision(ConverterUtils.getDateFromStringDate(vehicleUpd.getLastRevision(),vehicleUpd.getDatePattern(),_logger));
		}
	    Date startDate; Date endDate; 
	    if( vehicleUpd.getValidityStart() != null )    {
	    	startDate = ConverterUtils.getDateFromStringDate(vehicleUpd.getValidityStart(),vehicleUpd.getDatePattern(),_logger);
	    	// The start is changed only when the parsed date is non-null; otherwise the stored
	    	// start stays as it was.
	    	if(startDate!=null)
	    		iub.setValidityStart(startDate.getTime());
		}
	    if( vehicleUpd.getValidityEnd() != null )        {
	    	endDate = ConverterUtils.getDateFromStringDate(vehicleUpd.getValidityEnd(),vehicleUpd.getDatePattern(),_logger);
	    	//if there are no info about time, set the end of the day specified
	    	if(endDate!=null) {
	    		// An end date whose hour, minute and second are all zero, as a date without a time
	    		// gives, is passed through ConverterUtils.toDayEnd before storing; an end at
	    		// 10:00:00 is kept as is, while one at 00:00:00 is replaced. Date.getHours and the
	    		// related getters read the date in the JVM's default time zone.
	    		if( endDate.getHours()==0 && endDate.getMinutes()==0 &&  endDate.getSeconds()==0 )
	 				endDate = ConverterUtils.toDayEnd(endDate);
	    		iub.setValidityEnd(endDate.getTime());
	    	}
		}
	    
	    // ----------------------------- O R G A N I Z A T I O N A L ----------------------------------
	     
		StructureAttribute attribute = iub.getOrganizationalStructure();
	    // Only existing organizational slots are replaced: a slot is rewritten when the stored
	    // attribute and its value are non-null and the value's string form differs, ignoring case,
	    // from the request value. Stored slots that are empty are never filled here, and a request
	    // value that differs only in case is ignored.
	    if(attribute != null) {
			UserAttributeValue[] uav = new UserAttributeValue[SystemUserInfo.ORGANIZATIONAL_COUNT];
			for( int i=0;i<SystemUserInfo.ORGANIZATIONAL_COUNT;i++) {
				if( vehicleUpd.getOrganizational(i) != null ) {
					if (iub.getOrganizationalStructure().getAttributes(i) != null && iub.getOrganizationalStructure().getAttributes(i).getValue() != null && !iub.getOrganizationalStructure().getAttributes(i).getValue().toString().equalsIgnoreCase(vehicleUpd.getOrganizational(i))){
					   // The value class follows the stored attribute's type: 's' and 'e' keep the
					   // text, 't' and 'd' parse it with the default date format, and every other
					   // type is parsed as a double, so non-numeric text there throws
					   // NumberFormatException out of the merge.
					   if(iub.getOrganizationalStructure().getAttributes(i).getType() == 's') {
						   uav[i]= new UserAttributeValueString();
						   uav[i].setValue(vehicleUpd.getOrganizational(i));
					   }
					   else if(iub.getOrganizationalStructure().getAttributes(i).getType() == 'e') {
						   uav[i]= new UserAttributeValueStringEnum();
						   uav[i].setValue(vehicleUpd.getOrganizational(i));
					   }
					   else if(iub.getOrganizationalStructure().getAttributes(i).getType() == 't') {
						   uav[i]= new UserAttributeValueDateOnly();
						   Date uavDate = ConverterUtils.getDefaultDateFormat().parse(vehicleUpd.getOrganizational(i));
						   uav[i].setValue(uavDate );
					   }
	    			    else if(iub.getOrganizationalStructure().getAttributes(i).getType() == 'd') {
						   uav[i]= new UserAttributeValueDate();
						   Date uavDate = ConverterUtils.getDefaultDateFormat().parse(vehicleUpd.getOrganizational(i));
						   uav[i].setValue(uavDate );
					   }
	    			    else{
					     uav[i]= new UserAttributeValueDouble();
					     Double uavDouble = Double.parseDouble( vehicleUpd.getOrganizational(i) );
					     uav[i].setValue(uavDouble);
	    			    }
	    			    attribute.setAttributes(i,uav[i]);
				    }
				}
			}
			iub.setOrganizationalStructure(attribute);
	    }
	    
	    // ----------------------------- F U N C T I O N A L ----------------------------------
	     
	  	attribute = iub.getFunctionalStructure();
	    // Functional slots follow the same rules as the organizational ones above, using
	    // FUNCTIONAL_COUNT and the functional structure.
	    if(attribute != null) {
			UserAttributeValue[] uav = new UserAttributeValue[SystemUserInfo.FUNCTIONAL_COUNT];
			for( int i=0;i<SystemUserInfo.FUNCTIONAL_COUNT;i++) {
				if( vehicleUpd.getFunctional(i) != null ) {
					if (iub.getFunctionalStructure().getAttributes(i) != null && iub.getFunctionalStructure().getAttributes(i).getValue() != null && !iub.getFunctionalStructure().getAttributes(i).getValue().toString().equalsIgnoreCase(vehicleUpd.getFunctional(i))){
					   if(iub.getFunctionalStructure().getAttributes(i).getType() == 's') {
						   uav[i]= new UserAttributeValueString();
						   uav[i].setValue(vehicleUpd.getFunctional(i));
					   }
					   else if(iub.getFunctionalStructure().getAttributes(i).getType() == 'e') {
						   uav[i]= new UserAttributeValueStringEnum();
						   uav[i].setValue(vehicleUpd.getFunctional(i));
					   }
					   else if(iub.getFunctionalStructure().getAttributes(i).getType() == 't') {
						   uav[i]= new UserAttributeValueDateOnly();
						   Date uavDate = ConverterUtils.getDefaultDateFormat().parse(vehicleUpd.getFunctional(i));
						   uav[i].setValue(uavDate );
					   }
	    			    else if(iub.getFunctionalStructure().getAttributes(i).getType() == 'd') {
						   uav[i]= new UserAttributeValueDate();
						   Date uavDate = ConverterUtils.getDefaultDateFormat().parse(vehicleUpd.getFunctional(i));
						   uav[i].setValue(uavDate );
					   }
	    			    else{
					     uav[i]= new UserAttributeValueDouble();
					     Double uavDouble = Double.parseDouble( vehicleUpd.getFunctional(i) ); 
					     uav[i].setValue(uavDouble);
	    			    }
	    			    attribute.setAttributes(i,uav[i]);
				    }
				}
			}
	    	iub.setFunctionalStructure(attribute);
	    }
	    
	    // A null photo leaves the image untouched. An empty string detaches the current image and
	    // returns its id for deletion after the write. Any other value is stored as a new image
	    // only when the bean has none, so a new photo for a vehicle that already has one is
	    // ignored; when addImage returns 0 or less the bean stays without an image.
	    if( vehicleUpd.getPhoto() != null) {
	    	if(vehicleUpd.getPhoto().equals("")) {
	    		imageIdToDel = iub.getImageId();
	    		iub.setImageId(0); //unset the image 
	    		_logger.info("image[id="+imageIdToDel+"] will be deleted");
	    	}
	    	else if( iub.getImageId()==0 )  {
				int imageId = wsmUtils.addImage(vehicleUpd.getPhoto());
				if( imageId>0 ) {
					iub.setImageId(imageId);
					_logger.info("image[id="+imageId+"] will be set to the bean");
				}
	    	}
	   	}
		
		return imageIdToDel;
	}
		
		
	/**
	 * Prepares a brand-new bean with id 0, user type 3 and ids from the vehicle default settings,
	 * then a validity window, empty text fields, attribute structures built from configuration and
	 * safety on. The request is merged last by fillExistingVehicleBean, so request values win over
	 * every default set here.
	 */
	public static void fillNewVehicleBean(Vehicle vehicle, VehicleBean  iub) throws ParseException, RemoteException  {
		iub.setId(0);
		iub.setUserType((byte) 3);
		iub.setCompany(WsSession.getSettings().getUDMVehicleDefaultCompanyId());
		iub.setSite(WsSession.getSettings().getUDMVehicleDefaultSiteId());
		iub.setLayer(WsSession.getSettings().getUDMVehicleDefaultLayerId());
		iub.setUserTypeId(WsSession.getSettings().getUDMVehicleDefaultUserTypeId());   //user type
		// Front and back layouts are set only when configured with a positive id; the other
		// defaults are applied whatever their value.
		if(WsSession.getSettings().getUDMVehicleDefaultFrontLayoutId()>0)
			iub.setFrontLayoutId(WsSession.getSettings().getUDMVehicleDefaultFrontLayoutId());//front layout
		if(WsSession.getSettings().getUDMVehicleDefaultBackLayoutId()>0)
			iub.setBackLayoutId(WsSession.getSettings().getUDMVehicleDefaultBackLayoutId());//back layout
		iub.setDepartmentId(WsSession.getSettings().getUDMVehicleDefaultDepartmentId());//department
		iub.setLocationId(WsSession.getSettings().getUDMVehicleDefaultLocationId());//location
		iub.setArea(WsSession.getSettings().getUDMVehicleDefaultAreaId());//area
		iub.setOperativeLocationId(WsSession.getSettings().getUDMVehicleDefaultOperativeLocationId());//operative location
		// Validity Start
		Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() resets every calendar field before set(), so no part of the current time leaks
		// into the result; the window runs from the first millisecond of 1900 to the last
		// millisecond of 2100, both in UTC.
		utcCalendar.clear();
		utcCalendar.set(1900,Calendar.JANUARY,1,0,0,0);
		utcCalendar.set(java.util.Calendar.MILLISECOND,0);
		long validityStartMillis = utcCalendar.getTimeInMillis();
		iub.setValidityStart(validityStartMillis);// 1/1/1900
		// Validity end
		utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utcCalendar.clear();
		utcCalendar.set(2100,Calendar.DECEMBER,31,23,59,59);
		utcCalendar.set(java.util.Calendar.MILLISECOND,999);
		long validityEndMillis = utcCalendar.getTimeInMillis();
		iub.setValidityEnd(validityEndMillis);// 31/12/2100
		iub.setOptionalKey("");
		iub.setFuel((byte)0);
		iub.setPlate("");
		iub.setBrand("");
		iub.setModel("");
		iub.setCountryRegistration("");
		iub.setInsuranceExpire(null);
		iub.setLastRevision(null);


		// ----------------------------------------------------
		// Details to be set via structure according to the available structure on target installation

		UserAttributeCfgBean structureBean = wsmUtils.getOrgStructureBean((short) 30);
		// For each organizational index holding a request value, the configured attribute whose
		// attribute number equals that index decides the value class: 's' and 'e' keep text, 't'
		// and 'd' parse with the default date format, 'n' parses a double. A value with no
		// matching configured attribute, or with any other type, leaves its slot null; for example
		// a value at index 2 is used only if some configured attribute reports attribute number 2.
		if( structureBean!=null ) {
			StructureAttribute attribute = new StructureAttribute();
			attribute.setStructureId( structureBean.getId() );
			attribute.setStructureType((short) 42);
			UserAttributeValue[] uav= new UserAttributeValue[SystemUserInfo.ORGANIZATIONAL_COUNT];
			for( int i=0;i<SystemUserInfo.ORGANIZATIONAL_COUNT;i++) {
				_logger.debug("vehicle organizational  "+i+" "+vehicle.getOrganizational(i)) ;
				if( vehicle.getOrganizational(i) != null ) {
					for( int j=0;j<SystemUserInfo.ORGANIZATIONAL_COUNT;j++) {
						if( structureBean.getAttributes(j)!=null && structureBean.getAttributes(j).getAttributeNumber()==i) {
							_logger.debug(structureBean.getAttributes(j));
							if( structureBean.getAttributes(j).getParameterType()=='s') {
								uav[i] = new UserAttributeValueString( );
								uav[i].setValue(vehicle.getOrganizational(i));
							}
							else if( structureBean.getAttributes(j).getParameterType()=='e') {
								uav[i] = new UserAttributeValueStringEnum();
								uav[i].setValue(vehicle.getOrganizational(i));
							}
							else if( structureBean.getAttributes(j).getParameterType()=='t') {
								uav[i] =  new UserAttributeValueDateOnly();
								Date uavDate = ConverterUtils.getDefaultDateFormat().parse(vehicle.getOrganizational(i));
								uav[i].setValue(uavDate);
							}
							else if( structureBean.getAttributes(j).getParameterType()=='d') {
								uav[i] =  new UserAttributeValueDate();
								Date uavDate = ConverterUtils.getDefaultDateFormat().parse(vehicle.getOrganizational(i));
								uav[i].setValue(uavDate);
							}
							else if( structureBean.getAttributes(j).getParameterType()=='n') {
								uav[i] =  new UserAttributeValueDouble();
								Double uavDouble = Double.parseDouble( vehicle.getOrganizational(i) );
								uav[i].setValue(uavDouble);
							}
							attribute.setAttributes(i,uav[i]);
							break;
						}
					}
				}
			}
			attribute.setAttributes(uav); 
			iub.setOrganizationalStructure(attribute);
	    }
	    
		// ----------------------------------------------------
		//Functional structure attributes
		structureBean = wsmUtils.getFunctStructureBean((short) 30, iub.getCompany());
		// Built like the organizational structure, with FUNCTIONAL_COUNT slots and structure type
		// 41 instead of 42.
		if( structureBean!=null ) {
			StructureAttribute attribute = new StructureAttribute();
			attribute.setStructureId( structureBean.getId() );
			attribute.setStructureType((short) 41);
			UserAttributeValue[] uav= new UserAttributeValue[SystemUserInfo.FUNCTIONAL_COUNT];
			for( int i=0;i<SystemUserInfo.FUNCTIONAL_COUNT;i++) {
				_logger.debug("vehicle functional  "+i+" "+vehicle.getFunctional(i)) ;
				if( vehicle.getFunctional(i) != null ) {
					for( int j=0;j<SystemUserInfo.FUNCTIONAL_COUNT;j++) {
						if( structureBean.getAttributes(j)!=null && structureBean.getAttributes(j).getAttributeNumber()==i) {
							_logger.debug(structureBean.getAttributes(j));
							if( structureBean.getAttributes(j).getParameterType()=='s') {
								uav[i] = new UserAttributeValueString( );
								uav[i].setValue(vehicle.getFunctional(i));
							}
							else if( structureBean.getAttributes(j).getParameterType()=='e') {
								uav[i] = new UserAttributeValueStringEnum( );
								uav[i].setValue(vehicle.getFunctional(i));
							}
							else if( structureBean.getAttributes(j).getParameterType()=='t') {
								uav[i] =  new UserAttributeValueDateOnly();
								Date uavDate = ConverterUtils.getDefaultDateFormat().parse(vehicle.getFunctional(i));
								uav[i].setValue(uavDate);
							}
							else if( structureBean.getAttributes(j).getParameterType()=='d') {
								uav[i] =  new UserAttributeValueDate();
								Date uavDate = ConverterUtils.getDefaultDateFormat().parse(vehicle.getFunctional(i));
								uav[i].setValue(uavDate);
							}
							else if( structureBean.getAttributes(j).getParameterType()=='n') {
								uav[i] =  new UserAttributeValueDouble();
								Double uavDouble = Double.parseDouble( vehicle.getFunctional(i) );
								uav[i].setValue(uavDouble);
							}
							attribute.setAttributes(i,uav[i]);
							break;
						}
					}
				}
			}
			attribute.setAttributes(uav); 
			iub.setFunctionalStructure(attribute);
	    }

		// ----------------------------------------------------
		iub.setSafety(true);
		
		// For attribute values the merge only replaces slots that already hold a value differing
		// from the request, so the slots just built from the same request are left as they are.
		fillExistingVehicleBean(vehicle,iub);
	}
		
	
	/**
	 * Fill the vehicle web service object with the bean info
	 * @param wsVehicle the web service vehicle
	 * @param b the bean
	 * @throws RemoteException if there is some problem with remote access
	 */
	private static void fillVehicle(Vehicle wsVehicle, VehicleBean b) throws RemoteException {
		wsVehicle.setId(b.getId()); 
		wsVehicle.setIdentifier(b.getIdentifier());
		wsVehicle.setEnabled(b.isEnabled());
		wsVehicle.setSafety(b.isSafety());
		wsVehicle.setCompanyId(b.getCompany());
		wsVehicle.setSiteId(b.getSite());
		wsVehicle.setLayerId(b.getLayer());
		wsVehicle.setUserTypeId(b.getUserTypeId());
		wsVehicle.setDepartmentId(b.getDepartmentId());
		wsVehicle.setLocationId(b.getLocationId());
		wsVehicle.setAreaId(b.getArea());
		wsVehicle.setOperativeLocationId(b.getOperativeLocationId());
		wsVehicle.setTypology(b.getTypology());
		wsVehicle.setFuel(b.getFuel());
		wsVehicle.setPlate(b.getPlate());
		wsVehicle.setBrand(b.getBrand());
		wsVehicle.setModel(b.getModel());
		wsVehicle.setCountryRegistration(b.getCountryRegistration());
		// The reported pattern is the one the date strings below are formatted with, so a client
		// can send it back for updateVehicle to parse with; the cast requires getDefaultDateFormat
		// to return a SimpleDateFormat.
		wsVehicle.setDatePattern(((SimpleDateFormat)ConverterUtils.getDefaultDateFormat()).toPattern());
		if( b.getInsuranceExpire()!=null ) {
			wsVehicle.setInsuranceExpire(ConverterUtils.getDefaultDateFormat().format(b.getInsuranceExpire()));
		}
		if( b.getLastRevision()!=null ) {
			wsVehicle.setLastRevision(ConverterUtils.getDefaultDateFormat().format(b.getLastRevision()));
		}
		// Validity instants of 0 or less are left unset; the default start built in
		// fillNewVehicleBean lies before 1970, so its millisecond value is negative and it is not
		// reported.
		if(b.getValidityStart()>0)
			wsVehicle.setValidityStart(ConverterUtils.getDefaultDateFormat().format(new Date(b.getValidityStart())));
	    if(b.getValidityEnd()>0)
	    	wsVehicle.setValidityEnd(ConverterUtils.getDefaultDateFormat().format(new Date(b.getValidityEnd())));
	    
	    //organizational
		for (int i=0;i<SystemUserInfo.ORGANIZATIONAL_COUNT;i++) {
    		// Values whose class is UserAttributeValueDate or a subclass are formatted with the
    		// default date format; all others use toString, so a double value of 12 comes back as
    		// "12.0".
    		if (b.getOrganizationalStructure().getAttributes(i) != null ) {
    			UserAttributeValue uav = b.getOrganizationalStructure().getAttributes(i);
    			if( uav.getValue() != null) {
    				if (UserAttributeValueDate.class.isAssignableFrom(uav.getClass())) {
    					wsVehicle.setOrganizational(i, ConverterUtils.getDefaultDateFormat().format(((Date)uav.getValue()) ));
    				} else {
    					wsVehicle.setOrganizational(i, uav.getValue().toString());
    				}
         		}
    		}
	    }
		
		//functional
		for (int i=0;i<SystemUserInfo.FUNCTIONAL_COUNT;i++) {
    		// Functional attributes are turned into strings the same way as the organizational
    		// ones.
    		if (b.getFunctionalStructure().getAttributes(i) != null ) {
    			UserAttributeValue uav = b.getFunctionalStructure().getAttributes(i);
    			if( uav.getValue() != null) {
    				if (UserAttributeValueDate.class.isAssignableFrom(uav.getClass())) {
    					wsVehicle.setFunctional(i, ConverterUtils.getDefaultDateFormat().format(((Date)uav.getValue()) ));
    				} else {
    					wsVehicle.setFunctional(i, uav.getValue().toString());
    				}
         		}
    		}
	    }
		
		// The photo is fetched and Base64-encoded only when photo reading is enabled and the bean
		// has an image; a RemoteException from the lookup is swallowed and leaves the photo unset.
		if(WsSession.getSettings().isUDMVehicleReadPhotoEnabled() && b.hasImage()) {
			try {
				ImageBean imb = wsmUtils.getImageBean(b.getImageId());
				wsVehicle.setPhoto(Base64.byteArrayToBase64(imb.getBlob()));
			} catch (RemoteException e){ ; }
		}
	}
	
	/**
	 * Builds a new Vehicle and fills it from the bean; a RemoteException from the settings or
	 * structure access propagates, while image lookup failures are swallowed inside fillVehicle.
	 */
	public static Vehicle fromBeanToVehicle(VehicleBean bean) throws RemoteException {
		Vehicle wsVehicle = new Vehicle();
		fillVehicle(wsVehicle,bean);
		return wsVehicle;
	}
	
	/**
	 * Get an array of vehicle user from the collection in input
	 * @param vehicleColl  the collection 
	 * @return the array of Vehicle elements 
	 * @throws RemoteException if there is some problem with remote access
	 */
	public static Vehicle[] fromCollectionToVehicles(Collection<VehicleBean> vehicleColl) throws RemoteException  {
		// The array has one slot per bean, in the collection's iteration order; an empty
		// collection gives an empty array, and one failed conversion aborts the whole call.
		Vehicle[] vehicles = new Vehicle[vehicleColl.size()];
		int index = 0;
		for(VehicleBean bean : vehicleColl) {
				vehicles[index++] = fromBeanToVehicle(bean);
		}
		return vehicles;
	}
	
	/**
	 * Checks identifier, brand, model and plate in that order and calls setError with 1018, 1019,
	 * 1020 or 1021 for each one that is null or empty, so several missing fields cause several
	 * calls. The same object is returned, so the caller's Vehicle is changed in place.
	 */
	public static Vehicle checkMandatoryFields(Vehicle v) {
		if (v.getIdentifier() == null || v.getIdentifier().equals("")) {
			v.setError(1018);
		} 
		if (v.getBrand() == null || v.getBrand().equals("")) {
			v.setError(1019);
		} 
		if (v.getModel() == null || v.getModel().equals("")) {
			v.setError(1020);
		} 
		if (v.getPlate() == null || v.getPlate().equals("")) {
			v.setError(1021);
		} 

		return v;
		
	}
}
