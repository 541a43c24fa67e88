package com.talbero.vessel.business;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.BizViolation;

/*
* An interface which contract the resolveDiscrepancy API
* The concrete impl of this API is responsible to update the given edo with the changed value from Discrepancy
*/
public interface IEdiUnitDiscrepancyResolver {
    
    /**
     * Resolver method names start with this prefix, followed by the discrepancy field id.
     */
    public static final String RESOLVER_API_PREFIX= "updateUnit";
    
    public void resolveDiscrepancy(HibernatingEntity iEdi) throws BizViolation;
}
