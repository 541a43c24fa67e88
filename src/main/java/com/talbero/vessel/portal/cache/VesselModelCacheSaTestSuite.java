/*
 * Checks that VesselModelCache counts a loaded entry and is empty after clear. The test first
 * binds a ZK global request context, since the cache loader reads it. It then creates a vessel
 * class with a bin model inside a Hibernate session, keeps the bin model key and ends the session
 * before using the cache bean. setUpVesselClassWithBinModel is public and static, so other tests
 * can reuse it.
 */
package com.talbero.vessel.portal.cache;

import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.zk.util.ZFrameworkUtils;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.business.operation.TestShipBinGenerator;
import com.talbero.vessel.business.operation.VesselClass;

import org.jetbrains.annotations.NotNull;

public class VesselModelCacheSaTestSuite extends BaseArgoTestCase {


    protected static final String CV_ID = "C10";

    public VesselModelCacheSaTestSuite(@NotNull String inTestName) {
        super(inTestName);
    }


    public void testVesselCacheClearing(){
        RequestContext requestContext = ZFrameworkUtils.createZkGlobalRequestContext();
        PresentationContextUtils.getRequestContextManager().setContext(requestContext);
        // Set Context
        getAdminUserContextAtYrd1111();
        startHibernateAtYard1111();

        // Create vessel class with a bin model
        VesselClass vesselClass = createVesselClass(true);
        Long shipBinGkey = vesselClass.getVesclassBinModel().getAbnGkey();
        Long yardGkey = getYrd1111().getYrdGkey();
        endHibernate();

        // Only getVesselModel fills the cache. The direct loadVesselModel call stores nothing, so
        // the size expected after both calls is 1.
        final VesselModelCache cache = (VesselModelCache) PortalApplicationContext.getBean(VesselModelCache.BEAN_ID);
        cache.loadVesselModel(shipBinGkey);
        cache.getVesselModel(shipBinGkey);
        assertEquals(1,cache.getCacheSize());
        cache.clear();
        assertEquals(0,cache.getCacheSize());
    }
    /**
     * With true, a bin model is ensured for CV_ID. With false, any bin model on the class is
     * removed and saved. Either way the class is looked up again by CV_ID before the flush.
     */
    private VesselClass createVesselClass(boolean inCreateVesselBinModel){
        VesselClass vesClass = null;
        if(inCreateVesselBinModel){
            vesClass = setUpVesselClassWithBinModel(CV_ID);
        }
        vesClass = VesselClass.findOrCreateVesselClass(CV_ID, CV_ID, VesselTypeEnum.CELL );
        if(!inCreateVesselBinModel) {
            if(vesClass.getVesclassBinModel() != null ) {
                vesClass.setFieldValue(VesselField.VESCLASS_BIN_MODEL, null);
                _hibernateApi.saveOrUpdate(vesClass);
            }
        }
        // Flushing writes the pending class and bin model changes before the caller reads the bin
        // model key and ends the session.
        _hibernateApi.flush();
        return vesClass;
    }

    @NotNull
    public static VesselClass setUpVesselClassWithBinModel(String inVesselClassId) {
        VesselClass vesselClass = VesselClass.findOrCreateVesselClass(inVesselClassId, inVesselClassId, VesselTypeEnum.CELL);
        assertNotNull(vesselClass);
        // A bin model is only built when the class has none, so a class that already has one is
        // returned unchanged.
        if (vesselClass.getVesclassBinModel() == null) {
            ShipBinModel binModel = ShipBinModel.findOrCreateShipBinModel(inVesselClassId);
            TestShipBinGenerator testShipBinGenerator = new TestShipBinGenerator();
            testShipBinGenerator.fillShipBinModelWithDefault(binModel);
            vesselClass.updateBinModel(binModel);
        }
        return vesselClass;
    }
}
