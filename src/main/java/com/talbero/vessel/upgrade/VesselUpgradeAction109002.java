/*
 * Seeds crane delay type reference data from existing vessel statistics delay rows, once for each
 * non-global scope that has an entity set use for Vessel. upgradeTask first collects those scopes
 * in a system-user transaction. For each scope it then checks, under that scope's own user
 * context, whether any CraneDelayType rows exist, and skips the scope if so. Otherwise it records
 * a CraneDelayType entity set use for the scope and finds or creates one delay type per delay code
 * found, linking the delay rows to it only at operator scope. Each step runs in its own
 * PersistenceTemplate transaction, and a callback error is turned into a BizFailure.
 */
package com.talbero.vessel.upgrade;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.argo.business.atoms.SparcsCraneDelayCodeEnum;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.argo.business.reference.EntitySet;
import com.talbero.argo.business.reference.EntitySetUse;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.CarinaUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.CheDelayCodeEnum;
import com.talbero.vessel.business.schedule.VesselStatisticsDelay;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class VesselUpgradeAction109002 extends AbstractUpgradeAction {
    private static final Integer BUILD_NUMBER = 109002;
    private static final Logger LOGGER = Logger.getLogger(VesselUpgradeAction109002.class);
    
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    @Override
    public MessageCollector upgradeTask() {
        Level origLevel = LOGGER.getLevel();
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        LOGGER.setLevel(Level.INFO);
        LOGGER.info("Upgrade VesselUpgradeAction109002 begin");
        // The scope list is built before the try, so a failure while reading it leaves upgradeTask
        // as an exception instead of being registered in the collector.
        List<ScopeDetails> scopeDetails = getScopeKeysForCraneDelayType();
        
        try {
            for(ScopeDetails scope : scopeDetails){
                Boolean isCraneDataPresent = isCraneDelayDataPresent(scope);
                
                // A scope that already has delay types is left untouched, so rerunning the upgrade
                // skips scopes that were seeded earlier.
                if(isCraneDataPresent){
                    LOGGER.info("Skipping...");
                    continue;
                }
                createCraneDelayTypes(scope);
            }
            
            LOGGER.info("Upgrade VesselUpgradeAction109002 end");
        } catch (Exception upgradeException) {
            LOGGER.error("upgradeTask for action VesselUpgradeAction109002: failed upgrade - " + upgradeException.getMessage());
            // A BizFailure thrown from one scope's transaction lands here, so scopes after the
            // failing one are not processed.
            messageCollector.registerExceptions(upgradeException);
        } finally {
            LOGGER.setLevel(origLevel);
        }
        
        return messageCollector;
    }
    
    private void createCraneDelayTypes(final ScopeDetails inScope) {

        // Runs as the system user of this scope, built from the scope enum and gkey, for the
        // entity set use, the query and the saves.
        PersistenceTemplate pt = new PersistenceTemplate(inScope.getUserContext());
        MessageCollector msg = pt.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                LOGGER.info("Creating Crane Delay Type data for scope:" + inScope.getScopeEnum().getKey());
                
                // Recorded before the delay rows are read, so it happens even when the scope turns
                // out to have no delay rows.
                EntitySetUse.findOrCreateEntitySetUse("CraneDelayType", inScope.getEntitySet(), inScope.getScopeEnum(), inScope.getScopeGkey());
                
                DomainQuery dq = QueryUtils.createDomainQuery("VesselStatisticsDelay").addDqField(VesselField.CDELAY_CODE);
                List<VesselStatisticsDelay> vsdList = (List<VesselStatisticsDelay>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
                // Having no delay rows ends this callback normally, leaving only the entity set
                // use created above.
                if (vsdList == null || vsdList.isEmpty()) {
                    LOGGER.info ("There is no existing crane delay information for scope:" + inScope.getScopeEnum().getKey() + " Entity Set: " + inScope.getEntitySet().getEnsetName() +" Skipping...");
                    return;
                }
                for (VesselStatisticsDelay vsd : vsdList) {
                    try{
                        CheDelayCodeEnum cDelayCode = vsd.getCdelayCode();
                        // Rows without a delay code have nothing to map and are passed over.
                        if (cDelayCode==null) 
                            continue;

                        // Called once per row, so rows that share a code request the same delay
                        // type key repeatedly.
                        CraneDelayType crnDelayType = createCraneDelayReferenceData(cDelayCode);
                        LOGGER.info("Created crane delay reference data with : CraneDelayType = " + crnDelayType.getCrndlyId() + ", Sparcs Code = " + crnDelayType.getCrndlySparcsCode());
                        
                        // Operator level VSD's should point to the newly created CraneDelayType
                        if(ScopeEnum.OPERATOR.equals(inScope.getScopeEnum())){
                            vsd.setFieldValue(VesselField.CDELAY_CRANE_DELAY_TYPE, crnDelayType);
                            HibernateApi.getInstance().saveOrUpdate(vsd);
                        }
                    } catch (BizViolation inBizViolation) {
                        // A BizViolation for one row is only logged, so the remaining rows of the
                        // scope are still processed.
                        LOGGER.error(inBizViolation);
                    }
                }
            }
        });

        // Errors collected by the template are rethrown as an upgrade BizFailure, which
        // upgradeTask catches and registers.
        if (msg != null && msg.hasError()) {
            throw BizFailure.create(FrameworkPropertyKeys.FAILURE__UPGRADE, CarinaUtils.convertToBizViolation(msg));
        }
    }

    /**
     * Create Crane delay reference data if not exists and return CraneDelayType.
     */
    private CraneDelayType createCraneDelayReferenceData (CheDelayCodeEnum inCheDelayCode) throws BizViolation {
        // The SPARCS code is derived from the CHE delay code, and the delay type is looked up with
        // the CHE code's key paired with that derived code.
        SparcsCraneDelayCodeEnum sparcsDelayCode = VesselStatisticsDelay.convertCheDelayCodeToSparcsCraneDelayCode(inCheDelayCode);

        CraneDelayType crnDelayType = CraneDelayType.findOrCreateCraneDelayType(inCheDelayCode.getKey(), sparcsDelayCode);
        return crnDelayType;
    }
    /**
     * Get the list of non-global scopes of the Vessel entity set uses on which CraneDelayType will be created.
     */
    private List<ScopeDetails> getScopeKeysForCraneDelayType(){
        // Reads EntitySetUse rows under the system user context, not under a scope's own context.
        PersistenceTemplate pt = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
        // A one-element array carries the list out of the anonymous callback, since a local
        // variable cannot be reassigned from inside it.
        final Object[] gkeyHolder = new Object[1];
        
       MessageCollector msg = pt.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                DomainQuery dq = QueryUtils.createDomainQuery("EntitySetUse").addDqPredicate(PredicateFactory.eq(ArgoField.ENSTU_ENTITY_ID, "Vessel"));
                List<EntitySetUse> entsuList = (List<EntitySetUse>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
                List<ScopeDetails> scopeDetails = new ArrayList<>();
                if(!entsuList.isEmpty()){
                    LOGGER.info("List of scopes to create CraneDelayType:");
                } else {
                    LOGGER.info("There are no scopes to create CraneDelayType");
                }
                for(EntitySetUse entsu : entsuList) {
                    // Global uses are excluded; for example three Vessel rows scoped GLOBAL,
                    // OPERATOR and OPERATOR yield two ScopeDetails.
                    if(ScopeEnum.GLOBAL.equals(entsu.getEnstuScope()))
                        continue;
                    
                    scopeDetails.add(new ScopeDetails(entsu.getEnstuScope(), entsu.getEnstuScopeGkey(), entsu.getEnstuEntitySet()));
                    LOGGER.info("Adding scope: " + entsu.getEnstuScope().getKey() + " scope gkey = " + entsu.getEnstuScopeGkey()+" Entity Set = " +entsu.getEnstuEntitySet().getEnsetName() );
                }
                gkeyHolder[0] = scopeDetails;
            }
        });

        if (msg != null && msg.hasError()) {
            throw BizFailure.create(FrameworkPropertyKeys.FAILURE__UPGRADE, CarinaUtils.convertToBizViolation(msg));
        }
        
        return (List<ScopeDetails>)gkeyHolder[0];
    }
    
    /**
     * Returns true when at least one CraneDelayType is found under the scope's user context, which
     * makes upgradeTask skip that scope.
     */
    private Boolean isCraneDelayDataPresent(final ScopeDetails inScope){
        PersistenceTemplate pt = new PersistenceTemplate(inScope.getUserContext());
        // A final list is filled from inside the callback because the callback cannot return its
        // query result directly.
        final List<CraneDelayType> crnDlyList = new ArrayList<>();
        
        MessageCollector msg = pt.invoke(new CarinaPersistenceCallback() {
             protected void doInTransaction() {
                 DomainQuery dq = QueryUtils.createDomainQuery("CraneDelayType").addDqField(ArgoRefField.CRNDLY_ID);
                 List<CraneDelayType> list = (List<CraneDelayType>) HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
                 crnDlyList.addAll(list);
             }
        });
        
        if (msg != null && msg.hasError()) {
            throw BizFailure.create(FrameworkPropertyKeys.FAILURE__UPGRADE, CarinaUtils.convertToBizViolation(msg));
        }
        // Despite its name, this local is true when no rows were found; the negation on return
        // turns it into "data present".
        Boolean isCraneDelayDataPresent = crnDlyList.isEmpty();
        if(!isCraneDelayDataPresent) {
            LOGGER.info("Data already exists in ref_crane_delay_types table for scope: " + inScope.getScopeEnum().getKey() + " Entity Set: " + inScope.getEntitySet().getEnsetName());
        }
        
        return !isCraneDelayDataPresent;
    }

    /**
     * Bundles one entity set use's scope, scope gkey and entity set, so each step of the upgrade
     * can open a transaction for that scope.
     */
    private static class ScopeDetails {
        private ScopeEnum _scopeEnum; 
        private Long _scopeGkey;
        private EntitySet _entitySet;

        private ScopeDetails(ScopeEnum inScopeEnum ,Long inScopeGkey, EntitySet inEntitySet){
            _scopeEnum = inScopeEnum; 
            _scopeGkey = inScopeGkey;
            _entitySet = inEntitySet;
        }

        /**
         * Builds a new system user context for the stored scope and gkey on every call instead of
         * keeping one.
         */
        private UserContext getUserContext() {
            return ContextHelper.getSystemUserContextForScope(_scopeEnum, _scopeGkey);
        }

        private EntitySet getEntitySet() {
            return _entitySet;
        }

        private ScopeEnum getScopeEnum() {
            return _scopeEnum;
        }

        private Long getScopeGkey() {
            return _scopeGkey;
        }
        
    }
}
