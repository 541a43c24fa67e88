/*
 * Runs JUnit 3 tests against the vessel business layer: vessel and vessel-class create and update
 * rules, line load and discharge list round trips, detection and resolution of load-list and
 * discharge-list discrepancies, stowage-plan extraction, and loading units to vessel visits under
 * classification settings. setUp opens a session for the yard-level test user and reads the
 * entity-set key used as the scope of the vessel and vessel-class CRUD requests. It then closes
 * that session and creates a line operator, a vessel class and a vessel whose ids are held in
 * instance fields; tearDown deletes those three and clears the storage-unit load restriction
 * setting. Test data is committed by ending a session or finishing a session runnable before a
 * delegate, CRUD call or biz request runs, and results are read back in a fresh session. Private
 * helpers query discrepancy rows by visit key, container id and field id, purge list rows by
 * visit, and build itineraries, crane shifts and crane activities.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.argo.business.atoms.TempUnitEnum;
import com.talbero.argo.business.reference.EntitySet;
import com.talbero.argo.business.reference.EntitySetUse;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.business.atoms.UnitSystemEnum;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudBizDelegate;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.inventory.business.units.AbstractInventoryTestCase;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.utils.GenericUtils;
import java.util.Random;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.IEdiExporter;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.HcLoadValidationSaTestSuite;
import com.talbero.inventory.business.atoms.WqTypeEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.LoadDischargeTransactionInfo;
import com.talbero.inventory.business.units.LoadDischargeUnitInfo;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.reference.business.locale.RefCountry;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.presentation.VesselDelegate;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;
import org.hibernate.FlushMode;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.StandAloneTestPresentationRequestContext;
import com.talbero.framework.presentation.context.ThreadLocalRequestContextManager;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Routing;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import java.util.Date;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.vessel.api.VesselVisitField;
import org.apache.commons.lang.time.DateUtils;
import com.talbero.argo.ArgoConfig;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.reference.Agent;
import com.talbero.services.ServicesField;
import com.talbero.services.business.rules.EventType;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CarrierModeEnum;
import com.talbero.argo.business.atoms.SparcsCraneDelayCodeEnum;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.argo.business.xps.model.CraneActivity;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.inventory.business.api.IUnitLoadDischarge;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.vessel.business.api.VesselFinder;
import com.talbero.vessel.business.schedule.VesselStatisticsDelay;

/*
 * Tests for vessel operations: updating and creating vessels and vessel classes,
 * checking duplicate identity rules, and looking up a vessel by its Lloyd's identifier.
 */
@SuppressWarnings({"ThrowableInstanceNeverThrown", "unchecked"})
public class VesselOperationSaTestSuite extends AbstractInventoryTestCase {

    // Random suffix in the range 0 to 998 998 keeps the class id distinct between runs, for
    // example "VC48213"; getVesselClass and tearDown find the class again by this value, so it
    // must not change after setUp.
    private String _vesclassId = "VC" + new Random().nextInt(999999);
    // Fixed rather than random: createVessel stores it on the setUp vessel,
    // testCreateDuplicateLloydsId submits the same literal to force a collision, and
    // testFindVesselsByLloydsId looks the vessel up by it.
    private String _lloydsId = "LY12";
    // Random call sign stored on the setUp vessel; testCreateDuplicateRadioCallSign reuses it so
    // that only the call sign collides.
    private String _radiocallsign = "RC" + new Random().nextInt(999999);
    // Random vessel id stored on the setUp vessel; getVessel and tearDown find the vessel by it,
    // and the duplicate-identity tests resubmit it to provoke a natural-key clash.
    private String _vesId = "VL" + new Random().nextInt(999999);

    // Set in setUp and passed to every session start and delegate call so all work runs as the
    // same yard-level user.
    private UserContext _user;
    // Entity-set gkey resolved in setUp and sent as the scope field of each vessel and
    // vessel-class create or update request.
    private Long _oprScopeKey;
    private final static String USER = "-system-";
    // Shared CRUD delegate; most create and update requests go through it, while
    // testCreateDuplicateVesselClassIdentity calls the static CrudDelegate.requestCreate instead.
    private CrudBizDelegate _delegate = CrudDelegate.getBizDelegate();

    // The name selects which test method this TestCase instance runs.
    public VesselOperationSaTestSuite(String inS) {
        super(inS);
    }

    // Allows running the whole suite from the command line with the JUnit text runner.
    public static void main(String[] inArgs) {
        TestRunner.run(suite());
    }

    // Builds the suite from the class, so JUnit 3 collects each public no-argument method whose
    // name starts with "test".
    public static Test suite() {
        return new TestSuite(VesselOperationSaTestSuite.class);
    }

    /**
     * Sets up all of the required tests
     *
     * @see AbstractInventoryTestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        // The yard-scoped context is stored first because every later session start and request in
        // the suite reuses it.
        _user = getTestUserContextAtYrd1111();
        startHibernateWithUser(_user);

        // Finds or creates the entity set named "OPR1 Set" owned by getOpr1, so repeated runs
        // reuse one row.
        EntitySet entitySet = EntitySet.findOrCreateEntitySet("OPR1 Set", getOpr1());
        // The set's use is tied to the yard scope and the yard gkey of the test yard.
        EntitySetUse esu = EntitySetUse.findOrCreateEntitySetUse("Group", entitySet, ScopeEnum.YARD, getYrd1111().getYrdGkey());
        // The key is read back through the use instead of from entitySet, so it is the gkey of the
        // set that this use actually refers to.
        _oprScopeKey = esu.getEnstuEntitySet().getEnsetGkey();

        // The session is closed before creating data because createBizUnit and createVessel open
        // their own sessions and createVesselClass goes through the delegate.
        endHibernate();

        // Order matters: createVessel reads _line, set here, and the vessel class, created next,
        // as its owner and class.
        createBizUnit();
        createVesselClass();
        createVessel();
    }

    // Changes the setUp vessel class's scope, name and type (PSNGR to BULK) through the delegate
    // and expects success.
    public void testUpdateVesselClass() {
        String name = "The Cruiser";
        startHibernateWithUser(_user);
        // Only the gkey is taken out of the session; the update itself runs through the delegate
        // after the session is closed.
        Long vesClassGkey = getVesselClass().getVesclassGkey();
        endHibernate();
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselField.VESCLASS_SCOPE, _oprScopeKey);
        changes.setFieldChange(VesselField.VESCLASS_NAME, "The Cruiser");
        changes.setFieldChange(VesselField.VESCLASS_VESSEL_TYPE, VesselTypeEnum.BULK);
        // The update addresses the class by entity name "VesselClass" and the gkey read above.
        BizResponse br = _delegate.requestUpdate(_user, "VesselClass", vesClassGkey, changes);
        assertTrueResponseSuccess(br);
    }

    public void testUpdateVessel() {
        String name = "The Insider";
        // The change set needs no session, so it is built before one is opened just to read the
        // vessel key.
        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselField.VES_SCOPE, _oprScopeKey);
        changes.setFieldChange(VesselField.VES_NAME, "The Insider");
        // Deactivates the vessel as part of the same update that renames it and sets its scope.
        changes.setFieldChange(VesselField.VES_IS_ACTIVE, Boolean.FALSE);
        startHibernateWithUser(_user);
        Vessel test = getVessel();
        Long vesGkey = test.getVesGkey();
        endHibernate();
        // The delegate applies the changes by gkey outside the test session;
        // assertTrueResponseSuccess fails the test on any error in the response.
        BizResponse br = _delegate.requestUpdate(_user, "Vessel", vesGkey, changes);
        assertTrueResponseSuccess(br);
    }

   public void testCreateDuplicateLloydsId() {
       // Builds a new vessel that differs from the setUp vessel in everything but its Lloyd's id
       // and expects the create to be rejected with the duplicate Lloyd's code message.
       Long vesClassGkey;
       String testVesId;
       startHibernateWithUser(_user);
       vesClassGkey = getVesselClass().getVesclassGkey();
       endHibernate();

       // A fresh random id and call sign keep the natural key and call-sign checks from firing, so
       // only the Lloyd's id can clash.
       testVesId = "VL" + new Random().nextInt(999999);
       String testRadiocallsign = "RC" + new Random().nextInt(999999);

       FieldChanges changes = new FieldChanges();
       changes.setFieldChange(VesselField.VES_ID, testVesId);
       changes.setFieldChange(VesselField.VES_SCOPE, _oprScopeKey);
       // Same literal as _lloydsId, which createVessel stored on the setUp vessel.
       changes.setFieldChange(VesselField.VES_LLOYDS_ID, "LY12");
       changes.setFieldChange(VesselField.VES_NAME, " Ocean Commander");
       changes.setFieldChange(VesselField.VES_VESSEL_CLASS, vesClassGkey);
       // The owner is the line operator that createBizUnit put into _line.
       changes.setFieldChange(VesselField.VES_OWNER, getLineBizUnit().getBzuGkey());
       changes.setFieldChange(VesselField.VES_CAPTAIN, "XXXX");
       changes.setFieldChange(VesselField.VES_RADIO_CALL_SIGN,testRadiocallsign);
       changes.setFieldChange(VesselField.VES_COUNTRY, "AD");
       changes.setFieldChange(VesselField.VES_IS_ACTIVE, Boolean.TRUE);
       changes.setFieldChange(VesselField.VES_NOTES, "RORO Type");
       // Creation and change stamps are fixed parsed dates, the same literals used for the vessel
       // class in createVesselClass.
       changes.setFieldChange(VesselField.VES_CREATED,GenericUtils.parseDate("2004-apr-10 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
       changes.setFieldChange(VesselField.VES_CREATOR, "XXXX");
       changes.setFieldChange(VesselField.VES_CHANGED,GenericUtils.parseDate("2004-apr-12 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
       changes.setFieldChange(VesselField.VES_CHANGER, "XXXX");
       changes.setFieldChange(VesselField.VES_DOCUMENTATION_NBR,"UT00123");
       changes.setFieldChange(VesselField.VES_STOWAGE_SCHEME,StowageSchemeEnum.ISO);
       changes.setFieldChange(VesselField.VES_UNIT_SYSTEM,UnitSystemEnum.SI);
       changes.setFieldChange(VesselField.VES_TEMPERATURE_UNITS,TempUnitEnum.CELSIUS);

       BizResponse br = _delegate.requestCreate(_user, "Vessel", null, changes);
       // Passes only if the response carries DUPLICATE_LLOYDS_CODE; a successful create, or a
       // rejection for another reason only, fails the test.
       assertTrue("Allows creating duplicate lloyds code for Vessel record", br.containsMessage(VesselPropertyKeys.DUPLICATE_LLOYDS_CODE));
    }

    // Mirror of the Lloyd's test: a new vessel that shares only the call sign of the setUp vessel
    // must be rejected with the duplicate call-sign message.
    public void testCreateDuplicateRadioCallSign() {
        String testVesId;
        Long vesClassGkey;
        startHibernateWithUser(_user);
        vesClassGkey = getVesselClass().getVesclassGkey();
        endHibernate();
        // Random id so the natural key does not collide before the call-sign check can run.
        testVesId = "VL" + new Random().nextInt(999999);

        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselField.VES_ID, testVesId);
	    changes.setFieldChange(VesselField.VES_SCOPE, _oprScopeKey);
        // A Lloyd's id that differs from _lloydsId, so the Lloyd's check does not fire instead.
        changes.setFieldChange(VesselField.VES_LLOYDS_ID, "XXXX");
        changes.setFieldChange(VesselField.VES_NAME, "Ocean Commander");
        changes.setFieldChange(VesselField.VES_VESSEL_CLASS,vesClassGkey);
        changes.setFieldChange(VesselField.VES_OWNER, getLineBizUnit().getBzuGkey());
        changes.setFieldChange(VesselField.VES_CAPTAIN, "XXXX");
        // Reuses _radiocallsign, the call sign already stored by createVessel.
        changes.setFieldChange(VesselField.VES_RADIO_CALL_SIGN,_radiocallsign);
        changes.setFieldChange(VesselField.VES_COUNTRY, "AD");
        changes.setFieldChange(VesselField.VES_IS_ACTIVE, Boolean.TRUE);
        changes.setFieldChange(VesselField.VES_NOTES, "RORO Type");
        changes.setFieldChange(VesselField.VES_CREATED,GenericUtils.parseDate("2004-apr-10 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
        changes.setFieldChange(VesselField.VES_CREATOR, "XXXX");
        changes.setFieldChange(VesselField.VES_CHANGED,GenericUtils.parseDate("2004-apr-12 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
        changes.setFieldChange(VesselField.VES_CHANGER, "XXXX");
        changes.setFieldChange(VesselField.VES_DOCUMENTATION_NBR,"UT00123");
        changes.setFieldChange(VesselField.VES_STOWAGE_SCHEME,StowageSchemeEnum.ISO);
        changes.setFieldChange(VesselField.VES_UNIT_SYSTEM,UnitSystemEnum.SI);
        changes.setFieldChange(VesselField.VES_TEMPERATURE_UNITS,TempUnitEnum.CELSIUS);

        BizResponse br = _delegate.requestCreate(_user, "Vessel", null, changes);
        // The assertion looks only for DUPLICATE_RADIO_CALL_SIGN among the response messages.
        assertTrue("Allows creating duplicate radio callsign for Vessel record", br.containsMessage(VesselPropertyKeys.DUPLICATE_RADIO_CALL_SIGN));
    }

    // Submits a new vessel class with the same id as the setUp class and expects the framework's
    // duplicate natural key message.
    public void testCreateDuplicateVesselClassIdentity() {
        FieldChanges changes = new FieldChanges();
        // _vesclassId is the id createVesselClass already used, which is what makes this create a
        // duplicate.
        changes.setFieldChange(VesselField.VESCLASS_ID, _vesclassId);
        changes.setFieldChange(VesselField.VESCLASS_SCOPE, _oprScopeKey);
        changes.setFieldChange(VesselField.VESCLASS_NAME, "STANDARD");
        changes.setFieldChange(VesselField.VESCLASS_VESSEL_TYPE, VesselTypeEnum.PSNGR);
        changes.setFieldChange(VesselField.VESCLASS_IS_ACTIVE, Boolean.TRUE);
        changes.setFieldChange(VesselField.VESCLASS_IS_SELF_SUSTAINING, Boolean.FALSE);
        changes.setFieldChange(VesselField.VESCLASS_CREATED,GenericUtils.parseDate("2004-apr-10 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
        changes.setFieldChange(VesselField.VESCLASS_CREATOR, "argo");
        changes.setFieldChange(VesselField.VESCLASS_CHANGED,GenericUtils.parseDate("2004-apr-12 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
        changes.setFieldChange(VesselField.VESCLASS_CHANGER, "argo");

        // Uses the static CrudDelegate.requestCreate instead of the _delegate instance used
        // elsewhere.
        BizResponse br = CrudDelegate.requestCreate(_user, "VesselClass", null, changes);
        assertTrue("Allows Creation of Duplicate Vessel Class Identity", br.containsMessage(FrameworkPropertyKeys.CRUD__DUPLICATE_NATURAL_KEY));
    }

    // Submits a vessel with the setUp vessel's id but a different Lloyd's id and call sign, so
    // only the natural key can clash.
    public void testCreateDuplicateVesselIdentity() {
        startHibernateWithUser(_user);
        Long vesClassGkey = getVesselClass().getVesclassGkey();
        endHibernate();

        FieldChanges changes = new FieldChanges();
        // Reusing _vesId is the only collision; Lloyd's id "LOY11" and call sign "RCS001" differ
        // from the setUp vessel.
        changes.setFieldChange(VesselField.VES_ID, _vesId);
        changes.setFieldChange(VesselField.VES_SCOPE, _oprScopeKey);
        changes.setFieldChange(VesselField.VES_LLOYDS_ID, "LOY11");
        changes.setFieldChange(VesselField.VES_NAME, " Ocean Commander");
        changes.setFieldChange(VesselField.VES_VESSEL_CLASS,vesClassGkey);
        changes.setFieldChange(VesselField.VES_OWNER, getLineBizUnit().getBzuGkey());
        changes.setFieldChange(VesselField.VES_CAPTAIN, "XXXX");
        changes.setFieldChange(VesselField.VES_RADIO_CALL_SIGN,"RCS001");
        changes.setFieldChange(VesselField.VES_COUNTRY, "AD");
        changes.setFieldChange(VesselField.VES_CREATED,GenericUtils.parseDate("2004-apr-10 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
        changes.setFieldChange(VesselField.VES_CREATOR, "XXXX");
        changes.setFieldChange(VesselField.VES_STOWAGE_SCHEME,StowageSchemeEnum.ISO);
        changes.setFieldChange(VesselField.VES_UNIT_SYSTEM,UnitSystemEnum.SI);
        changes.setFieldChange(VesselField.VES_TEMPERATURE_UNITS,TempUnitEnum.CELSIUS);

        BizResponse br = _delegate.requestCreate(_user, "Vessel", null, changes);
        // Expects CRUD__DUPLICATE_NATURAL_KEY in the response rather than a vessel-specific key.
        assertTrue("Allows creating duplicate VesselIdentity for Vessel record", br.containsMessage(FrameworkPropertyKeys.CRUD__DUPLICATE_NATURAL_KEY));
    }

    // Creates a vessel with the setUp vessel's id once more; the assertion expects the duplicate
    // natural key message, so the create must be rejected.
    public void testCreateVessel() {
        startHibernateWithUser(_user);
        Long vesClassGkey = getVesselClass().getVesclassGkey();
        endHibernate();

        FieldChanges changes = new FieldChanges();
        changes.setFieldChange(VesselField.VES_ID, _vesId);
        changes.setFieldChange(VesselField.VES_SCOPE, _oprScopeKey);
        // Lloyd's id "LOY111" differs from _lloydsId, leaving the reused _vesId as the only clash.
        changes.setFieldChange(VesselField.VES_LLOYDS_ID, "LOY111");
        changes.setFieldChange(VesselField.VES_NAME, " Ocean Commander2");
        changes.setFieldChange(VesselField.VES_VESSEL_CLASS,vesClassGkey);
        changes.setFieldChange(VesselField.VES_OWNER, getLineBizUnit().getBzuGkey());
        changes.setFieldChange(VesselField.VES_CAPTAIN, "XXXX");
        changes.setFieldChange(VesselField.VES_RADIO_CALL_SIGN,"RCS001");
        changes.setFieldChange(VesselField.VES_COUNTRY, "AD");
        changes.setFieldChange(VesselField.VES_CREATED,GenericUtils.parseDate("2004-apr-10 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
        changes.setFieldChange(VesselField.VES_CREATOR, "XXXX");
        changes.setFieldChange(VesselField.VES_STOWAGE_SCHEME,StowageSchemeEnum.ISO);
        changes.setFieldChange(VesselField.VES_UNIT_SYSTEM,UnitSystemEnum.SI);
        changes.setFieldChange(VesselField.VES_TEMPERATURE_UNITS,TempUnitEnum.CELSIUS);

        BizResponse br = _delegate.requestCreate(_user, "Vessel", null, changes);
        assertTrue("Allows creating duplicate VesselIdentity for Vessel record", br.containsMessage(FrameworkPropertyKeys.CRUD__DUPLICATE_NATURAL_KEY));
   }

    // Looks the setUp vessel up by _lloydsId through the vessel finder bean inside an open
    // session.
    public void testFindVesselsByLloydsId() {
        startHibernateWithUser(_user);
        Vessel ves = getVesselFinder().findVesselByLloydsId(_lloydsId);
        // A null result means no vessel carries _lloydsId.
        assertTrue("Fails to find the vessel by lloyds id", ves != null);
        endHibernate();
    }

	// Id of the line operator made by createBizUnit; getLineOperator uses it to find that operator
	// for deletion in tearDown.
	private String _bzunitId = "LO-001";

	// Set by createBizUnit in setUp and returned by getLineBizUnit; later code reads its gkey or
	// hands it to Vessel.createVessel in another session.
	private LineOperator _line;

	// Logger named after this class; used by createBizUnit and the extraction test.
	private static final Logger LOGGER = Logger.getLogger(VesselOperationSaTestSuite.class.getName());
	/**
	 * Test extraction of future vessel stowage containers. Provide test data for a container
	 * on the outbound vessel, a container planned to the vessel, and a container planned
	 * back to the yard. Extract the current stowage plan and the future stowage plan, and
	 * validate the extracted units.
	 * API used: EdiExtractDao.getPrimaryKeys
	 */
	public void testFutureVesselUnitsExtraction() {
		// Runs in one session for its whole length; intermediate flushHibernate calls push data so
		// the exporter sees it before the session ends.
		startHibernateWithUser(_user);

		// Yard, facility and complex come from the thread context that startHibernateWithUser set
		// for the yard-level user.
		Yard yard = ContextHelper.getThreadYard();
		Facility facility = yard.getYrdFacility();
		Complex complex = facility.getFcyComplex();
		
		// Three containers give three cases: on the vessel now, planned to load, and on the vessel
		// but planned back to the yard.
		String ctrOnVessel = "FVUU1234001";	// Container on vessel
		String ctrPlannedToVessel = "FVUU2234002";	// Container planned to future vessel
		String ctrPlannedToYard = "FVUU3234003";	// Container planned back to the yard
		String eqtyp = "2200";
		String cvId = "FVU";		// Carrier visit ID
		// Filled with UFV gkeys as each unit is created; the assertions compare the extract's
		// primary keys with these values.
		Long ctrOnVesselGkey = null;
		Long ctrPlannedToVesselGkey = null;
		Long ctrPlannedToYardGkey = null;
		
		// Purging by equipment id first lets the test rerun with the same fixed container ids.
		purgeUnitsByEqId(ctrOnVessel);	// Purge the test containers
		purgeUnitsByEqId(ctrPlannedToVessel);
		purgeUnitsByEqId(ctrPlannedToYard);
		
		// Removes any earlier visit with id "FVU" in this complex before a new one is created
		// under that id.
		purgeAllVisits(complex, cvId);				// Purge vessel with 'cvId'
		
		// The generic truck visit of the complex serves as the inbound carrier of each test unit.
		CarrierVisit ibCv = CarrierVisit.getGenericTruckVisit(complex);		// Generic truck-visit
		
		// Outbound vessel
		CarrierVisit obCv = getVvFinder().createTestVesselVisit(facility, "JCLASS", "FVUS", "FVUO", cvId, "FVUV", "vessel name", "FVULY", "FVUCL", "VYI01", "VYO01", null);
		
		// Simulate actual arrival to facility
		obCv.arriveToFacility(null);

		// Case one: the unit is placed in the yard, declared for the outbound visit, then moved
		// into a vessel slot, so it is on board now.
		try {
			// Container on vessel
			Container ctr = findOrCreateTestContainer(ctrOnVessel, eqtyp);
			// createYardUnit places the unit at yard slot B1234.1 with the truck visit inbound and
			// the vessel visit outbound.
			Unit unit = createYardUnit(ctr, yard, "B1234.1", ibCv, obCv);

			// Vessel slot "123456"; the third container is moved to the same slot later.
			LocPosition stowPos = LocPosition.createVesselPosition(obCv, "123456", null);
			// The declared outbound visit is set before the move, so the vessel position is on the
			// unit's declared carrier.
			getRerouteMngr().updateDeclaredObCv(unit, obCv);
			unit.move(stowPos);
			
			// The active UFV is taken after the move; its gkey is what the extract is checked
			// against.
			ctrOnVesselGkey = unit.getUnitActiveUfvNowActive().getUfvGkey();	// Track container on vessel
			
		} catch (BizViolation bv) {
			failOnException("", bv);
		}
		
		// Case two: the unit stays in the yard and only a load work instruction plans it into slot
		// 223456 of the vessel.
		try {
			// Container planned to future vessel
			Container ctr = findOrCreateTestContainer(ctrPlannedToVessel, eqtyp);
			Unit unit = createYardUnit(ctr, yard, "B1234.2", ibCv, obCv);

			// Captured before any planning; the unit never leaves the yard in this case.
			ctrPlannedToVesselGkey = unit.getUnitActiveUfvNowActive().getUfvGkey();	// Track container planned to vessel
			
			getRerouteMngr().updateDeclaredObCv(unit, obCv);
			UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
			UnitYardVisit uyv = ufv.getUyvForYard(yard);
			
			// Work queue keyed by the yard gkey and 1, distinct from queue 2 used for the
			// discharge case.
			WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), new Long(1));
			// Queue name is the visit id plus "-LOAD-23A", for example "FVU-LOAD-23A".
			wq.setFieldValue(MovesField.WQ_NAME, obCv.getCvId() + "-LOAD-23A");
			wq.setFieldValue(MovesField.WQ_POS_LOC_ID, obCv.getCvId());
			wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
			// A LOAD queue whose position is the vessel visit; the instruction below belongs to
			// it.
			wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.LOAD);
			// The instruction links the unit's yard visit to the queue; the arguments 1.0 and 1
			// are passed as given.
			WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, obCv.getCvId());			
			// Move kind VeslLoad together with the vessel carrier fields marks this as a planned
			// load onto obCv.
			wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad);
			// Sets Hibernate FlushMode.COMMIT, so from here the session flushes at commit or on an
			// explicit flush such as flushHibernate, not before each query.
			HibernateApi.getInstance().setFlushMode(FlushMode.COMMIT);
			
			// The planned slot differs from the slot of the container already on board.
			LocPosition stowPos = LocPosition.createVesselPosition(obCv, "223456", null);
			wi.setFieldValue(MovesField.WI_POSITION, stowPos);			
			// Saves the instruction with its position set.
			_hibernateApi.saveOrUpdate(wi);
						
		} catch (BizViolation bv) {
			failOnException("", bv);
		}
		
		// Explicit flush so the planned load is written before the third case and before the
		// exporter reads the database.
		flushHibernate();

		// Case three: the unit is moved onto the vessel like case one, then a discharge work
		// instruction plans it back to yard slot B2354.1.
		try {
			// Container planned back to the yard
			Container ctr = findOrCreateTestContainer(ctrPlannedToYard, eqtyp);
			Unit unit = createYardUnit(ctr, yard, "B1234.3", ibCv, obCv);

			ctrPlannedToYardGkey = unit.getUnitActiveUfvNowActive().getUfvGkey();	// Track container planned to return to yard
			
			UnitFacilityVisit ufv = unit.getUnitActiveUfvNowActive();
			UnitYardVisit uyv = ufv.getUyvForYard(yard);

			LocPosition stowPos = LocPosition.createVesselPosition(obCv, "123456", null);
			getRerouteMngr().updateDeclaredObCv(unit, obCv);
			// After this move the unit is on board, so it counts as present now but is planned to
			// leave the vessel.
			unit.move(stowPos);
			
			// Queue key 2 keeps this DISCH queue apart from the LOAD queue created above.
			WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), new Long(2));
			wq.setFieldValue(MovesField.WQ_NAME, obCv.getCvId() + "-DISC-23A");
			wq.setFieldValue(MovesField.WQ_POS_LOC_ID, obCv.getCvId());
			wq.setFieldValue(MovesField.WQ_POS_LOC_TYPE, LocTypeEnum.VESSEL);
			wq.setFieldValue(MovesField.WQ_TYPE, WqTypeEnum.DISCH);
			WorkInstruction wi = WorkInstruction.findOrCreateWorkInstruction(uyv, 1.0, wq, 1);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_TYPE, LocTypeEnum.VESSEL);
			wi.setFieldValue(MovesField.WI_CARRIER_LOC_ID, obCv.getCvId());
			// VeslDisch plus a yard target position marks the planned move off the vessel.
			wi.setFieldValue(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslDisch);
			// The yard position uses the unit's basic length; the last argument is false as
			// passed.
			stowPos = LocPosition.createYardPosition(yard, "B2354.1", null, unit.getBasicLength(), false);
			wi.setFieldValue(MovesField.WI_POSITION, stowPos);
			_hibernateApi.saveOrUpdate(wi);
		} catch (BizViolation bv) {
			failOnException("", bv);
		}
		
		// Second flush so the discharge instruction is visible to the exporter.
		flushHibernate();
		
		// The DAO carries the inputs of the extract; after produceXml it holds the primary keys of
		// the units written.
		EdiExtractDao extractDao = new EdiExtractDao();
		extractDao.setCvGkey(obCv.getPrimaryKey());
		// Not planned: the current stowage, meaning units now on the vessel regardless of planned
		// moves.
		extractDao.setPlannedFlag(false);	// First, get current (non-future) stowage extract
		extractDao.setTimeZone(facility.getTimeZone());
		// The stowage-plan exporter is looked up by bean name from the Roastery container.
		IEdiExporter ediExporter = (IEdiExporter) Roastery.getBean("ediExporterSTOWPLAN");
		ediExporter.produceXml(extractDao);
		Object[] primaryKeys = extractDao.getPrimaryKeys();
		assertNotNull(primaryKeys);
		// Current plan: the containers on board (cases one and three) but not the one still in the
		// yard, so 2 keys.
		assertEquals("Present Stowplan extract should have 2 containers", primaryKeys.length, 2);
		assertTrue(isCtrExtracted(ctrOnVesselGkey, primaryKeys));
		assertTrue(isCtrExtracted(ctrPlannedToYardGkey, primaryKeys));
		assertFalse(isCtrExtracted(ctrPlannedToVesselGkey, primaryKeys));
		// Logs the key array object itself.
		LOGGER.info(primaryKeys);
		
		// Planned extract on the same DAO and exporter: planned moves now count.
		extractDao.setPlannedFlag(Boolean.TRUE);	// Then, get future stowage extract
		ediExporter.produceXml(extractDao);
		primaryKeys = extractDao.getPrimaryKeys();
		assertNotNull(primaryKeys);
		// Future plan: case one stays, case two joins through its load instruction, case three
		// drops out through its discharge instruction, still 2 keys.
		assertEquals("Future Stowplan extract should have 2 containers", primaryKeys.length, 2);
		assertTrue(isCtrExtracted(ctrOnVesselGkey, primaryKeys));
		assertFalse(isCtrExtracted(ctrPlannedToYardGkey, primaryKeys));
		assertTrue(isCtrExtracted(ctrPlannedToVesselGkey, primaryKeys));
		
		// Ends the one session opened at the start; the created data is not purged here but at the
		// start of the next run.
		endHibernate();
	}	
	
	/**
	 * Test vessel visit discharge through the unit load/discharge API and check that
	 * the quay crane login name is set by the discharge.
	 */
	public void testVesselDischargeThruXps() {
		
		// Unique ids keep repeated runs from colliding with earlier containers and visits.
		String ctrId = getUniqueId("TEST", 7);
		String cvId = getUniqueId("FULW", 3);
		String eqtyp = "2200";
		// The crane name used both to create the Che and as the equipment in the discharge
		// request.
		String qcName = "QCH1";
		// Vessel stow slot given to the inbound unit.
		String stowPos = "123456";
		
		// Che
		Serializable[] cheGkey = new Serializable[1];
		// UFV
		Serializable[] ufvGkey = new Serializable[1];
		
		// Each step runs in its own yard session; keys cross between them in one-element arrays
		// because the lambdas can only capture effectively final locals.
		sessionForYard1111().invokeRunnable(() -> {
			// Clears all work instructions through the helper of another test suite before the
			// discharge test data is made.
			HcLoadValidationSaTestSuite.purgeAllWorkInstructions();
			// Create Che
			Che che = Che.findOrCreateChe(qcName, ContextHelper.getThreadYard(), true);
			// The login name is cleared so the check before the discharge starts from null.
			che.setCheLoginName(null);
			// Only the key leaves the session; the third step hydrates the Che again from it.
			cheGkey[0] = che.getCheGkey();

		}).throwIfError();
		
		sessionForYard1111().invokeRunnable(() -> {
			try {
				// Create vessel and shipping container
				Yard yard = ContextHelper.getThreadYard();
				Facility facility = yard.getYrdFacility();
				Complex complex = facility.getFcyComplex();
				
				// Creates the vessel visit through the inherited helper with line id "APL".
				CarrierVisit obCv = createTestVesselVisit(cvId, "APL");
				CarrierVisit.getGenericTruckVisit(complex);

				Container ctr = findOrCreateTestContainer(ctrId, eqtyp);
				// The unit arrives on obCv in vessel slot 123456, so there is something to
				// discharge from that visit.
				UnitFacilityVisit ufv = findOrCreateUfvIncomingByVessel(ctr, obCv, stowPos, null);
				ufvGkey[0] = ufv.getUfvGkey();
			} catch (BizViolation inBizViolation) {
				failOnException("", inBizViolation);
			}

		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {
			// The test #1, ensure Che login name is null before the discharge transaction
			Che che = Che.hydrate(cheGkey[0]);
			assertNull(che.getCheLoginName());
			
			// Discharge the ShippingUnit via QC QCH1
			try {
				UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(ufvGkey[0]);
				// The transaction is built from the inbound visit's details object and the crane
				// name.
				LoadDischargeTransactionInfo dischargeData = new LoadDischargeTransactionInfo(ufv.getInboundCarrierVisit().getCvCvd(), qcName);
				// One unit entry, identified by unit id and attributed to the same crane.
				dischargeData.addUnit(new LoadDischargeUnitInfo(ufv.getUfvUnit().getUnitId(), qcName));

				// Calls the load/discharge bean obtained by getUnitLoadDischarge.
				getUnitLoadDischarge().dischargeUnit(dischargeData);

				// Hydrated again after the discharge so the check reads the Che's stored state.
				che = Che.hydrate(cheGkey[0]);
				// Expects the discharge to have set the login name to "-system-", the same text as
				// the USER constant.
				assertEquals("-system-", che.getCheLoginName());

			} catch (BizViolation inBizViolation) {
				// Any BizViolation from the discharge fails the test with a fixed message; the
				// exception itself is not reported.
				fail("Error on testVesselDischargeThruXps");
			}

		}).throwIfError();
	}
	
	/*
	 * Helper function to search for a specific container GKEY in an array of Gkeys
	 */
	private boolean isCtrExtracted(Long inUnitGkey, Object[] inKeys) {
		// Linear scan: returns true on the first element equal to inUnitGkey, false after the
		// whole array, and false for an empty array.
		for (int i = 0; i < inKeys.length; i++) {
			Serializable gkey = (Serializable) inKeys[i];
			// Long.equals matches only another Long with the same value, so a key of any other
			// numeric type is not found; a null inUnitGkey throws NullPointerException.
			if (inUnitGkey.equals(gkey))
				return true;
		}
		return false;
	}
	
	// Creates or reuses the line operator with id _bzunitId and keeps it in _line for
	// getLineBizUnit.
	public void createBizUnit() {
		startHibernateWithUser(_user);
		_line = LineOperator.findOrCreateLineOperator(_bzunitId);
		// Logs the operator at error level.
		LOGGER.error("createBizUnit: _line = " + _line);
		endHibernate();
	}

	// Creates the setUp vessel class through the delegate, so no session is opened here.
	public void createVesselClass() {
		FieldChanges changes = new FieldChanges();

			
		// Uses _vesclassId; testCreateDuplicateVesselClassIdentity later resubmits this id to test
		// the duplicate check.
		changes.setFieldChange(VesselField.VESCLASS_ID, _vesclassId);
		// Scope comes from _oprScopeKey, so setUp must resolve it before calling this method.
		changes.setFieldChange(VesselField.VESCLASS_SCOPE, _oprScopeKey);
		changes.setFieldChange(VesselField.VESCLASS_NAME, "RORO-STANDARD");
		changes.setFieldChange(VesselField.VESCLASS_VESSEL_TYPE, VesselTypeEnum.PSNGR);
		changes.setFieldChange(VesselField.VESCLASS_IS_ACTIVE, Boolean.TRUE);
		changes.setFieldChange(VesselField.VESCLASS_CREATED, GenericUtils.parseDate("2004-apr-10 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
		changes.setFieldChange(VesselField.VESCLASS_CREATOR, "argo");
		changes.setFieldChange(VesselField.VESCLASS_CHANGED, GenericUtils.parseDate("2004-apr-12 16:34:09", "yyyy-MMM-dd hh:mm:ss"));
		changes.setFieldChange(VesselField.VESCLASS_CHANGER, "argo");

		BizResponse br = _delegate.requestCreate(_user, "VesselClass", null, changes);
		// A failed create fails setUp, and no test in the class runs against a missing class.
		assertTrueResponseSuccess(br);
		
	}

	// Creates the setUp vessel directly through the entity API inside a session, unlike the class,
	// which goes through the delegate.
	public void createVessel() {

		startHibernateWithUser(_user);

		// The owner is _line, so createBizUnit must have run first.
		ScopedBizUnit scopedBizUnit = getLineBizUnit();

		// Carries the three field values the duplicate tests collide with: _vesId, _lloydsId and
		// _radiocallsign.
		Vessel vessel = Vessel.createVessel(_vesId, _lloydsId, _radiocallsign, "Ocean Commander II", getVesselClass(), scopedBizUnit, StowageSchemeEnum.ISO);
		vessel.setVesCaptain("XXXX");
		// Country is resolved by the code "AD", the same code the CRUD tests send as VES_COUNTRY.
		vessel.setVesCountry(RefCountry.findCountry("AD"));
		vessel.setVesIsActive(Boolean.TRUE);
		vessel.setVesDocumentationNbr("UT00123");
		vessel.setVesUnitSystem(UnitSystemEnum.SI);
		vessel.setVesTemperatureUnits(TempUnitEnum.CELSIUS);
        endHibernate();
		
	}

	@Override
	public void tearDown() throws Exception {
		// Turned off for the deletions below; the finally block turns it back on even if a delete
		// throws.
		HibernateApi.getInstance().setObsoletableDeleteEnabled(false);
		try {
			startHibernateWithUser(_user);
			Vessel ves = getVessel();
			VesselClass vesClass = getVesselClass();
			// The vessel is detached from its class on both sides of the relation before either is
			// deleted.
			ves.setVesVesselClass(null);
			vesClass.getVesclassVessels().remove(ves);
			ArgoUtils.carefulDelete(ves);
			ArgoUtils.carefulDelete(vesClass);
			LineOperator lo = getLineOperator();
			// Deletes the line operator only when the query by _bzunitId finds one.
			if (lo != null)
				ArgoUtils.carefulDelete(lo);
			endHibernate();
		} finally {
			HibernateApi.getInstance().setObsoletableDeleteEnabled(true);
		}
		// Runs in a complex-scoped session because the storage-unit tests write this setting in
		// complex-scoped sessions too.
		sessionForCpx11().invokeRunnable(() -> {
			clearSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION);
		}).throwIfError();
	}

	/**
	 * Tests creating a line load list entry for a vessel visit and updating its category,
	 * order number and seal number through VesselDelegate.
	 */
	public void testLineLoadListCreateAndUpdate() {

		// Fixed ids, so the finally block purges the visit and list row for the next run.
		String ctrId = "KRKW2270824";
		String cvId = "VV227081";
		String orderNbr = "KRKBKG22708";
		String sealNbr1 = "SEAL ONE";

		// Stay null until assigned; the finally block uses them even when the test fails early.
		Serializable cvGkey = null;
		Serializable lineLlGkey = null;

		try {
			startHibernateWithUser(_user);

			// Routing points are found or created by id and UN location code, and reused by the
			// other list tests.
			RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
			RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
			List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
			itnPoints.add(pol);
			itnPoints.add(pod);
			// The itinerary holds both points in call order, so POL and POD of the list entry are
			// on the visit's route.
			CarrierItinerary itn = getCarrierItinerary("SER227081", itnPoints);

			// Service "SER227081" gets that itinerary; the test visit below is created for this
			// service.
			CarrierService.findOrCreateCarrierService("SER227081", "SER227081", LocTypeEnum.VESSEL, itn);

			// For the purpose of this test, the carrier is hard coded.
			CarrierVisit obCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(), "JCLASS", "SER227081", "KRKW22708", cvId, "KRK27081", "KRK22708 VES", "LL228071", "CS228071", "IB227081", "OB227081", null);
			// The gkey, not the entity, is kept because the entity belongs to a session that ends
			// before the delegate call.
			cvGkey = obCv.getPrimaryKey();

			// Line load list for the vessel visit
			FieldChanges changes = new FieldChanges();
			changes.setFieldChange(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			changes.setFieldChange(VesselField.LINELL_CTR_ID, ctrId);
			// Load-list rows take the visit as a gkey here, while the discharge-list tests pass
			// the visit entity.
			changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, cvGkey);
			changes.setFieldChange(VesselField.LINELL_ACTION_CODE, EdiActionCodeEnum.O);
			changes.setFieldChange(VesselField.LINELL_P_O_L, pol);
			changes.setFieldChange(VesselField.LINELL_P_O_D, pod);
			changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			changes.setFieldChange(VesselField.LINELL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);

			// The session is closed so the delegate creates the row outside the test's session.
			endHibernate();

			// Add Line Load list.
			BizResponse br = VesselDelegate.createLineLoadListAndHazards(_user, changes);
			// Fails on any error in the create response.
			assertTrueResponseSuccess(br);

			// Test the response data
			startHibernateWithUser(_user);
			// A new session needs the visit loaded again by gkey before it can be used in a query.
			obCv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey);

			// Finds the row by container id and visit; null means the delegate did not store it.
			LineLoadList lineLl = LineLoadList.findLindLoadListByCtrIdAndCv(ctrId, obCv);
			assertNotNull("LineLoadList entity was not created.", lineLl);

			// Kept for the update call and for the cleanup in finally.
			lineLlGkey = lineLl.getLinellGkey();

			endHibernate();

			// Test Update
			changes = new FieldChanges();
			// The update sends only three fields; fields not listed are not part of the change
			// set.
			changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.TRANSSHIP);
			changes.setFieldChange(VesselField.LINELL_ORDER_NBR, orderNbr);
			changes.setFieldChange(VesselField.LINELL_SEAL_NBR1, sealNbr1);

			// Update Line Load list.
			br = VesselDelegate.updateLineLoadListAndHazards(_user, changes, lineLlGkey);
			// Fails on any error in the update response.
			assertTrueResponseSuccess(br);

			// Test the response data
			startHibernateWithUser(_user);
			// Read in a fresh session so the assertions see what the update stored.
			lineLl = (LineLoadList) _hibernateApi.load(LineLoadList.class, lineLlGkey);

			assertTrue("LineLoadList entity was not updated with Order Number " + orderNbr, orderNbr.equals(lineLl.getLinellOrderNbr()));
			assertTrue("LineLoadList entity was not updated with Category " + UnitCategoryEnum.TRANSSHIP, UnitCategoryEnum.TRANSSHIP.equals(lineLl.getLinellCtrCategory()));
			assertTrue("LineLoadList entity was not updated with Seal Number1 " + sealNbr1, sealNbr1.equals(lineLl.getLinellSealNbr1()));

			endHibernate();
		} catch (Exception ex) {
			failOnException("testLineLoadListCreateAndUpdate() failed due to some exception", ex);
		} finally {
			// Cleanup runs whether the test passed or not: the list row by its gkey, then the
			// visit by its id.
			startHibernateWithUser(_user);
			LineLoadList lineLl = (LineLoadList) _hibernateApi.load(LineLoadList.class, lineLlGkey);
			ArgoUtils.carefulDelete(lineLl);
			purgeCarrierVisit(cvId);
			endHibernate();
		}
	}

  /*
 * Round-trip tests for the line load list and line discharge list business operations. Each test
 * builds its own routing points, service and vessel visit, calls VesselDelegate outside the test
 * session, then reopens a session to check what was stored.
 */
    // Tests the feature of having Hazard info attached to LineLoadList
    public void testLineLoadListCreateAndUpdateWithHazards() {

        // Uses a distinct container and visit id from the plain create-and-update test so both can
        // run in one suite.
        String ctrId = "KRKW2270834";
        String cvId = "VV227082";
        String orderNbr = "KRKBKG227082";
        String sealNbr1 = "SEAL ONE";
        Serializable cvGkey = null;
        Serializable lineLlGkey = null;

        try {
            startHibernateWithUser(_user);

            //Create Carrier Itinerary for the CV
            RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
            List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
            itnPoints.add(pol);
            itnPoints.add(pod);
            // The itinerary and service ids differ per test, each paired with its own vessel
            // visit.
            CarrierItinerary itn = getCarrierItinerary("SER227082", itnPoints);
            CarrierService.findOrCreateCarrierService("SER227082", "SER227082", LocTypeEnum.VESSEL, itn);

            // Create a test CV for the load list
            CarrierVisit obCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
                    "JCLASS", "SER227082", "KRKW22708", cvId, "KRK27082", "KRK22708 VES2", "LL228072",
                    "CS228072", "IB227082", "OB227082", null);
            cvGkey = obCv.getPrimaryKey();

            // Create a LineLoadList with Haz info
            FieldChanges changes = new FieldChanges();
            changes.setFieldChange(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
            changes.setFieldChange(VesselField.LINELL_CTR_ID, ctrId);
            changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, cvGkey);
            changes.setFieldChange(VesselField.LINELL_ACTION_CODE, EdiActionCodeEnum.O);
            changes.setFieldChange(VesselField.LINELL_P_O_L, pol);
            changes.setFieldChange(VesselField.LINELL_P_O_D, pod);
            changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
            changes.setFieldChange(VesselField.LINELL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);

            // Create hazard info for the LineLoadList
            ValueObject[] hazItems = new ValueObject[1];
            // Hazard items go into the request as value objects named "HazardItem" carrying an
            // IMDG class.
            ValueObject hazardItem = new ValueObject("HazardItem");
            ImdgClass imdgClass = ImdgClass.getEnum("5.1");
            hazardItem.setFieldValue(InventoryField.HZRDI_IMDG_CLASS, imdgClass);
            hazItems[0] = hazardItem;
            // The array is set under the hazards metafield, so the delegate builds the Hazards
            // entity and its items together with the list row.
            changes.setFieldChange(VesselBizMetafield.LINELL_HAZARDS_HAZ_ITEMS_VAO, hazItems);

            // close the session as we are using business utils to create, update the entities.
            endHibernate();

            // Use business util to create LineLoadList with Haz info
            BizResponse br = VesselDelegate.createLineLoadListAndHazards(_user, changes);
            // The create must succeed with the hazard attached.
            assertTrueResponseSuccess(br);

            // now reopen the session and check the presence of Haz info
            startHibernateWithUser(_user);

            // Test to find if the Hazard info is attached to LineLoadList
            obCv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey);
            LineLoadList lineLl = LineLoadList.findLindLoadListByCtrIdAndCv(ctrId, obCv);
            assertNotNull("LineLoadList entity was not created.", lineLl);
            lineLlGkey = lineLl.getLinellGkey();
            // A null here means the delegate stored the row without its Hazards entity.
            assertNotNull("LineLoadList entity does not have Hazards attached to it.", lineLl.getLinellHazards());

            Hazards lineLlHazards = lineLl.getLinellHazards();
            // Exactly one item, matching the one-element array sent.
            assertTrue("No Hazard Item attached to the LineLoadList's Hazard entity",
                    lineLlHazards.getHzrdItems().size() == 1);

            endHibernate();

            // Test the update of LineLoadList with Haz info
            changes = new FieldChanges();
            changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.TRANSSHIP);
            changes.setFieldChange(VesselField.LINELL_ORDER_NBR, orderNbr);
            changes.setFieldChange(VesselField.LINELL_SEAL_NBR1, sealNbr1);

            // Create hazard info for the LineLoadList and update the marine pollutant flag
            hazItems = new ValueObject[1];
            // A fresh value object replaces the earlier one, with class 1.6 and the
            // marine-pollutant flag set.
            hazardItem = new ValueObject("HazardItem");
            imdgClass = ImdgClass.getEnum("1.6");
            hazardItem.setFieldValue(InventoryField.HZRDI_IMDG_CLASS, imdgClass);
            hazardItem.setFieldValue(InventoryField.HZRDI_MARINE_POLLUTANTS, Boolean.TRUE);
            hazItems[0] = hazardItem;
            // The update sends the new item array under the same metafield as the create.
            changes.setFieldChange(VesselBizMetafield.LINELL_HAZARDS_HAZ_ITEMS_VAO, hazItems);

            // Use business util to update LineLoadList with Haz info
            br = VesselDelegate.updateLineLoadListAndHazards(_user, changes, lineLlGkey);
            // Fails on any error in the update response.
            assertTrueResponseSuccess(br);

            // now reopen the session and check the presence of Haz info
            startHibernateWithUser(_user);

            // Test to find if the Hazard info is attached to LineLoadList and is updated
            lineLl = (LineLoadList) _hibernateApi.load(LineLoadList.class, lineLlGkey);
            // Checks that the plain fields sent with the hazard update were stored too.
            assertTrue("LineLoadList entity was not updated with Order Number " + orderNbr,
                orderNbr.equals(lineLl.getLinellOrderNbr()));
            assertTrue("LineLoadList entity was not updated with Category " + UnitCategoryEnum.TRANSSHIP,
                    UnitCategoryEnum.TRANSSHIP.equals(lineLl.getLinellCtrCategory()));
            assertTrue("LineLoadList entity was not updated with Seal Number1 " + sealNbr1,
                    sealNbr1.equals(lineLl.getLinellSealNbr1()));
            assertNotNull("LineLoadList entity does not have Hazards attached to it.", lineLl.getLinellHazards());

            // Still one item after the update, and that item carries class 1.6 and the pollutant
            // flag, so the update must replace the original item rather than add a second one.
            lineLlHazards = lineLl.getLinellHazards();
            assertTrue("No Hazard Item attached to the LineLoadList's Hazard entity",
                    lineLlHazards.getHzrdItems().size() == 1);
            HazardItem item = (HazardItem) lineLlHazards.getHzrdItems().get(0);
            assertTrue("Hazard Item is NOT updated as Marine Pollutant",
                    item.getHzrdiMarinePollutants().booleanValue());
            imdgClass = ImdgClass.getEnum("1.6");
            assertTrue("Hazard Item imdgClass is NOT updated as " + imdgClass,
                    imdgClass.equals(item.getHzrdiImdgClass()));

            endHibernate();
        } catch (Exception ex) {
            failOnException("testLineLoadListCreateAndUpdateWithHazards() failed due to some exception", ex);
        } finally {
            // Same cleanup as the load-list test: row by gkey, then visit by id.
            startHibernateWithUser(_user);
            LineLoadList lineLl = (LineLoadList) _hibernateApi.load(LineLoadList.class, lineLlGkey);
            ArgoUtils.carefulDelete(lineLl);
            purgeCarrierVisit(cvId);
            endHibernate();
        }

    }

    // Tests the feature of creating and updating LineDischargeList
    public void testLineDischargeListCreateAndUpdate() {
        // Discharge-list counterpart of the load-list round trip, with its own container and visit
        // ids.
        String ctrId = "KRKW2270844";
        String cvId = "VV227083";
        String orderNbr = "KRKBKG22708";
        String blNbr = "KRKBL22708";
        String sealNbr1 = "SEAL ONE";
        Serializable ibCvGkey = null;
        Serializable lineDlGkey = null;

        try {
            startHibernateWithUser(_user);

            //Create Carrier Itinerary for the CV
            RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
            List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
            itnPoints.add(pol);
            itnPoints.add(pod);
            CarrierItinerary itn = getCarrierItinerary("SER227083", itnPoints);
            CarrierService.findOrCreateCarrierService("SER227083", "SER227083", LocTypeEnum.VESSEL, itn);

            // Create a test CV for discharge list
            CarrierVisit ibCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
                    "JCLASS", "SER227083", "KRKW22708", cvId, "KRK27083", "KRK22708 VES3", "LL228073",
                    "CS228073", "IB227083", "OB227083", null);
            // Kept as a gkey so a later session can load the visit again.
            ibCvGkey = ibCv.getPrimaryKey();

            // Create a LineDischargeList
            FieldChanges changes = new FieldChanges();
            changes.setFieldChange(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
            changes.setFieldChange(VesselField.LINEDL_CTR_ID, ctrId);
            // Discharge-list rows take the inbound visit entity here, unlike the load-list tests,
            // which pass a gkey.
            changes.setFieldChange(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
            changes.setFieldChange(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
            changes.setFieldChange(VesselField.LINEDL_P_O_L, pol);
            changes.setFieldChange(VesselField.LINEDL_P_O_D, pod);
            // IMPORT category at creation; the update switches it to TRANSSHIP.
            changes.setFieldChange(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
            changes.setFieldChange(VesselField.LINEDL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);

            // close the session as we are using business utils to create, update the entities.
            endHibernate();

            // Test to create LineDischargeList
            BizResponse br = VesselDelegate.createLineDischargeListAndHazards(_user, changes);
            // The create runs through the delegate after the test session is closed.
            assertTrueResponseSuccess(br);

            // now reopen the session and check the presence of Discharge list
            startHibernateWithUser(_user);

            // Find the created LineDischargeList
            ibCv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, ibCvGkey);
            // Lookup by container id and the visit reloaded in this session.
            LineDischargeList lineDl = LineDischargeList.findLindDischargeListByCtrIdAndCv(ctrId, ibCv);
            assertNotNull("LineDischargeList entity was not created.", lineDl);
            // Kept for the update and for the cleanup in finally.
            lineDlGkey = lineDl.getLinedlGkey();

            endHibernate();


            // Test the update of LineDischargeList
            changes = new FieldChanges();
            // The update sends category, seal and bill of lading number; the test does not send an
            // order number.
            changes.setFieldChange(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.TRANSSHIP);
            changes.setFieldChange(VesselField.LINEDL_SEAL_NBR1, sealNbr1);
            changes.setFieldChange(VesselField.LINEDL_BL_NBR, blNbr);

            // Test to update LineDischargeList
            br = VesselDelegate.updateLineDischargeListAndHazards(_user, changes, lineDlGkey);
            // Fails on any error in the update response.
            assertTrueResponseSuccess(br);

            // now reopen the session and check the presence of Discharge list
            startHibernateWithUser(_user);

            // Read in a fresh session to see the stored values.
            lineDl = (LineDischargeList) _hibernateApi.load(LineDischargeList.class, lineDlGkey);
            assertTrue("LineDischargeList entity was not updated with BL Number " + blNbr,
                blNbr.equals(lineDl.getLinedlBlNbr()));
            assertTrue("LineDischargeList entity was not updated with Category " + UnitCategoryEnum.TRANSSHIP,
                    UnitCategoryEnum.TRANSSHIP.equals(lineDl.getLinedlCtrCategory()));
            assertTrue("LineDischargeList entity was not updated with Seal Number1 " + sealNbr1,
                    sealNbr1.equals(lineDl.getLinedlSealNbr1()));
            endHibernate();
        } catch (Exception ex) {
            failOnException("testLineDischargeListCreateAndUpdate() failed due to some exception", ex);
        } finally {
            // Deletes the discharge row, then the visit, whatever the test outcome.
            startHibernateWithUser(_user);
            LineDischargeList lineDl = (LineDischargeList) _hibernateApi.load(LineDischargeList.class, lineDlGkey);
            ArgoUtils.carefulDelete(lineDl);
            purgeCarrierVisit(cvId);
            endHibernate();
        }

    }

    // Tests the feature of having Hazard info attached to LineDischargeList
    public void testLineDischargeListCreateAndUpdateWithHazards() {
        // Discharge-list version of the hazard round trip: one item at creation, a replacing item
        // on update.
        String ctrId = "KRKW2270854";
        String cvId = "VV227084";
        String orderNbr = "KRKBKG22708";
        String blNbr = "KRKBL22708";
        String sealNbr1 = "SEAL ONE";
        Serializable ibCvGkey = null;
        Serializable lineDlGkey = null;

        try {
            startHibernateWithUser(_user);

            //Create Carrier Itinerary for the CV
            RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
            List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
            itnPoints.add(pol);
            itnPoints.add(pod);
            CarrierItinerary itn = getCarrierItinerary("SER227084", itnPoints);
            CarrierService.findOrCreateCarrierService("SER227084", "SER227084", LocTypeEnum.VESSEL, itn);

            // Create a test CV for discharge list
            CarrierVisit ibCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
                    "JCLASS", "SER227084", "KRKW22708", cvId, "KRK27084", "KRK22708 VES4", "LL228074",
                    "CS228074", "IB227084", "OB227084", null);
            // Kept so the next session can reload the visit.
            ibCvGkey = ibCv.getPrimaryKey();

            // Create a LineDischargeList with Haz info
            FieldChanges changes = new FieldChanges();
            changes.setFieldChange(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
            changes.setFieldChange(VesselField.LINEDL_CTR_ID, ctrId);
            changes.setFieldChange(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
            changes.setFieldChange(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
            changes.setFieldChange(VesselField.LINEDL_P_O_L, pol);
            changes.setFieldChange(VesselField.LINEDL_P_O_D, pod);
            changes.setFieldChange(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
            changes.setFieldChange(VesselField.LINEDL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);

            // Create hazard info for the LineDischargeList
            ValueObject[] hazItems = new ValueObject[1];
            ValueObject hazardItem = new ValueObject("HazardItem");
            ImdgClass imdgClass = ImdgClass.getEnum("5.1");
            hazardItem.setFieldValue(InventoryField.HZRDI_IMDG_CLASS, imdgClass);
            hazItems[0] = hazardItem;
            // Hazards go under the discharge-list metafield, the counterpart of the load-list one.
            changes.setFieldChange(VesselBizMetafield.LINEDL_HAZARDS_HAZ_ITEMS_VAO, hazItems);

            // close the session as we are using business utils to create, update the entities.
            endHibernate();

            // Use business util to create LineDischargeList with Haz info
            BizResponse br = VesselDelegate.createLineDischargeListAndHazards(_user, changes);
            // The create must succeed with the hazard attached.
            assertTrueResponseSuccess(br);

            // now reopen the session and check the presence of Haz info
            startHibernateWithUser(_user);

            // Test to find if the Hazard info is attached to LineDischargeList
            ibCv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, ibCvGkey);
            LineDischargeList lineDl = LineDischargeList.findLindDischargeListByCtrIdAndCv(ctrId, ibCv);
            assertNotNull("LineDischargeList entity was not created.", lineDl);
            // Kept for the update and for the cleanup in finally.
            lineDlGkey = lineDl.getLinedlGkey();

            Hazards lineDlHazards = lineDl.getLinedlHazards();
            // One item, matching the single value object sent.
            assertTrue("No Hazard Item attached to the LineDischargeList's Hazard entity",
                    lineDlHazards.getHzrdItems().size() == 1);

            endHibernate();

            // Test the update of LineDischargeList with Haz info
            changes = new FieldChanges();
            changes.setFieldChange(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.TRANSSHIP);
            changes.setFieldChange(VesselField.LINEDL_SEAL_NBR1, sealNbr1);
            changes.setFieldChange(VesselField.LINEDL_BL_NBR, blNbr);

            // Create hazard info for the LineDischargeList and update the marine pollutant flag
            hazItems = new ValueObject[1];
            // New value object with class 1.6 and the marine-pollutant flag set.
            hazardItem = new ValueObject("HazardItem");
            imdgClass = ImdgClass.getEnum("1.6");
            hazardItem.setFieldValue(InventoryField.HZRDI_IMDG_CLASS, imdgClass);
            hazardItem.setFieldValue(InventoryField.HZRDI_MARINE_POLLUTANTS, Boolean.TRUE);
            hazItems[0] = hazardItem;
            changes.setFieldChange(VesselBizMetafield.LINEDL_HAZARDS_HAZ_ITEMS_VAO, hazItems);

            // Use business util to update LineDischargeList with Haz info
            br = VesselDelegate.updateLineDischargeListAndHazards(_user, changes, lineDlGkey);
            // Fails on any error in the update response.
            assertTrueResponseSuccess(br);

            // now reopen the session and check the presence of Haz info
            startHibernateWithUser(_user);

            // Test to find if the Hazard info is attached to LineDischargeList and is updated
            lineDl = (LineDischargeList) _hibernateApi.load(LineDischargeList.class, lineDlGkey);
            // Plain fields sent with the hazard update must be stored too.
            assertTrue("LineDischargeList entity was not updated with BL Number " + blNbr,
                blNbr.equals(lineDl.getLinedlBlNbr()));
            assertTrue("LineDischargeList entity was not updated with Category " + UnitCategoryEnum.TRANSSHIP,
                    UnitCategoryEnum.TRANSSHIP.equals(lineDl.getLinedlCtrCategory()));
            assertTrue("LineDischargeList entity was not updated with Seal Number1 " + sealNbr1,
                    sealNbr1.equals(lineDl.getLinedlSealNbr1()));
            assertNotNull("LineDischargeList entity does not have Hazards attached to it.", lineDl.getLinedlHazards());

            lineDlHazards = lineDl.getLinedlHazards();
            // A single item after the update means the new item replaced the old one rather than
            // being added next to it.
            assertTrue("No Hazard Item attached to the LineDischargeList's Hazard entity",
                    lineDlHazards.getHzrdItems().size() == 1);
            HazardItem item = (HazardItem) lineDlHazards.getHzrdItems().get(0);
            assertTrue("Hazard Item is NOT updated as Marine Pollutant",
                    item.getHzrdiMarinePollutants().booleanValue());
            // The enum is fetched again from its code so the comparison uses the registered
            // instance.
            imdgClass = ImdgClass.getEnum("1.6");
            assertTrue("Hazard Item imdgClass is NOT updated as " + imdgClass,
                    imdgClass.equals(item.getHzrdiImdgClass()));

            endHibernate();
        } catch (Exception ex) {
            failOnException("testLineDischargeListCreateAndUpdateWithHazards() failed due to some exception", ex);
        } finally {
            // Cleanup of the row and the visit runs in its own session.
            startHibernateWithUser(_user);
            LineDischargeList lineDl = (LineDischargeList) _hibernateApi.load(LineDischargeList.class, lineDlGkey);
            ArgoUtils.carefulDelete(lineDl);
            purgeCarrierVisit(cvId);
            endHibernate();
        }

    }

    // Create the Carrier itinerary
    private CarrierItinerary getCarrierItinerary(String inId, List<RoutingPoint> inPoints) {
        // Reuses an itinerary with this id when one exists; otherwise one is created.
        CarrierItinerary itinerary = CarrierItinerary.findCarrierItinerary(inId);
        if (itinerary == null) {
            itinerary = CarrierItinerary.createCarrierItinerary(inId, null);
        }

        // Call numbers start at 1 and follow list order, so the first point gets "1" and the
        // second "2".
        int callNbr = 1;
        for (RoutingPoint point : inPoints) {
            // Called for each point whether the itinerary was found or just created; the third
            // argument is "0" and the point id is also passed as a one-element array.
            itinerary.addCarrierCall(point.getPointId(), Integer.toString(callNbr++), "0",
                    new String[]{point.getPointId()});
        }
        // Persists the itinerary with its calls, new or existing.
        _hibernateApi.saveOrUpdate(itinerary);
        return itinerary;
    }

    // Verify that the system reports an error when the POD given at LineLoadList creation is not in
    // the itinerary of the corresponding Vessel visit
    public void testCreateLineLoadListPodNotInItinerary() {
        // Ids distinct from the other load-list tests; this test has no finally cleanup.
        String ctrId = "KRKW2270864";
        String cvId = "VV227085";

        try {
            startHibernateWithUser(_user);
            // POL and POD exist as routing points, but no itinerary is built that contains them.
            RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");

            // Create a test CV without an itinerary holding the POD
            CarrierVisit obCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
                    "JCLASS", "SER227085", "KRKW22708", cvId, "KRK27085", "KRK22708 VES5", "LL228075",
                    "CS228075", "IB227085", "OB227085", null);

            // Create a LineLoadList whose POD is not in the itinerary
            FieldChanges changes = new FieldChanges();
            changes.setFieldChange(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
            changes.setFieldChange(VesselField.LINELL_CTR_ID, ctrId);
            // Sends the visit as its gkey read through getCvGkey.
            changes.setFieldChange(VesselField.LINELL_VESSEL_VISIT, obCv.getCvGkey());
            changes.setFieldChange(VesselField.LINELL_ACTION_CODE, EdiActionCodeEnum.O);
            changes.setFieldChange(VesselField.LINELL_P_O_L, pol);
            // The POD the visit's itinerary does not contain, which should trigger the
            // routing-point error.
            changes.setFieldChange(VesselField.LINELL_P_O_D, pod);
            changes.setFieldChange(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
            changes.setFieldChange(VesselField.LINELL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);

            // close the session as we are using business utils to create, update the entities.
            endHibernate();

            // The response is not required to be an error; only the message below is checked.
            BizResponse br = VesselDelegate.createLineLoadListAndHazards(_user, changes);
            MessageCollector mc = br.getMessageCollector();
            // Passes when ROUTING_POINT_NOT_IN_ITINERARY is among the collected messages.
            assertTrue("System does NOT report error if POD is not in itinerary of corresponding Vessel visit",
                    mc.containsMessage(ArgoPropertyKeys.ROUTING_POINT_NOT_IN_ITINERARY));
        } catch (Exception ex) {
            failOnException("testCreateLineLoadListPodNotInItinerary() failed due to some exception", ex);
        }
    }


	public void testCreateLineDischargeListPodNotInItinerary() {

		String ctrId	   		= "KRKW2270874";											
		String cvId		  		= "VV227086";											
		String cvId2	    	= "VVO227086";										
        try {
            startHibernateWithUser(_user);

            //Routing points
            RoutingPoint pol= RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            RoutingPoint pod= RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");

            // The inbound visit is created for service "SER227086", for which this test builds no
            // itinerary.
            CarrierVisit ibCv = this.getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
            							"JCLASS", "SER227086", "KRKW22708", cvId,
            							"KRK27086", "KRK22708 VES6", "LL228076", "CS228076",
            							"IB227086", "OB227086", null);

            // An active truck visit with id "L01" serves as the outbound visit of the discharge
            // row.
            CarrierVisit obCv = CarrierVisit.createActiveTruckVisit(ContextHelper.getThreadFacility(), "L01");

            FieldChanges changes = new FieldChanges();
            changes.setFieldChange(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
            changes.setFieldChange(VesselField.LINEDL_CTR_ID, ctrId);
            changes.setFieldChange(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
            // Both inbound and outbound visits are set on the discharge row.
            changes.setFieldChange(VesselField.LINEDL_OB_VESSEL_VISIT, obCv);
            changes.setFieldChange(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
            changes.setFieldChange(VesselField.LINEDL_P_O_L, pol);
            changes.setFieldChange(VesselField.LINEDL_P_O_D, pod);
            changes.setFieldChange(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
            changes.setFieldChange(VesselField.LINEDL_CTR_FREIGHT_KIND, FreightKindEnum.FCL);
            // Closed before the delegate call like the other list tests.
            endHibernate();

            BizResponse br = VesselDelegate.createLineDischargeListAndHazards(_user, changes);
            MessageCollector mc = br.getMessageCollector();
            // Passes when the routing-point error key appears among the messages.
            assertTrue("System does NOT report error if POD is not in itinerary of corresponding Vessel visit",
                                            mc.containsMessage(ArgoPropertyKeys.ROUTING_POINT_NOT_IN_ITINERARY));
        }
        catch (Exception ex) {
            failOnException("testCreateLineDischargeListPodNotInItinerary() failed due to some exception", ex);
        }
	}


	public void testLineLoadListDiscrepancies() {

		// Used both as the line operator for the list and as the line argument of the vessel
		// visit.
		String lineId		= "KRKW227101";
		// The units are preadvised for this dummy line, so their line differs from the list's
		// operator.
		String dummyLineId  = "DUMLINE";
		String ctrId1 		= "KRKW2271024";
		String ctrId2 		= "KRKW2271034";
		String ctrId3 		= "KRKW2271044";
		Serializable obCvGkey = null;

		try {

			// Purge existing units
			startHibernateAtYard1111();
			// The units are purged and committed in their own session before the test data is
			// created again.
			purgeUnitsByEqId(ctrId1);
			purgeUnitsByEqId(ctrId2);
			purgeUnitsByEqId(ctrId3);
			endHibernate();

			// Transaction starts here
			startHibernateAtYard1111();

			LineOperator 		line 	= LineOperator.findOrCreateLineOperator(lineId);
			LineOperator 		dummyLine 	= LineOperator.findOrCreateLineOperator(dummyLineId);

			RoutingPoint 		rpLyt 	= RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
			RoutingPoint 		pol 	= RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
			RoutingPoint 		pod 	= RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");

			List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
			itnPoints.add(pol);
			itnPoints.add(pod);
			// LYT is added as a third call so the routing given to the unit below uses a point on
			// the itinerary.
			itnPoints.add(rpLyt);

			CarrierItinerary itn = getCarrierItinerary("SER227101", itnPoints);
			CarrierService.findOrCreateCarrierService("SER227101", "SER227101", LocTypeEnum.VESSEL, itn);

			CarrierVisit obCv = this.getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
            							"JCLASS", "SER227101", lineId, "VV227101",
            							"KRK27101", "KRK22710 VES1", "LL227101", "CS227101",
            							"IB227101", "OB227101", null);

			// Kept for the query sessions and for the purge in finally.
			obCvGkey = obCv.getCvGkey();

			CarrierVisit genTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
			EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
			// The equipment type used by all three units is flagged temperature controlled.
			eqType2100.setFieldValue(ArgoRefField.EQTYP_IS_TEMPERATURE_CONTROLLED, Boolean.TRUE);

			// Create preadvised transshipment container
			UnitFacilityVisit ufv1 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(),
											ctrId1, eqType2100, UnitCategoryEnum.TRANSSHIP, FreightKindEnum.FCL, dummyLine,
											genTruck, obCv, DataSourceEnum.TESTING, null);

			// The unit was preadvised as TRANSSHIP for the dummy line, arriving on the generic
			// truck and leaving on obCv.
			Unit unit1 = ufv1.getUfvUnit();

			// POL and POD are both LYT, while the list gives OAK and HKG, so both routing fields
			// differ.
			Routing unit1Rtg = Routing.createEmptyRouting();
			unit1Rtg.setRtgPOL(rpLyt);
			unit1Rtg.setRtgPOD1(rpLyt);
			unit1Rtg.setRtgDeclaredCv(obCv);
			unit1.setUnitRouting(unit1Rtg);
			// The routing change is persisted before the list row is saved.
			_hibernateApi.update(unit1);


			// Create load list with different values
			LineLoadList lineLdlt1 = new LineLoadList();
			lineLdlt1.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			lineLdlt1.setFieldValue(VesselField.LINELL_CTR_ID, ctrId1);
			lineLdlt1.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
			lineLdlt1.setFieldValue(VesselField.LINELL_P_O_L, pol); 	// unit1RtgPol is lyt
			lineLdlt1.setFieldValue(VesselField.LINELL_P_O_D, pod); 	// unit1RtgPod is lyt
			lineLdlt1.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT); 	// unit1Category is transshipment
			lineLdlt1.setFieldValue(VesselField.LINELL_CTR_OPERATOR, line); 	// unit1LineOperator is dummy line

			// The row is saved without going through the delegate; the discrepancies asserted
			// below are looked for after this session ends.
			_hibernateApi.save(lineLdlt1);
			endHibernate();

			startHibernateAtYard1111();

			// Four differing values (operator, POL, POD, category) each must produce a discrepancy
			// row under its field id.
			assertTrue("System does NOT report any discrepancy when Container Operator received in Loadlist is different from existing Unit's Line Operator",
						loadListDiscrepancyExists(obCvGkey, ctrId1, "LineOperator"));

			assertTrue("System does NOT report any discrepancy when Port Of Load received in Loadlist is different from existing Unit's Port Of Load",
								loadListDiscrepancyExists(obCvGkey, ctrId1, "RtgPol"));

			assertTrue("System does NOT report any discrepancy when Port Of Discharge received in Loadlist is different from existing Unit's Port Of Discharge",
					loadListDiscrepancyExists(obCvGkey, ctrId1, "RtgPod"));

			assertTrue("System does NOT report any discrepancy when Category received in Loadlist is different from existing Unit's Category",
								loadListDiscrepancyExists(obCvGkey, ctrId1, "Category"));

			endHibernate();
			startHibernateAtYard1111();

			// Create preadvised export container
			UnitFacilityVisit ufv2 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(),
											ctrId2, eqType2100, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, line,
											genTruck, obCv, DataSourceEnum.TESTING, null);

			// Second unit, preadvised as EXPORT for the real line, so only goods and temperature
			// fields differ.
			Unit unit2 = ufv2.getUfvUnit();

			Commodity ice = Commodity.findOrCreateCommodity("ICE");
			// The ICE commodity is marked as not non-reefer.
			ice.setFieldValue(ArgoRefField.CMDY_IS_NON_REEFER, Boolean.FALSE);
			GoodsBase unit2Goods = unit2.ensureGoods();
			unit2Goods.setCommodity(ice);
			// The unit requires 2.0 °C while the list row gives 2.5 °C, producing the TempRequired
			// difference.
			unit2.setFieldValue(UnitField.UNIT_TEMP_REQUIRED_C, new Double(2.0));
			this._hibernateApi.saveOrUpdate(unit2Goods);
			this._hibernateApi.update(unit2);

			// Create load list with different values
			LineLoadList lineLdlt2 = new LineLoadList();
			lineLdlt2.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			lineLdlt2.setFieldValue(VesselField.LINELL_CTR_ID, ctrId2);
			lineLdlt2.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
			lineLdlt2.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);

			Commodity apple = Commodity.findOrCreateCommodity("APPLE");
			// APPLE against the unit's ICE produces the Commodity difference.
			lineLdlt2.setFieldValue(VesselField.LINELL_COMMODITY, apple);

			// A Hazards entity with one IMDG_1 item is flushed before the list row refers to it;
			// the unit itself carries no hazards.
			Hazards unit2Hzd = Hazards.createHazardsEntity();
			HazardItem.createHazardItemEntity(unit2Hzd, ImdgClass.IMDG_1, null);
			flushHibernate();

			lineLdlt2.setFieldValue(VesselField.LINELL_HAZARDS, unit2Hzd);
			lineLdlt2.setFieldValue(VesselField.LINELL_TEMP_REQUIRED_C, new Double(2.5));

			_hibernateApi.save(lineLdlt2);
			endHibernate();

			startHibernateAtYard1111();

			// Commodity, hazards and temp-required discrepancies are expected for the second
			// container.
			assertTrue("System does NOT report any discrepancy when Commodity received in Loadlist is different from existing Unit's Commodity",
								loadListDiscrepancyExists(obCvGkey, ctrId2, "Commodity"));

			assertTrue("System does NOT report any discrepancy when Hazard details received in Loadlist is different from existing Unit's Hazard",
					loadListDiscrepancyExists(obCvGkey, ctrId2, "Hazards"));

			assertTrue("System does NOT report any discrepancy when Temp-Required details received in Loadlist is different from existing Unit's Temp-Required",
					loadListDiscrepancyExists(obCvGkey, ctrId2, "TempRequired"));

			endHibernate();

			startHibernateAtYard1111();

			// Create preadvised export container
			UnitFacilityVisit ufv3 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(),
											ctrId3, eqType2100, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, line,
											genTruck, obCv, DataSourceEnum.TESTING, null);

			Unit unit3 = ufv3.getUfvUnit();
			// Unit OOG: back 2, top 2, front 2, left null, right not set.
			unit3.setFieldValue(UnitField.UNIT_OOG_BACK_CM, new Long(2));
			unit3.setFieldValue(UnitField.UNIT_OOG_TOP_CM, new Long(2));
			unit3.setFieldValue(UnitField.UNIT_OOG_FRONT_CM, new Long(2));
			unit3.setFieldValue(UnitField.UNIT_OOG_LEFT_CM, null);
			this._hibernateApi.update(unit3);

			// Create load list with different values
			LineLoadList lineLdlt3 = new LineLoadList();
			lineLdlt3.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			lineLdlt3.setFieldValue(VesselField.LINELL_CTR_ID, ctrId3);
			lineLdlt3.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
			lineLdlt3.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			// Against the unit: back 2→3, top 2→3, right unset→3, front 2→null, left null→3, so
			// each of the five sides differs once.
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_BACK_CM, new Long(3));
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_TOP_CM, new Long(3));
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_RIGHT_CM, new Long(3));
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_FRONT_CM, null);
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_LEFT_CM, new Long(3));
			_hibernateApi.save(lineLdlt3);

			endHibernate();
			startHibernateAtYard1111();

			// All five OOG sides must report a discrepancy, including those where only one side
			// holds a value.
			assertTrue("System does NOT report any discrepancy when Oog-Back received in Loadlist is different from existing Unit's Oog-Back",
					loadListDiscrepancyExists(obCvGkey, ctrId3, "OogBack"));

			assertTrue("System does NOT report any discrepancy when Oog-Top received in Loadlist is different from existing Unit's Oog-Top",
					loadListDiscrepancyExists(obCvGkey, ctrId3, "OogTop"));

			assertTrue("System does NOT report any discrepancy when Oog-Right received in Loadlist is different from existing Unit's Oog-Right",
					loadListDiscrepancyExists(obCvGkey, ctrId3, "OogRight"));

			assertTrue("System does NOT report any discrepancy when Oog-Front received in Loadlist is different from existing Unit's Oog-Front",
					loadListDiscrepancyExists(obCvGkey, ctrId3, "OogFront"));

			assertTrue("System does NOT report any discrepancy when Oog-Left received in Loadlist is different from existing Unit's Oog-Left",
					loadListDiscrepancyExists(obCvGkey, ctrId3, "OogLeft"));

			endHibernate();
		}
		catch (Exception e) {
			failOnException("testLineLoadListDiscrepancies() failed due to some exception :: ", e);
		} finally {
			// Only the list rows of the visit are purged here; the units are purged at the start
			// of the next run.
			startHibernateAtYard1111();
			purgeLineLoadList(obCvGkey);
			endHibernate();
		}
	}
	
	public void testStorageUnitLoadToBargeVessel() throws BizViolation {
		// One-element arrays carry keys out of the session lambdas.
		final Serializable[] cvdGkey = new Serializable[1];
		final Serializable[] unitGkey = new Serializable[1];
		final Long[] vvdGkey = new Long[1];
		final String ctrId = "UNTU1122115";
		final String testVessel = "TESTVSL6";
		final String vesselVisit = "TESTVISIT6";
		// The classification is handled as its string key, the form used in the setting and in the
		// expected message.
		final String vesClass = VesselClassificationEnum.BARGE.getKey();
		// Cleanup is committed first so the fixed ids can be reused.
		sessionForYard1111().invokeRunnable(() -> {
			if(Equipment.findEquipment(ctrId) != null) {
				purgeUnitsByEqId(ctrId);
			}
			Vessel ves = getVesselFinder().findVesselByName(testVessel);
			if (ves != null) {
				ves.purge();
			}
			// Removes earlier visits with this id in complex Cpx11.
			purgeAllVisits(getCpx11(), vesselVisit);
		}).throwIfError();
		
		sessionForYard1111().invokeRunnable(() -> {
			LineOperator line = LineOperator.findOrCreateLineOperator("APL");
			Facility facility = getFcy111();
			assertNotNull(facility);
			
			// Class and vessel reuse the test vessel name for all their id and name fields.
			VesselClass vslCls = VesselClass.findOrCreateVesselClass(testVessel, testVessel, VesselTypeEnum.BULK);
			Vessel.findOrCreateVessel(testVessel, testVessel, testVessel, testVessel, vslCls, line, StowageSchemeEnum.ISO);
			
			CarrierVisit cv = this.getVvFinder().createTestVesselVisit(facility, "0000", "APL",
					"APL", vesselVisit, testVessel, testVessel, testVessel, testVessel + "R", "405", "406", new Date());
			// The visit arrives at the facility before any load is attempted.
			cv.arriveToFacility(null);
			// The load helper takes the visit-details gkey, so that key is the one carried out.
			cvdGkey[0] = cv.getCvCvd().getCvdGkey();
			VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
			assertNotNull(vvd);
			// The visit's classification is set to BARGE.
			vvd.setFieldValue(VesselField.VVD_CLASSIFICATION, vesClass);
			
			// The unit is in yard slot B1234.5 with the generic truck inbound and the test visit
			// outbound.
			Unit unit = createYardUnit(Container.findOrCreateContainer(ctrId, DataSourceEnum.TESTING), ContextHelper.getThreadYard(), "B1234.5", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			// STORAGE is the category the classification restriction applies to.
			unit.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.STORAGE);
			unitGkey[0] = unit.getUnitGkey();
		}).throwIfError();
		sessionForCpx11().invokeRunnable(() -> {
			// Restrict loading of storage units to DEEPSEA, BARGE and FEEDER vessels
		    String[] restrictedVesClass = {VesselClassificationEnum.DEEPSEA.getKey(),
			                               VesselClassificationEnum.BARGE.getKey(),
											VesselClassificationEnum.FEEDER.getKey()};
			// With DEEPSEA, BARGE and FEEDER listed and the visit classed BARGE, the load below is
			// rejected, so a listed classification blocks storage units.
			setSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION, restrictedVesClass);
		}).throwIfError();
		// A stand-alone request context for the thread's user is put into the thread-local manager
		// before loadUnitToVessel is called from this thread.
		StandAloneTestPresentationRequestContext context = new StandAloneTestPresentationRequestContext(ContextHelper.getThreadUserId());
		context.setUserContext(ContextHelper.getThreadUserContext());
		ThreadLocalRequestContextManager requestContextManager = (ThreadLocalRequestContextManager) PresentationContextUtils.getRequestContextManager();
		requestContextManager.setContext(context);
		// The load runs outside any test session; the third argument is false.
		BizResponse response = loadUnitToVessel(cvdGkey[0], ctrId, false);
		assertTrue(response.hasError());
		// Takes the first message's default pattern, which still holds the {0} and {1}
		// placeholders.
		String actualMsg = ((UserMessage) response.getMessages().get(0)).getMessageKey().getDefaultFormat();
		// Fills the placeholders by text replacement: {0} becomes the container id "UNTU1122115"
		// and {1} the BARGE key.
		actualMsg = actualMsg.replace("{0}", ctrId).replace("{1}", vesClass);
		
		// Builds the expected text from the same key and arguments through BizViolation, so both
		// sides are in the same form.
		String expectedMsg = BizViolation.create(InventoryPropertyKeys.CANNOT_LOAD_STORAGE_UNIT_TO_VES_CLASSIFICATION, null, ctrId, vesClass).getLocalizedMessage();
		assertEquals(expectedMsg,actualMsg);
		
		sessionForCpx11().invokeRunnable(() -> {
			// Remove BARGE from the restricted classifications so the load can be retried
			Unit unit = Unit.hydrate(unitGkey[0]);
			// The rejected load must leave the unit off the vessel.
			assertTrue(!unit.isLoadedOnVessel());
		    // BARGE is removed, leaving DEEPSEA and FEEDER, so the BARGE visit is no longer
		    // blocked.
		    String[] restrictedVesClass = {VesselClassificationEnum.DEEPSEA.getKey(),
											VesselClassificationEnum.FEEDER.getKey()};
			setSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION,  restrictedVesClass);
		}).throwIfError();
		response = loadUnitToVessel(cvdGkey[0], ctrId, false);
		// The retried load must now succeed without any error.
		assertFalse(response.hasError());
		
		sessionForCpx11().invokeRunnable(() -> {
			// Check if unit is loaded and clear the settings
			Unit unit = Unit.hydrate(unitGkey[0]);
			// Confirms the retry put the unit on board, then clears the setting.
			assertTrue(unit.isLoadedOnVessel());
			clearSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION);
		}).throwIfError();
	}

    // Same pattern as the barge test with a DEEPSEA visit: blocked while DEEPSEA is listed,
    // allowed once only BARGE is listed.
    public void testStorageUnitLoadToNonBargeVessel() throws BizViolation {
        final Serializable[] cvdGkey = new Serializable[1];
        final Serializable[] unitGkey = new Serializable[1];
        final String ctrId = "UNTU2122335";
        final String testVessel = "TESTVSL2";
        final String vesselVisit = "TESTVISIT2";

        // The visit classification here is the DEEPSEA key.
        final String vesClass = VesselClassificationEnum.DEEPSEA.getKey();
        //cleanup
        sessionForYard1111().invokeRunnable(() -> {
            if (Equipment.findEquipment(ctrId) != null) {
                purgeUnitsByEqId(ctrId);
            }
            Vessel ves = getVesselFinder().findVesselByName(testVessel);
            if (ves != null) {
                ves.purge();
            }
            purgeAllVisits(getCpx11(), vesselVisit);
        }).throwIfError();
        // setup
        sessionForYard1111().invokeRunnable(() -> {
            LineOperator line = LineOperator.findOrCreateLineOperator("APL");
            Facility facility = getFcy111();
            assertNotNull(facility);
            VesselClass vslCls = VesselClass.findOrCreateVesselClass(testVessel,testVessel,VesselTypeEnum.BULK);
            Vessel.findOrCreateVessel(testVessel, testVessel,
                    testVessel, testVessel, vslCls, line, StowageSchemeEnum.ISO);
            CarrierVisit cv = getVvFinder().createTestVesselVisit(facility, "0000",
                    "APL", "APL",
                    vesselVisit, testVessel, testVessel, testVessel,
                    testVessel + "R", "201", "202", new Date());
            cv.arriveToFacility(null);
            cvdGkey[0] = cv.getCvCvd().getCvdGkey();
            VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
            assertNotNull(vvd);
            vvd.setFieldValue(VesselField.VVD_CLASSIFICATION, vesClass);

            Unit unit = createYardUnit(Container.findOrCreateContainer(ctrId, DataSourceEnum.TESTING), ContextHelper.getThreadYard(),
                    "B1234.5", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            unitGkey[0] = unit.getUnitGkey();
            unit.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.STORAGE);
            assertNotNull("Unit is not created", unit);
            // The unit's routing also declares the test visit as its outbound carrier, a step the
            // barge test does not take.
            unit.getUnitRouting().setRtgDeclaredCv(cv);
        }).throwIfError();

        sessionForCpx11().invokeRunnable(() -> {
            // All three classifications are listed, so the DEEPSEA visit is blocked.
            String[] restrictedVesClass = new String[3];
            restrictedVesClass[0] = VesselClassificationEnum.DEEPSEA.getKey();
            restrictedVesClass[1] = VesselClassificationEnum.BARGE.getKey();
            restrictedVesClass[2] = VesselClassificationEnum.FEEDER.getKey();
            setSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION, restrictedVesClass);
        }).throwIfError();

        //Throw exception if restricted vessel is loaded
        StandAloneTestPresentationRequestContext context = new StandAloneTestPresentationRequestContext(ContextHelper.getThreadUserId());
        context.setUserContext(ContextHelper.getThreadUserContext());
        ThreadLocalRequestContextManager requestContextManager = (ThreadLocalRequestContextManager) PresentationContextUtils.getRequestContextManager();
        requestContextManager.setContext(context);
        BizResponse response = loadUnitToVessel(cvdGkey[0], ctrId, false);
        assertTrue(response.hasError());
        String actualMsg = ((UserMessage) response.getMessages().get(0)).getMessageKey().getDefaultFormat();
        // Placeholders are filled the same way as in the barge test, here with the DEEPSEA key.
        actualMsg = actualMsg.replace("{0}", ctrId).replace("{1}", vesClass);

        String expectedMsg = BizViolation.create(InventoryPropertyKeys.CANNOT_LOAD_STORAGE_UNIT_TO_VES_CLASSIFICATION, null, ctrId, vesClass).getLocalizedMessage();
        assertEquals(expectedMsg, actualMsg);

        //Check Storage Unit is not loaded on vessel
        sessionForCpx11().invokeRunnable(() -> {
            Unit unit  = Unit.hydrate(unitGkey[0]);
            // The rejected load must leave the unit in the yard.
            assertTrue(!unit.isLoadedOnVessel());

            String[] restrictedVesClass = new String[1];
            // Only BARGE remains listed, so a DEEPSEA visit is allowed.
            restrictedVesClass[0] = VesselClassificationEnum.BARGE.getKey();
            setSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION, restrictedVesClass);
        }).throwIfError();

        response = loadUnitToVessel(cvdGkey[0], ctrId, false);
        // Only severe messages count as failure here; lower-level messages are tolerated.
        assertFalse(response.containsMessageLevel(MessageLevel.SEVERE));
        sessionForCpx11().invokeRunnable(() -> {
            Unit unit  = Unit.hydrate(unitGkey[0]);
            assertTrue(unit.isLoadedOnVessel());

            //clean
           clearSetting(VesselConfig.RESTRICT_LOAD_STORAGE_UNIT_TO_VESSEL_CLASSIFICATION);
        }).throwIfError();
    }

    // Loads a unit whose category is not set to STORAGE; no restriction setting is written in this
    // test, and the load must succeed.
    public void testNonStorageUnitLoadToVessel() throws BizViolation {
        final Serializable[] cvdGkey = new Serializable[1];
        final Serializable[] unitGkey = new Serializable[1];
        // Same container, vessel and visit ids as the barge test; the cleanup at the start purges
        // whichever test left them.
        final String ctrId = "UNTU1122115";
        final String testVessel = "TESTVSL6";
        final String vesselVisit = "TESTVISIT6";

        //cleanup
        sessionForYard1111().invokeRunnable(() -> {
            if (Equipment.findEquipment(ctrId) != null) {
                purgeUnitsByEqId(ctrId);
            }
            Vessel ves = getVesselFinder().findVesselByName(testVessel);
            if (ves != null) {
                ves.purge();
            }
            purgeAllVisits(getCpx11(), vesselVisit);
        }).throwIfError();
        // setup
        sessionForYard1111().invokeRunnable(() -> {
            LineOperator line = LineOperator.findOrCreateLineOperator("APL");
            Facility facility = getFcy111();
            assertNotNull(facility);
            VesselClass vslCls = VesselClass.findOrCreateVesselClass(testVessel,testVessel,VesselTypeEnum.BULK);
            Vessel.findOrCreateVessel(testVessel, testVessel,
                    testVessel, testVessel, vslCls, line, StowageSchemeEnum.ISO);
            CarrierVisit cv = getVvFinder().createTestVesselVisit(facility, "0000",
                    "APL", "APL",
                    vesselVisit, testVessel, testVessel, testVessel,
                    testVessel + "R", "405", "406", new Date());
            cv.arriveToFacility(null);
            cvdGkey[0] = cv.getCvCvd().getCvdGkey();
            VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
            assertNotNull(vvd);
            // The classification is set as the DEEPSEA enum value here, not its string key.
            vvd.setFieldValue(VesselField.VVD_CLASSIFICATION, VesselClassificationEnum.DEEPSEA);

            Unit unit = createYardUnit(Container.findOrCreateContainer(ctrId, DataSourceEnum.TESTING), ContextHelper.getThreadYard(),
                    "B1234.5", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            unitGkey[0] = unit.getUnitGkey();
        }).throwIfError();

        BizResponse response = loadUnitToVessel(cvdGkey[0], ctrId, false);
        // Only severe messages are treated as a failure.
        assertFalse(response.containsMessageLevel(MessageLevel.SEVERE));
        // The loaded state is checked in a facility-scoped session.
        sessionForFacility111().invokeRunnable(() -> {
            Unit unit  = Unit.hydrate(unitGkey[0]);
            assertTrue(unit.isLoadedOnVessel());
        }).throwIfError();
    }

    // With end-of-work validation switched on, advancing a visit with an end-work time before its
    // last vessel operation must fail.
    public void testVesselVisitEndtimeValidateWithLastVesselOperations() {

        final Serializable[] cvdGkey = new Serializable[1];
        final Serializable[] unitGkey = new Serializable[1];
        final String ctrId = "SENT7989695";
        final String testVessel = "SENVSL2";
        final String vesselVisit = "SENVISIT2";

        final String vesClass = VesselClassificationEnum.DEEPSEA.getKey();
        //cleanup
        sessionForYard1111().invokeRunnable(() -> {
            if (Equipment.findEquipment(ctrId) != null) {
                purgeUnitsByEqId(ctrId);
            }
            Vessel ves = getVesselFinder().findVesselByName(testVessel);
            if (ves != null) {
                ves.purge();
            }
            purgeAllVisits(getCpx11(), vesselVisit);
        }).throwIfError();

        sessionForYard1111().invokeRunnable(() -> {
            // Turns on the validation of end-work time against the last vessel operation.
            setSetting(VesselConfig.VSL_VALIDATE_END_WORK_OPERATION_DTM, Boolean.TRUE);
        });
        // setup
        sessionForYard1111().invokeRunnable(() -> {
            LineOperator line = LineOperator.findOrCreateLineOperator("APL");
            Facility facility = getFcy111();
            assertNotNull(facility);
            // Vessel type UNKNOWN, unlike the BULK used by the other load tests.
            VesselClass vslCls = VesselClass.findOrCreateVesselClass(testVessel,testVessel,VesselTypeEnum.UNKNOWN);
            Vessel.findOrCreateVessel(testVessel, testVessel,
                    testVessel, testVessel, vslCls, line, StowageSchemeEnum.ISO);
            CarrierVisit cv = getVvFinder().createTestVesselVisit(facility, "0000",
                    "APL", "APL",
                    vesselVisit, testVessel, testVessel, testVessel,
                    testVessel + "R", "205", "205", new Date());
            cv.arriveToFacility(null);
            cvdGkey[0] = cv.getCvCvd().getCvdGkey();
            VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
            assertNotNull(vvd);
            vvd.setFieldValue(VesselField.VVD_CLASSIFICATION, vesClass);

            Unit unit = createYardUnit(Container.findOrCreateContainer(ctrId, DataSourceEnum.TESTING), ContextHelper.getThreadYard(),
                    "B1234.5", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
            unitGkey[0] = unit.getUnitGkey();
            // Storage category and a DEEPSEA visit, but no restriction setting is written here, so
            // the load below is expected to pass.
            unit.setFieldValue(InventoryField.UNIT_CATEGORY, UnitCategoryEnum.STORAGE);
            assertNotNull("Unit is not created", unit);
            unit.getUnitRouting().setRtgDeclaredCv(cv);
        }).throwIfError();

        // The load records a vessel operation now, which the end-work time is then compared
        // against.
        BizResponse response = loadUnitToVessel(cvdGkey[0], ctrId, false);
        assertFalse(response.hasError());

        // 24 × 60 minutes back, one day before the current time.
        final Date preDate = DateUtils.addMinutes(ArgoUtils.timeNow(), -24 * 60);
        BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
        FieldChanges changes = new FieldChanges();
        // Start and end of work are both a day earlier, so the end of work falls before the load
        // just done.
        changes.setFieldChange(VesselVisitField.VVD_TIME_START_WORK, preDate);
        changes.setFieldChange(VesselVisitField.VVD_TIME_END_WORK, preDate);
        // One CRUD operation on VesselVisitDetails addressing the visit details by the captured
        // gkey; 2 is passed as given.
        CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, new Serializable[]{cvdGkey[0]});
        request.addCrudOperation(crud);
        // Runs the change through the named biz operation "vslAdvanceVesselVisit".
        response = CrudDelegate.executeBizRequest(request, "vslAdvanceVesselVisit");
        // The response must fail with TIME_END_WORK_PRIOR_VESSEL_OPERATION.
        assertResponseFailed(response, VesselPropertyKeys.TIME_END_WORK_PRIOR_VESSEL_OPERATION);

        sessionForYard1111().invokeRunnable(() -> {
            // Switches the validation setting off again.
            clearSetting(VesselConfig.VSL_VALIDATE_END_WORK_OPERATION_DTM);
        });
    }
    // True when at least one load-list discrepancy row matches all three values: visit gkey, field
    // id such as "RtgPol", and container id stored as the unit id; needs an open session.
    private boolean loadListDiscrepancyExists(Serializable inCvGkey, String inCtrId, String inDiscrepancyFieldId  ) {
        DomainQuery dq = QueryUtils.createDomainQuery("LoadListDiscrepancy")
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.LOADDISC_VESSEL_VISIT, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(VesselField.LOADDISC_FIELD_ID, inDiscrepancyFieldId))
                .addDqPredicate(PredicateFactory.eq(VesselField.LOADDISC_UNIT_ID, inCtrId));

        return _hibernateApi.existsByDomainQuery(dq);
    }

    // Same three predicates as loadListDiscrepancyExists, returning the single matching row;
    // testResolveLineLoadListGoodsDiscrepancies uses loadListDiscrepancyCount instead for the
    // container where it expects two Hazards rows.
    private LoadListDiscrepancy findLoadListDiscrepancy(Serializable inCvGkey, String inCtrId, String inDiscrepancyFieldId) {
        DomainQuery dq = QueryUtils.createDomainQuery("LoadListDiscrepancy")
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.LOADDISC_VESSEL_VISIT, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(VesselField.LOADDISC_FIELD_ID, inDiscrepancyFieldId))
                .addDqPredicate(PredicateFactory.eq(VesselField.LOADDISC_UNIT_ID, inCtrId));

        return (LoadListDiscrepancy) _hibernateApi.getUniqueEntityByDomainQuery(dq);
    }

    // Number of rows matching the same three predicates; used where one field id yields more than
    // one discrepancy.
    private int loadListDiscrepancyCount(Serializable inCvGkey, String inCtrId, String inDiscrepancyFieldId) {
        DomainQuery dq = QueryUtils.createDomainQuery("LoadListDiscrepancy")
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.LOADDISC_VESSEL_VISIT, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(VesselField.LOADDISC_FIELD_ID, inDiscrepancyFieldId))
                .addDqPredicate(PredicateFactory.eq(VesselField.LOADDISC_UNIT_ID, inCtrId));

        return _hibernateApi.findCountByDomainQuery(dq);
    }

    // Deletes every load-list row of the given visit one at a time through carefulDelete; needs an
    // open session.
    private void purgeLineLoadList(Serializable inCvGkey) {
        DomainQuery dq = QueryUtils.createDomainQuery("LineLoadList")
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.LINELL_VESSEL_VISIT, inCvGkey));

        List<LineLoadList> loadLists = _hibernateApi.findEntitiesByDomainQuery(dq);
        for (LineLoadList loadList : loadLists) {
            ArgoUtils.carefulDelete(loadList);
        }
    }

	// Discharge-list counterpart of testLineLoadListDiscrepancies, with a third scenario that also
	// covers agents.
	public void testLineDischargeListDiscrepancies() {
		final String LINE = "KRKW227102";
		final String DUMMY_LINE = "DUMLINE2";
		final String CTR_ID1 = "KRKW2271054";
		final String CTR_ID2 = "KRKW2271064";
		final String CTR_ID3 = "KRKW2271074";
		final String AGENT = "KRKAG22710";
		final String AGENT_DUMMY = "KRKAGDUM";
		// Stays null until the visit is created; the finally purge uses it.
		Serializable ibCvGkey = null;
		try
		{
			// Purges the three units and commits before recreating them.
			startHibernateAtYard1111();
			//Clean up units
			purgeUnitsByEqId(CTR_ID1);
			purgeUnitsByEqId(CTR_ID2);
			purgeUnitsByEqId(CTR_ID3);
			endHibernate();
			startHibernateAtYard1111();
			LineOperator line = LineOperator.findOrCreateLineOperator(LINE);
			LineOperator dummyLine = LineOperator.findOrCreateLineOperator(DUMMY_LINE);

			// The real agent goes on the list rows, the dummy agent on the unit.
			Agent agent = Agent.findOrCreateAgent(AGENT);
			Agent dummyAgent = Agent.findOrCreateAgent(AGENT_DUMMY);

			RoutingPoint rpLyt = RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
			RoutingPoint pol   = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
			RoutingPoint pod   = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
			List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
			// Here LYT is the first call of the itinerary, ahead of OAK and HKG.
			itnPoints.add(rpLyt);
			itnPoints.add(pol);
			itnPoints.add(pod);
			CarrierItinerary itn = getCarrierItinerary("SER227102", itnPoints);

			CarrierService.findOrCreateCarrierService("SER227102", "SER227102", LocTypeEnum.VESSEL, itn);
			//Build IB test vessel
			CarrierVisit ibCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(), "JCLASS", "SER227102", LINE, "VV227102", "KRK27102", "KRK22710 VES2", "LL227102", "CS227102", "IB227102", "OB227102", null);
			// Kept for the query sessions and for the purge in finally.
			ibCvGkey = ibCv.getCvGkey();
			CarrierVisit genTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());

			EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
			eqType2100.setFieldValue(ArgoRefField.EQTYP_IS_TEMPERATURE_CONTROLLED, Boolean.TRUE);

			//Scenario 01: Dischargelist container and existing Unit differs on Container Operator,
			//Port of Load,Port of Discharge and category.
			//Preadvise an unit with all dischargelist recieved fields which differs from existing Unit's fields
			UnitFacilityVisit ufv1 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(), CTR_ID1, eqType2100, UnitCategoryEnum.TRANSSHIP, FreightKindEnum.FCL, dummyLine, ibCv, genTruck, DataSourceEnum.TESTING, null);
			// Preadvised as TRANSSHIP for the dummy line, arriving on ibCv and leaving by generic
			// truck, the reverse direction of the load-list case.
			Unit unit1 = ufv1.getUfvUnit();
			//Update Unit table with unq field changes
			Routing unit1Rtg = Routing.createEmptyRouting();
			unit1Rtg.setRtgPOL(rpLyt);
			unit1Rtg.setRtgPOD1(rpLyt);
			unit1Rtg.setRtgDeclaredCv(ibCv);
			unit1.setUnitRouting(unit1Rtg);
			_hibernateApi.update(unit1);
			//Insert with Unit Field
			LineDischargeList lineDclt1 = new LineDischargeList();
			lineDclt1.setFieldValue(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
			lineDclt1.setFieldValue(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
			lineDclt1.setFieldValue(VesselField.LINEDL_CTR_ID, CTR_ID1);
			lineDclt1.setFieldValue(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
			lineDclt1.setFieldValue(VesselField.LINEDL_P_O_L, pol);
			lineDclt1.setFieldValue(VesselField.LINEDL_P_O_D, pod);
			lineDclt1.setFieldValue(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
			lineDclt1.setFieldValue(VesselField.LINEDL_CTR_OPERATOR, line);
			// Saved directly; the four discrepancies are looked for in the next session.
			_hibernateApi.save(lineDclt1);
			endHibernate();

			startHibernateAtYard1111();
			//Scenario 01 discrepancy rule assertation
			assertTrue("System does NOT report any discrepancy when Container Operator received in Dischargelist is different from existing Unit's Line Operator",
						dischargeListDiscrepancyExists(ibCvGkey, CTR_ID1, "LineOperator"));
			assertTrue("System does NOT report any discrepancy when Port Of Load received in Dischargelist is different from existing Unit's Port Of Load",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID1, "RtgPol"));
			assertTrue("System does NOT report any discrepancy when Port Of Discharge received in Dischargelist is different from existing Unit's Port Of Discharge",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID1, "RtgPod"));
			assertTrue("System does NOT report any discrepancy when Category received in Dischargelist is different from existing Unit's Category",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID1, "Category"));
			endHibernate();

			//Scenario 02: Dischargelist container and existing Unit's differs on commodity, hazards, temprequired details
			//Preadvise an unit which is already exists differs on all recieved Unit fields,
			startHibernateAtYard1111();
			// Reloaded by gkey because the earlier instance belongs to a closed session.
			ibCv = (CarrierVisit)_hibernateApi.load(CarrierVisit.class, ibCvGkey);

			UnitFacilityVisit ufv2 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(), CTR_ID2, eqType2100, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL, line, ibCv, genTruck, DataSourceEnum.TESTING, null);
			Unit unit2 = ufv2.getUfvUnit();
			// ICE without changing its non-reefer flag, unlike the load-list test.
			Commodity ice = Commodity.findOrCreateCommodity("ICE");
			GoodsBase unit2Goods = unit2.ensureGoods();
			unit2Goods.setCommodity(ice);
			// 2.0 against the row's 2.5 produces the TempRequired difference.
			unit2.setFieldValue(UnitField.UNIT_TEMP_REQUIRED_C, new Double(2.0));
			_hibernateApi.saveOrUpdate(unit2Goods);
			_hibernateApi.update(unit2);//Update temp required
			//Insert with Unit Field differs
			LineDischargeList lineDclt2 = new LineDischargeList();
			lineDclt2.setFieldValue(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
			lineDclt2.setFieldValue(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
			lineDclt2.setFieldValue(VesselField.LINEDL_CTR_ID, CTR_ID2);
			lineDclt2.setFieldValue(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
			lineDclt2.setFieldValue(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
			Commodity apple = Commodity.findOrCreateCommodity("APPLE");
			lineDclt2.setFieldValue(VesselField.LINEDL_COMMODITY, apple);//change unit2 commodity
            lineDclt2.setFieldValue(VesselField.LINEDL_TEMP_REQUIRED_C, new Double(2.5));//update temp required

            // One IMDG_1 item, flushed before the row refers to it; the unit has no hazards.
            Hazards unit2Hzd = Hazards.createHazardsEntity();
           	HazardItem.createHazardItemEntity(unit2Hzd, ImdgClass.IMDG_1, null);
           	flushHibernate();

           	lineDclt2.setFieldValue(VesselField.LINEDL_HAZARDS, unit2Hzd);//add hazard to the unit which has no haz
           	_hibernateApi.save(lineDclt2);
			endHibernate();

			startHibernateAtYard1111();
			//Scenario 02 discrepancy rule assertation
			assertTrue("System does NOT report any discrepancy when Commodity received in Dischargelist is different from existing Unit's Commodity",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID2, "Commodity"));
			assertTrue("System does NOT report any discrepancy when Hazard details received in Dischargelist is different from existing Unit's Hazard",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID2, "Hazards"));
			assertTrue("System does NOT report any discrepancy when Temp-Required details received in Dischargelist is different from existing Unit's Temp-Required",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID2, "TempRequired"));
			endHibernate();

			//Scenario 03: Dischargelist container and existing Unit's differs on Oog-Back, Oog-Top, Agent1, agent2 details
			startHibernateAtYard1111();
			ibCv = (CarrierVisit)_hibernateApi.load(CarrierVisit.class, ibCvGkey);
			UnitFacilityVisit ufv3 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(), CTR_ID3, eqType2100, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL, line, ibCv, genTruck, DataSourceEnum.TESTING, null);
			Unit unit3 = ufv3.getUfvUnit();
			// Unit: OOG back 2 and the dummy agent as agent 1; top and agent 2 stay unset.
			unit3.setFieldValue(UnitField.UNIT_OOG_BACK_CM, new Long(2));
			unit3.setFieldValue(UnitField.UNIT_AGENT1, dummyAgent);
			_hibernateApi.update(unit3);

			//Insert with Unit Field differs
			LineDischargeList lineDclt3 = new LineDischargeList();
			lineDclt3.setFieldValue(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
			lineDclt3.setFieldValue(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
			lineDclt3.setFieldValue(VesselField.LINEDL_CTR_ID, CTR_ID3);
			lineDclt3.setFieldValue(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
			lineDclt3.setFieldValue(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
			// Row: back 3 (against 2), top 3 (against nothing), agent 1 and agent 2 the real
			// agent, so four fields differ.
			lineDclt3.setFieldValue(VesselField.LINEDL_OOG_BACK_CM, new Long(3));//change unit oog back
			lineDclt3.setFieldValue(VesselField.LINEDL_OOG_TOP_CM, new Long(3));//change unit oog top
			lineDclt3.setFieldValue(VesselField.LINEDL_AGENT1, agent); //update agent1
            lineDclt3.setFieldValue(VesselField.LINEDL_AGENT2, agent); //update agent2
			_hibernateApi.save(lineDclt3);
			endHibernate();

			startHibernateAtYard1111();
			//Scenario 03 discrepancy rule assertation
			assertTrue("System does NOT report any discrepancy when Oog-Back received in Dischargelist is different from existing Unit's Oog-Back",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID3, "OogBack"));
			assertTrue("System does NOT report any discrepancy when Oog-Top received in Dischargelist is different from existing Unit's Oog-Top",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID3, "OogTop"));
			assertTrue("System does NOT report any discrepancy when Agent1 received in Dischargelist is different from existing Unit's Agent1",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID3, "Agent1"));
			assertTrue("System does NOT report any discrepancy when Agent2 received in Dischargelist is different from existing Unit's Agent2",
					dischargeListDiscrepancyExists(ibCvGkey, CTR_ID3, "Agent2"));
			endHibernate();
		} catch (Exception ex) {
			failOnException ("testLineDischargeListDiscrepancies() failed due to some exception :: ",ex);
		} finally {
			// Removes the discharge rows of the visit whatever the outcome.
			startHibernateAtYard1111();
			purgeLineDischargeList(ibCvGkey);
			endHibernate();
		}
    }

	/*
	 * Checks that the unit Goods IsHazardous field is set and that the 'UNIT_HAZARDS_UPDATE' service event is recorded in the
	 * event table after updating the Unit hazards from the 'Line Discharge List Discrepancy' UI.
	 */
	public void testDischargeListUpdateHazardDiscrepancy() {
		// Resolves one hazard discrepancy through the discharge-list update API, then checks the
		// unit's goods flag and the recorded hazard event.
		final String LINE = "KRKW25013";
		final String CTR_ID1 = "KRKW2501324";
		Serializable ibCvGkey = null;
		try {
			startHibernateAtYard1111();
			// Purged and committed before the unit is created again.
			purgeUnitsByEqId(CTR_ID1);
			endHibernate();
			startHibernateAtYard1111();
			LineOperator line = LineOperator.findOrCreateLineOperator(LINE);
			RoutingPoint rpLyt = RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
			RoutingPoint pol   = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
			RoutingPoint pod   = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
			List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
			itnPoints.add(rpLyt);
			itnPoints.add(pol);
			itnPoints.add(pod);
			EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
			CarrierItinerary itn = getCarrierItinerary("SER25013", itnPoints);
			CarrierService.findOrCreateCarrierService("SER25013", "SER25013", LocTypeEnum.VESSEL, itn);
			//Build IB test vessel
			CarrierVisit ibCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(), "JCLASS", "SER25013", LINE, "VV25013", "KRK25013", "KRK25013 VES2", "LL25013", "CS25013", "IB25013", "OB25013", null);
			ibCvGkey = ibCv.getCvGkey();
			CarrierVisit genTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());

			//Scenario 02: Dischargelist container and existing Unit's differs on hazards details
			//Preadvise an unit
			UnitFacilityVisit ufv = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(), CTR_ID1, eqType2100, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL, line, ibCv, genTruck, DataSourceEnum.TESTING, null);
			Unit unit = ufv.getUfvUnit();
            // The unit gkey is kept to reload the unit and to look up its event after the API
            // call.
            Serializable unitGkey = unit.getUnitGkey();

            //Insert with Unit Field differs
			LineDischargeList lineDclt2 = new LineDischargeList();
			lineDclt2.setFieldValue(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
			lineDclt2.setFieldValue(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
			lineDclt2.setFieldValue(VesselField.LINEDL_CTR_ID, CTR_ID1);
			lineDclt2.setFieldValue(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
			lineDclt2.setFieldValue(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
            // The row carries one IMDG_1 item while the unit has none, which should create a
            // Hazards discrepancy.
            Hazards unit2Hzd = Hazards.createHazardsEntity();
           	HazardItem.createHazardItemEntity(unit2Hzd, ImdgClass.IMDG_1, null);
           	flushHibernate();

           	lineDclt2.setFieldValue(VesselField.LINEDL_HAZARDS, unit2Hzd);//add hazard to the unit which has no haz
           	_hibernateApi.save(lineDclt2);
			endHibernate();

			startHibernateAtYard1111();
			//Hazard discrepancy rule assert
			DomainQuery dq = QueryUtils.createDomainQuery("DischargeListDiscrepancy")
				.addDqPredicate(PredicateFactory.eq(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT, ibCvGkey))
				.addDqPredicate(PredicateFactory.eq(VesselField.DLDISC_FIELD_ID, "Hazards"))
				.addDqPredicate(PredicateFactory.eq(VesselField.DLDISC_UNIT_ID, CTR_ID1));
			// Looked up as a list so the first matching row can be taken below.
			List hazardDiscrepancyList = _hibernateApi.findEntitiesByDomainQuery(dq);
			assertTrue("System does NOT report any discrepancy when Hazard details received in Dischargelist is different from existing Unit's Hazard",
					(hazardDiscrepancyList != null && !hazardDiscrepancyList.isEmpty()));

			//Fetch the discrepancy and get its GKey,
			DischargeListDiscrepancy hazardDiscrepancy = (DischargeListDiscrepancy)hazardDiscrepancyList.get(0);
			Serializable discrepancyGkey = hazardDiscrepancy.getDldiscGkey();

			// Hazard tracking is switched off before this session ends and before the update API
			// runs.
			setSetting(ArgoConfig.HAZARD_TRACKING, Boolean.FALSE);
            endHibernate();

			// A bare CRUD operation carrying only the discrepancy key.
			CrudOperation co = new CrudOperation();
			co.setPrimaryKeys(new Serializable[]{discrepancyGkey});
			BizRequest bizReq = new BizRequest(getTestUserContextAtYrd1111());
			// The visit gkey is passed as a request parameter named by the field's string form.
			bizReq.setParameter(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT.toString(), ibCvGkey);
			bizReq.addCrudOperation(co);
			bizReq.setApiTarget("vslUpdateLineDischargeListToUnits");
			// The named target "vslUpdateLineDischargeListToUnits" copies the chosen discrepancy
			// values onto the unit.
			BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);// Update a Hazard discrepancy details to unit
			assertTrue("Failure while updating Hazard discrepancy to Unit.", !bizResp.hasError());
			startHibernateAtYard1111();
				// Reloaded in a fresh session to read what the API stored.
				unit = (Unit)_hibernateApi.load(Unit.class, unitGkey);
			// Accepting the row's hazards must mark the goods as hazardous.
			assertTrue("Unit goods isHazardous flag is not updated.", unit.getUnitGoods().getGdsIsHazardous());// Ensure that while updating a Discrepancy Hazard to Unit, Goods IsHazardous field should be marked true
			EventType evntType = EventType.findEventType("UNIT_HAZARDS_UPDATE");
			// Events are matched on the unit gkey, the UNIT entity class and the event type's key.
			DomainQuery dq2 = QueryUtils.createDomainQuery("Event")
				.addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_APPLIED_TO_PRIMARY_KEY, unitGkey))
				.addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_APPLIED_TO_CLASS, LogicalEntityEnum.UNIT))
				.addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_EVENT_TYPE,evntType.getPrimaryKey()));
			assertTrue("UNIT_HAZARDS_UPDATE service event was not recorded while updating Unit hazards via discrepancy UI.",
					_hibernateApi.existsByDomainQuery(dq2));
			endHibernate();
		} catch (Exception ex) {
			failOnException ("testDischargeListUpdateHazardDiscrepancy() failed due to some exception :: ",ex);
		} finally {
			startHibernateAtYard1111();
			// The list rows of the visit are purged; the unit is purged on the next run.
			purgeLineDischargeList(ibCvGkey);
			endHibernate();
		}
    }

	// True when at least one discharge-list discrepancy row matches the inbound visit gkey, the
	// field id and the container id stored as the unit id; needs an open session.
	private boolean dischargeListDiscrepancyExists(Serializable inCvGkey, String inCtrId, String inDiscrepancyFieldId) {
		DomainQuery dq = QueryUtils.createDomainQuery("DischargeListDiscrepancy")
				.addDqPredicate(PredicateFactory.eq(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT, inCvGkey))
				.addDqPredicate(PredicateFactory.eq(VesselField.DLDISC_FIELD_ID, inDiscrepancyFieldId))
				.addDqPredicate(PredicateFactory.eq(VesselField.DLDISC_UNIT_ID, inCtrId));
		return _hibernateApi.existsByDomainQuery(dq);
	}
	// Deletes every discharge-list row of the given inbound visit one by one through
	// carefulDelete.
	private void purgeLineDischargeList(Serializable inCvGkey) {
		DomainQuery dq = QueryUtils.createDomainQuery("LineDischargeList")
				.addDqPredicate(PredicateFactory.eq(VesselVisitField.LINEDL_IB_VESSEL_VISIT, inCvGkey));
		List<LineDischargeList> dishcargeLists = _hibernateApi.findEntitiesByDomainQuery(dq);
		for (LineDischargeList dischargeList : dishcargeLists) {
			ArgoUtils.carefulDelete(dischargeList);
		}
	}

    // Reverse of the previous test: the unit has a hazard and the discharge row has none;
    // accepting the row must clear the unit's hazardous flag.
    public void testDiscrepancyHazardInUnitNotInDischargeList() {
        String lineId = "KRKW25331";
        String ctrId1 = "KRKW2533124";
        Serializable ibCvGkey = null;
        try {
            startHibernateAtYard1111();
            // Delete unit it if exist...
            purgeUnitsByEqId(ctrId1);
            endHibernate();

            startHibernateAtYard1111();
            LineOperator line = LineOperator.findOrCreateLineOperator(lineId);
            RoutingPoint rpLyt = RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
            RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
            List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
            itnPoints.add(rpLyt);
            itnPoints.add(pol);
            itnPoints.add(pod);
            EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
            CarrierItinerary itn = getCarrierItinerary("SER25331", itnPoints);
            CarrierService.findOrCreateCarrierService("SER25331", "SER25331", LocTypeEnum.VESSEL, itn);
            // Vessel visit
            com.talbero.argo.business.model.CarrierVisit ibCv =
                    getVvFinder().createTestVesselVisit(
                            ContextHelper.getThreadFacility(), "JCLASS", "SER25331", lineId, "VV25331", "KRK25331",
                            "KRK25331 VES", "LL25331", "CS25331", "IB25331", "OB25331", null);
            ibCvGkey = ibCv.getCvGkey();
            com.talbero.argo.business.model.CarrierVisit genTruck =
                    com.talbero.argo.business.model.CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
            // Create unit
            UnitFacilityVisit ufv = getUnitMgr().findOrCreatePreadvisedUnit(
                    ContextHelper.getThreadFacility(), ctrId1,
                    eqType2100, UnitCategoryEnum.IMPORT, FreightKindEnum.FCL, line, ibCv, genTruck, DataSourceEnum.TESTING, null);
            Unit unit = ufv.getUfvUnit();

            // Set the Hazards into the Unit
            Serializable unitGkey = unit.getUnitGkey();
            // ensureGoods gives a goods record to attach the hazards to.
            GoodsBase unitGoods = unit.ensureGoods();
            Hazards hazards = Hazards.createHazardsEntity();
            HazardItem.createHazardItemEntity(hazards, ImdgClass.IMDG_1, null);
            // The Hazards entity and its item are flushed before being attached, so they have rows
            // to link to.
            flushHibernate();
            // The hazards are tied to the goods record by entity name and goods gkey before being
            // set as its hazards field.
            hazards.attachHazardToEntity("GoodsBase", unitGoods.getGdsGkey());
            unitGoods.setFieldValue(UnitField.GDS_HAZARDS, hazards);

            // Load dischagelist...
            LineDischargeList lineDischargeList = new LineDischargeList();
            lineDischargeList.setFieldValue(VesselField.LINEDL_COMPLEX, ContextHelper.getThreadComplex());
            lineDischargeList.setFieldValue(VesselField.LINEDL_ACTION_CODE, EdiActionCodeEnum.O);
            lineDischargeList.setFieldValue(VesselField.LINEDL_CTR_ID, ctrId1);
            lineDischargeList.setFieldValue(VesselField.LINEDL_IB_VESSEL_VISIT, ibCv);
            lineDischargeList.setFieldValue(VesselField.LINEDL_CTR_CATEGORY, UnitCategoryEnum.IMPORT);
            // The row has no hazards, so the unit's hazard is the difference.
            _hibernateApi.save(lineDischargeList);
            endHibernate();

            startHibernateAtYard1111();

            // Hazard discrepancy expected...
            DomainQuery dq = QueryUtils.createDomainQuery("DischargeListDiscrepancy")
                    .addDqPredicate(PredicateFactory.eq(
                            VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT, ibCvGkey))
                    .addDqPredicate(PredicateFactory.eq(VesselField.DLDISC_FIELD_ID, "Hazards"))
                    .addDqPredicate(PredicateFactory.eq(
                            VesselField.DLDISC_UNIT_ID, ctrId1));
            List hazardDiscrepancyList = _hibernateApi.findEntitiesByDomainQuery(dq);
            // At least one Hazards discrepancy must exist for the container.
            assertTrue("System does NOT report any discrepancy when Hazard present in Unit but NOT in Dischargelist",
                    ((hazardDiscrepancyList != null) && !hazardDiscrepancyList.isEmpty()));

            DischargeListDiscrepancy hazardDiscrepancy = (DischargeListDiscrepancy) hazardDiscrepancyList.get(0);
            Serializable discrepancyGkey = hazardDiscrepancy.getDldiscGkey();
            // The discrepancy must point at the unit's own hazard item, since the row has none to
            // offer.
            assertNotNull("Discrepancy does NOT refer Unit's Hazard Item.", hazardDiscrepancy.getDldiscUnitHazardItem());
            endHibernate();
            // Resolve the hazard discrepancy by updating Unit's hazards...
            CrudOperation co = new CrudOperation();
            // Only the one discrepancy key is sent.
            co.setPrimaryKeys(new Serializable[]{discrepancyGkey});

            // Update Discrepancies for the bizRequest...
            BizRequest bizReq = new BizRequest(getTestUserContextAtYrd1111());
            bizReq.setParameter(VesselVisitField.DISCHARGE_DISC_VESSEL_VISIT.toString(), ibCvGkey);
            bizReq.addCrudOperation(co);
            // Same update target as the previous test; here it applies the row's absence of
            // hazards.
            bizReq.setApiTarget("vslUpdateLineDischargeListToUnits");
            BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);

            // Hazard has been updated in favour of Dischargelist...
            assertTrue("Failure while updating Hazard discrepancy to Unit.", !bizResp.hasError());

            startHibernateAtYard1111();
            unit = (Unit) _hibernateApi.load(Unit.class, unitGkey);
            // After acceptance the goods must no longer be flagged hazardous.
            assertTrue("Unit Hazard is NOT removed thought the user chooses to accept the details from Dischagrge list which specifies the container is non-hazardous" +
                    "goods isHazardous flag is NOT updated.",
                    (unit.getUnitGoods().getGdsIsHazardous() == false));
            endHibernate();
        } catch (Exception ex) {
            failOnException("testDiscrepancyHazardInUnitNotInDischargeList() failed due to some exception :: ", ex);
        } finally {
            startHibernateAtYard1111();
            purgeLineDischargeList(ibCvGkey);
            endHibernate();
        }
    }

    // Resolves four routing-related load-list discrepancies in one request and checks that none of
    // them remain.
    public void testResolveLoadListUnitRoutingDiscrepancies() {
        String lineId = "KRKW27641";
        String dummyLineId = "DY27641";
        String ctrId1 = "KRKW2764124";
        Serializable obCvGkey = null;
        // Filled in order: operator, POL, POD, category.
        Serializable discrepancyGkeys[] = new Serializable[4];
        try {
            startHibernateAtYard1111();
            // Delete unit it if exist...
            purgeUnitsByEqId(ctrId1);
            endHibernate();

            startHibernateAtYard1111();
            LineOperator line = LineOperator.findOrCreateLineOperator(lineId);
            LineOperator dummyLine = LineOperator.findOrCreateLineOperator(dummyLineId);
            RoutingPoint rpLyt = RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
            RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
            RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
            List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
            itnPoints.add(pol);
            itnPoints.add(pod);
            itnPoints.add(rpLyt);
            CarrierItinerary itn = getCarrierItinerary("SER276411", itnPoints);
            CarrierService.findOrCreateCarrierService("SER276411", "SER276411", LocTypeEnum.VESSEL, itn);

            // Vessel visit
            com.talbero.argo.business.model.CarrierVisit obCv =
                    getVvFinder().createTestVesselVisit(
                            ContextHelper.getThreadFacility(), "JCLASS", "SER276411", lineId, "VV276411",
                            "KRK27641", "KRK27641 VES1", "LL276411", "CS276411", "IB276411", "OB276411", null);
            obCvGkey = obCv.getCvGkey();
            com.talbero.argo.business.model.CarrierVisit genTruck =
                    com.talbero.argo.business.model.CarrierVisit.getGenericTruckVisit(
                            ContextHelper.getThreadComplex());

            // Create unit
            EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
            // The primitive true is autoboxed to a Boolean for the field value.
            eqType2100.setFieldValue(ArgoRefField.EQTYP_IS_TEMPERATURE_CONTROLLED, true);
            UnitFacilityVisit ufv1 = getUnitMgr().findOrCreatePreadvisedUnit(
                    ContextHelper.getThreadFacility(), ctrId1,
                    eqType2100, UnitCategoryEnum.TRANSSHIP, FreightKindEnum.FCL, dummyLine,
                    genTruck, obCv, DataSourceEnum.TESTING, null);
            // Preadvised as TRANSSHIP for the dummy line, leaving on obCv, while the row below
            // says EXPORT for the real line.
            Unit unit1 = ufv1.getUfvUnit();
            // Update route to the unit
            Routing unit1Rtg = Routing.createEmptyRouting();
            // LYT for both POL and POD, against OAK and HKG on the row.
            unit1Rtg.setRtgPOL(rpLyt);
            unit1Rtg.setRtgPOD1(rpLyt);
            unit1Rtg.setRtgDeclaredCv(obCv);
            unit1.setUnitRouting(unit1Rtg);
            _hibernateApi.update(unit1);

            LineLoadList lineLdlt1 = new LineLoadList();
            lineLdlt1.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
            lineLdlt1.setFieldValue(VesselField.LINELL_CTR_ID, ctrId1);
            lineLdlt1.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
            lineLdlt1.setFieldValue(VesselField.LINELL_P_O_L, pol);
            lineLdlt1.setFieldValue(VesselField.LINELL_P_O_D, pod);
            lineLdlt1.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
            lineLdlt1.setFieldValue(VesselField.LINELL_CTR_OPERATOR, line);
            // Saved directly; discrepancies are read after this session ends.
            _hibernateApi.save(lineLdlt1);
            endHibernate();

            startHibernateAtYard1111();
            // Loadlist entry has different Line. So Discrepancy is expected...
            LoadListDiscrepancy lineOperatorDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId1, "LineOperator");
            // The operator discrepancy must exist before its key is taken.
            assertNotNull("System does NOT report any discrepancy when Container Operator received in Loadlist is different from existing Unit's Line Operator", lineOperatorDiscrepancy);
            // Stored as the row's primary key for the update request.
            discrepancyGkeys[0] = lineOperatorDiscrepancy.getPrimaryKey();

            LoadListDiscrepancy polDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId1, "RtgPol");
            assertNotNull("System does NOT report any discrepancy when Port Of Load received in Loadlist is different from existing Unit's Port Of Load", polDiscrepancy);
            discrepancyGkeys[1] = polDiscrepancy.getPrimaryKey();

            LoadListDiscrepancy podDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId1, "RtgPod");
            assertNotNull("System does NOT report any discrepancy when Port Of Discharge received in Loadlist is different from existing Unit's Port Of Discharge", podDiscrepancy);
            discrepancyGkeys[2] = podDiscrepancy.getPrimaryKey();

            LoadListDiscrepancy categoryDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId1, "Category");
            assertNotNull("System does NOT report any discrepancy when Category received in Loadlist is different from existing Unit's Category", categoryDiscrepancy);
            discrepancyGkeys[3] = categoryDiscrepancy.getPrimaryKey();

            endHibernate();

            CrudOperation co = new CrudOperation();
            // All four keys go in one CRUD operation, so a single request resolves them together.
            co.setPrimaryKeys(discrepancyGkeys);
            // Update Discrepancies for the bizRequest...
            BizRequest bizReq = new BizRequest(getTestUserContextAtYrd1111());
            // The visit gkey is passed as a parameter named after the load-list discrepancy visit
            // field.
            bizReq.setParameter(VesselVisitField.LOADDISC_VESSEL_VISIT.toString(), obCvGkey);
            bizReq.addCrudOperation(co);
            // "vslUpdateLineLoadListToUnits" copies the list values onto the unit.
            bizReq.setApiTarget("vslUpdateLineLoadListToUnits");
            BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);
            // Any severe message in the response fails the test with the given prefix.
            failOnSevereError(bizResp, "Error while resolving Load list discrepancies - ");

            startHibernateAtYard1111();

            // After resolution none of the four field ids may still have a discrepancy row for
            // this container.
            assertFalse("System reports discrepancy though Line operator from Load list EDI has been updated to the Unit",
                    loadListDiscrepancyExists(obCvGkey, ctrId1, "LineOperator"));
            assertFalse("System reports discrepancy though POL from Load list EDI has been updated to the Unit",
                    loadListDiscrepancyExists(obCvGkey, ctrId1, "RtgPol"));
            assertFalse("System reports discrepancy though POD from Load list EDI has been updated to the Unit",
                    loadListDiscrepancyExists(obCvGkey, ctrId1, "RtgPod"));
            assertFalse("System reports discrepancy though Category from Load list EDI has been updated to the Unit",
                    loadListDiscrepancyExists(obCvGkey, ctrId1, "Category"));
            endHibernate();
        } catch (Exception ex) {
            failOnException("testResolveLoadListUnitRoutingDiscrepancies() failed due to some exception :: ", ex);
        }
    }

	// Three units with goods differences against their load-list rows; four chosen discrepancies
	// are resolved in one request and the first container is checked afterwards.
	public void testResolveLineLoadListGoodsDiscrepancies() {
		String lineId = "KRKW227102";
		// Generated ids, so this test needs no purge of earlier units.
		String ctrId1 = ArgoTestUtil.getUniqueId("OMDU");
		String ctrId2 = ArgoTestUtil.getUniqueId("SMDU");
		String ctrId3 = ArgoTestUtil.getUniqueId("TMDU");
		String vslId = ArgoTestUtil.getUniqueId("KRV", 5);
		// Filled in order: commodity and hazards of ctrId1, hazards of ctrId2, temp-required of
		// ctrId1.
		Serializable[] discrepancyGkeys = new Serializable[4];
		/*
		Every unit differs from its load list entry in commodity and in temp-required (2.0 against 2.5).
		ctrId1 - the load list has a hazard item, the unit has none
		ctrId2 - the unit has a hazard item, the load list has none
		ctrId3 - the unit and the load list have different hazard items
		*/

		try {
			startHibernateAtYard1111();

			//Create test line operator
			LineOperator line = LineOperator.findOrCreateLineOperator(lineId);

			// Create VesselVisit
			CarrierVisit obCv = createTestVesselVisit(vslId, lineId);
			assertNotNull(obCv);
			// Kept for the later sessions and the request parameter.
			Serializable obCvGkey = obCv.getCvGkey();

			CarrierVisit genTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());

			EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
			// The equipment type of all three units is flagged temperature controlled.
			eqType2100.setFieldValue(ArgoRefField.EQTYP_IS_TEMPERATURE_CONTROLLED, Boolean.TRUE);

			// The setup is committed before the units are created in a new session.
			endHibernate();
			startHibernateAtYard1111();

			//---------------------------------------
			// Create Unit1 and Loadlist1 with discrepancy
			//---------------------------------------
			UnitFacilityVisit ufv = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(),
					ctrId1, eqType2100, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, line, genTruck,
					obCv, DataSourceEnum.TESTING, null);
			Unit unit = ufv.getUfvUnit();

			Commodity ice = Commodity.findOrCreateCommodity("ICE");
			// ICE is marked as not non-reefer.
			ice.setFieldValue(ArgoRefField.CMDY_IS_NON_REEFER, Boolean.FALSE);

			GoodsBase unit2Goods = unit.ensureGoods();
			unit2Goods.setCommodity(ice);

			// 2.0 on the unit against 2.5 on the row.
			unit.setFieldValue(UnitField.UNIT_TEMP_REQUIRED_C, new Double(2.0));

			// Goods and unit are both persisted after the change.
			_hibernateApi.saveOrUpdate(unit2Goods);
			_hibernateApi.update(unit);

			LineLoadList lineLoadList = new LineLoadList();
			lineLoadList.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			lineLoadList.setFieldValue(VesselField.LINELL_CTR_ID, ctrId1);
			lineLoadList.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
			lineLoadList.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			Commodity apple = Commodity.findOrCreateCommodity("APPLE");
			lineLoadList.setFieldValue(VesselField.LINELL_COMMODITY, apple);
			// One IMDG_1 item on the row, flushed before the row refers to it; this unit has no
			// hazards.
			Hazards unit2Hzd = Hazards.createHazardsEntity();
			HazardItem.createHazardItemEntity(unit2Hzd, ImdgClass.IMDG_1, null);
			flushHibernate();
			lineLoadList.setFieldValue(VesselField.LINELL_HAZARDS, unit2Hzd);
			lineLoadList.setFieldValue(VesselField.LINELL_TEMP_REQUIRED_C, new Double(2.5));

			_hibernateApi.save(lineLoadList);

			// Each unit and its row are committed in their own session.
			endHibernate();
			startHibernateAtYard1111();

			//---------------------------------------
			// Create Unit2 and Loadlist2 with discrepancy
			//---------------------------------------
			UnitFacilityVisit ufv1 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(),
					ctrId2, eqType2100, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, line, genTruck,
					obCv, DataSourceEnum.TESTING, null);
			Unit unit1 = ufv1.getUfvUnit();

			// Each container gets its own commodity pair, ICE1 against APPLE1 here.
			Commodity ice1 = Commodity.findOrCreateCommodity("ICE1");
			ice1.setFieldValue(ArgoRefField.CMDY_IS_NON_REEFER, Boolean.FALSE);

			GoodsBase unit2Goods1 = unit1.ensureGoods();
			unit2Goods1.setCommodity(ice1);

			unit1.setFieldValue(UnitField.UNIT_TEMP_REQUIRED_C, new Double(2.0));

			// The unit's hazards (one IMDG_1 item) are flushed and set as the unit's hazards
			// field.
			Hazards unit2Hzd1 = Hazards.createHazardsEntity();
			HazardItem.createHazardItemEntity(unit2Hzd1, ImdgClass.IMDG_1, null);
			flushHibernate();
			unit1.setFieldValue(UnitField.UNIT_HAZARDS, unit2Hzd1);

			_hibernateApi.saveOrUpdate(unit2Goods1);
			_hibernateApi.update(unit1);

			LineLoadList lineLoadList1 = new LineLoadList();
			lineLoadList1.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			lineLoadList1.setFieldValue(VesselField.LINELL_CTR_ID, ctrId2);
			lineLoadList1.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
			lineLoadList1.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			Commodity apple1 = Commodity.findOrCreateCommodity("APPLE1");
			lineLoadList1.setFieldValue(VesselField.LINELL_COMMODITY, apple1);
			// The row's hazards are explicitly null, opposite to the first container.
			lineLoadList1.setFieldValue(VesselField.LINELL_HAZARDS, null);
			lineLoadList1.setFieldValue(VesselField.LINELL_TEMP_REQUIRED_C, new Double(2.5));

			_hibernateApi.save(lineLoadList1);

			endHibernate();
			startHibernateAtYard1111();

			//---------------------------------------
			// Create Unit3 and Loadlist3 with discrepancy
			//---------------------------------------
			UnitFacilityVisit ufv2 = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(),
					ctrId3, eqType2100, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, line, genTruck,
					obCv, DataSourceEnum.TESTING, null);
			Unit unit2 = ufv2.getUfvUnit();

			Commodity ice2 = Commodity.findOrCreateCommodity("ICE2");
			ice2.setFieldValue(ArgoRefField.CMDY_IS_NON_REEFER, Boolean.FALSE);

			GoodsBase unit2Goods2 = unit2.ensureGoods();
			unit2Goods2.setCommodity(ice2);

			unit2.setFieldValue(UnitField.UNIT_TEMP_REQUIRED_C, new Double(2.0));

			// The unit carries IMDG_1 while the row below carries IMDG_11.
			Hazards unit2Hzd2 = Hazards.createHazardsEntity();
			HazardItem.createHazardItemEntity(unit2Hzd2, ImdgClass.IMDG_1, null);
			flushHibernate();
			unit2.setFieldValue(UnitField.UNIT_HAZARDS, unit2Hzd2);

			_hibernateApi.saveOrUpdate(unit2Goods2);
			_hibernateApi.update(unit2);


			LineLoadList lineLoadList2 = new LineLoadList();
			lineLoadList2.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			lineLoadList2.setFieldValue(VesselField.LINELL_CTR_ID, ctrId3);
			lineLoadList2.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
			lineLoadList2.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			Commodity apple2 = Commodity.findOrCreateCommodity("APPLE2");
			lineLoadList2.setFieldValue(VesselField.LINELL_COMMODITY, apple2);
			Hazards lineHazard = Hazards.createHazardsEntity();
			HazardItem.createHazardItemEntity(lineHazard, ImdgClass.IMDG_11, null);
			flushHibernate();
			lineLoadList2.setFieldValue(VesselField.LINELL_HAZARDS, lineHazard);
			lineLoadList2.setFieldValue(VesselField.LINELL_TEMP_REQUIRED_C, new Double(2.5));

			// Saved after its hazards entity has been flushed and set.
			_hibernateApi.save(lineLoadList2);

			endHibernate();
			startHibernateAtYard1111();

			//-------------------------------------------------
			//Find Goods Field discrepancies for all these units
			//-------------------------------------------------
			LoadListDiscrepancy commodityDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId1, "Commodity");
			// The commodity discrepancy of the first container must exist before its key is taken.
			assertNotNull("System does NOT report any discrepancy when Commodity received in Loadlist is different from existing Unit's Commodity",
					commodityDiscrepancy);
			discrepancyGkeys[0] = commodityDiscrepancy.getPrimaryKey();

			LoadListDiscrepancy hazardsDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId1, "Hazards");
			assertNotNull("System does NOT report any discrepancy when Hazard details received in Loadlist is different from existing Unit's Hazard",
					hazardsDiscrepancy);
			discrepancyGkeys[1] = hazardsDiscrepancy.getPrimaryKey();

			// The second container's hazard difference, where only the unit holds hazards.
			LoadListDiscrepancy hazardsDiscrepancy1 = findLoadListDiscrepancy(obCvGkey, ctrId2, "Hazards");
			assertNotNull("System does NOT report any discrepancy when Hazard details received in Loadlist is different from existing Unit's Hazard",
					hazardsDiscrepancy1);
			discrepancyGkeys[2] = hazardsDiscrepancy1.getPrimaryKey();

			// Counted rather than found, as two Hazards rows are expected for the third container,
			// where both sides hold different items.
			Integer hazdiscrepancyCount = loadListDiscrepancyCount(obCvGkey, ctrId3, "Hazards");
			// The int result is autoboxed for comparison with Integer 2.
			assertEquals("Hazards Loadlist discrepancy count mismatch ", new Integer(2), hazdiscrepancyCount);

			LoadListDiscrepancy tempReqDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId1, "TempRequired");
			assertNotNull("System does NOT report any discrepancy when Temp-Required details received in Loadlist is different from existing Unit's Temp-Required",
					tempReqDiscrepancy);
			discrepancyGkeys[3] = tempReqDiscrepancy.getPrimaryKey();

			endHibernate();

			CrudOperation co = new CrudOperation();
			// The four keys go in one CRUD operation.
			co.setPrimaryKeys(discrepancyGkeys);

			BizRequest bizReq = new BizRequest(getTestUserContextAtYrd1111());
			bizReq.setParameter(VesselVisitField.LOADDISC_VESSEL_VISIT.toString(), obCvGkey);
			bizReq.addCrudOperation(co);
			bizReq.setApiTarget("vslUpdateLineLoadListToUnits");

			BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);

			// Any severe message fails the test.
			failOnSevereError(bizResp, "Error while resolving Load list discrepancies - ");

			startHibernateAtYard1111();
			// Only the first container's three fields are checked after resolution.
			assertFalse("System reports discrepancy though Commodity from Load list EDI has been updated to the Unit",
					loadListDiscrepancyExists(obCvGkey, ctrId1, "Commodity"));

			assertFalse("System reports discrepancy though Hazards from Load list EDI has been updated to the Unit",
					loadListDiscrepancyExists(obCvGkey, ctrId1, "Hazards"));

			assertFalse("System reports discrepancy though Temp Required from Load list EDI has been updated to the Unit",
					loadListDiscrepancyExists(obCvGkey, ctrId1, "TempRequired"));

			endHibernate();

		} catch (Exception ex) {
			failOnException("testResolveLineLoadListGoodsDiscrepancies() failed due to some exception :: ", ex);
		}
	}

	// Resolves three OOG discrepancies, back, top and right, in one request.
	public void testResolveLineLoadListOogDiscrepancies() {
		String lineId = "KRKW227103";
		// Same container id as the third container in testLineLoadListDiscrepancies, so it is
		// purged first.
		String ctrId = "KRKW2271044";
		// Filled in order: back, top, right.
		Serializable[] discrepancyGkeys = new Serializable[3];

		try {
			startHibernateAtYard1111();
			purgeUnitsByEqId(ctrId);
			endHibernate();

			startHibernateAtYard1111();

			//Create test line operator
			LineOperator line = LineOperator.findOrCreateLineOperator(lineId);

			RoutingPoint rpLyt = RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
			RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
			RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");

			List<RoutingPoint> itnPoints = new ArrayList<>();
			itnPoints.add(pol);
			itnPoints.add(pod);
			itnPoints.add(rpLyt);

			CarrierItinerary itn = getCarrierItinerary("SER227103", itnPoints);

			CarrierService.findOrCreateCarrierService("SER227103", "SER227103", LocTypeEnum.VESSEL, itn);

			// Create VesselVisit
			CarrierVisit obCv =
					getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(), "JCLASS",
							"SER227103", lineId,
							"VV227103", "KRK27103",
							"KRK22710 VES3",
							"LL227103",
							"CS227103",
							"IB227103",
							"OB227103", null);
			// Kept for lookups and the request parameter.
			Serializable obCvGkey = obCv.getCvGkey();

			CarrierVisit genTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());

			EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
			eqType2100.setFieldValue(ArgoRefField.EQTYP_IS_TEMPERATURE_CONTROLLED, Boolean.TRUE);

			// Setup is committed before the unit is created.
			endHibernate();
			startHibernateAtYard1111();

			//---------------------------------------
			// Create Unit1 and Loadlist1 with oog discrepancy
			//---------------------------------------


			UnitFacilityVisit ufv = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(),
					ctrId, eqType2100, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL, line, genTruck,
					obCv, DataSourceEnum.TESTING, null);
			Unit unit = ufv.getUfvUnit();

			// Unit back and top are 2; right is never set.
			unit.setFieldValue(UnitField.UNIT_OOG_BACK_CM, new Long(2));
			unit.setFieldValue(UnitField.UNIT_OOG_TOP_CM, new Long(2));

			_hibernateApi.update(unit);


			LineLoadList lineLdlt3 = new LineLoadList();
			lineLdlt3.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
			lineLdlt3.setFieldValue(VesselField.LINELL_CTR_ID, ctrId);
			lineLdlt3.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
			lineLdlt3.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);
			// Row back, top and right are 3, so all three sides differ from the unit.
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_BACK_CM, new Long(3));
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_TOP_CM, new Long(3));
			lineLdlt3.setFieldValue(VesselField.LINELL_OOG_RIGHT_CM, new Long(3));


			_hibernateApi.save(lineLdlt3);

			endHibernate();
			startHibernateAtYard1111();

			// Each of the three discrepancies must exist before its key is taken.
			LoadListDiscrepancy oogBackDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId, "OogBack");
			assertNotNull("System does NOT report any discrepancy when Oog-Back received in Loadlist is different from existing Unit's Oog-Back",
					oogBackDiscrepancy);
			discrepancyGkeys[0] = oogBackDiscrepancy.getPrimaryKey();

			LoadListDiscrepancy oogTopDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId, "OogTop");
			assertNotNull("System does NOT report any discrepancy when Oog-Top received in Loadlist is different from existing Unit's Oog-Top",
					oogTopDiscrepancy);
			discrepancyGkeys[1] = oogTopDiscrepancy.getPrimaryKey();

			LoadListDiscrepancy oogRightDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId, "OogRight");
			assertNotNull("System does NOT report any discrepancy when Oog-Right details received in Loadlist is different from existing Unit's Oog-Right",
					oogRightDiscrepancy);
			discrepancyGkeys[2] = oogRightDiscrepancy.getPrimaryKey();

			endHibernate();

			CrudOperation co = new CrudOperation();
			// All three keys are resolved by one request.
			co.setPrimaryKeys(discrepancyGkeys);

			BizRequest bizReq = new BizRequest(getTestUserContextAtYrd1111());
			bizReq.setParameter(VesselVisitField.LOADDISC_VESSEL_VISIT.toString(), obCvGkey);
			bizReq.addCrudOperation(co);
			bizReq.setApiTarget("vslUpdateLineLoadListToUnits");

			BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);

			// Any severe message fails the test.
			failOnSevereError(bizResp, "Error while resolving Load list discrepancies - ");

			startHibernateAtYard1111();
			// None of the three OOG discrepancies may remain after resolution.
			assertFalse("System reports discrepancy though Oog-Back from Load list EDI has been updated to the Unit",
					loadListDiscrepancyExists(obCvGkey, ctrId, "OogBack"));

			assertFalse("System reports discrepancy though Oog-Top from Load list EDI has been updated to the Unit",
					loadListDiscrepancyExists(obCvGkey, ctrId, "OogTop"));

			assertFalse("System reports discrepancy though Oog-Right from Load list EDI has been updated to the Unit",
					loadListDiscrepancyExists(obCvGkey, ctrId, "OogRight"));

			endHibernate();

		} catch (Exception ex) {
			failOnException("testResolveLineLoadListOogDiscrepancies() failed due to some exception :: ", ex);
		}
	}

	private String _bizunitId = "BZ-001";
	private String _vesClassId = "V" + new Random().nextInt(999999);

	// A unit bound for one visit appears on the load list of another; resolving the OutboundVisit
	// discrepancy must move the unit to the list's visit.
	public void testLoadlistOutboundVisitDiscrepancy(){
		String ctrId="KRKW2850524";
    	String lineId="KRK28505";
    	try{
	    	startHibernateAtYard1111();
	    	// Purged and committed before recreation.
	    	purgeUnitsByEqId(ctrId);
	    	endHibernate();
	    	startHibernateAtYard1111();
	    	LineOperator line = LineOperator.findOrCreateLineOperator(lineId);
	
	    	RoutingPoint rpLyt = RoutingPoint.findOrCreateRoutingPoint("LYT", "NZLYT");
	    	RoutingPoint pol = RoutingPoint.findOrCreateRoutingPoint("OAK", "USOAK");
	    	RoutingPoint pod = RoutingPoint.findOrCreateRoutingPoint("HKG", "HKHKG");
	    	List<RoutingPoint> itnPoints = new ArrayList<RoutingPoint>();
	    	itnPoints.add(pol);
	    	itnPoints.add(pod);
	    	itnPoints.add(rpLyt);
	    	CarrierItinerary itn = getCarrierItinerary("SER28505", itnPoints);
	    	CarrierService.findOrCreateCarrierService("SER28505", "SER28505", LocTypeEnum.VESSEL, itn);
	        // The load list's visit, VV28505.
	        CarrierVisit obCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
	        		"JCLASS", "SER28505", lineId,"VV28505",
				"KRK28503", "KRK28505 VES", "LL28505", "CS28505",
				"IB28505", "OB28505", null);
	        // A second visit, VV285053, on the same service and vessel id; the unit is preadvised
	        // to this one.
	        CarrierVisit unitObCv = getVvFinder().createTestVesselVisit(ContextHelper.getThreadFacility(),
	        		"JCLASS", "SER28505", lineId,"VV285053",
				"KRK28503", "KRK28505 VES3", "LL285053", "CS285053",
				"IB285053", "OB285053", null);
	        Serializable obCvGkey = obCv.getCvGkey();
        CarrierVisit genTruck = CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex());
        EquipType eqType2100 = EquipType.findOrCreateEquipType("2100");
        //Clear any existing line load lists of the outbound visit
        purgeLineLoadList(obCvGkey);
        endHibernate();
        startHibernateAtYard1111();
        // The unit's outbound visit is unitObCv, not the visit named on the list.
        UnitFacilityVisit ufv = getUnitMgr().findOrCreatePreadvisedUnit(ContextHelper.getThreadFacility(), ctrId,
        		eqType2100, UnitCategoryEnum.EXPORT, FreightKindEnum.FCL,
			line, genTruck, unitObCv, DataSourceEnum.TESTING, null);
        // Kept to reload the visit after resolution.
        Serializable ufvGkey = ufv.getUfvGkey();

        LineLoadList lineLdlt3 = new LineLoadList();
        lineLdlt3.setFieldValue(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
        lineLdlt3.setFieldValue(VesselField.LINELL_CTR_ID, ctrId);
        // The row names obCv, which differs from the unit's outbound visit.
        lineLdlt3.setFieldValue(VesselField.LINELL_VESSEL_VISIT, obCv);
        lineLdlt3.setFieldValue(VesselField.LINELL_CTR_CATEGORY, UnitCategoryEnum.EXPORT);

        // Saved directly; the discrepancy is read in the next session.
        _hibernateApi.save(lineLdlt3);

        endHibernate();
        startHibernateAtYard1111();

        //check discrepancy after creating a loadlist is there or not
        LoadListDiscrepancy obVisitDiscrepancy = findLoadListDiscrepancy(obCvGkey, ctrId, "OutboundVisit");
        // An OutboundVisit discrepancy must exist for the container under the list's visit.
        assertNotNull("System does NOT report any discrepancy when Vessel visit received in Loadlist is different from existing Unit's Outbound visit",obVisitDiscrepancy);
        Serializable obVisitDiscrepancyGkey = obVisitDiscrepancy.getPrimaryKey();
        endHibernate();

        // Invoke "vslUpdateLineLoadListToUnits" api
        CrudOperation co = new CrudOperation();
        // Only this discrepancy's key is sent.
        co.setPrimaryKeys(new Serializable[] {obVisitDiscrepancyGkey});
        BizRequest bizReq = new BizRequest(getTestUserContextAtYrd1111());
        bizReq.setParameter(VesselVisitField.LOADDISC_VESSEL_VISIT.toString(), obCvGkey);
        bizReq.addCrudOperation(co);
        bizReq.setApiTarget("vslUpdateLineLoadListToUnits");
        // Applies the list's visit to the unit through the load-list update target.
        BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);

        // Any severe errors?

        failOnSevereError(bizResp, "Error while resolving Load list discrepancies - ");
        // Fresh session to read the result.
        startHibernateAtYard1111();
        // The discrepancy must be gone after resolution.
        assertFalse("System reports discrepancy though Vessel visit from Load list EDI has been updated to the Unit",loadListDiscrepancyExists(obCvGkey, ctrId, "OutboundVisit"));

        ufv = (UnitFacilityVisit)_hibernateApi.load(UnitFacilityVisit.class, ufvGkey);
        obCv = (CarrierVisit)_hibernateApi.load(CarrierVisit.class, obCvGkey);

        // Both the UFV's intended outbound visit and the routing's declared visit must now be
        // obCv.
        assertEquals("Ufv intended Ob visit is NOT updated though the user chose to update.", ufv.getUfvIntendedObCv(), obCv);
        assertEquals("Unit declared Ob visit is NOT updated though the user chose to update.", ufv.getUfvUnit().getUnitRouting().getRtgDeclaredCv(), obCv);
        endHibernate();
		}catch (Exception ex){
			failOnException("testLoadlistOutboundVisitDiscrepancy() failed due to some exception :: ", ex);
		}
	}

	public void testUnitLoadToVesselWithVisitIDMaxLength() throws BizViolation
	{
		final Serializable[] cvdGkey = new Serializable[1];
		final Serializable[] unitGkey = new Serializable[1];

		String ctrId = "SRIU1122115";
		String testVessel = "SRIVSL1";
		// The visit id is 20 characters long.
		String vesselVisit = "SRIVSL11112222233333";
		//purge before test runs
		sessionForYard1111().invokeRunnable(() -> {
			if(Equipment.findEquipment(ctrId)!=null) {
				purgeUnitsByEqId(ctrId);
			}
			Vessel ves = getVesselFinder().findVesselByName(testVessel);
			if (ves != null) {
				ves.purge();
			}
			purgeAllVisits(getCpx11(), vesselVisit);
		}).throwIfError();

		sessionForYard1111().invokeRunnable(() -> {

			//Create test data
			LineOperator line = LineOperator.findOrCreateLineOperator("APL");
			final Facility facility = getFcy111();
			assertNotNull(facility);
			VesselClass vslCls = VesselClass.findOrCreateVesselClass(testVessel, testVessel, VesselTypeEnum.BULK);
			Vessel.findOrCreateVessel(testVessel, testVessel, testVessel, testVessel, vslCls, line, StowageSchemeEnum.ISO);
			// The visit is created with the 20-character id.
			CarrierVisit cv = getVvFinder().createTestVesselVisit(facility, "0000", "APL", "APL", vesselVisit,
					testVessel, testVessel, testVessel, testVessel + "R", "405", "406", new Date());
			cv.arriveToFacility(null);
			cvdGkey[0] = cv.getCvCvd().getCvdGkey();
			VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
			assertNotNull(vvd);
			// DEEPSEA visit with no restriction setting, so the load is expected to pass.
			vvd.setFieldValue(VesselField.VVD_CLASSIFICATION, VesselClassificationEnum.DEEPSEA);
			Unit unit = createYardUnit(Container.findOrCreateContainer(ctrId, DataSourceEnum.TESTING), ContextHelper.getThreadYard(), "B1234.5", CarrierVisit.getGenericTruckVisit(ContextHelper.getThreadComplex()), cv);
			unitGkey[0] = unit.getUnitGkey();
		}).throwIfError();

		// Only severe messages count as failure.
		BizResponse response = loadUnitToVessel(cvdGkey[0], ctrId, false);
		assertFalse(response.containsMessageLevel(MessageLevel.SEVERE));
		sessionForFacility111().invokeRunnable(() -> {
			Unit unit = Unit.hydrate(unitGkey[0]);
			assertTrue(unit.isLoadedOnVessel());
			// The loc id of the unit's current position must have 20 characters, the length of the
			// visit id, so a vessel position keeps the full id.
			assertTrue("The length of Unit Loc id is not 20", unit.findCurrentPosition().getPosLocId().length() == 20);
				}
		).throwIfError();
	}

	public void donottestCraneDelayTypeUpdate() {

		//Invoke generate statistics with crane delay DO type code, recreate the crane activity and
		//regenerate the statistics for same visit.
		//The purpose of the test cases is to ensure old delay type code is cleared before updating new delay type code.

		Long workShiftKey = -214203879L;
		// Line operator for the test vessel.
		String lineOpId = "MSK";
		Long cvGkey;
		// Visit id used to create the details and to resolve the carrier visit.
		String cvId = "CV1980";
		
		startHibernateAtYard1111();

		LineOperator line = LineOperator.findOrCreateLineOperator(lineOpId);

		// The same five location codes feed both the service and the itinerary.
		String[] unLocs = { "HKHKG", "SGSIN", "USOAK", "ZADUR", "NZLYT" };

		// The service id literal is used as written, including its trailing space.
		CarrierService service = findOrCreateVesselService("34889 ", "DELAY TYPE DELETE", unLocs);

		CarrierItinerary itinerary = findOrCreateItinerary("ARGO-34889 Test", unLocs);

		// Class "SENVSL" of type CELL for the vessel below.
		VesselClass vesClass = VesselClass.findOrCreateVesselClass("SENVSL", "SENCLS Name", VesselTypeEnum.CELL);
		Vessel vessel = Vessel.findOrCreateVessel("SEN1980", "LYD1980", "CAL1980", "ARGO 34889 DELAY TYPE DELETE", vesClass, line, StowageSchemeEnum.ISO);
        VesselVisitDetails testVvd = VesselVisitDetails.findOrCreateVesselVisitDetails(ContextHelper.getThreadFacility(), cvId, vessel, service,itinerary, "1001", "1001", "S");
        // The visit-details gkey, later sent as the primary key of the statistics request.
        cvGkey = testVvd.getCvdGkey();

        // The visit is committed before the crane data is built.
        endHibernate();
        startHibernateAtYard1111();

		//Stimulating crane activity
		try
		{
			// Resolves the carrier visit by facility, vessel mode and id.
			CarrierVisit vesselVisit = CarrierVisit.resolveCv(ContextHelper.getThreadFacility(), CarrierModeEnum.VESSEL,cvId);
			// Clears existing delay rows so the later count starts from none.
			clearCraneDelTypes();
			// Makes sure delay type "DO" exists, mapped to the DO crane delay code.
			CraneDelayType.findOrCreateCraneDelayType("DO", SparcsCraneDelayCodeEnum.DO);
			// Crane with id 3 named CR1, the name used for the point of work below.
			createChe(ContextHelper.getThreadYard(), 3L, "CR1");
			// The work shift is keyed by workShiftKey and tied to the visit's string form.
			createWorkShiftsForVesselVisit(vesselVisit.toString(), "CR1",workShiftKey);
			// One activity carrying delay code "DO" on that shift.
			createCraneActivity(workShiftKey, "DO");


		}
		catch(Exception ex)
		{
			fail("Stimulating crane activity failed:" + ex);
		}

		endHibernate();

		//Creating data is complete. Now, generate vessel statistics and test for the delay type code.

		BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
		// One CRUD operation on the visit details by cvGkey; 2 is passed as given.
		CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", null, new Object[] {cvGkey});
		request.addCrudOperation(crud);
		// The named operation "vslGenerateStatistics" builds statistics, including delay rows,
		// from the crane activity.
		BizResponse response = CrudDelegate.executeBizRequest(request, "vslGenerateStatistics");
		assertTrueResponseSuccess(response);

		//Recreating crane activity for the same shift
		startHibernateAtYard1111();
		try
		{
			// Old activities of the shift are deleted before an identical one is created, so
			// regeneration has to replace, not add to, the earlier delay row.
			clearPreviousCrActivity(workShiftKey);
			createCraneActivity(workShiftKey, "DO");
		}
		catch(Exception ex)
		{
			fail("Stimulating New crane activity failed:" + ex);
		}
		endHibernate();

		//Regenerate the statistics for the same visit and test again
		crud = new CrudOperation(null, 2, "VesselVisitDetails", null, new Object[] {cvGkey});
		// The new operation is added to the same request, which still holds the first operation.
		request.addCrudOperation(crud);
		response = CrudDelegate.executeBizRequest(request, "vslGenerateStatistics");
		assertTrueResponseSuccess(response);
		startHibernateAtYard1111();
			// Queries all VesselStatisticsDelay rows, not only those of this visit.
			DomainQuery dq = QueryUtils.createDomainQuery("VesselStatisticsDelay");
			List<VesselStatisticsDelay> entities = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
			// At least one delay row must exist.
			assertTrue("ERROR : Crane Delay type code is not recorded", !entities.isEmpty());
			assertFalse("ERROR : Previous Delay type code is not cleared", entities.size() > 1);
			// Exactly one row must remain after regeneration.
			assertTrue("FAILED: VESSEL STATISTICS DELAY HAS MORE THAN ONE RECORD( PREVIOUS AND OLD DELAYS) ", entities.size()==1);


		endHibernate();

		//Purge data
		startHibernateAtYard1111();
		// Deletes all rows of the delay, statistics, Che, shift, activity and point-of-work
		// entities.
		clearCraneDelTypes();
		clearVesselCraneStatisticsData();
		clearXpsCheData();
		clearVesselCraneShiftData();
		clearVesselCraneActivityData();
		clearPointOfWorkData();
		endHibernate();
	}

	Che createChe(Yard inYard, Long inCheId, String inCheName) {
		// che starts as null, so the branch below is taken on each call and a new Che is built and
		// saved.
		Che che = null;
		// Opens and ends its own session around the save.
		startHibernateAtYard1111();
		if (che == null) {
			che = new Che();
			che.setCheId(inCheId);
			// The key literal is stored as given.
			che.setChePkey(new Long(1172772085));
			che.setCheYard(inYard);
			che.setCheShortName(inCheName);
			// Marked as a crane.
			che.setCheKind(CheKindConsts.CRANE);
			HibernateApi.getInstance().save(che);
		}
		endHibernate();
		return che;
	}

	// Saves a point of work and a shift owned by it in one session and returns the shift.
	private WorkShift createWorkShiftsForVesselVisit(String inVesselVisit, String inCheName, Long inCraneShKey) {
		startHibernateAtYard1111();
			PointOfWork xpePow = new PointOfWork();
			// The point of work takes the crane's name.
			xpePow.setFieldValue(ArgoField.POINTOFWORK_NAME, inCheName);
			xpePow.setFieldValue(ArgoField.POINTOFWORK_YARD, ContextHelper.getThreadYard());
			xpePow.setFieldValue(ArgoField.POINTOFWORK_PKEY, -1835090166L);
			// Che id 3, the id createChe is given in the delay test.
			xpePow.setFieldValue(ArgoField.POINTOFWORK_CHE_ID, 3L);
			HibernateApi.getInstance().save(xpePow);

			WorkShift xpeShift = new WorkShift();
			// The shift's key is the one later used to create and clear crane activities.
			xpeShift.setWorkshiftPkey(inCraneShKey);
			xpeShift.setWorkshiftYard(ContextHelper.getThreadYard());
			xpeShift.setWorkshiftStartTime(new Date());
			// Visit is given as a string, the carrier visit's string form in the delay test.
			xpeShift.setWorkshiftVisit(inVesselVisit);
			// Same key literal as the point of work above, which links the shift to it.
			xpeShift.setWorkshiftOwnerPowPkey(-1835090166L);
			xpeShift.setWorkshiftProduction(new Long(10));
			xpeShift.setWorkshiftDualProduction(new Long(20));
			xpeShift.setWorkshiftAboveDeckPenalty(0L);
			xpeShift.setWorkshiftDuration(32400000L);
			xpeShift.setWorkshiftCost(0F);
			xpeShift.setWorkshiftNextShiftPkey(0L);
			xpeShift.setWorkshiftNextShiftPriority(1L);
			xpeShift.setWorkshiftWorkState(1L);
			xpeShift.setWorkshiftBerthLocation(-1L);
			xpeShift.setWorkshiftShiftName("24 HR shift");
			xpeShift.setWorkshiftTwinProduction(20L);
			xpeShift.setWorkshiftShiftForkFollowQC(false);
			xpeShift.setWorkshiftShiftRTGFollowQC(false);
			xpeShift.setWorkshiftShiftForkAssignment(1L);
			xpeShift.setWorkshiftShiftRTGAssignment(1L);
			xpeShift.setWorkshiftShiftForks(0L);
			xpeShift.setWorkshiftShiftRTGs(0L);
			HibernateApi.getInstance().save(xpeShift);
		endHibernate();
		return xpeShift;
	}

	// Saves one crane activity for the given shift in its own session and returns it.
	private CraneActivity createCraneActivity(Long inCraneShiftPkey, String inCrDelayType) {

		startHibernateAtYard1111();
			CraneActivity xpeAct = new CraneActivity();
			// Fixed key and gkey of 1.
			xpeAct.setCraneactivityPkey(1L);
			// Points the activity at the shift key; clearPreviousCrActivity deletes by this value.
			xpeAct.setCraneactivityPositioningObj(inCraneShiftPkey);
			xpeAct.setCraneactivityYard(ContextHelper.getThreadYard());
			xpeAct.setCraneactivityGkey(1L);
			xpeAct.setCraneactivityAbsoluteStartTime(new Date());
			xpeAct.setCraneactivityKind(CheKindConsts.CRANE);
			xpeAct.setCraneactivityDuration(24L);
			// The delay code, such as "DO", goes into the user-defined field.
			xpeAct.setCraneactivityUserDefined(inCrDelayType);
			xpeAct.setCraneactivityRemarks("TESTING");
			HibernateApi.getInstance().save(xpeAct);
		endHibernate();
		return xpeAct;
	}

	// Deletes every crane activity whose positioning object key equals the shift key; needs an
	// open session.
	private void clearPreviousCrActivity(Long inCraneShiftPkey)
	{
		DomainQuery activityQuery = QueryUtils.createDomainQuery("CraneActivity").addDqPredicate(
				PredicateFactory.eq(ArgoField.CRANEACTIVITY_POSITIONING_OBJ_PKEY, inCraneShiftPkey));
		HibernateApi.getInstance().deleteByDomainQuery(activityQuery);
	}

	// Deletes all VesselStatisticsDelay rows regardless of visit.
	private void clearCraneDelTypes()
	{
		DomainQuery dq = QueryUtils.createDomainQuery("VesselStatisticsDelay");
		HibernateApi.getInstance().deleteByDomainQuery(dq);
	}

	// Deletes all WorkShift rows.
	private void clearVesselCraneShiftData()
	{
		DomainQuery dq = QueryUtils.createDomainQuery("WorkShift");
		HibernateApi.getInstance().deleteByDomainQuery(dq);
	}

	// Deletes all CraneActivity rows.
	private void clearVesselCraneActivityData()
	{
		DomainQuery dq = QueryUtils.createDomainQuery("CraneActivity");
		HibernateApi.getInstance().deleteByDomainQuery(dq);
	}

	// Deletes all VesselStatisticsByCrane rows.
	private void clearVesselCraneStatisticsData()
	{
		DomainQuery dq = QueryUtils.createDomainQuery("VesselStatisticsByCrane");
		HibernateApi.getInstance().deleteByDomainQuery(dq);
	}

	// Deletes all PointOfWork rows.
	private void clearPointOfWorkData()
	{
		DomainQuery dq = QueryUtils.createDomainQuery("PointOfWork");
		HibernateApi.getInstance().deleteByDomainQuery(dq);
	}

	// Deletes every Che row, not only the crane the test created.
	private void clearXpsCheData()
	{
		DomainQuery dq = QueryUtils.createDomainQuery("Che");
		HibernateApi.getInstance().deleteByDomainQuery(dq);
	}

	/******************************************************************************
	 * Returns Vessel Finder
	 *
	 * @return VesselFinder
	 ******************************************************************************/

	private VesselFinder getVesselFinder() {
		// Looked up by bean name "vesselFinder" and cast.
		Object bean = Roastery.getBean("vesselFinder");
		return (VesselFinder)bean;
	}

	/******************************************************************************
	 * Returns Line - BizUnit
	 *
	 * @return Line
	 ******************************************************************************/

	private LineOperator getLineBizUnit() {
		// Holds what createBizUnit stored; null before setUp runs.
		return _line;
	}

	/******************************************************************************
	 * Returns the test Vessel Class
	 *
	 * @return Vessel Class
	 ******************************************************************************/

	private VesselClass getVesselClass() {
		// Unique VesselClass with id _vesclassId; needs an open session, so callers wrap it in
		// startHibernateWithUser and endHibernate.
		DomainQuery dq = QueryUtils.createDomainQuery("VesselClass").addDqPredicate(
				PredicateFactory.eq(VesselField.VESCLASS_ID, _vesclassId));
		return (VesselClass)_hibernateApi.getUniqueEntityByDomainQuery(dq);
	}

	/******************************************************************************
	 * Returns Vessel object
	 *
	 * @return Vessel
	 ******************************************************************************/

	private Vessel getVessel() {
		// Unique Vessel with id _vesId; needs an open session.
		DomainQuery dq = QueryUtils.createDomainQuery("Vessel").addDqPredicate(
				PredicateFactory.eq(VesselField.VES_ID, _vesId));
		return (Vessel)_hibernateApi.getUniqueEntityByDomainQuery(dq);
	}

	/******************************************************************************
	 * Returns LineOperator object
	 *
	 * @return LineOperator
	 ******************************************************************************/

	private LineOperator getLineOperator() {
		// Unique LineOperator with business-unit id _bzunitId; tearDown skips deletion when this
		// returns null.
		DomainQuery dq = QueryUtils.createDomainQuery("LineOperator").addDqPredicate(
				PredicateFactory.eq(ArgoRefField.BZU_ID, _bzunitId));
		return (LineOperator)_hibernateApi.getUniqueEntityByDomainQuery(dq);
	}

	private UnitManager getUnitMgr() {
		 // Looked up by bean name "unitManager" and cast.
		 Object bean = Roastery.getBean("unitManager");
		    return (UnitManager)bean;
	}

	/******************************************************************************
	 * @return instance of unit load discharge bean
	 */
	private IUnitLoadDischarge getUnitLoadDischarge(){
		// Looked up by bean name "unitLoadDischarge" and cast.
		return (IUnitLoadDischarge) Roastery.getBean("unitLoadDischarge");
	}
}
