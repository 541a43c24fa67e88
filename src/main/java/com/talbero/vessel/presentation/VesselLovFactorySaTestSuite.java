/*
 * Tests that the vessel and vessel-class lists of values leave out inactive records. Each test
 * creates two active records and one inactive record through the CRUD delegate. It then fetches
 * the list by its key and asserts that no entry's value equals the inactive record's primary key,
 * and finally deletes the records. setUp first gets the request context, then creates a shipper
 * business unit and an active vessel class, in that order, because every create call needs the
 * context's user context. Each vessel made by createVessel uses the business unit as owner and the
 * class as vessel class. tearDown deletes both setUp records again.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.TempUnitEnum;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.business.atoms.UnitSystemEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudBizDelegate;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.ulc.server.context.UlcContextSaTestBase;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.LogUtils;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.utils.GenericUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * <p>
 * Super App unit test for the {@link VesselLovFactory}.
 * </p>
 *
 */
public class VesselLovFactorySaTestSuite extends UlcContextSaTestBase {

    /**
     * Passes the test name straight to the base test class.
     */
    public VesselLovFactorySaTestSuite(String inS) {
        super(inS);
    }

    /**
     * @return a test suite for this test case
     */
    public static Test suite() {
        // JUnit builds the suite by reflection, with one test per public no-argument method whose
        // name starts with "test".
        return new TestSuite(VesselLovFactorySaTestSuite.class);
    }

    public static void main(String[] inArgs) {
        // Runs the whole suite with the JUnit text runner when the class is started on its own.
        TestRunner.run(suite());
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Lowers this class's log level to INFO so the LOGGER.info messages in deleteTestData are
        // written.
        LogUtils.setLogLevel(getClass(), Level.INFO);
        //here context is initialized.
        _context = UlcRequestContextFactory.currentUlcRequestContext();
        // Must run after _context is set, since it reads the user context from it; it fills
        // _lineGkey, which createVessel uses as the owner.
        createBizUnits();
        // This active class "TVSCL" is the vessel class of every vessel the vessel test creates,
        // and tearDown deletes it.
        _vesClassGkey = createVesselClass("TVSCL", Boolean.TRUE);
    }

    /**
     * This test case checks to make sure only active vessel class values are displayed in the list.
     *
     */
    public void testVesselClassLOVActiveValues() {

        // Only the inactive class's key is checked below; the two active ones make sure the list
        // is not tested against a single record.
        Serializable vessel_1 = createVesselClass("VESCL1", Boolean.TRUE);
        Serializable vessel_2 = createVesselClass("VESCL2", Boolean.FALSE);
        Serializable vessel_3 = createVesselClass("VESCL3", Boolean.TRUE);

        Collection lovCol = getLovCollection("vesselLov.vesselClass");
        Iterator itr = lovCol.iterator();
        while (itr.hasNext()) {
            LovValue val = (LovValue) itr.next();
            // Compares the created primary key with each entry's value, so the test passes when no
            // entry carries the inactive class's key; it does not assert that the active classes
            // appear.
            assertFalse("vessel class inactive, but shows up in list!", vessel_2.equals(val.getValue()));
        }

        deleteTestData("VesselClass", vessel_1);
        deleteTestData("VesselClass", vessel_2);
        deleteTestData("VesselClass", vessel_3);
    }


    /**
     * This test case checks to make sure only active vessel values are displayed in the list.
     *
     */
    public void testVesselLOVActiveValues() {

        // The ids, Lloyds ids and radio call signs differ per vessel; only the second vessel is
        // created inactive.
        Serializable vessel_1 = createVessel("VES1", "L1", "R1", Boolean.TRUE);
        Serializable vessel_2 = createVessel("VES2", "L2", "R2", Boolean.FALSE);
        Serializable vessel_3 = createVessel("VES3", "L3", "R3", Boolean.TRUE);

        Collection lovCol = getLovCollection("vesselLov.vessel");
        Iterator itr = lovCol.iterator();
        while (itr.hasNext()) {
            LovValue val = (LovValue) itr.next();
            // Logs each entry's label as resolved through the request context, next to its value,
            // for reading the list during a run.
            LogUtils.forceLogAtInfo(LOGGER, "vesselLOV lable: "+ val.getLabel(_context)+" value: "+ val.getValue());
            assertFalse("vessel inactive, but shows up in list!", vessel_2.equals(val.getValue()));
        }

        //Finally cleanup test-data.
        deleteTestData("Vessel", vessel_1);
        deleteTestData("Vessel", vessel_2);
        deleteTestData("Vessel", vessel_3);
    }

    //-----------------------------------------------------------------------------------------------------------
    //private methods to hold all helper test-data-create/delete code.
    //-----------------------------------------------------------------------------------------------------------

    private Serializable createVessel(String inVesId, String inLloydsId, String inRadioCallSign, Boolean inIsActive) {
        // Collects the new vessel's field values, which requestCreate then applies to a new
        // "Vessel" entity.
        FieldChanges fcs = new FieldChanges();

        // now set attributes on the FieldChanges object
        fcs.setFieldChange(VesselField.VES_ID, inVesId);
        fcs.setFieldChange(VesselField.VES_LLOYDS_ID, inLloydsId);
        fcs.setFieldChange(VesselField.VES_NAME, "Test vessel " + inVesId);
        fcs.setFieldChange(VesselField.VES_VESSEL_CLASS, _vesClassGkey);
        fcs.setFieldChange(VesselField.VES_OWNER, _lineGkey);
        fcs.setFieldChange(VesselField.VES_CAPTAIN, "XXXX");
        fcs.setFieldChange(VesselField.VES_RADIO_CALL_SIGN, inRadioCallSign);
        fcs.setFieldChange(VesselField.VES_COUNTRY, "AD");
        fcs.setFieldChange(VesselField.VES_IS_ACTIVE, inIsActive);
        fcs.setFieldChange(VesselField.VES_NOTES, "RORO Type");
        // The text is parsed with the pattern given beside it, whose month part is a short month
        // name.
        Date thisDate = GenericUtils.parseDate("2004-apr-20 16:34:09", "yyyy-MMM-dd hh:mm:ss");
        fcs.setFieldChange(VesselField.VES_CREATED, thisDate);
        fcs.setFieldChange(VesselField.VES_CREATOR, "XXXX");
        thisDate = GenericUtils.parseDate("2004-apr-21 16:34:09", "yyyy-MMM-dd hh:mm:ss");
        fcs.setFieldChange(VesselField.VES_CHANGED, thisDate);
        fcs.setFieldChange(VesselField.VES_CHANGER, "XXXX");
        fcs.setFieldChange(VesselField.VES_DOCUMENTATION_NBR, "UT00123");
        fcs.setFieldChange(VesselField.VES_STOWAGE_SCHEME, StowageSchemeEnum.ISO);
        fcs.setFieldChange(VesselField.VES_UNIT_SYSTEM, UnitSystemEnum.SI);
        fcs.setFieldChange(VesselField.VES_TEMPERATURE_UNITS, TempUnitEnum.CELSIUS);


        // The null third argument is passed as it stands, and the primary key returned by the
        // response identifies the vessel for later deletion.
        BizResponse bizResponse = _delegate.requestCreate(_context.getUserContext(), "Vessel", null, fcs);
        return bizResponse.getCreatedPrimaryKey();
    }

    /**
     * Creates the business unit "TLIN" with role SHIPPER in the ACTIVE life-cycle state and keeps
     * its key in _lineGkey for use as vessel owner and for deletion in tearDown.
     */
    private void createBizUnits() {
        FieldChanges fcs = new FieldChanges();

        // now set attributes on the FieldChanges object
        fcs.setFieldChange(ArgoRefField.BZU_ID, "TLIN");
        fcs.setFieldChange(ArgoRefField.BZU_ROLE, BizRoleEnum.SHIPPER);
        fcs.setFieldChange(ArgoRefField.BZU_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE);

        BizResponse res = _delegate.requestCreate(_context.getUserContext(), "ScopedBizUnit", null, fcs);
        _lineGkey = res.getCreatedPrimaryKey();
    }

    /**
     * Builds a passenger-type vessel class named "TEST-" plus the given id, with the given active
     * flag, and returns the primary key of the created record.
     */
    private Serializable createVesselClass(String inVesClass, Boolean inIsActive) {
        FieldChanges fcs = new FieldChanges();

        // now set attributes on the FieldChanges object
        fcs.setFieldChange(VesselField.VESCLASS_ID, inVesClass);
        fcs.setFieldChange(VesselField.VESCLASS_NAME, "TEST-" + inVesClass);
        fcs.setFieldChange(VesselField.VESCLASS_VESSEL_TYPE, VesselTypeEnum.PSNGR);
        fcs.setFieldChange(VesselField.VESCLASS_IS_ACTIVE, inIsActive);
        Date thisDate = GenericUtils.parseDate("2004-apr-10 16:34:09", "yyyy-MMM-dd hh:mm:ss");
        fcs.setFieldChange(VesselField.VESCLASS_CREATED, thisDate);
        fcs.setFieldChange(VesselField.VESCLASS_CREATOR, "argo");
        thisDate = GenericUtils.parseDate("2004-apr-12 16:34:09", "yyyy-MMM-dd hh:mm:ss");
        fcs.setFieldChange(VesselField.VESCLASS_CHANGED, thisDate);
        fcs.setFieldChange(VesselField.VESCLASS_CHANGER, "argo");

        BizResponse br = _delegate.requestCreate(_context.getUserContext(), "VesselClass", null, fcs);
        return br.getCreatedPrimaryKey();
    }

    private void deleteTestData(String inEntityName, Serializable inEntityKey) {
        // A null key, for example from a create that returned no key, is logged and skipped
        // instead of being sent to the delegate.
        if (inEntityKey == null) {
            LOGGER.info("Key is null, delete ignored: " + inEntityName);
            return;
        }
        LOGGER.info("Delete " + inEntityName + " with key " + inEntityKey);

        HibernateApi hibernateApi = HibernateApi.getInstance();
        // The current obsoletable-delete setting is saved, turned off just for this one delete
        // request, and then put back, so code after the delete sees the same setting as before.
        boolean saveState = hibernateApi.getObsoletableDeleteEnabled();
        hibernateApi.setObsoletableDeleteEnabled(false);
        _delegate.requestDelete(_context.getUserContext(), inEntityName, inEntityKey);
        hibernateApi.setObsoletableDeleteEnabled(saveState);
    }

    @Override
    protected void tearDown() throws Exception {
        // Deletes the setUp records in reverse order of creation, the class first and then the
        // business unit, before the base class tears down.
        deleteTestData("VesselClass", _vesClassGkey);
        deleteTestData("ScopedBizUnit", _lineGkey);
        super.tearDown();
    }

    private Collection getLovCollection(String inLovKey) {
        LovFactory lovFactory = _context.getLovFactory();
        // Turns the key text into a LOV key, then asks the context's LOV factory for the matching
        // list; the entries are read with a null second argument.
        Lov lov = lovFactory.fetchLov(LovKeyFactory.valueOf(inLovKey), _context);
        Collection itemList = lov.getCollection(_context, null);
        return itemList;
    }

    //helper fields
    private CrudBizDelegate _delegate = CrudDelegate.getBizDelegate();
    private RequestContext _context;
    private Serializable _vesClassGkey;
    private Serializable _lineGkey;
    private static final Logger LOGGER = Logger.getLogger(VesselLovFactorySaTestSuite.class.getName());

}
