/*
 * Opens vessel visit forms as a user would, through their form ids or a command bean. It reads the
 * Swing peer of the newest window, picks an entry from a named combo box and clicks the EXECUTE
 * button. It then reads the stored result with a one-row HQL query. The order is fixed: open or a
 * command brings up the window, shown finds it, pickAndSave acts on it, and one checks the
 * database afterwards. The current session is closed before a form opens and after each save, so
 * the next reads start in a new session.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.extension.business.ExtensionInjection;
import com.talbero.external.argo.ICarrierVisitDivert;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.security.test.AuthenticationUtils;
import com.talbero.services.ServicesField;
import com.talbero.services.business.rules.EventType;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.presentation.command.VesselRecordSrvEventCommand;
import com.ulcjava.base.application.ULCRootPane;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import java.awt.Component;
import java.awt.Container;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The lists of values the visit forms offer where their controller sets one (shift, divert, advance) and the
 * event types of the record-service-event form: opened by id, a value picked from the field's list and saved
 * with the form's button, as a user does.
 */
public class VesselListsOfValuesTest {

    @BeforeClass
    public static void signIn() {
        // Installs an authenticated user with an empty scope as the request context before any
        // test runs.
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(
                AuthenticationUtils.getAuthenticatedUserContext("lov", "lov", new ScopeCoordinates(new Serializable[0])));
    }

    /** Opens the form by its id on the visit; answers the window's content. */
    private static Container open(String inFormId, Serializable inVvd) {
        // Drops the current session so the form loads the visit in a new one.
        HibernateApi.getInstance().closeCurrentSession();
        // Runs the form command on the one visit key, which opens the form's window.
        new VariformUiCommand(inFormId).execute("VesselVisitDetails", new Serializable[]{inVvd});
        return shown();
    }

    private static Container shown() {
        List<ULCRootPane> windows = ULCRootPane.getWindows();
        // The newest window is last in the list, and its content pane's peer is the Swing
        // container that find searches; this throws if no window is open.
        return windows.get(windows.size() - 1).getContentPane().getPeer();
    }

    private static Component find(Container inContainer, String inName) {
        for (Component component : inContainer.getComponents()) {
            // Searches depth-first: a component with the name is taken, otherwise a container is
            // searched inside. The first match in component order wins, and null means none was
            // found under this container.
            Component found = inName.equals(component.getName()) ? component : component instanceof Container ? find((Container) component, inName) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks the entry of the label from the field's list, then saves with the form's button; answers the labels offered. */
    private static List<String> pickAndSave(Container inForm, String inField, String inLabel) {
        JComboBox list = (JComboBox) find(inForm, inField);
        List<String> labels = new ArrayList<String>();
        // Starts at 1 because the list's first entry is not counted among the labels offered.
        for (int i = 1; i < list.getItemCount(); i++) {
            labels.add(list.getItemAt(i).toString());
        }
        // Adding one maps a label back to its list index: with labels [A, B], picking B selects
        // index 2. A missing label gives -1 + 1, which selects the first entry.
        list.setSelectedIndex(labels.indexOf(inLabel) + 1);
        ((AbstractButton) find(inForm, "EXECUTE")).doClick();
        // Closes the session after the save so the checks that follow read in a new session.
        HibernateApi.getInstance().closeCurrentSession();
        return labels;
    }

    private static Object one(final String inHql, final Object inParam) {
        // A one-slot array carries the result out of the lambda, which cannot assign a local
        // variable.
        final Object[] row = new Object[1];
        // Runs the HQL with one positional parameter inside a transaction; uniqueResult answers
        // null when there is no row and throws when more than one comes back.
        JobTestData.inTx(() -> row[0] = HibernateApi.getInstance().getCurrentSession().createQuery(inHql).setParameter(0, inParam).uniqueResult());
        return row[0];
    }

    /**
     * Answers the key of the carrier visit behind a visit's details.
     */
    private static Long cvOf(Serializable inVvd) {
        return (Long) one("select v.cvdCv.cvGkey from VesselVisitDetails v where v.cvdGkey = ?", inVvd);
    }

    @Test
    public void shiftFormsOfferTheVisitsOfTheQueryAndSaveThePick() {
        Serializable[] k = VesselScreensTest.createVisits("LVSH", "LVSHA", "LVSHB");
        final Long cvA = cvOf(k[2]);
        final Long cvB = cvOf(k[4]);
        // Makes B follow A before the shift forms run.
        JobTestData.inTx(() -> CarrierVisit.loadByGkey(cvA).setCvNextCv(CarrierVisit.loadByGkey(cvB)));
        // The shift-later form on A offers the visit at the other facility as its only choice,
        // labelled with the visit id and then the facility id in brackets.
        assertEquals(Collections.singletonList("LVSH-LVSHB (LVSHB)"), pickAndSave(open("FORM_SHIFT_VISIT_LATER", k[2]),
                "carrierWithFacilityShiftLater", "LVSH-LVSHB (LVSHB)"));
        // After A is shifted later than B, B's next visit is A.
        assertEquals(cvA, one("select v.cvdCv.cvNextCv.cvGkey from VesselVisitDetails v where v.cvdGkey = ?", k[4]));
        pickAndSave(open("FORM_SHIFT_VISIT_EARLIER", k[2]), "carrierWithFacilityShiftEarlier", "LVSH-LVSHB (LVSHB)");
        // Shifting A earlier than B makes B A's next visit again.
        assertEquals(cvB, one("select v.cvdCv.cvNextCv.cvGkey from VesselVisitDetails v where v.cvdGkey = ?", k[2]));
    }

    @Test
    public void divertOffersTheOtherFacilitiesAndHandsOnThePick() {
        Serializable[] k = VesselScreensTest.createVisits("LVDV", "LVDVA", "LVDVB");
        final List<String> diverted = new ArrayList<String>();
        // Registers a divert extension that records each complete divert as the visit id, then >,
        // then the facility id.
        ExtensionInjection.register(new ExtensionInjection(null, ICarrierVisitDivert.EXTENSION_TYPE, ICarrierVisitDivert.ENTITY_NAME,
                new ICarrierVisitDivert() {
                    public void completeCarrierVisitDivert(Facility inToFacility, CarrierVisit inCarrierVisit) {
                        diverted.add(inCarrierVisit.getCvId() + ">" + inToFacility.getFcyId());
                    }

                    public void partialCarrierVisitDivert(Facility inToFacility, CarrierVisit inCarrierVisit) {
                    }
                }));
        try {
            List<String> offered = pickAndSave(open("FORM_VESSEL_DIVERT", k[2]), "divertFacility", "LVDVB");
            // The visit's own facility, LVDVA, must not be among the targets offered.
            assertTrue(offered.toString(), offered.contains("LVDVB") && !offered.contains("LVDVA"));
        } finally {
            // Unregistered in finally, so the extension is gone even when the assertion fails.
            ExtensionInjection.unregisterAll();
        }
        // Exactly one complete divert was handed on: the visit at LVDVA to LVDVB.
        assertEquals(Collections.singletonList("LVDV-LVDVA>LVDVB"), diverted);
    }

    @Test
    public void advanceOffersThePhaseAndThoseItMayMoveToAndSavesThePick() {
        final Serializable[] k = VesselScreensTest.createVisits("LVAV", "LVAVA");
        JobTestData.inTx(() -> {
            VesselVisitDetails vvd = VesselVisitDetails.hydrate(k[2]);
            // ETA and ETD are given before the advance form opens.
            vvd.setFieldValue(ArgoField.CVD_E_T_A, new Date());
            vvd.setFieldValue(ArgoField.CVD_E_T_D, new Date());
        });
        // All eight phases are expected, in this order, from CREATED to CANCELED.
        assertEquals(Arrays.asList("CREATED", "INBOUND", "ARRIVED", "WORKING", "COMPLETE", "DEPARTED", "CLOSED", "CANCELED"),
                pickAndSave(open("FORM_VSL_ADVANCE_VESSEL_VISIT", k[2]), "cvdCv.cvVisitPhase", "INBOUND"));
        assertEquals(CarrierVisitPhaseEnum.INBOUND, one("select v.cvdCv.cvVisitPhase from VesselVisitDetails v where v.cvdGkey = ?", k[2]));
    }

    @Test
    public void recordServiceEventOffersTheVisitServicesAndRecordsThePickedOne() {
        final Serializable[] k = VesselScreensTest.createVisits("LVEV", "LVEVA");
        JobTestData.inTx(() -> {
            // Only the pilot type is marked as a facility service; the gate type is made without
            // the mark, so its absence checks the filter.
            EventType.findOrCreateEventType("LVEV_PILOT", "Pilot", LogicalEntityEnum.VV).setFieldValue(ServicesField.EVNTTYPE_IS_FACILITY_SERVICE, Boolean.TRUE);
            EventType.findOrCreateEventType("LVEV_GATE", "Gate", LogicalEntityEnum.VV);
        });
        VesselRecordSrvEventCommand command = (VesselRecordSrvEventCommand) Roastery.getBean(VesselRecordSrvEventCommand.BEAN_ID);
        command.setSource(Collections.singletonList(k[2]));
        HibernateApi.getInstance().closeCurrentSession();
        // Executing the command opens the event form, which is then found as the newest window.
        command.execute(null);
        List<String> offered = pickAndSave(shown(), "evntEventType", "LVEV_PILOT");
        assertTrue(offered.toString(), offered.contains("LVEV_PILOT") && !offered.contains("LVEV_GATE"));
        // The saved event applied to the visit's key carries the type that was picked.
        assertEquals("LVEV_PILOT", one("select e.evntEventType.evnttypeId from Event e where e.evntAppliedToPrimaryKey = ?", k[2]));
    }
}
