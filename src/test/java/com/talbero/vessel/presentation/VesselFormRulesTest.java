/*
 * Checks two behaviours of vessel forms that are opened through the helpers of
 * VesselVisitFormsTest and VesselDesktopFormsTest. Saving with a required field left empty shows
 * the required-field message and leaves the stored rows unchanged. Saving the advance form stores
 * the new phase with only the actual times that the test set. Each test builds its own vessel and
 * visits with VesselScreensTest.createVisits, whose key array puts the vessel first and then each
 * facility followed by its visit. Sign-in runs once, before any test, and sets the request context
 * that the forms are opened under.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.security.test.AuthenticationUtils;
import com.talbero.services.business.rules.FlagType;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.talbero.vessel.presentation.VesselDesktopFormsTest.saveShown;
import static com.talbero.vessel.presentation.VesselVisitFormsTest.form;
import static com.talbero.vessel.presentation.VesselVisitFormsTest.query;
import static com.talbero.vessel.presentation.VesselVisitFormsTest.save;
import static com.talbero.vessel.presentation.VesselVisitFormsTest.set;
import static org.junit.Assert.*;

/**
 * The rules the form stand-in keeps for the vessel forms, each form opened by its id through the
 * form commands: an empty required field is refused, and advancing a visit stamps the times its
 * phase implies.
 */
public class VesselFormRulesTest {

    @BeforeClass
    public static void signIn() {
        // Installs an authenticated user with an empty scope as the request context for every test
        // of the class.
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(
                AuthenticationUtils.getAuthenticatedUserContext("vfr", "vfr", new ScopeCoordinates(new Serializable[0])));
    }

    @Test
    public void anEmptyRequiredFieldIsRefusedWithTheRequiredFieldMessageAndSavesNothing() {
        // Keys come back as vessel, VFRQA, its visit, VFRQB, its visit, so k[2] is the visit at
        // VFRQA and k[4] the one at VFRQB.
        final Serializable[] k = VesselScreensTest.createVisits("VFRQ", "VFRQA", "VFRQB");
        JobTestData.inTx(new Runnable() {
            public void run() {
                // A hold flag type exists, so the refusal below comes from the type being left
                // unset, not from there being none to pick.
                FlagType.findOrCreateFlagType("VFRQ_HOLD", "Hold", FlagPurposeEnum.HOLD, false, LogicalEntityEnum.VV);
            }
        });
        // The divert form is saved with no facility chosen.
        assertTrue(saveShown(form("FORM_VESSEL_DIVERT", false, k[2]))
                .contains("divertFacility is required."));

        // Only the note is filled in; the flag type stays empty.
        FormController hold = form("ADD_FLAG_FOR_VESSEL_VISIT", true, k[2], k[4]);
        set(hold, "flagNote", "VFRQ customs");
        assertTrue(saveShown(hold).contains("flagFlagType is required."));
        // The note is unique to this test, so an empty result shows that the refused save stored
        // no flag.
        assertEquals(Collections.emptyList(), query("select f.flagGkey from Flag f where f.flagNote = ?", "VFRQ customs"));

        // The new-visit form gets its service, facility and id from the first visit's data but no
        // vessel, so the vessel is the one required field left empty.
        FormController visit = form("VSL005", true);
        set(visit, "vesselCvdService", query("select v.cvdService.srvcGkey from VesselVisitDetails v where v.cvdGkey = ?", k[2]).get(0));
        set(visit, "cvdCv.cvFacility", k[1]);
        set(visit, "cvdCv.cvId", "VFRQ-NEW");
        assertTrue(saveShown(visit).contains("Vessel is required."));
        // No visit carries the new id after the refused save.
        assertEquals(Collections.emptyList(), query("select v.cvdGkey from VesselVisitDetails v where v.cvdCv.cvId = ?", "VFRQ-NEW"));

        // The line keys are captured before the save, so the refused save of the lines form can be
        // shown to add and remove nothing.
        List<Object> linesBefore = query("select l.vvlineGkey from VesselVisitLine l where l.vvlineVvd.cvdGkey = ?", k[2]);
        assertTrue(saveShown(form("FORM_VVD_LINES", true, k[2])).contains("vvlineBizu is required."));
        assertEquals(linesBefore, query("select l.vvlineGkey from VesselVisitLine l where l.vvlineVvd.cvdGkey = ?", k[2]));
    }

    @Test
    public void advancingAVisitStampsOnlyTheTimesItsNewPhaseImplies() {
        final Serializable[] k = VesselScreensTest.createVisits("VFRA", "VFRAA");
        // One hour in milliseconds.
        final long hour = 3600000L;
        // Now rounded down to a whole hour, then minus two hours: at 10:37 this gives 8:00, with
        // zero seconds and milliseconds.
        final Date ata = new Date(System.currentTimeMillis() / hour * hour - 2 * hour);
        JobTestData.inTx(new Runnable() {
            public void run() {
                // Sets ETA an hour before the ATA (7:00 in the example) and ETD nine hours after
                // it (17:00), in one transaction, before the forms open.
                VesselVisitDetails.hydrate(k[2]).setFieldValue(ArgoField.CVD_E_T_A, new Date(ata.getTime() - hour));
                VesselVisitDetails.hydrate(k[2]).setFieldValue(ArgoField.CVD_E_T_D, new Date(ata.getTime() + 9 * hour));
            }
        });
        FormController inbound = form("FORM_VSL_ADVANCE_VESSEL_VISIT", false, k[2]);
        inbound.getFormWidget(VesselVisitField.VVD_VISIT_PHASE).setValue(CarrierVisitPhaseEnum.INBOUND);
        save(inbound);
        // Moving the visit to INBOUND leaves both ATA and ATD empty.
        assertEquals(Arrays.asList(CarrierVisitPhaseEnum.INBOUND, null, null), Arrays.asList((Object[]) query(
                "select v.cvdCv.cvVisitPhase, v.cvdCv.cvATA, v.cvdCv.cvATD from VesselVisitDetails v where v.cvdGkey = ?", k[2]).get(0)));

        FormController arrived = form("FORM_VSL_ADVANCE_VESSEL_VISIT", false, k[2]);
        arrived.getFormWidget(VesselVisitField.VVD_VISIT_PHASE).setValue(CarrierVisitPhaseEnum.ARRIVED);
        // The form's own ATA field carries the chosen time into the save.
        arrived.getFormWidget(VesselVisitField.VVD_A_T_A).setValue(ata);
        save(arrived);
        Object[] row = (Object[]) query("select v.cvdCv.cvVisitPhase, v.cvdCv.cvATA from VesselVisitDetails v where v.cvdGkey = ?", k[2]).get(0);
        assertEquals(CarrierVisitPhaseEnum.ARRIVED, row[0]);
        // Compared by getTime, so only the instant counts, not the Date type that the query
        // answers.
        assertEquals(ata.getTime(), ((Date) row[1]).getTime());
    }
}
