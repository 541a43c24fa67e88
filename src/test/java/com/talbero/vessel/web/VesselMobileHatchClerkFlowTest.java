/*
 * Drives the two hatch-clerk mobile programs end to end against persisted data. Every test first
 * runs visit, directly or through start, which builds an arrived vessel visit with a crane point
 * of work and a work queue. It also creates two import and two export units with planned work
 * instructions, plus a damage type and component. Tests then write field values into the host's
 * page data and press buttons as the mobile host would, reading back which forms each page shows.
 * Afterwards, transactional lookups (where, damages, inline inTx blocks) check what landed on the
 * units. The _keys slots are filled only by visit, so every helper that reads them must run after
 * it.
 */
package com.talbero.vessel.web;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.SparcsCraneDelayCodeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.CheKindConsts;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Yard;
import com.talbero.argo.business.reference.ArgoScope;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.argo.business.reference.EqComponent;
import com.talbero.argo.business.reference.EquipDamageType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.ConfigProvider;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.JSFManager;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.moves.WorkInstruction;
import com.talbero.inventory.business.moves.WorkQueue;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitEquipDamageItem;
import com.talbero.inventory.business.units.UnitEquipment;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.portal.ICraneActivityFacade;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import org.junit.Test;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/** Job 9: a hatch clerk's flows through the two mobile programs, from the start page to what lands on the unit. */
public class VesselMobileHatchClerkFlowTest {

    /**
     * Forms shown together on page "two" for a discharge; tests compare them as an ordered list
     * against the split page value, so the order matters.
     */
    private static final List<String> DISCHARGE_FORMS = Arrays.asList("MNHCDschStatus", "MNHCWtInsp", "MNHCSealsInsp", "MNHCPlacardInsp",
            "MNHCFlexFields", "MNHCDuplicateButtons");

    /** The page data the mobile host keeps for the user. */
    private final Map<String, FieldChanges> _data = N4MobileUtil.getUserModel().getUserEntryProgramData();
    /** The visit details, import units I1, I2 and export units E1, E2 (their facility visits), a damage type and component. */
    private final Serializable[] _keys = new Serializable[7];
    /**
     * Built by visit from the visit's facility; null until visit has run.
     */
    private WebRequestContext _ctx;
    /**
     * Visit id from the latest visit; the older program's start page reuses it for the vessel and
     * for the crane "QC" + id.
     */
    private String _id;

    /**
     * An arrived visit (the id; its crane "QC" + id) and, queued at the crane's point of work, import units I1, I2
     * on board at 010101, 010102 to be discharged to yard slots A01, A02, and export units E1, E2 in the yard to
     * be loaded to 020101, 020102; the request context is the visit's facility.
     */
    private void visit(final String inId) {
        _id = inId;
        // Drops field values an earlier visit left in the host's page data, so each flow starts
        // from empty forms.
        _data.clear();
        // a new user's session: none of the flow state an earlier test left
        for (String key : new String[]{"MAIN_OPERATION", "SourceVariform", "IS_MODE_CHANGED", "operation", "cntr_nbr"}) {
            N4MobileUtil.removeLocalMapInUserSession(key);
        }
        // Slot 0 holds the visit key that VesselVisitDetails.hydrate and facilityContext read back
        // below.
        _keys[0] = JobTestData.createVisit(inId);
        JobTestData.inTx(() -> {
            VesselVisitDetails vvd = VesselVisitDetails.hydrate(_keys[0]);
            vvd.setVvdVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
            CarrierVisit cv = vvd.getCvdCv();
            Yard yard = new Yard();
            // The yard id becomes part of every yard position name, e.g. yard "HCN" and slot A01
            // read back as "Y-HCN-A01".
            yard.setYrdId(inId);
            yard.setYrdFacility(cv.getCvFacility());
            HibernateApi.getInstance().save(yard);
            // The queue belongs to this yard and visit; its point of work is the QC crane's, whose
            // pkey is the visit gkey.
            WorkQueue wq = WorkQueue.findOrCreateWorkQueue(yard.getYrdGkey(), cv.getCvGkey());
            wq.updateWqPow(crane("QC" + inId, yard, cv.getCvGkey()));
            // A second crane whose point of work has the negated visit gkey, so no work queue
            // points at it; the job list test expects an empty list for it.
            crane("QY" + inId, yard, -cv.getCvGkey());
            UnitManager um = (UnitManager) Roastery.getBean("unitManager");
            try {
                // i = 1, 2 gives imports on board at 010101/010102 with moves 1/2 to A01/A02, and
                // exports in B01/B02 with moves 11/12 to 020101/020102.
                for (int i = 1; i <= 2; i++) {
                    // The import gets the visit as inbound carrier and its on-board slot "01010" +
                    // i.
                    UnitFacilityVisit imp = um.createContainerizedUnit(null, cv.getCvFacility(), cv, null,
                            Container.findOrCreateContainer(inId + "I" + i, "22G1", DataSourceEnum.USER_LCL), "01010" + i, null, UnitCategoryEnum.IMPORT);
                    plan(imp, yard, wq, i, WiMoveKindEnum.VeslDisch, LocPosition.createYardPosition(yard, "A0" + i, null, null, false), cv);
                    // The export gets the visit as outbound carrier and no position; the next two
                    // lines place it in the yard in state S40_YARD.
                    UnitFacilityVisit exp = um.createContainerizedUnit(null, cv.getCvFacility(), null, cv,
                            Container.findOrCreateContainer(inId + "E" + i, "22G1", DataSourceEnum.USER_LCL), null, null, UnitCategoryEnum.EXPORT);
                    exp.getUfvUnit().move(LocPosition.createYardPosition(yard, "B0" + i, null, null, false));
                    exp.setUfvTransitState(UfvTransitStateEnum.S40_YARD);
                    plan(exp, yard, wq, 10 + i, WiMoveKindEnum.VeslLoad, LocPosition.createVesselPosition(cv, "02010" + i, null), cv);
                    // Slots 1 and 2 hold imports I1 and I2; slots 3 and 4 hold exports E1 and E2.
                    _keys[i] = imp.getUfvGkey();
                    _keys[2 + i] = exp.getUfvGkey();
                }
            } catch (Exception e) {
                // Rethrown unchecked, so a failure while building units ends the test.
                throw new RuntimeException(e);
            }
            // Slots 5 and 6 hold damage type "DNT" + id and component "DOR" + id; damage() sends
            // them as list-of-values picks.
            _keys[5] = EquipDamageType.findOrCreateEquipDamageType("DNT" + inId, "dent", EquipClassEnum.CONTAINER).getPrimaryKey();
            _keys[6] = EqComponent.findOrCreateEqComponent("DOR" + inId, "door", EquipClassEnum.CONTAINER).getPrimaryKey();
        });
        _ctx = new WebRequestContext(JobTestData.facilityContext(_keys[0]));
        // Makes this context current, so later calls that do not take _ctx run in the visit's
        // facility.
        PresentationContextUtils.getRequestContextManager().setContext(_ctx);
    }

    /** A quay crane of the yard at its own point of work (of the key). */
    private static PointOfWork crane(String inName, Yard inYard, Long inPowKey) {
        // The point of work gets the given pkey, and the crane CHE records the same pkey, which
        // ties the crane to that point of work.
        PointOfWork pow = new PointOfWork();
        pow.setPointofworkPkey(inPowKey);
        pow.setPointofworkYard(inYard);
        HibernateApi.getInstance().save(pow);
        Che che = Che.findOrCreateChe(inName, inYard, false);
        che.setCheKind(CheKindConsts.CRANE);
        che.setChePowPkey(inPowKey);
        HibernateApi.getInstance().save(che);
        return pow;
    }

    /**
     * Creates a planned work instruction into the queue with the given move number and
     * destination; the carrier location is the vessel visit. The job list shows the move numbers
     * as sequence numbers.
     */
    private static void plan(UnitFacilityVisit inUfv, Yard inYard, WorkQueue inWq, int inMove, WiMoveKindEnum inKind, LocPosition inTo, CarrierVisit inCv) {
        WorkInstruction wi = WorkInstruction.createWorkInstructionToPosition(inUfv.ensureUyvForYard(inYard), inMove, inWq, inTo);
        wi.updateWiMoveKind(inKind);
        wi.updateWiMoveStage(WiMoveStageEnum.PLANNED);
        wi.updateWiCarrierLocType(LocTypeEnum.VESSEL);
        wi.updateWiCarrierLocId(inCv.getCvId());
    }

    private void set(String inForm, MetafieldId inField, Object inValue) {
        // Writes one field into one form inside _data, as the host stores a user's entry.
        N4MobileUtil.setFieldChangeIntoVarifom(_data, inForm, inField, inValue);
    }

    private Object value(String inForm, MetafieldId inField) {
        // Reads back the value the programs wrote into a form of _data.
        return N4MobileUtil.getNewValueFromVarifom(_data, inForm, inField);
    }

    /**
     * Forms the host displays on a page, as one comma-separated string; null if nothing is shown
     * there.
     */
    private static String shown(String inPage) {
        return N4MobileUtil.getUserModel().getDisplayedVariforms().get(inPage);
    }

    /** Presses the button on what the page shows, as the host does; the program's answer must hold no error. */
    private MessageCollector press(Object inProgram, String inPage, String inButton) {
        // Uses exactly the forms now displayed; a page with nothing shown throws
        // NullPointerException in the split.
        List forms = Arrays.asList(shown(inPage).split(","));
        // Any program that is not the older one is cast to the new one, so another type fails with
        // ClassCastException.
        MessageCollector mc = inProgram instanceof VesselMobileHatchClerkInspection
                ? ((VesselMobileHatchClerkInspection) inProgram).executeAction(_ctx, inPage, forms, _data, inButton)
                : ((VesselMobileNewHatchClerkInspection) inProgram).executeAction(_ctx, inPage, forms, _data, inButton);
        // A null collector counts as success; any error fails the test and prints the messages.
        assertFalse(String.valueOf(mc), mc != null && mc.hasError());
        return mc;
    }

    /** Commits the new program's page "two", as its commit button does; no error. */
    private void commit(VesselMobileNewHatchClerkInspection inProgram) {
        // Unlike press, a null collector fails here with NullPointerException; the older program's
        // commit returns null, so tests check it with assertNull instead.
        MessageCollector mc = inProgram.commitAction(_ctx, "two", "mobileButtonCommit", _data);
        assertFalse(String.valueOf(mc), mc.hasError());
    }

    /** The new program on the container page, past the start page and the mode button. */
    private VesselMobileNewHatchClerkInspection start(String inId, String inModeButton) {
        // Walks the start page: vessel and crane "QC" + id, Next, mode selection, then the given
        // mode button, checking each page on the way.
        visit(inId);
        VesselMobileNewHatchClerkInspection hc = (VesselMobileNewHatchClerkInspection) Roastery.getBean("vesselMobileNewHatchClerkInspection");
        hc.initAction(_ctx, "two", _data);
        assertEquals("MNHCVesselCrane", shown("two"));
        set("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, inId);
        set("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "QC" + inId);
        press(hc, "two", "mnhcVCNextButton");
        assertEquals("MNHCModeSelection", shown("two"));
        press(hc, "two", inModeButton);
        assertEquals("MNHCContainer", shown("two"));
        return hc;
    }

    /**
     * Sets the operation code (D, L, O, S or A in these tests) and fills mnhcCntrID1, mnhcCntrID2,
     * … in order. For example, two ids fill fields 1 and 2; with no ids only the operation is set.
     */
    private void containers(String inOperation, String... inIds) {
        set("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, inOperation);
        for (int i = 0; i < inIds.length; i++) {
            set("MNHCContainer", MetafieldIdFactory.valueOf("mnhcCntrID" + (i + 1)), inIds[i]);
        }
    }

    /** The unit facility visit's transit state and position name. */
    private String where(Serializable inUfv) {
        // A one-element array carries the result out of the lambda, whose captured locals must
        // stay effectively final.
        final String[] where = new String[1];
        JobTestData.inTx(() -> {
            UnitFacilityVisit ufv = UnitFacilityVisit.hydrate(inUfv);
            where[0] = ufv.getUfvTransitState().getKey() + " " + ufv.getUfvLastKnownPosition().getPosName();
        });
        return where[0];
    }

    /** The damages recorded on the unit's equipment of the id. */
    private int damages(final Serializable inUfv, final String inEqId) {
        final int[] count = new int[1];
        JobTestData.inTx(() -> {
            // Looks at every equipment on the unit and counts damage items only on the one whose
            // full id matches; with no match the count stays 0.
            for (Object ue : UnitFacilityVisit.hydrate(inUfv).getUfvUnit().getUnitUeSet()) {
                if (inEqId.equals(((UnitEquipment) ue).getUeEquipment().getEqIdFull())) {
                    count[0] = ((UnitEquipment) ue).getUeDamageItems().size();
                }
            }
        });
        return count[0];
    }

    /**
     * The type and component are sent with the keys of slots 5 and 6, and the severity as "MINOR".
     */
    private void damage(String inForm, MetafieldId inType, MetafieldId inComponent, MetafieldId inSeverity) {
        set(inForm, inType, new MobileLov(_keys[5], "DNT"));
        set(inForm, inComponent, new MobileLov(_keys[6], "DOR"));
        set(inForm, inSeverity, "MINOR");
    }

    @Test
    public void newProgramDischargesAnInspectedContainer() {
        // Single mode, discharge of I1: inspect, record a damage, set seal, tare and placard,
        // commit, then dispatch.
        VesselMobileNewHatchClerkInspection hc = start("HCN", "mnhcSingleModeButton");
        containers("D", "HCNI1");
        press(hc, "two", "mnhcCntrNextButton");
        assertEquals(DISCHARGE_FORMS, Arrays.asList(shown("two").split(",")));
        assertEquals("22G1", value("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_ISO));
        // Prefilled from the work instruction's destination, A01 for I1.
        assertEquals("A01", value("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DISCHARGE_LOC));
        press(hc, "two", "mnhcDamageInspButton");
        assertEquals("MNHCNewDamageInsp", shown("two"));
        damage("MNHCNewDamageInsp", VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1,
                VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1);
        press(hc, "two", "mnhcNewDamagesInspNextButton");
        // Leaving the damage page returns to the full discharge form set.
        assertEquals(DISCHARGE_FORMS, Arrays.asList(shown("two").split(",")));
        set("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_SEAL1, "SL77");
        set("MNHCWtInsp", VesselMobileGuiMetafield.MNHC_TARE_WEIGHT, "2250");
        set("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG, new MobileLov("YES", "Yes"));
        commit(hc);
        assertEquals("MNHCDispatch", shown("two"));
        // The damage is stored at commit, before the unit leaves the vessel.
        assertEquals(1, damages(_keys[1], "HCNI1"));
        JobTestData.inTx(() -> {
            Unit unit = UnitFacilityVisit.hydrate(_keys[1]).getUfvUnit();
            // The tare entered as "2250" reads back as 2250.0 kg.
            assertEquals("SL77 2250.0 YES", unit.getUnitSealNbr1() + " " + unit.getPrimaryEq().getEqTareWeightKg() + " "
                    + unit.getUnitPrimaryUe().getUePlacarded().getKey());
        });
        // Commit leaves the unit inbound on board; only the dispatch button moves it to its yard
        // slot.
        assertEquals("S20_INBOUND V-HCN-010101", where(_keys[1]));
        press(hc, "two", "mnhcDispatchButton");
        assertEquals("MNHCContainer", shown("two"));
        assertEquals("S40_YARD Y-HCN-A01", where(_keys[1]));
    }

    @Test
    public void containerQueryAndDischargeQueryShowTheUnitsLineOperator() {
        VesselMobileNewHatchClerkInspection hc = start("HCQ", "mnhcSingleModeButton");
        // Gives I1 line operator HCQL before the query.
        JobTestData.inTx(() -> UnitFacilityVisit.hydrate(_keys[1]).getUfvUnit().setFieldValue(UnitField.UNIT_LINE_OPERATOR,
                LineOperator.findOrCreateLineOperator("HCQL")));
        containers("D", "HCQI1");
        press(hc, "two", "mnhcCntrQueryButton1");
        assertEquals("HCQL", value("MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_LINE_OPERATOR));
        set("MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_LINE_OPERATOR, null);
        press(hc, "two", "mnhcCntrNextButton");
        assertEquals(DISCHARGE_FORMS, Arrays.asList(shown("two").split(",")));
        assertEquals("HCQL", value("MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_LINE_OPERATOR));
    }

    @Test
    public void withDamageCodesOnTheCodeEnteredRecordsTheSitesDamageForIt() {
        // Turns on damage codes at the facility level of the user's scope.
        VesselMobileNewHatchClerkInspection hc = start("HCC", "mnhcSingleModeButton");
        ((ConfigProvider) Roastery.getBean("configProvider")).persistConfigSetting(InventoryConfig.HC_USE_DAMAGE_CODES, "true", ArgoScope.FACILITY,
                _ctx.getUserContext().getScopeCoordinate().getScopeLevelCoord(ArgoScope.FACILITY));
        ((Map) ((JSFManager) Roastery.getBean("JSFManager")).getSharedData("cDamageCodes")).put("DNTHCC", new String[]{"MAJOR", "DORHCC"});
        containers("D", "HCCI1");
        press(hc, "two", "mnhcCntrNextButton");
        press(hc, "two", "mnhcDamageInspButton");
        // With codes on, the damage button leads to the code entry page instead of
        // MNHCNewDamageInsp.
        assertEquals("MNHCDamageInsp", shown("two"));
        set("MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_DAMAGE_T1, "DNTHCC");
        press(hc, "two", "mnhcDamagesInspNextButton");
        assertEquals(DISCHARGE_FORMS, Arrays.asList(shown("two").split(",")));
        commit(hc);
        JobTestData.inTx(() -> {
            // Throws NoSuchElementException if commit recorded no damage item.
            UnitEquipDamageItem item = (UnitEquipDamageItem) UnitFacilityVisit.hydrate(_keys[1]).getUfvUnit().getUnitPrimaryUe().getUeDamageItems()
                    .iterator().next();
            assertEquals("DNTHCC DORHCC MAJOR", item.getDmgitemType().getEqdmgtypId() + " " + item.getDmgitemComponent().getEqcmpId() + " "
                    + item.getDmgitemSeverity().getKey());
        });
    }

    @Test
    public void newProgramLoadsAnExportContainer() {
        // Load of export E1: its forms, the planned slot from the work instruction, and a commit
        // that loads it without a dispatch step.
        VesselMobileNewHatchClerkInspection hc = start("HCL", "mnhcSingleModeButton");
        containers("L", "HCLE1");
        press(hc, "two", "mnhcCntrNextButton");
        assertEquals("MNHCLoad1,MNHCLoad1FlexFields,MNHCLoad", shown("two"));
        assertEquals("020101", value("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1));
        commit(hc);
        assertEquals("MNHCContainer", shown("two"));
        assertEquals("S60_LOADED V-HCL-020101", where(_keys[3]));
    }

    @Test
    public void unknownContainerNumberGivesThePagesOwnError() {
        VesselMobileNewHatchClerkInspection hc = start("HCU", "mnhcSingleModeButton");
        containers("D", "HCUZ9999");
        // Called directly rather than through press, because press would fail on the expected
        // error.
        MessageCollector mc = hc.executeAction(_ctx, "two", Arrays.asList("MNHCContainer"), _data, "mnhcCntrNextButton");
        assertTrue(String.valueOf(mc), mc.containsMessage(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_NONE));
        assertEquals("MNHCContainer", shown("two"));
        // Same unknown id in the older program: same message, and it stays on MHC013.
        VesselMobileHatchClerkInspection old = olderProgramOnItsContainerPage();
        set("MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, "HCUZ9999");
        mc = old.executeAction(_ctx, "two", Arrays.asList("MHC013"), _data, "mhDischargeButton");
        assertTrue(String.valueOf(mc), mc.containsMessage(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_NONE));
        assertEquals("MHC013", shown("two"));
    }

    @Test
    public void anEmptyVesselOnTheStartPageGivesTheInvalidVisitError() {
        visit("HCE");
        VesselMobileNewHatchClerkInspection hc = (VesselMobileNewHatchClerkInspection) Roastery.getBean("vesselMobileNewHatchClerkInspection");
        hc.initAction(_ctx, "two", _data);
        set("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "QCHCE");
        // Only the crane is entered, with the vessel left empty, and Next must give the invalid
        // visit reference message.
        MessageCollector mc = hc.executeAction(_ctx, "two", Arrays.asList("MNHCVesselCrane"), _data, "mnhcVCNextButton");
        assertTrue(String.valueOf(mc), mc.containsMessage(InventoryPropertyKeys.INVALID_VESSEL_VISIT_REFERENCE));
    }

    /** The older program on its container page (MHC013), past its start page for the current visit. */
    private VesselMobileHatchClerkInspection olderProgramOnItsContainerPage() {
        // The older program starts on page "one" and shows its container page MHC013 on page
        // "two".
        VesselMobileHatchClerkInspection old = (VesselMobileHatchClerkInspection) Roastery.getBean("vesselMobileHatchClerkInspection");
        old.initAction(_ctx, "one", _data);
        assertEquals("MHC001", shown("one"));
        set("MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D, _id);
        set("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D, "QC" + _id);
        press(old, "one", "mobileButtonSend");
        assertEquals("MHC013", shown("two"));
        return old;
    }

    @Test
    public void olderProgramDischargesAnInspectedContainerAndLoadsAnother() {
        visit("HCP");
        VesselMobileHatchClerkInspection old = olderProgramOnItsContainerPage();
        set("MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, "HCPI1");
        press(old, "two", "mhDischargeButton");
        // Discharge shows MHC003 and MHC016; the damage form MHC021 is not among them.
        assertEquals("MHC003,MHC016", shown("two"));
        assertEquals("A01", value("MHC016", VesselMobileGuiMetafield.MH_DISCHARGE_LOCATION));
        damage("MHC021", VesselMobileGuiMetafield.MH_DAMAGE_T1, VesselMobileGuiMetafield.MH_DAMAGE_L1, VesselMobileGuiMetafield.MH_DAMAGE_S1);
        set("MHC023", VesselMobileGuiMetafield.MH_SEAL1, "SL123");
        // Puts MHC021 on page "optional" so press can split it and send the damage entered there.
        N4MobileUtil.getUserModel().getDisplayedVariforms().put("optional", "MHC021");
        press(old, "optional", "mobileButtonSend");
        // The older program's commit returns null when it succeeds.
        assertNull(old.commitAction(_ctx, "two", "mobileButtonCommit", _data));
        assertEquals("MHC013", shown("two"));
        // Unlike the new program, this commit moves I1 straight into its yard slot A01.
        assertEquals("S40_YARD Y-HCP-A01", where(_keys[1]));
        assertEquals(1, damages(_keys[1], "HCPI1"));
        JobTestData.inTx(() -> assertEquals("SL123", UnitFacilityVisit.hydrate(_keys[1]).getUfvUnit().getUnitSealNbr1()));
        set("MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, "HCPE1");
        // Load of E1 in the same session, to the planned 020101.
        press(old, "two", "mhLoadButton");
        assertEquals("MHC004,MHC014", shown("two"));
        assertEquals("020101", value("MHC014", VesselMobileGuiMetafield.MH_LOAD_LOCATION));
        assertNull(old.commitAction(_ctx, "two", "mobileButtonCommit", _data));
        assertEquals("S60_LOADED V-HCP-020101", where(_keys[3]));
    }

    @Test
    public void olderProgramKeepsTheCraneChosenAgainForTheSameVisit() {
        visit("HCK");
        VesselMobileHatchClerkInspection old = olderProgramOnItsContainerPage();
        set("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D, "QYHCK");
        press(old, "one", "mobileButtonSend");
        set("MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, "HCKI1");
        press(old, "two", "mhDischargeButton");
        assertNull(old.commitAction(_ctx, "two", "mobileButtonCommit", _data));
        assertEquals("QYHCK", value("MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D));
    }

    @Test
    public void twinDischargeCommitsBothContainersAndDispatchesThemToTheirLane() {
        // Twin mode: two imports entered together.
        VesselMobileNewHatchClerkInspection hc = start("HCT", "mnhcTwinModeButton");
        containers("D", "HCTI1", "HCTI2");
        press(hc, "two", "mnhcCntrNextButton");
        set("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "7");
        // Next moves the discharge page to the second container, so the lane is set again for
        // HCTI2.
        press(hc, "two", "mnhcDschStatusNextButton");
        assertEquals("HCTI2", value("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_I_D));
        set("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, "7");
        commit(hc);
        press(hc, "two", "mnhcDispatchButton");
        // Dispatch puts both in the yard at lane 7, named "Y-HCT-7".
        assertEquals("S40_YARD Y-HCT-7", where(_keys[1]));
        assertEquals("S40_YARD Y-HCT-7", where(_keys[2]));
    }

    @Test
    public void bundleDamagesLandOnTheBundledContainer() {
        VesselMobileNewHatchClerkInspection hc = start("HCB", "mnhcSingleModeButton");
        containers("D", "HCBI1");
        press(hc, "two", "mnhcCntrNextButton");
        press(hc, "two", "mnhcBundleInspButton");
        set("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1, "HCBP1");
        press(hc, "two", "mnhcDamageInspButton1");
        assertEquals("MNHCBundleDamageInsp", shown("two"));
        damage("MNHCBundleDamageInsp", VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1,
                VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1);
        press(hc, "two", "mnhcBundleDamagesInspNextButton");
        assertEquals("MNHCBundleInsp", shown("two"));
        press(hc, "two", "mnhcBundleInspNextButton");
        commit(hc);
        // The damage lands on bundled equipment HCBP1 of unit I1, not on I1's own container.
        assertEquals(1, damages(_keys[1], "HCBP1"));
        assertEquals(0, damages(_keys[1], "HCBI1"));
    }

    @Test
    public void orphanIsCreatedOnBoardAndShiftMovesAUnitOnBoard() {
        VesselMobileNewHatchClerkInspection hc = start("HCO", "mnhcSingleModeButton");
        // Operation O with an unknown id opens the orphan creation page.
        containers("O", "HCOX1");
        press(hc, "two", "mnhcCntrNextButton");
        assertEquals("MNHCCreateOrphan", shown("two"));
        set("MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_ISO, "22G1");
        set("MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_ORPHAN_LOCATION, "030101");
        commit(hc);
        JobTestData.inTx(() -> {
            Unit orphan = ((UnitFinder) Roastery.getBean("unitFinder")).findActiveUnit(null, Equipment.findEquipment("HCOX1"));
            // The orphan is found as an active unit at V-HCO-030101 with type 22G1.
            assertEquals("V-HCO-030101 22G1", orphan.findCurrentPosition().getPosName() + " " + orphan.getUnitPrimaryEqtype());
        });
        // Operation S shifts I1 on board; it stays S20_INBOUND at the new slot 040101.
        containers("S", "HCOI1");
        press(hc, "two", "mnhcCntrNextButton");
        assertEquals("MNHCShift", shown("two"));
        set("MNHCShift", VesselMobileGuiMetafield.MNHC_SHIFT_LOCATION, "040101");
        commit(hc);
        assertEquals("S20_INBOUND V-HCO-040101", where(_keys[1]));
    }

    @Test
    public void jobListShowsTheCranesJobsAndTakesOneBySequenceNumber() {
        visit("HCJ");
        VesselMobileNewHatchClerkInspection hc = (VesselMobileNewHatchClerkInspection) Roastery.getBean("vesselMobileNewHatchClerkInspection");
        hc.initAction(_ctx, "two", _data);
        LinkedHashSet<String> columns = new LinkedHashSet<String>(Arrays.asList("mhcJobListSeq", "mhcUnitId", "mhcWiPosition"));
        set("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, "HCJ");
        set("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "QYHCJ");
        // Crane QY has no work queue, so the job list is empty.
        assertEquals("[]", hc.getQueryResult(_ctx, "MHCJobList", columns, _data).toString());
        set("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, "QCHCJ");
        press(hc, "two", "mnhcJobListButton");
        assertEquals("MHCSelection,MHCJobList,MHCNavigation", shown("two"));
        // Each row holds the sequence, unit, destination and move kind; only the QC queue's import
        // moves 1 and 2 appear, not the export moves 11 and 12.
        assertEquals("[[1, HCJI1, Y-HCJ-A01, VeslDisch], [2, HCJI2, Y-HCJ-A02, VeslDisch]]",
                hc.getQueryResult(_ctx, "MHCJobList", columns, _data).toString());
        set("MHCSelection", VesselMobileGuiMetafield.MHC_SEQ_CONT_ID, "2");
        // Sending sequence 2 opens the container page with operation D and sets the session mode
        // to single.
        press(hc, "two", "mobileButtonSend");
        assertEquals("MNHCContainer", shown("two"));
        assertEquals("D", value("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION));
        assertEquals("single", N4MobileUtil.getLocalMapInUserSession("mode"));
    }

    @Test
    public void craneActivityStartsAndStops() {
        VesselMobileNewHatchClerkInspection hc = start("HCA", "mnhcSingleModeButton");
        // Delay type LUNCH must exist before it can be started.
        JobTestData.inTx(() -> CraneDelayType.findOrCreateCraneDelayType("LUNCH", SparcsCraneDelayCodeEnum.US));
        // Operation A with no ids opens the crane activity page.
        containers("A");
        press(hc, "two", "mnhcCntrNextButton");
        assertEquals("MNHCCraneActivityTracking", shown("two"));
        set("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY, "LUNCH");
        ICraneActivityFacade activities = (ICraneActivityFacade) Roastery.getBean("craneActivityFacade");
        press(hc, "two", "mnhcStartNew");
        // The current activity is looked up by vessel id HCA and crane QCHCA: LUNCH after start,
        // null after stop.
        assertEquals("LUNCH", activities.getCurrentActivity(_ctx.getUserContext(), null, "HCA", "QCHCA"));
        press(hc, "two", "mnhcStopCurrent");
        assertNull(activities.getCurrentActivity(_ctx.getUserContext(), null, "HCA", "QCHCA"));
    }
}
