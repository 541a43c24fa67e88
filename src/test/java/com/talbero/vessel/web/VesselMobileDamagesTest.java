/*
 * Drives the hatch clerk inspection program through the same calls a mobile host makes, then reads
 * back from the database the damages that were committed. visit creates a visit with one import
 * container unit, a dent damage type and a door component, and points the request context at the
 * visit's facility. inspect opens a fresh session on the container's info page. press runs a
 * button against whatever forms shows has put on the page. damages lists what was stored for one
 * equipment role of the unit.
 */
package com.talbero.vessel.web;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EqComponent;
import com.talbero.argo.business.reference.EquipDamageType;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.EqUnitRoleEnum;
import com.talbero.inventory.business.units.UnitEquipDamageItem;
import com.talbero.inventory.business.units.UnitEquipment;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/**
 * Job 9: what a hatch clerk's container inspection (the new program's container query and inspection pages)
 * records as damages: a genset's on the unit's accessory, and a container's, shown again to the next inspection.
 */
public class VesselMobileDamagesTest {

    /**
     * The forms the container info page shows; inspect asserts this list and send restores it
     * before committing.
     */
    private static final String INFO_FORMS = "MNHCContainerInfo,MNHCFlexFields,MNHCInspButtons";

    /**
     * The program reads and writes its form entries in this map; inspect clears it so each session
     * starts with no entries.
     */
    private final Map<String, FieldChanges> _data = N4MobileUtil.getUserModel().getUserEntryProgramData();
    /** The unit's facility visit, a damage type and a component (all of the container class). */
    private final Serializable[] _keys = new Serializable[3];
    /**
     * Set by visit; every press and every executeAction call needs it, so visit must run before
     * inspect.
     */
    private WebRequestContext _ctx;

    /** A visit of the id with import unit (id)I1 on board, and damage type DNT(id) and component DOR(id); the request context is its facility. */
    private void visit(final String inId) {
        final Serializable vvd = JobTestData.createVisit(inId);
        JobTestData.inTx(() -> {
            CarrierVisit cv = VesselVisitDetails.hydrate(vvd).getCvdCv();
            try {
                // _keys[0] is the gkey of the new unit's facility visit; damages hydrates it later
                // to reach the unit's equipment.
                _keys[0] = ((UnitManager) Roastery.getBean("unitManager")).createContainerizedUnit(null, cv.getCvFacility(), cv, null,
                        Container.findOrCreateContainer(inId + "I1", "22G1", DataSourceEnum.USER_LCL), "010101", null, UnitCategoryEnum.IMPORT)
                        .getUfvGkey();
            } catch (Exception e) {
                // Rethrown unchecked so that a failure to create the unit fails the test instead
                // of leaving _keys[0] unset.
                throw new RuntimeException(e);
            }
            // Tests pass different ids, so these ids also differ per test, e.g. DNTDMG and DNTDMR.
            _keys[1] = EquipDamageType.findOrCreateEquipDamageType("DNT" + inId, "dent", EquipClassEnum.CONTAINER).getPrimaryKey();
            _keys[2] = EqComponent.findOrCreateEqComponent("DOR" + inId, "door", EquipClassEnum.CONTAINER).getPrimaryKey();
        });
        _ctx = new WebRequestContext(JobTestData.facilityContext(vvd));
        // Registers the context so that code reading it through the request context manager sees
        // the facility of the visit.
        PresentationContextUtils.getRequestContextManager().setContext(_ctx);
    }

    /** A new session of the program that queries the container and opens its inspection (the container info page). */
    private VesselMobileNewHatchClerkInspection inspect(String inCtrId) {
        _data.clear();
        VesselMobileNewHatchClerkInspection hc = (VesselMobileNewHatchClerkInspection) Roastery.getBean("vesselMobileNewHatchClerkInspection");
        hc.initAction(_ctx, "two", _data);
        // The container id goes into the query form before the query button is pressed.
        N4MobileUtil.setFieldChangeIntoVarifom(_data, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, inCtrId);
        // press builds its form list from what the page shows, so the page has to be set first.
        shows("two", "MNHCContainer");
        press(hc, "two", "mnhcCntrQueryButton1");
        shows("optional", "MNHCContainerInspection");
        // Opening the inspection moves the program to the info page; the next line checks that it
        // did.
        press(hc, "optional", "mnhcUnitInspectionButton");
        assertEquals(INFO_FORMS, shown("optional"));
        return hc;
    }

    /** The host shows the forms on the page. */
    private static void shows(String inPage, String inForms) {
        N4MobileUtil.getUserModel().getDisplayedVariforms().put(inPage, inForms);
    }

    private static String shown(String inPage) {
        return N4MobileUtil.getUserModel().getDisplayedVariforms().get(inPage);
    }

    /** Presses the button on what the page shows, as the host does; no error. */
    private void press(VesselMobileNewHatchClerkInspection inProgram, String inPage, String inButton) {
        // The form list is the shown string split on commas, so INFO_FORMS gives three forms; the
        // page must already show something.
        MessageCollector mc = inProgram.executeAction(_ctx, inPage, Arrays.asList(shown(inPage).split(",")), _data, inButton);
        // A null collector counts as success; on an error the collector's text becomes the failure
        // message.
        assertFalse(String.valueOf(mc), mc != null && mc.hasError());
    }

    /** Back on the container info page, sends (commits) the inspection. */
    private void send(VesselMobileNewHatchClerkInspection inProgram) {
        // Buttons pressed earlier change what the page shows (for example MNHCGensetDamage), so
        // the info forms are set again before the send.
        shows("optional", INFO_FORMS);
        press(inProgram, "optional", "mobileButtonSend");
    }

    /** Enters a minor dent of the door in the form's first damage row. */
    private void damage(String inForm, MetafieldId inType, MetafieldId inComponent) {
        N4MobileUtil.setFieldChangeIntoVarifom(_data, inForm, inType, new MobileLov(_keys[1], "DNT"));
        N4MobileUtil.setFieldChangeIntoVarifom(_data, inForm, inComponent, new MobileLov(_keys[2], "DOR"));
        N4MobileUtil.setFieldChangeIntoVarifom(_data, inForm, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1, "minor");
    }

    /** Each damage of the unit's equipment of the role: "equipment-id equipment-class type component severity". */
    private List<String> damages(final EqUnitRoleEnum inRole) {
        // Built inside the transaction, because the unit and its equipment are loaded through it.
        final List<String> found = new ArrayList<String>();
        JobTestData.inTx(() -> {
            for (Object ue : UnitFacilityVisit.hydrate(_keys[0]).getUfvUnit().getUnitUeSet()) {
                // Only equipment in the given role is counted, so the container's damages and the
                // genset's damages are kept apart.
                if (inRole.equals(((UnitEquipment) ue).getUeEqRole())) {
                    for (Object o : ((UnitEquipment) ue).getUeDamageItems()) {
                        UnitEquipDamageItem item = (UnitEquipDamageItem) o;
                        // One entry per damage item, e.g. "DMRI1 CONTAINER DNTDMR DORDMR MINOR".
                        found.add(((UnitEquipment) ue).getUeEquipment().getEqIdFull() + " " + ((UnitEquipment) ue).getUeEquipment().getEqClass().getKey()
                                + " " + item.getDmgitemType().getEqdmgtypId() + " " + item.getDmgitemComponent().getEqcmpId() + " "
                                + item.getDmgitemSeverity().getKey());
                    }
                }
            }
        });
        return found;
    }

    /** On the visit of the id, inspects its unit and presses the inspection button, which shows the forms. */
    private VesselMobileNewHatchClerkInspection inspectWith(String inId, String inButton, String inForms) {
        visit(inId);
        VesselMobileNewHatchClerkInspection hc = inspect(inId + "I1");
        press(hc, "optional", inButton);
        assertEquals(inForms, shown("optional"));
        return hc;
    }

    @Test
    public void gensetInspectionRecordsTheGensetAndItsDamageOnTheUnitsAccessory() {
        // Pressing the reefer button shows the reefer and genset forms; the genset id has to be
        // entered before its damage page opens.
        VesselMobileNewHatchClerkInspection hc = inspectWith("DMG", "mhTMPButton", "MNHCReefer,MNHCGenset");
        N4MobileUtil.setFieldChangeIntoVarifom(_data, "MNHCGenset", VesselMobileGuiMetafield.MH_GENSET_ID, "GEN1");
        press(hc, "optional", "mhGensetDamagesButton");
        assertEquals("MNHCGensetDamage", shown("optional"));
        damage("MNHCGensetDamage", VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_T1, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_L1);
        // This send runs on the genset damage page; the send that follows, on the info page,
        // commits the inspection.
        press(hc, "optional", "mobileButtonSend");
        send(hc);
        // The damage is stored on genset GEN1 in the accessory role, and the container itself gets
        // none.
        assertEquals(Arrays.asList("GEN1 ACCESSORY DNTDMG DORDMG MINOR"), damages(EqUnitRoleEnum.ACCESSORY));
        assertEquals(Arrays.asList(), damages(EqUnitRoleEnum.PRIMARY));
        // The genset id is still in the form after the commit.
        assertEquals("GEN1", N4MobileUtil.getNewValueFromVarifom(_data, "MNHCGenset", VesselMobileGuiMetafield.MH_GENSET_ID));
    }

    @Test
    public void aSecondInspectionShowsTheFirstOnesDamageAndKeepsItOnce() {
        VesselMobileNewHatchClerkInspection hc = inspectWith("DMR", "mhDMGButton", "MNHCDamage");
        damage("MNHCDamage", VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1);
        send(hc);
        assertEquals(Arrays.asList("DMRI1 CONTAINER DNTDMR DORDMR MINOR"), damages(EqUnitRoleEnum.PRIMARY));
        // inspect clears the map first, so the values checked below can only have been loaded by
        // the program from the stored damage.
        hc = inspect("DMRI1");
        for (String form : new String[]{"MNHCDamage", "MNHCNewDamageInsp"}) {
            // Both forms hold the stored type and component keys and the severity key, e.g.
            // "minor" as entered comes back as "MINOR".
            assertEquals(_keys[1] + " " + _keys[2] + " MINOR", N4MobileUtil.getNewValueFromVarifom(_data, form, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1)
                    + " " + N4MobileUtil.getNewValueFromVarifom(_data, form, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1)
                    + " " + N4MobileUtil.getNewValueFromVarifom(_data, form, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1));
        }
        send(hc);
        // Sending again with the loaded damage leaves a single item, so a damage that was shown is
        // not stored a second time.
        assertEquals(1, damages(EqUnitRoleEnum.PRIMARY).size());
    }

    @Test
    public void sendingForAContainerWithoutActiveUnitGivesNoUnitFound() {
        visit("DMN");
        VesselMobileNewHatchClerkInspection hc = inspect("DMNI1");
        // The id is replaced with one that no unit was created for.
        N4MobileUtil.setFieldChangeIntoVarifom(_data, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_I_D, "DMNZ9999");
        // Called directly rather than through press, because press would fail the test on the
        // error this case expects.
        MessageCollector mc = hc.executeAction(_ctx, "optional", Arrays.asList(INFO_FORMS.split(",")), _data, "mobileButtonSend");
        // The collector is not checked for null, so this test needs the program to return one.
        assertTrue(String.valueOf(mc), mc.containsMessage(VesselPropertyKeys.NO_UNIT_FOUND));
    }
}
