/*
 * Tests desktop forms that are opened by form id against a visit, filled in and saved through
 * their own save button. Each test checks both that the form's controller refuses bad input and
 * that it links a saved row to the right visit. Each test runs on the two visits from
 * `createVisits` (indices 2 and 4). `form`, `set`, `save`, `one`, `query` and `cvOf` come from the
 * static import of VesselVisitFormsTest. `saveShown` captures console output during a save, so
 * tests can assert the messages the form showed.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.security.test.AuthenticationUtils;
import com.talbero.services.business.rules.EventType;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.ulcjava.base.application.ULCRootPane;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static com.talbero.vessel.presentation.VesselVisitFormsTest.*;
import static org.junit.Assert.*;

/**
 * Desktop forms opened by their id through the form commands on two visits, saved with their own
 * button: the controller each form names does its checks and links the new row to its visit.
 */
public class VesselDesktopFormsTest {

    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;

    @BeforeClass
    public static void signIn() {
        // Runs once before any test, so that every form opens under the authenticated user
        // context.
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(
                AuthenticationUtils.getAuthenticatedUserContext("vdf", "vdf", new ScopeCoordinates(new Serializable[0])));
    }

    /** Saves the form; answers what it showed the user (messages and status). */
    static String saveShown(FormController inForm) {
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        PrintStream out = System.out;
        PrintStream err = System.err;
        // stdout and stderr go to the same autoflushing buffer, so messages and status lines keep
        // their order. The streams are restored in `finally`, even if the save throws.
        System.setOut(new PrintStream(shown, true));
        System.setErr(new PrintStream(shown, true));
        try {
            save(inForm);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // Decoded with the platform default charset, the same one the PrintStream wrapper wrote
        // with.
        return shown.toString();
    }

    private static Serializable[] visits(String inPrefix) {
        return VesselScreensTest.createVisits(inPrefix, inPrefix + "A", inPrefix + "B");
    }

    private static Serializable line(final String inId) {
        final Serializable[] key = new Serializable[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                key[0] = LineOperator.findOrCreateLineOperator(inId).getPrimaryKey();
            }
        });
        return key[0];
    }

    @Test
    public void editVisitSavesTheBeginReceiveAndRefusesOneAYearAhead() {
        Serializable[] k = visits("VDED");
        // A date 10 days ahead is accepted. The second edit, 400 days ahead, must be refused and
        // leave the stored date at the 10-day value.
        Date soon = new Date(System.currentTimeMillis() + 10 * DAY);
        for (Serializable vvd : new Serializable[]{k[2], k[4]}) {
            FormController edit = form("FORM_EDIT_VESSEL_VISIT", false, vvd);
            set(edit, "vvdTimeBeginReceive", soon);
            save(edit);
            FormController late = form("FORM_EDIT_VESSEL_VISIT", false, vvd);
            set(late, "vvdTimeBeginReceive", new Date(System.currentTimeMillis() + 400 * DAY));
            assertTrue(saveShown(late).contains("The begin receive date is not valid for this vessel visit."));
            assertEquals(soon.getTime(), ((Date) one("select v.vvdTimeBeginReceive from VesselVisitDetails v where v.cvdGkey = ?", vvd)).getTime());
        }
    }

    @Test
    public void linesFormAddsTheLineToEachVisit() {
        Serializable[] k = visits("VDLN");
        Serializable lineOp = line("VDLN2");
        // The voyage number gets the visit key appended, so each visit's line row can be found on
        // its own and checked against its visit.
        for (Serializable vvd : new Serializable[]{k[2], k[4]}) {
            FormController line = form("FORM_VVD_LINES", true, vvd);
            set(line, "vvlineBizu", lineOp);
            set(line, "vvlineInVoyNbr", "VDLNI" + vvd);
            save(line);
            assertEquals(vvd, one("select l.vvlineVvd.cvdGkey from VesselVisitLine l where l.vvlineInVoyNbr = ?", "VDLNI" + vvd));
        }
    }

    @Test
    public void craneStatisticWhoseStartIsAfterItsEndIsRefused() {
        Serializable[] k = visits("VDCS");
        for (Serializable vvd : new Serializable[]{k[2], k[4]}) {
            FormController craneStat = form("FORM_VVD_CRANE_STATS", true, vvd);
            set(craneStat, "cstatStartTime", new Date(1800000000000L));
            set(craneStat, "cstatEndTime", new Date(1800000000000L - DAY));
            set(craneStat, "cstatTotalMoves", 17L);
            assertTrue(saveShown(craneStat).contains("The shift start may not be later than the shift end."));
            set(craneStat, "cstatEndTime", new Date(1800000000000L + DAY));
            save(craneStat);
        }
        // The select is sorted by its first column, the visit key, and both visits must hold
        // exactly one 17-move statistic.
        assertEquals(Arrays.asList(k[2], k[4]), query("select c.cstatVvd.cvdGkey from VesselStatisticsByCrane c where c.cstatTotalMoves = 17 order by 1"));
    }

    @Test
    public void loadListEntryForAContainerAlreadyListedOnTheVisitClosesTheForm() {
        Serializable[] k = visits("VDLL");
        for (Serializable vvd : new Serializable[]{k[2], k[4]}) {
            for (int i = 0; i < 2; i++) {
                FormController load = form("FORM_VSL_LOADLIST_CONTAINER", true, vvd);
                set(load, "linellVesselVisit", cvOf(vvd));
                set(load, "linellCtrId", "VDLU0000001");
                // The first entry for the container leaves the form window open. Entering the same
                // container a second time on the same visit closes the window instead of saving,
                // so each visit keeps a single load-list row.
                assertEquals(i == 0, ULCRootPane.getWindows().contains(load.getAttribute("window")));
                if (i == 0) {
                    save(load);
                }
            }
            assertEquals(1, query("select l.linellGkey from LineLoadList l where l.linellVesselVisit.cvGkey = ?", cvOf(vvd)).size());
        }
    }

    @Test
    public void serviceOrderTakesItsVisitsEtdAndARefusedOneKeepsTheForm() {
        final Serializable[] k = visits("VDSO");
        final Serializable[] type = new Serializable[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                type[0] = EventType.findOrCreateEventType("VDSO_LASHING", "lashing", LogicalEntityEnum.VV).getPrimaryKey();
                // The truck visit uses up a carrier visit key, so the VDSP visits created next
                // have carrier visit keys that differ from their detail keys, and a mix-up between
                // the two would show.
                CarrierVisit.createActiveTruckVisit(Facility.loadByGkey(k[1]), "VDSOT"); // so the next visits' carrier visit keys are not their own
            }
        });
        Serializable billTo = line("VDSO");
        Serializable[] p = visits("VDSP");
        for (final Serializable vvd : new Serializable[]{p[2], p[4]}) {
            // Each visit's ETD is offset by its own key in days, so the two dates differ. For
            // example, key 5 gives 1,800,000,000,000 + 5 × 86,400,000 = 1,800,432,000,000. This
            // relies on the key's string form parsing as a long.
            final Date etd = new Date(1800000000000L + Long.valueOf(vvd.toString()) * DAY);
            JobTestData.inTx(new Runnable() {
                public void run() {
                    VesselVisitDetails.hydrate(vvd).setFieldValue(VesselField.VVD_PUBLISHED_ETD, etd);
                }
            });
            FormController order = form("FORM_VSL_CREATE_SERVICE_ORDER", true, vvd);
            set(order, "cvsoNbr", "VDSO-" + vvd);
            set(order, "cvsoBillingParty", billTo);
            String shown = saveShown(order);
            // Saving without an event type must show the required-field message and must not
            // create the order. The check on the next line shows the form stays open with the
            // number entered.
            assertTrue(shown, shown.contains("cvsoVslEvntTypeArray is required") && !shown.contains("Created."));
            assertEquals("VDSO-" + vvd, order.getFormWidget(VesselBizMetafield.CVSO_NBR).getValue());
            set(order, "cvsoVslEvntTypeArray", new Serializable[]{type[0]});
            assertTrue(saveShown(order).contains("Created."));
            // The order's date is taken from the visit's published ETD, not entered on the form.
            assertEquals(etd.getTime(), ((Date) one("select o.srvoDate from ServiceOrder o where o.srvoNbr = ?", "VDSO-" + vvd)).getTime());
        }
        // Only the two VDSP visits got orders; the VDSO visits were used only for the setup above.
        assertEquals(2, query("select o.srvoGkey from ServiceOrder o where o.srvoNbr like 'VDSO-%'").size());
    }

    @Test
    public void serviceOrderOpenedWithoutSourceIsSavedOnTheVisitOfItsParent() {
        Serializable[] k = visits("VDSN");
        final Serializable[] type = new Serializable[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                type[0] = EventType.findOrCreateEventType("VDSN_LASHING", "lashing", LogicalEntityEnum.VV).getPrimaryKey();
            }
        });
        VariformUiCommand inspector = new VariformUiCommand("INSPECTOR_VESSEL_VISIT");
        // The visit reaches the command only through the parent chain: command, then the inspector
        // form, then the inspector, whose source is visit 2. The command itself runs with null
        // keys.
        inspector.setSource(Collections.singletonList(k[2]));
        FormController inspectorForm = new FormController(); // the form the order is opened from, inside the visit's inspector
        inspectorForm.setAttribute("parent", inspector);
        VariformUiCommand command = new VariformUiCommand("FORM_VSL_CREATE_SERVICE_ORDER");
        command.setAttribute("parent", inspectorForm);
        command.execute("VesselVisitDetails", null);
        FormController order = (FormController) command.getAttribute("controller");
        set(order, "cvsoNbr", "VDSN-1");
        set(order, "cvsoBillingParty", line("VDSN"));
        set(order, "cvsoVslEvntTypeArray", new Serializable[]{type[0]});
        save(order);
        // The order must be saved on the carrier visit of the inspector's visit, found through the
        // parent chain.
        assertEquals(cvOf(k[2]), one("select o.srvoCarrierVisit.cvGkey from ServiceOrder o where o.srvoNbr = ?", "VDSN-1"));
    }
}
