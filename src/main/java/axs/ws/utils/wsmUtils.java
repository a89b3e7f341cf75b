/*
 * Utility helpers for the web-service layer. They cache plant settings, read and write image and
 * user beans through the session's client manager, and run paged bean searches that return a
 * ResultOrError. They also copy web-service filter objects into the matching WSM query filters and
 * look up configuration beans. A shared plant-settings object is guarded by the class lock. The
 * filter-copy methods change the WSM filter they are given, so callers build the filter first and
 * then pass it to doFilteredSearch or a container read.
 */
package axs.ws.utils;

import axs.client.ClientManager;
import axs.gui.util.PlantSettings;
import axs.util.Base64;
import axs.util.StringUtils;
import axs.wsm.beans.ImageBean;
import axs.wsm.beans.StationBean;
import axs.wsm.beans.SystemUserBean;
import axs.wsm.beans.UserAttributeCfgBean;
import axs.wsm.core.WSM;
import axs.wsm.dao.DaoAbstractFactory;
import axs.wsm.data.Container;
import axs.wsm.data.DataException;
import axs.wsm.data.query.CardFilter;
import axs.wsm.data.query.ControllableFilter;
import axs.wsm.data.query.ExtCompanyFilter;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.IdFilter;
import axs.wsm.data.query.MultiControllableFilter;
import axs.wsm.data.query.StationFilter;
import axs.wsm.data.query.UserAttributeFilter;
import axs.wsm.data.query.VisitableUserFilter;
import axs.wsm.data.query.VisitorFilter;
import axs.wsm.descriptor.BaseDescriptor;

import java.awt.image.ImagingOpException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class wsmUtils 
{
  /**
   * One logger shared by every helper; errors here are mostly logged and turned into return codes
   * rather than rethrown.
   */
  private static Logger _logger = Logger.getLogger(axs.ws.utils.wsmUtils.class.getName());
  /**
   * Cached plant settings, set only after a configuration load succeeds; both accessors hold the
   * class lock while reading and writing it.
   */
  private static PlantSettings ps = null;
  
  /**
   * Reloads the cached configuration into the existing settings object, or into a new one if none
   * exists yet. The result is published to ps only when the load succeeds. On failure ps stays as
   * it was, and the caller still gets the object, which may be unfilled.
   */
  public static synchronized PlantSettings instancePlantSettings(){
     PlantSettings p = ps;
     if (p == null) {
        p = new PlantSettings();
        _logger.debug("instancePlantSettings find ps null by thread " + Thread.currentThread().getId());
      }
      try  {
          WSM.getCachedConfiguration(PlantSettings.CFG_SETTINGS_NAME, p);
          ps = p;
      } catch  (Exception e )  {
        _logger.error( e.toString() );
      }
      return p;
  }
  /**
   * Returns the cached settings and loads them on first use. Calling instancePlantSettings from
   * here is allowed because both methods lock the same class monitor and Java monitors are
   * reentrant.
   */
  public static synchronized PlantSettings getPlantSettings(){
     PlantSettings ps1 = ps;
     if (ps1 == null) {
        _logger.debug("getPlantSettings find ps null by thread " + Thread.currentThread().getId());
        // Still null after this call means the load failed. The next call will try again, because
        // ps was not set.
        ps1 = instancePlantSettings();
      }
      return ps1;
  }
  /**
   * Reads the bean with this id, using the same bean-type code that delImage uses for image beans.
   */
  public static ImageBean getImageBean(int id) throws RemoteException{
    return (ImageBean)(WsSession.getCM().readBean(id, (short) 48));
  }
  /**
   * Writes the four HR keys onto an existing user bean. Success is reported only when writeBean
   * returns a descriptor with a positive id. A failed licence check or any exception gives code
   * 1000 with the exception message. A missing bean, or a write with no usable id, gives code 1000
   * "No bean found".
   */
  public static SystemError setUserHRkeys(int userId, short userType, String idsubcomp, 
                                          String idsubject, String idcompany, String idemployee){
      try {
        // Runs before any read, so an unlicensed caller never reaches the bean and falls into the
        // catch below.
        WsSession.checkModule(WsLicenseModule.WS_REGISTRIES_LICENSE);
        SystemUserBean userBean = (SystemUserBean)WsSession.getCM().readBean(userId, userType);
        if (userBean != null) {
          userBean.setIdCompany(idcompany);
          userBean.setIdEmploy(idemployee);
          userBean.setIdSubject(idsubject);
          userBean.setIdSubComp(idsubcomp);
          BaseDescriptor bd = WsSession.getCM().writeBean(userBean);
          if ((bd != null) && (bd.getId() > 0)) {
            // A SystemError built with no arguments stands for "no error" here.
            SystemError ret = new SystemError();
            _logger.info("WS: setUserHRkeys reported no error.");
            return ret;
          }
        }
      } catch (Exception e) {
          _logger.error("UserDataManager: setHRkeys() " + e.getMessage());
          return new SystemError(1000, e.getMessage());
         }
      return  new SystemError(1000, "No bean found");
  }
    
   /**
    * Stores a Base64 image as a new bean and returns its id. It returns -1 when the image is too
    * large, which fillNewImageBean signals with ImagingOpException, and also on any other
    * exception. A null descriptor from writeBean ends up in the generic catch.
    */
   public static int addImage(String imageString)  {
      int imageId = 0;
      try     {
        ImageBean imb = new ImageBean();
        imb = fillNewImageBean(imageString, imb);
         BaseDescriptor bd = WsSession.getCM().writeBean(imb);
        imageId = bd.getId();
        _logger.info("image is added - " + bd);
      } catch     (ImagingOpException e)     {
        _logger.error(SystemError.ErrorConstants.ERROR2014);
        imageId = -1;
      } catch     (Exception e) {
        _logger.error(SystemError.ErrorConstants.ERROR2013.toString(), e);
        imageId = -1;
         }         
      return imageId;
  }
  
  /**
   * Prepares an unsaved image bean. The id is set to 0 so the write creates a new record. A blob
   * is set only for a non-null string, so a null string still gives a bean without image data.
   */
  private static ImageBean fillNewImageBean(String imageString, ImageBean imb)
                                             throws DataException{
    _logger.debug("fillNewImageBean begin");

    imb.setId(0);

    /*
      * Get the image
      */
    if (imageString != null) {
      _logger.info("imageString != null");
      // A fresh settings object is filled from the cached configuration on each call, separate
      // from the static ps cache.
      PlantSettings plantSettings = new PlantSettings();
      WSM.getCachedConfiguration(PlantSettings.CFG_SETTINGS_NAME, plantSettings);

      /*
        * Check the size of the image string
        * Each char of the string counts as 16 bits; bits / 8 = bytes
        */

      int imageStringLengthInBytes = imageString.length() * 16 / 8;
      // The limit is compared against the length of the Base64 text, not the decoded bytes. For
      // example, 1,000 characters count as 2,000 bytes and are rejected if the configured maximum
      // is 1,500.
      if (imageStringLengthInBytes > plantSettings.getImagesMaxSize()) {
        throw new ImagingOpException(SystemError.ErrorConstants.ERROR2014.toString());
      } else {
        _logger.info("image size is ok (<= " + plantSettings.getImagesMaxSize() + ")");
        imb.setBlob(Base64.base64ToByteArray(imageString));
      }

    } // prepare image string

    // These flags are set whether or not an image string was supplied.
    imb.setObjectDeletable(true);
    imb.setLogInsert(new Date());


    _logger.debug("fillNewImageBean end");

    return imb;

  }  
    
  /**
   * Deletes an image bean through the given client manager rather than the session's. Any
   * exception is logged and reported as false.
   */
  public static boolean delImage(int imageIdToDel, final ClientManager cm) throws RemoteException{
    boolean retValue = false;
    try {
      retValue = cm.deleteBean(imageIdToDel, (short) 48);
    } catch (Exception e) {
      _logger.error("Unable to delete bean (" + e + ").");
    }
    return retValue;
  }

    /**
     * Pages through all beans of a type, ordered by id so that offsets stay stable from one page
     * to the next.
     */
    public static <T> ResultOrError<Collection<T>> doSearch(short beanType, int offset, 
                                                            int limit){
        IdFilter filter = new IdFilter();
        filter.setOrderById(true);
        return doFilteredSearch(beanType, offset, limit, filter);
    }


  /**
   * Sets limit and offset on the caller's filter, then reads one page. For example, offset 20 with
   * limit 10 asks for the third page of ten. The possible outcomes are 1030 when the limit is not
   * positive or the bean type is 0, 1031 when the read returns nothing, 2000 on a RemoteException,
   * and otherwise the beans.
   */
  public static <T> ResultOrError<Collection<T>> doFilteredSearch(short beanType, int offset, 
                                                                  int limit, Filter filter){

    ResultOrError<Collection<T>> outcome = null; 

    // The check comes first, so an invalid request never touches the filter or the server.
    if (limit  > 0 && beanType != 0){
        filter.setOrderLimit(limit); 
        filter.setOrderOffset(offset);

        try {
            Collection<T> beans = WsSession.getCM().readBean(beanType, filter);
            if (beans.isEmpty()) {
                //error 1031, no results found
                outcome = ResultOrError.withError(1031);
            } else {
                outcome = ResultOrError.withResult(beans);
            }
        } catch (RemoteException ex) {
            outcome = ResultOrError.withError(2000, " RemoteException: " + ex.getMessage());
        }
    } else {
      //error 1030, limit set to zero
      outcome = ResultOrError.withError(1030, "limit set to zero");     
    }

    // The outcome is never null here, because every branch above assigns it.
    if (outcome.isError()) {
      _logger.debug("UserDataManager: doFilteredSearch() , " + outcome.getError());

    } else {
      _logger.debug("UserDataManager: doFilteredSearch(), Found " + outcome.getResult().size() + " results");
    }

    return outcome;
  }
      
  /**
   * Copies only the non-empty fields. Both the like match and the exact name can be set at the
   * same time, and null or empty strings leave the WSM filter unchanged.
   */
  public static void fillWsmCompanyFilter(axs.wsm.data.query.CompanyFilter wsmFilter, 
                                          CompanyFilter filter){
    if (!StringUtils.isEmptyString(filter.getName())) {
      wsmFilter.setNameLike(filter.getName());
    }
    if (!StringUtils.isEmptyString(filter.getNameExact())) {
      wsmFilter.setName(filter.getNameExact());
    }
    
    if (!StringUtils.isEmptyString(filter.getVat())) {
      wsmFilter.setPIVA(filter.getVat());
    }
  }
    
  /**
   * Same mapping as fillWsmCompanyFilter, applied to external-company filters.
   */
  public static void fillWsmExtCompanyFilter(ExtCompanyFilter wsmFilter, 
                                          ExternalCompanyFilter filter){
    if (!StringUtils.isEmptyString(filter.getName())) {
      wsmFilter.setNameLike(filter.getName());
    }
    if (!StringUtils.isEmptyString(filter.getNameExact())) {
      wsmFilter.setName(filter.getNameExact());
    }
    
    if (!StringUtils.isEmptyString(filter.getVat())) {
      wsmFilter.setPIVA(filter.getVat());
    }
  }    
  
  /**
   * Card code, clear code, identifier and last name all write to one parameter slot. Each later
   * match overwrites the earlier ones, so the precedence runs from last name down to card code.
   * For example, if both a card code and a last name are given, only the last name is searched,
   * with type 2.
   */
  public static void fillWsmFilter(VisitableUserFilter wsmFilter, UserFilter userFilter){
    // code del parametro del filtro
    if (!StringUtils.isEmptyString(userFilter.getCardCode())) {
      wsmFilter.setParameter(userFilter.getCardCode());
      wsmFilter.setParameterType((byte) 7);
    }
    if (!StringUtils.isEmptyString(userFilter.getClearCode())) {
      wsmFilter.setParameter(userFilter.getClearCode());
      wsmFilter.setParameterType((byte) 3);
    }
    if (!StringUtils.isEmptyString(userFilter.getIdentifier())) {
        wsmFilter.setParameter(userFilter.getIdentifier());
        wsmFilter.setParameterType((byte) 1);
    }
    // A null Boolean means the field is left out of the filter. Otherwise true and false map to
    // the two byte codes the WSM filter uses.
    if (userFilter.getEnabled() != null) {
        wsmFilter.setEnabled(userFilter.getEnabled().booleanValue() ? 
                             (byte) 2 : 
                             (byte) 3);
    }
    // Arrays are passed on only when they have at least one element, so an empty array behaves the
    // same as null.
    if (userFilter.getCompanies() != null && userFilter.getCompanies().length > 0) {
        wsmFilter.setCompanies(userFilter.getCompanies());
    }
    if (userFilter.getExtCompanies() != null && userFilter.getExtCompanies().length > 0) {
        wsmFilter.setExtCompanies(userFilter.getExtCompanies());
    }
    if (!StringUtils.isEmptyString(userFilter.getFirstName())) {
        wsmFilter.setFirstNameLike(userFilter.getFirstName());
    }
    // The exact first-name match uses a separate setter from the like match on the line above, so
    // both can apply.
    if (!StringUtils.isEmptyString(userFilter.getFirstNameExact())) {
        wsmFilter.setFirstnameIgnoreCase(userFilter.getFirstNameExact());
    }
    if (!StringUtils.isEmptyString(userFilter.getLastName())) {
        wsmFilter.setParameter(userFilter.getLastName());
        wsmFilter.setParameterType((byte) 2);
    }
    if (!StringUtils.isEmptyString(userFilter.getLastNameExact())) {
        wsmFilter.setLastnameIgnoreCase(userFilter.getLastNameExact());
    }
    if (userFilter.getSites() != null && userFilter.getSites().length > 0) {
        wsmFilter.setSites(userFilter.getSites());
    }
    if (!StringUtils.isEmptyString(userFilter.getUserSubject())) {
        wsmFilter.setUserSubject(userFilter.getUserSubject());
    }
    // Maps like enabled: null skips the field, and true and false map to their own codes.
    if (userFilter.getSafety() != null) {
        wsmFilter.setSafety(userFilter.getSafety().booleanValue() ? 
                            (byte) 9 : 
                            (byte) 10);
    }
  }
  
  /**
   * Copies the non-empty identifier, company and name fields. The same filter is returned so the
   * call can be chained.
   */
  public static VisitorFilter fillWsmVisitorFilter(VisitorFilter wsmFilter, 
                                                     WsVisitorFilter wsVisitorFilter){

    if (!StringUtils.isEmptyString(wsVisitorFilter.getIdentifier())){
        wsmFilter.setVisitorIdentifier(wsVisitorFilter.getIdentifier());
    }
    if (!StringUtils.isEmptyString(wsVisitorFilter.getSociety())){
        wsmFilter.setVisitorSociety(wsVisitorFilter.getSociety());
    }
    if (!StringUtils.isEmptyString(wsVisitorFilter.getFirstName())){
        wsmFilter.setFirstName(wsVisitorFilter.getFirstName());
    }
    if (!StringUtils.isEmptyString(wsVisitorFilter.getLastName())){
        wsmFilter.setVisitorSurname(wsVisitorFilter.getLastName());
    }
    return wsmFilter;
  }

  /**
   * A card code overrides a clear code, because both write the same parameter and the card code is
   * applied second. For the numeric fields, 0 means "not set". The byte casts keep only the low
   * eight bits, so a format id of 300 would be stored as 44.
   */
  public static CardFilter fillWsmCardFilter(CardFilter wsmFilter, WsCardFilter wsCardFilter){
      if (!StringUtils.isEmptyString(wsCardFilter.getClearCode())){
          wsmFilter.setCardParameterType((byte) 0);
          wsmFilter.setCardParameter(wsCardFilter.getClearCode());
      }
      if (!StringUtils.isEmptyString(wsCardFilter.getCardCode())){
          wsmFilter.setCardParameterType((byte) 1);
          wsmFilter.setCardParameter(wsCardFilter.getCardCode());
      }
      if (wsCardFilter.getEnabled() != null){
          wsmFilter.setEnabled(wsCardFilter.getEnabled().booleanValue() ? (byte) 2 : (byte) 3 );
      }
      // Destroyed and lost are passed as the Boolean values themselves, unlike enabled, which is
      // mapped to byte codes.
      if (wsCardFilter.getDestroyed() != null){
          wsmFilter.setDestroyed(wsCardFilter.getDestroyed());
      }
      if (wsCardFilter.getLost() != null){
          wsmFilter.setLost(wsCardFilter.getLost());
      }
      if (wsCardFilter.getCardType() != 0){
          wsmFilter.setCardType((byte)wsCardFilter.getCardType());
      }
      if (wsCardFilter.getCardFormatId() != 0){
          wsmFilter.setXatlasFormatId((byte)wsCardFilter.getCardFormatId());
      }
      if (wsCardFilter.getValidPeriod() != 0){
          wsmFilter.setValidPeriod((byte)wsCardFilter.getValidPeriod());
      }
      if (wsCardFilter.getAssignedStatus() != 0){
          wsmFilter.setAssignedStatus(wsCardFilter.getAssignedStatus());
      }

      if (wsCardFilter.getCompany() != 0 ){
          wsmFilter.setCompany(wsCardFilter.getCompany());
      }
      if (wsCardFilter.getUserId() != 0 ){
          wsmFilter.setUserId(wsCardFilter.getUserId());
      }
      if (wsCardFilter.getSite() != 0 ){
          wsmFilter.setSite(wsCardFilter.getSite());
      }
      if (wsCardFilter.getLayer() != 0 ){
          wsmFilter.setLayer(wsCardFilter.getLayer());
      }
      if (wsCardFilter.getLocation() != 0 ){
          wsmFilter.setLocation(wsCardFilter.getLocation());
      }
      if (wsCardFilter.getArea() != 0 ){
          wsmFilter.setArea(wsCardFilter.getArea());
      }
      if (wsCardFilter.getStations() != null && wsCardFilter.getStations().length > 0){
          wsmFilter.setStations(wsCardFilter.getStations());
      }
      return wsmFilter;
  }
  /**
   * Name and description are alternatives. When a name is present the description is ignored, and
   * the text-type code records which one was used. An object type of 0 and empty id arrays are
   * skipped.
   */
  public static void fillWsmControllableFilter(ControllableFilter wsmFilter, 
                                               ObjectFilter objFilter){
      if (!StringUtils.isEmptyString(objFilter.getName())){
          wsmFilter.setFilterTextType((short) 3);
          wsmFilter.setName(objFilter.getName());
      }else if (!StringUtils.isEmptyString(objFilter.getDescription())){
        wsmFilter.setFilterTextType((short) 4);
        wsmFilter.setDescription(objFilter.getDescription());
      }
      if (!StringUtils.isEmptyString(objFilter.getAcronym())){
          wsmFilter.setAcronym(objFilter.getAcronym());
      }        
      if (objFilter.getObjectType() != 0){
          wsmFilter.setTypeId(objFilter.getObjectType());
      }
      if (objFilter.getNetDeviceId() != null && objFilter.getNetDeviceId().length > 0){
          wsmFilter.setNetDeviceId(objFilter.getNetDeviceId());
      }
      if (objFilter.getSiteId() != null && objFilter.getSiteId().length > 0){
          wsmFilter.setSiteId(objFilter.getSiteId());
      }            
    }
  
  /**
   * Same mapping as fillWsmControllableFilter, but it takes an array of object types and an
   * optional enabled flag. The enabled flag is passed through as given instead of being mapped to
   * codes.
   */
  public static void fillWsmControllableFilter2(MultiControllableFilter wsmFilter, 
                                               ObjectFilter2 objFilter){
      if (!StringUtils.isEmptyString(objFilter.getName())){
          wsmFilter.setFilterTextType((short) 3);
          wsmFilter.setName(objFilter.getName());
      }else if (!StringUtils.isEmptyString(objFilter.getDescription())){
        wsmFilter.setFilterTextType((short) 4);
        wsmFilter.setDescription(objFilter.getDescription());
      }
      if (!StringUtils.isEmptyString(objFilter.getAcronym())){
          wsmFilter.setAcronym(objFilter.getAcronym());
      }        
      if (objFilter.getObjectTypes() != null && objFilter.getObjectTypes().length > 0){
          wsmFilter.setTypesId(objFilter.getObjectTypes());
      }
      if (objFilter.getNetDeviceId() != null && objFilter.getNetDeviceId().length > 0){
          wsmFilter.setNetDeviceId(objFilter.getNetDeviceId());
      }
      if (objFilter.getSiteId() != null && objFilter.getSiteId().length > 0){
          wsmFilter.setSiteId(objFilter.getSiteId());
      }
      if (objFilter.getEnabled() != null){
          wsmFilter.setEnabled(objFilter.getEnabled());
      }       
    }
  
    /**
     * Copies the non-empty name fields and the non-null profile and visibility settings as they
     * are.
     */
    public static void fillWsmOperatorFilter(axs.wsm.data.query.OperatorFilter wsmFilter,
                                             OperatorFilter filter){
        if (!StringUtils.isEmptyString(filter.getName())) {
            wsmFilter.setName(filter.getName());
        }
        if (!StringUtils.isEmptyString(filter.getNameExact())) {
            wsmFilter.setNameExact(filter.getNameExact());
        }
        if (filter.getProfile() != null) {
            wsmFilter.setProfile(filter.getProfile());
        }
        if (filter.getVisibility() != null) {
            wsmFilter.setVisibility(filter.getVisibility());
        }
  }
    
    
  /**
   * Finds the station whose identifier is "Webservice" through the DAO container directly, not
   * through the session client manager, and returns that station's site. It returns 0 when no
   * station matches or the read fails. If several stations match, the first one returned is used.
   */
  public static int getWsStationSiteId(){
    Container container = DaoAbstractFactory.getContainerfactory().station();
    StationFilter filter = new StationFilter();
    filter.setIdentifier("Webservice");
    try {
        Collection col = container.readBean(filter);
        if (col != null && col.size() > 0) {
          StationBean station = (StationBean)col.iterator().next();
          return station.getSite();
        } else {
          return 0;
        }
    } catch (DataException e) {
        // A SystemError is built only so the failure is logged in the usual format; the method
        // still returns 0.
        SystemError error = new SystemError(2000, " RemoteException: " + e.getMessage());
        _logger.error("UserDataManager: getStation() , " + error);
        return 0;
    }      
  }
  
  /**
   * Looks up the configuration bean of type 41 for a user type, limited to a company when one is
   * given (0 means all companies). It returns the id of the first match, or 0 when there is no
   * match, the first element is null, or the call fails.
   */
  protected static int getStructureBeanId(short beanType, int company) {
    UserAttributeFilter filter = new UserAttributeFilter();
    filter.setUserType(beanType);
    
    filter.setBeanType((short) 41);
    if (company != 0) filter.setCompany(company);

    try {
        Collection coll = WsSession.getCM().readBean((short) 41, filter);
        if (coll != null && coll.iterator().hasNext()) {
            // Each iterator() call starts a new iterator, so next() here returns the first element
            // that hasNext() just confirmed.
            UserAttributeCfgBean uacb = (UserAttributeCfgBean) coll.iterator().next();
            if (uacb == null) {
              return 0;
            } else 
              return uacb.getId();
        }
    } catch (RemoteException ex) {
        _logger.error(ex);
    }
    return 0;
  }
    
  /**
   * Same lookup as getStructureBeanId, but it returns the first bean itself, or null when nothing
   * matches or the read fails.
   */
  protected static UserAttributeCfgBean getFunctStructureBean(short beanType, int company) {
    UserAttributeFilter filter = new UserAttributeFilter();
    filter.setUserType(beanType);
    
    filter.setBeanType((short) 41);
    if (company != 0) filter.setCompany(company);

    try {
        Collection coll = WsSession.getCM().readBean((short) 41, filter);
        if (coll != null && coll.iterator().hasNext()) {
            return (UserAttributeCfgBean) coll.iterator().next();
        }
    } catch (RemoteException ex) {
        _logger.error(ex);
    }
    return null;
  }
  
  /**
   * Same lookup pattern with bean type 42 and no company restriction. It returns the first match,
   * or null.
   */
  protected static UserAttributeCfgBean getOrgStructureBean(short beanType) {
    UserAttributeFilter filter = new UserAttributeFilter();
    filter.setUserType(beanType);
    
    filter.setBeanType((short) 42);
    try {
        Collection coll = WsSession.getCM().readBean((short) 42, filter);
        if (coll != null && coll.iterator().hasNext()) {
            return (UserAttributeCfgBean) coll.iterator().next();
        }
    } catch (RemoteException ex) {
        _logger.error(ex);
    }
    return null;
  }    

}
