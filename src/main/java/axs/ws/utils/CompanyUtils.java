/*
 * Converts between the company beans held by the session's client manager and the web-service
 * Company objects, covering reads by id or name, adds and updates. Each public operation wraps its
 * calls in a catch of Exception, logs the problem and returns a Company built with an error code
 * instead of throwing. Adds and updates fill a bean from the non-null fields of the incoming
 * Company, write it, then read it back by the id in the returned descriptor. All reads pass the
 * same type code, 11, to readBean.
 */
package axs.ws.utils;

import axs.wsm.beans.CompanyBean;
import axs.wsm.data.query.CompanyFilter;
import axs.wsm.data.query.Filter;
import axs.wsm.descriptor.BaseDescriptor;

import java.rmi.RemoteException;
import java.util.Collection;

import org.apache.log4j.Logger;

public class CompanyUtils {
	
	private static Logger _logger = Logger.getLogger("axs.ws.utils.CompanyUtils");
	
	/**
	 * 
	 * This method read a <code>Company</code> object by id.
	 * 
	 * @param company_id - company id.
	 * @return The <code>Company</code> read, or a <code>Company</code> carrying the error.
	 * @throws RemoteException
	 */
	
	public static Company readCompanyById(int company_id) throws RemoteException{
		
		CompanyBean bean = null;
		Company company = null;
		
		try{
			// The generic readBean result is cast to CompanyBean, so an object of another class
			// lands in the catch below as a ClassCastException.
			bean = (CompanyBean)WsSession.getCM().readBean(company_id, (short) 11);
			company = fromBeanToCompany(bean);
			
		} catch (Exception e) {
			// Any failure, including a remote one, becomes a Company carrying code 2000 and the
			// exception message, so callers must inspect the error rather than catch.
			company = new Company (2000, e.getMessage());
			_logger.error(company.getError());
		}

		return company;
	}
	
	/**
	 * 
	 * This method read a <code>Company</code> object by name.
	 * 
	 * @param name - company name.
	 * @return The first matching <code>Company</code>, or a <code>Company</code> carrying the error.
	 * @throws RemoteException
	 */
	public static Company readCompanyByName(String name) throws RemoteException{
		
		Company company = null;
		try{
			Filter filter = getCompanyFilterByName(name);
			// The filter carries only the name; the raw result is cast to a typed collection
			// without checking its elements.
			Collection<CompanyBean> compColl = (Collection<CompanyBean>) WsSession.getCM().readBean((short) 11 ,filter);
			
			if(compColl.size() > 0){
				Company[] comps = fromCollectionToCompanies(compColl);
				// With several matches only the first, in the collection's iteration order, is
				// returned and the rest are dropped.
				company = comps[0];
			}
			else{
				// An empty result is not an exception but gets its own error code, 2005, so
				// callers can tell "not found" apart from a failed read (2000).
				company = new Company (2005);
				_logger.error(company.getError());
			}
		}catch (Exception e) {
			company = new Company (2000, e.getMessage());
			_logger.error(company.getError());
		}
		return company;
	}
	
	/**
	 * 
	 * This method convert <code>Collection<CompanyBean></code> object into an array of Company object.
	 * 
	 * @param compColl - A <code>Collection<CompanyBean></code> object.
	 * @return An array of Company object.
	  */
	
	public static Company[] fromCollectionToCompanies(Collection<CompanyBean> compColl) {
		// The array has exactly one slot per element and keeps the collection's iteration order;
		// an empty collection gives an empty array.
		Company[] companies = new Company[compColl.size()];
		int index = 0;

		for (CompanyBean bean : compColl) {
			companies[index++] = fromBeanToCompany(bean);
		}
		return companies;
	}
	
	private static Filter getCompanyFilterByName(String name){
		CompanyFilter filter = new CompanyFilter();
		filter.setName(name);
		return filter;
	}
	
	/**
	 * 
	 * This method add a new company using a  <code>Company</code> object as parameter.
	 * 
	 * @param company - Company object.
	 * @return A reference to the new created <code>Company</code> object.
	 * @throws RemoteException
	 */
	
	public static Company addCompany(Company company) throws RemoteException {

		CompanyBean bean = new CompanyBean();
		BaseDescriptor bd = null;
		Company addedCompany = null;

		try {
			
			// The caller's Company is only read here; its id is ignored because fillNewCompanyBean
			// forces the bean id to 0.
			fillNewCompanyBean(company, bean);
			bd = WsSession.getCM().writeBean(bean);
			// The bean is re-read by the id in the descriptor returned from the write, so the
			// result shows the stored state, including the id assigned on write.
			bean = (CompanyBean)WsSession.getCM().readBean(bd.getId(), (short) 11);

			addedCompany = fromBeanToCompany(bean);

		} catch (Exception e) {
			addedCompany = new Company (2000, e.getMessage());
			_logger.error(addedCompany.getError());
		}

		return addedCompany;
	}
	
	/**
	 * 
	 * This method update an existing company by a <code>Company</code> object passed as parameter.
	 * 
	 * @param company - a reference to the Company object to update.
	 * @return A reference to the updated <code>Company</code> object.
	 * @throws RemoteException
	 */
	
	public static Company updateCompany(Company company) throws RemoteException{

		CompanyBean bean = null;
		BaseDescriptor bd = null;
		Company updatedCompany = null;

		try {
			
			// The stored bean is loaded first so that fields left null in the incoming Company
			// keep their stored values after the overlay.
			bean = (CompanyBean)WsSession.getCM().readBean(company.getId(), (short) 11);
			fillExistingCompanyBean(company, bean);
			bd = WsSession.getCM().writeBean(bean);
			// Re-reading after the write returns what was actually stored rather than the merged
			// bean held in memory.
			bean = (CompanyBean)WsSession.getCM().readBean(bd.getId(), (short) 11);

			updatedCompany = fromBeanToCompany(bean);

		} catch (Exception e) {
			updatedCompany = new Company (2000, e.getMessage());
			_logger.error(updatedCompany.getError());
		}
		return updatedCompany;
	}
	
	private static Company fromBeanToCompany(CompanyBean bean){
		Company wsComp = new Company();
        fillCompany(wsComp, bean);
		return wsComp;
	}
	
	/**
	 * Copies all sixteen fields unconditionally, nulls included; the Company setters use different
	 * capitalisation from the bean getters (for example setOfficetel from getOfficeTel).
	 */
	private static void fillCompany(Company wsComp, CompanyBean bean){
		
		wsComp.setId(bean.getId());
        wsComp.setAddress(bean.getAddress());
        wsComp.setAvailabilitytel(bean.getAvailabilityTel());
        wsComp.setCity(bean.getCity());
        wsComp.setCountry(bean.getCountry());
        wsComp.setDenomination(bean.getDenomination());
        wsComp.setDescription(bean.getDescription());
        wsComp.setEmail(bean.getEmail());
        wsComp.setFax(bean.getFax());
        wsComp.setName(bean.getName());
        wsComp.setOfficetel(bean.getOfficeTel());
        wsComp.setPersonaltel(bean.getPersonalTel());
        wsComp.setProvince(bean.getProvince());
        wsComp.setResponsible(bean.getResponsible());
        wsComp.setVat(bean.getVat());
        wsComp.setZip(bean.getZip());
	}
	
	private static void fillNewCompanyBean(Company company, CompanyBean bean){
		// The id is forced to 0 whatever the incoming Company holds; each field below is copied
		// only when non-null, so a null leaves the new bean's default in place.
		bean.setId(0);
		
		if (company.getAvailabilitytel() != null) 
			bean.setAvailabilityTel(company.getAvailabilitytel());
		
		if (company.getAddress() != null) 
			bean.setAddress(company.getAddress());
		
		if (company.getCity() != null) 
			bean.setCity(company.getCity());
		
		if (company.getCountry() != null) 
			bean.setCountry(company.getCountry());
		
		if (company.getDenomination() != null) 
			bean.setDenomination(company.getDenomination());
		
		if (company.getDescription() != null) 
			bean.setDescription(company.getDescription());
		
		if (company.getEmail() != null) 
			bean.setEmail(company.getEmail());
		
		if (company.getFax() != null) 
			bean.setFax(company.getFax());
		
		if (company.getName() != null) 
			bean.setName(company.getName());
		
		if (company.getOfficetel() != null) 
			bean.setOfficeTel(company.getOfficetel());
		
		if (company.getPersonaltel() != null) 
			bean.setPersonalTel(company.getPersonaltel());
		
		if (company.getProvince() != null) 
			bean.setProvince(company.getProvince());
		
		if (company.getResponsible() != null) 
			bean.setResponsible(company.getResponsible());
		
		if (company.getVat() != null) 
			bean.setVat(company.getVat());
		
		if (company.getZip() != null) 
			bean.setZip(company.getZip());
		
	}
	
	/**
	 * Same overlay as for a new bean but without touching the id, so the bean keeps the id it was
	 * read with; a field can be changed to an empty string but not cleared to null.
	 */
	private static void fillExistingCompanyBean(Company company, CompanyBean bean){

		if (company.getAvailabilitytel() != null) 
			bean.setAvailabilityTel(company.getAvailabilitytel());
		
		if (company.getAddress() != null) 
			bean.setAddress(company.getAddress());
		
		if (company.getCity() != null) 
			bean.setCity(company.getCity());
		
		if (company.getCountry() != null) 
			bean.setCountry(company.getCountry());
		
		if (company.getDenomination() != null) 
			bean.setDenomination(company.getDenomination());
		
		if (company.getDescription() != null) 
			bean.setDescription(company.getDescription());
		
		if (company.getEmail() != null) 
			bean.setEmail(company.getEmail());
		
		if (company.getFax() != null) 
			bean.setFax(company.getFax());
		
		if (company.getName() != null) 
			bean.setName(company.getName());
		
		if (company.getOfficetel() != null) 
			bean.setOfficeTel(company.getOfficetel());
		
		if (company.getPersonaltel() != null) 
			bean.setPersonalTel(company.getPersonaltel());
		
		if (company.getProvince() != null) 
			bean.setProvince(company.getProvince());
		
		if (company.getResponsible() != null) 
			bean.setResponsible(company.getResponsible());
		
		if (company.getVat() != null) 
			bean.setVat(company.getVat());
		
		if (company.getZip() != null) 
			bean.setZip(company.getZip());	
	}
	/**
	 * Only the name is checked: null or "" sets error 1022 on the same object, which is returned
	 * mutated, and other fields pass unchecked.
	 */
	public static Company checkMandatoryFields(Company company){

		if ((company.getName() == null) || (company.getName().equals("")))
			company.setError(1022);

		
		return company;
	}
}
