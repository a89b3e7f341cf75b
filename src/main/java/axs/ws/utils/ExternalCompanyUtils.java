/*
 * Converts between stored external company beans and the web-service ExternalCompany and
 * ExternalCompanyReference objects, and reads, searches, creates and updates those beans through
 * the session object returned by WsSession.getCM(). Each public read or write method follows the
 * same path: read or build a bean, copy the caller's fields into it with a fill helper, write it,
 * read it back by the id in the returned descriptor, and convert it with a fromBean helper. Every
 * read and search passes the same short code 12. Exceptions raised inside these steps are caught
 * and turned into a result object carrying error code 2000 and the exception message, which is
 * also logged, so callers must check the result's error instead of waiting for a thrown exception.
 */
package axs.ws.utils;

import axs.wsm.beans.ExternalCompanyBean;
import axs.wsm.data.query.ExtCompanyFilter;
import axs.wsm.data.query.Filter;
import axs.wsm.descriptor.BaseDescriptor;

import java.rmi.RemoteException;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Holds only static methods and the shared logger and keeps no other state, so the methods can be
 * called in any order.
 */
public class ExternalCompanyUtils {

    /**
     * Used by every method to log the error text of each failed result; the logger name is a
     * literal string, so it has to be kept in step if the class is renamed or moved.
     */
    private static Logger _logger = Logger
            .getLogger("axs.ws.utils.ExternalCompanyUtils");

    // ******************************************************************************************************
    // ***************** Methods for reading and searching external companies *****************************
    // ******************************************************************************************************

    public static ExternalCompany readExternalCompanyById(int extCompanyId)
            throws RemoteException {
        // Loads the bean with the given id and converts every field into an ExternalCompany; an
        // exception from the read, the cast or the conversion yields an ExternalCompany built from
        // code 2000 and the exception message.
        ExternalCompanyBean bean = null;
        ExternalCompany company = null;

        try {
            // reading requires the bean id to search the data db
            bean = (ExternalCompanyBean) WsSession.getCM().readBean(
                    extCompanyId, (short) 12);
            company = ExternalCompanyUtils.fromBeanToExternalCompany(bean);
        } catch (Exception e) {
            company = new ExternalCompany(2000,
                    e.getMessage());
            _logger.error(company.getError());
        }

        return company;
    }

    public static ExternalCompanyReference readExternalCompanyReferenceById(
            int extCompanyId) throws RemoteException {
        // Uses the same read as readExternalCompanyById, but converts only the id and the attached
        // companies array into an ExternalCompanyReference, with errors returned the same way
        // under code 2000.
        ExternalCompanyBean bean = null;
        ExternalCompanyReference companyReference = null;

        try {
            // reading requires the bean id to search the data db
            bean = (ExternalCompanyBean) WsSession.getCM().readBean(
                    extCompanyId, (short) 12);
            companyReference = ExternalCompanyUtils.fromBeanToExternalCompanyReference(bean);
        } catch (Exception e) {
            companyReference = new ExternalCompanyReference(
                    2000, e.getMessage());
            _logger.error(companyReference.getError());
        }

        return companyReference;
    }

    @SuppressWarnings("unchecked")
    public static ExternalCompany readExternalCompanyByName(String name)
            throws RemoteException {
        ExternalCompany company = null;

        try {
            // Searches with an ExtCompanyFilter that holds just the name, and the search returns a
            // collection that may hold several beans.
            Filter filter = ExternalCompanyUtils
                    .getExternalCompanyFilterByName(name);
            Collection<ExternalCompanyBean> compColl = WsSession.getCM().readBean(
                    (short) 12, filter);
            // Every match is converted but only the first in the collection's iteration order is
            // returned, so with duplicate names the company that comes back depends on the order
            // the search yields; an empty result gives an ExternalCompany built from code 2006
            // alone, which is logged.
            if (compColl.size() > 0) {
                ExternalCompany[] comps = ExternalCompanyUtils
                        .fromCollectionToExternalCompanies(compColl);
                company = comps[0];
            } else {
                company = new ExternalCompany(2006);
                _logger.error(company.getError());
            }
        } catch (Exception e) {
            company = new ExternalCompany(2000,
                    e.getMessage());
            _logger.error(company.getError());
        }

        return company;

    }
    
    public static ExternalCompany[] fromCollectionToExternalCompanies(
            Collection<ExternalCompanyBean> compColl) {
        // The array is sized from the collection and filled in iteration order, so an empty
        // collection gives an empty array; a null collection throws at size().
        ExternalCompany[] companies = new ExternalCompany[compColl.size()];
        int index = 0;
        for (ExternalCompanyBean bean : compColl)
            companies[index++] = ExternalCompanyUtils
                    .fromBeanToExternalCompany(bean);
        return companies;
    }
    
    private static Filter getExternalCompanyFilterByName(String name) {
        // Only the name is set on the filter, so the search matches on name alone.
        ExtCompanyFilter filter = new ExtCompanyFilter();
        filter.setName(name);
        return filter;
    }

    // ******************************************************************************************************
    // ***************** Methods for creating or editing external companies *****************************
    // ******************************************************************************************************

    public static ExternalCompany addExternalCompany(ExternalCompany company)
            throws RemoteException {
        // Starts from a fresh bean instead of one read from storage, so any field the caller
        // leaves null or non-positive keeps the bean's default value.
        ExternalCompanyBean bean = new ExternalCompanyBean();
        ExternalCompany addedCompany = null;

        try {
            ExternalCompanyUtils.fillNewExternalCompanyBean(company, bean);

            // The bean is read back by the id in the descriptor from writeBean, so the result
            // shows what was stored, including the id it was written under, rather than echoing
            // the caller's input.
            BaseDescriptor bd = WsSession.getCM().writeBean(bean);
            bean = (ExternalCompanyBean) WsSession.getCM().readBean(
                    bd.getId(), (short) 12);
            addedCompany = ExternalCompanyUtils
                    .fromBeanToExternalCompany(bean);
        } catch (Exception e) {
            addedCompany = new ExternalCompany(2000,
                    e.getMessage());
            _logger.error(addedCompany.getError());
        }

        return addedCompany;

    }
    
    public static ExternalCompany updateExternalCompany(ExternalCompany company)
            throws RemoteException {
        ExternalCompanyBean bean = null;
        ExternalCompany updatedCompany = null;

        try {
            // The stored bean is loaded first, chosen by the caller's id, so fields the caller
            // leaves null or non-positive keep their stored values; any exception from this read
            // ends in the code 2000 result.
            bean = (ExternalCompanyBean) WsSession.getCM().readBean(
                    company.getId(), (short) 12);
            
            ExternalCompanyUtils.fillExistingExternalCompanyBean(company, bean);

            // Writing and then reading back by the descriptor id makes the returned company show
            // the stored state after the update.
            BaseDescriptor bd = WsSession.getCM().writeBean(bean);
            bean = (ExternalCompanyBean) WsSession.getCM().readBean(
                    bd.getId(), (short) 12);
            updatedCompany = ExternalCompanyUtils
                    .fromBeanToExternalCompany(bean);
        } catch (Exception e) {
            updatedCompany = new ExternalCompany(2000,
                    e.getMessage());
            _logger.error(updatedCompany.getError());
        }

        return updatedCompany;

    }
    
    public static ExternalCompanyReference setExternalCompanyReference(ExternalCompanyReference companyReference)
            throws RemoteException {
        ExternalCompanyBean bean = new ExternalCompanyBean();
        ExternalCompanyReference addedCompanyReference = null;

        try {
            // Replaces the whole list of attached company ids with the supplied array, and clears
            // it when the supplied array is null.
            bean = (ExternalCompanyBean) WsSession.getCM().readBean(
                    companyReference.getExternalCompanyId(), (short) 12);
            ExternalCompanyUtils.fillExistingExternalCompanyBeanWithNewReference(
                    companyReference, bean);

            // The result is rebuilt from the re-read bean, so it holds the list as stored, not the
            // caller's array.
            BaseDescriptor bd = WsSession.getCM().writeBean(bean);
            bean = (ExternalCompanyBean) WsSession.getCM().readBean(
                    bd.getId(), (short) 12);
            addedCompanyReference = ExternalCompanyUtils
                    .fromBeanToExternalCompanyReference(bean);
        } catch (Exception e) {
            addedCompanyReference = new ExternalCompanyReference(2000,
                    e.getMessage());
            _logger.error(addedCompanyReference.getError());
        }

        return addedCompanyReference;

    }
    
    public static ExternalCompanyReference addExternalCompanyReference(ExternalCompanyReference companyReference)
            throws RemoteException {
        ExternalCompanyBean bean = null;
        ExternalCompanyReference updatedCompanyReference = null;

        try {
            // Merges the supplied ids into the stored list instead of replacing it; a null
            // supplied list leaves the stored list as it was, though the bean is still written and
            // read back.
            bean = (ExternalCompanyBean) WsSession.getCM().readBean(
                    companyReference.getExternalCompanyId(), (short) 12);
            ExternalCompanyUtils.fillExistingExternalCompanyBeanWithUpdatedReference(
                    companyReference, bean);

            BaseDescriptor bd = WsSession.getCM().writeBean(bean);
            bean = (ExternalCompanyBean) WsSession.getCM().readBean(
                    bd.getId(), (short) 12);
            updatedCompanyReference = ExternalCompanyUtils
                    .fromBeanToExternalCompanyReference(bean);
        } catch (Exception e) {
            updatedCompanyReference = new ExternalCompanyReference(2000,
                    e.getMessage());
            _logger.error(updatedCompanyReference.getError());
        }

        return updatedCompanyReference;

    }
    
    /**
     * Wraps fillExternalCompany so that callers get a new service object for each bean.
     */
    private static ExternalCompany fromBeanToExternalCompany(ExternalCompanyBean bean) {
        ExternalCompany wsComp = new ExternalCompany();
        ExternalCompanyUtils.fillExternalCompany(wsComp, bean);
        return wsComp;
    }

    /**
     * Wraps fillExternalCompanyReference in the same way, producing a reference that holds just
     * the id and the companies list.
     */
    private static ExternalCompanyReference fromBeanToExternalCompanyReference(ExternalCompanyBean bean) {
        ExternalCompanyReference wsComp = new ExternalCompanyReference();
        ExternalCompanyUtils.fillExternalCompanyReference(wsComp, bean);
        return wsComp;
    }
    
    private static void fillExternalCompany(ExternalCompany wsComp,
            ExternalCompanyBean b) {
        
        // Copies every bean field one to one, including the four linked ids; no field is filtered,
        // so null values carry over as null.
        wsComp.setId(b.getId());
        wsComp.setAddress(b.getAddress());
        wsComp.setAvailabilitytel(b.getAvailabilityTel());
        wsComp.setCity(b.getCity());
        wsComp.setCountry(b.getCountry());
        wsComp.setDenomination(b.getDenomination());
        wsComp.setDescription(b.getDescription());
        wsComp.setEmail(b.getEmail());
        wsComp.setFax(b.getFax());
        wsComp.setName(b.getName());
        wsComp.setOfficetel(b.getOfficeTel());
        wsComp.setPersonaltel(b.getPersonalTel());
        wsComp.setProvince(b.getProvince());
        wsComp.setResponsible(b.getResponsible());
        wsComp.setVat(b.getVat());
        wsComp.setZip(b.getZip());
        wsComp.setCompanyId(b.getCompany());
        wsComp.setSiteId(b.getSite());
        wsComp.setLayerId(b.getLayer());
        wsComp.setContractorId(b.getContractor());
    }

    private static void fillExternalCompanyReference(ExternalCompanyReference wsComp,
            ExternalCompanyBean b) {
        
        // Only the bean id and its companies array are copied; the array reference is passed
        // through as the bean returns it.
        wsComp.setExternalCompanyId(b.getId());
        wsComp.setCompanies(b.getCompanies());

    }
    
    private static void fillNewExternalCompanyBean(ExternalCompany company,
            ExternalCompanyBean cb) {

        // The bean is given id 0, and the caller's id is never copied here.
        cb.setId(0);
        
        // Strings are copied only when they are non-null, so a field left out keeps the bean's
        // value, while an empty string is still copied.
        if(company.getAvailabilitytel() != null)
            cb.setAvailabilityTel(company.getAvailabilitytel());
        if(company.getAddress() != null)
            cb.setAddress(company.getAddress());
        if(company.getCity() != null)
            cb.setCity(company.getCity());
        if(company.getCountry() != null)
            cb.setCountry(company.getCountry());
        if(company.getDenomination() != null)
            cb.setDenomination(company.getDenomination());
        if(company.getDescription() != null)
            cb.setDescription(company.getDescription());
        if(company.getEmail() != null)
            cb.setEmail(company.getEmail());
        if(company.getFax() != null)
            cb.setFax(company.getFax());
        if(company.getName() != null)
            cb.setName(company.getName());
        if(company.getOfficetel() != null)
            cb.setOfficeTel(company.getOfficetel());
        if(company.getPersonaltel() != null)
            cb.setPersonalTel(company.getPersonaltel());
        if(company.getProvince() != null)
            cb.setProvince(company.getProvince());
        if(company.getResponsible() != null)
            cb.setResponsible(company.getResponsible());
        if(company.getVat() != null)
            cb.setVat(company.getVat());
        if(company.getZip() != null)
            cb.setZip(company.getZip());
        // Linked ids are copied only when positive, so 0 or a negative value means the link is not
        // set.
        if(company.getCompanyId()>0)
            cb.setCompany(company.getCompanyId());
        if(company.getSiteId()>0) 
            cb.setSite(company.getSiteId());
        if(company.getLayerId()>0)
            cb.setLayer(company.getLayerId());
        if(company.getContractorId()>0)
            cb.setContractor(company.getContractorId());
        
   
    }
    
    /**
     * Uses the same null and positive checks as fillNewExternalCompanyBean but leaves the id
     * alone, so an update can change fields but cannot clear a string to null or unlink a company,
     * site, layer or contractor by sending 0.
     */
    private static void fillExistingExternalCompanyBean(ExternalCompany company,
            ExternalCompanyBean cb) {

        if(company.getAvailabilitytel() != null)
            cb.setAvailabilityTel(company.getAvailabilitytel());
        if(company.getAddress() != null)
            cb.setAddress(company.getAddress());
        if(company.getCity() != null)
            cb.setCity(company.getCity());
        if(company.getCountry() != null)
            cb.setCountry(company.getCountry());
        if(company.getDenomination() != null)
            cb.setDenomination(company.getDenomination());
        if(company.getDescription() != null)
            cb.setDescription(company.getDescription());
        if(company.getEmail() != null)
            cb.setEmail(company.getEmail());
        if(company.getFax() != null)
            cb.setFax(company.getFax());
        if(company.getName() != null)
            cb.setName(company.getName());
        if(company.getOfficetel() != null)
            cb.setOfficeTel(company.getOfficetel());
        if(company.getPersonaltel() != null)
            cb.setPersonalTel(company.getPersonaltel());
        if(company.getProvince() != null)
            cb.setProvince(company.getProvince());
        if(company.getResponsible() != null)
            cb.setResponsible(company.getResponsible());
        if(company.getVat() != null)
            cb.setVat(company.getVat());
        if(company.getZip() != null)
            cb.setZip(company.getZip());
        if(company.getCompanyId()>0)
            cb.setCompany(company.getCompanyId());
        if(company.getSiteId()>0) 
            cb.setSite(company.getSiteId());
        if(company.getLayerId()>0)
            cb.setLayer(company.getLayerId());
        if(company.getContractorId()>0)
            cb.setContractor(company.getContractorId());
        
   
    }
    
    private static void fillExistingExternalCompanyBeanWithNewReference(ExternalCompanyReference companyReference,
            ExternalCompanyBean cb) {
        
        // The caller's array replaces the stored list outright, with no merging or duplicate
        // check.
        if(companyReference.getCompanies() != null)
            cb.setCompanies(companyReference.getCompanies());
        else              // in case of removing all previous companies already attached to the bean.
            cb.setCompanies(null);

    }
    
    private static void fillExistingExternalCompanyBeanWithUpdatedReference(ExternalCompanyReference companyReference,
            ExternalCompanyBean cb) {
        
        if(companyReference.getCompanies() != null) {
            // check whereas the same company id to add already exists in the bean.
            // in this case, avoid to add the same company id twice
            // A list cleared through the replace path may be null, and counts as empty here.
            int[] existingArray = cb.getCompanies() != null ? cb.getCompanies() : new int[0];
            int[] newArray = companyReference.getCompanies();
            // The merged array has room for both lists; each new id found among the existing ids
            // is set to 0 and counted, and that count later shrinks the result. For example,
            // existing {5, 7} and new {7, 9} give {5, 7, 0, 9} with one double.
            int[] arraySum = new int[existingArray.length + newArray.length];
            int countDoubles = 0;
            
            // New ids are compared only against existing ids and not against each other, so an id
            // repeated within the new list is kept each time it appears.
            for(int i=0; i<arraySum.length; i++) {
                if(i<existingArray.length) {
                    arraySum[i] = existingArray[i];
                }
                else {      // add the new companies to set. check whereas the company id already exists in the bean.
                    arraySum[i] = newArray[i-existingArray.length];
                    for(int j=0; j<existingArray.length; j++) {
                        if(existingArray[j] == arraySum[i]) {
                            arraySum[i] = 0;
                            countDoubles++;
                        }
                    }
                }
            }
            // now copy the final array and avoid existing doubles (value = 0)
            int[] arrayToSet = new int[arraySum.length - countDoubles];
            // Copies the non-zero entries in order; the example above ends as {5, 7, 9}, with
            // existing ids first and new ones after them in the order given.
            int j=0;
            for(int i=0; i<arraySum.length; i++) {
                if(arraySum[i] != 0) {
                    arrayToSet[j] = arraySum[i];
                    j++;
                }
            }
            // The merged array replaces the bean's list, and the caller then writes the bean.
            cb.setCompanies(arrayToSet);
        }           

    }
    
    // ******************************************************************************************************
    // ***************** validate mandatory fields for external company before writing to data db ***********
    // ******************************************************************************************************
    
    public static ExternalCompany checkMandatoryFields(ExternalCompany c) {
        // A null or empty name marks the object with error 1023; the object is changed in place
        // and returned as the same instance, and a name made only of spaces passes.
        if (c.getName() == null || c.getName().equals("")) {
            c.setError(1023);
        } 
    
        return c;
    }

}
