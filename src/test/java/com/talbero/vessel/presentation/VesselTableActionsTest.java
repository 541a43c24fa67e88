/*
 * Drives table views the way a user does. table() builds the controller class that the form
 * definition names, by reflection. select() refreshes the view and selects the rows whose cell
 * text holds a marker. press() clicks the action button, found in the Swing peer tree by its
 * translated text. field() then reads or writes an entity field in its own transaction to check
 * the result. select() closes the Hibernate session before it refreshes and press() closes it
 * after the click, so the view and later reads see what earlier transactions committed. Each test
 * seeds two records and expects only the selected one to change.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.extract.ChargeableMarineEvent;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.ulc.server.application.controller.form.AbstractShowFormCommand;
import com.talbero.framework.ulc.server.application.controller.table.VariformTableViewController;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.operation.LineLoadList;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.ulcjava.base.application.ULCRootPane;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.Component;
import java.awt.Container;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 8: the table views whose controllers register entity commands open by their table id (the controller their
 * definition names), list the rows of two visits, and run each registered action on the selected row as its button does.
 */
public class VesselTableActionsTest {

    @BeforeClass
    public static void signIn() {
        // Runs once before every test in the class; the facility-create test swaps in a facility
        // context and then puts this same context back.
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(JobTestData.UC);
    }

    /** The table view the definition names for the table id, made as the navigation makes it (with the form it creates in). */
    private static VariformTableViewController table(String inTableId, String... inFormId) throws Exception {
        // Loading the controller class by the name in the definition reproduces what the
        // navigation builds. The constructor must match the argument count: table("VSLA001") uses
        // the one-String constructor (table id), and table("TABLE_VESSEL_VISITS_LIVE", "VSL005")
        // uses the two-String one (table id, form id). Any form id after the first is ignored.
        Class<?> controller = Class.forName(new FormProvider().findForm(inTableId).getControllerName());
        return (VariformTableViewController) (inFormId.length == 0 ? controller.getConstructor(String.class).newInstance(inTableId)
                : controller.getConstructor(String.class, String.class).newInstance(inTableId, inFormId[0]));
    }

    /** The table's rows (each the text of its cells); selects those holding the marker. */
    private static String select(VariformTableViewController inTable, String inMarker) {
        // Without closing the session first, refresh() could show entities cached in it rather
        // than rows committed by the test's setup transactions.
        HibernateApi.getInstance().closeCurrentSession();
        inTable.refresh();
        // The first JTable found depth-first in the view's peer tree is taken as the rows table.
        JTable rows = find(inTable.getComponent().getPeer(), JTable.class, null);
        StringBuilder all = new StringBuilder();
        // Clearing first leaves only this marker's rows selected, even when the same view is
        // selected again, as the marine-event test does.
        rows.clearSelection();
        for (int row = 0; row < rows.getRowCount(); row++) {
            StringBuilder text = new StringBuilder();
            for (int column = 0; column < rows.getColumnCount(); column++) {
                // Each cell is followed by '|', so cells "VTUA" and "X" give "VTUA|X|"; the marker
                // "VTUA|" then matches a cell ending in VTUA and not one such as "VTUAB". A null
                // cell appends as "null".
                text.append(rows.getValueAt(row, column)).append('|');
            }
            if (text.indexOf(inMarker) >= 0) {
                // Every row holding the marker is added, so a marker found in several rows selects
                // all of them.
                rows.addRowSelectionInterval(row, row);
            }
            all.append(text).append('\n');
        }
        // Returns every row, selected or not, so a failed assertion prints the whole table.
        return all.toString();
    }

    /** Presses the table's button of the action. */
    private static void press(VariformTableViewController inTable, UserAction inAction) {
        // The button is matched on its shown text, which is the translation of the action's text
        // key; if no button matches, find returns null and doClick throws. After the click the
        // session is closed so that field() reads the database.
        find(inTable.getComponent().getPeer(), AbstractButton.class, FrameworkPresentationUtils.getTranslation(inAction.getText())).doClick();
        HibernateApi.getInstance().closeCurrentSession();
    }

    /** The first component of the class in the tree (a button: with the text; a text field: with the name). */
    private static <T> T find(Component inComponent, Class<T> inClass, String inText) {
        // Checks the component before its children, depth-first. A button is compared by getText()
        // and any other component by getName(); a null inText accepts the first instance of the
        // class.
        if (inClass.isInstance(inComponent) && (inText == null || inText.equals(inComponent instanceof AbstractButton
                ? ((AbstractButton) inComponent).getText() : inComponent.getName()))) {
            return inClass.cast(inComponent);
        }
        if (inComponent instanceof Container) {
            for (Component child : ((Container) inComponent).getComponents()) {
                T found = find(child, inClass, inText);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when nothing in this subtree matches.
        return null;
    }

    /** The content of the window opened last. */
    private static Component lastWindow() {
        List<ULCRootPane> windows = ULCRootPane.getWindows();
        // Takes the last window in the list as the one opened last; with no windows open, get(-1)
        // throws.
        return windows.get(windows.size() - 1).getContentPane().getPeer();
    }

    /** Types the text into the field of the window opened last. */
    private static void type(String inField, String inText) {
        // The field is found by its component name (the field id). Firing its action event after
        // setText makes the form take the value as if Enter had been pressed.
        JTextField field = find(lastWindow(), JTextField.class, inField);
        field.setText(inText);
        field.postActionEvent();
    }

    /** A field's value on the entity as it stands in the database; with a new value, sets it first. */
    private static Object field(final Class inClass, final Serializable inKey, final String inField, final Object... inNewValue) {
        // A one-element array lets the anonymous Runnable hand its result out, because captured
        // locals must be final.
        final Object[] value = new Object[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                Entity entity = (Entity) HibernateApi.getInstance().get(inClass, inKey);
                // The varargs length tells a read from a write: field(Vessel.class, key,
                // "vesOwner", (Object) null) is a write of null, because the cast makes an array
                // of one null element.
                if (inNewValue.length > 0) {
                    entity.setFieldValue(MetafieldIdFactory.valueOf(inField), inNewValue[0]);
                }
                // The value is read back after the optional write, inside the same transaction, so
                // a write call returns the value as set.
                value[0] = entity.getFieldValue(MetafieldIdFactory.valueOf(inField));
            }
        });
        return value[0];
    }

    @Test
    public void visitTableUnarchivesTheSelectedVisit() throws Exception {
        // Only the first visit gets selected; the second visit shows that the action touches
        // nothing else.
        Serializable[] vvds = {JobTestData.createVisit("VTUA"), JobTestData.createVisit("VTUB")};
        for (Serializable vvd : vvds) { // a departed, worked visit, archived
            // Every estimated time, actual time and work time is set to one fixed instant, making
            // the visit look departed and worked before its phase is set to ARCHIVED.
            for (String time : new String[]{"cvdETA", "cvdETD", "cvdCv.cvATA", "cvdCv.cvATD", "vvdTimeStartWork", "vvdTimeEndWork"}) {
                field(VesselVisitDetails.class, vvd, time, new Date(1800000000000L));
            }
            field(VesselVisitDetails.class, vvd, "cvdCv.cvVisitPhase", CarrierVisitPhaseEnum.ARCHIVED);
        }
        VariformTableViewController visits = table("TABLE_VESSEL_VISITS_LIVE", "VSL005");
        // The marker "VTUA|" selects only the first visit's row.
        String rows = select(visits, "VTUA|");
        assertTrue(rows, rows.contains("VTUA|") && rows.contains("VTUB|"));
        press(visits, ArgoUserActions.VSL_UNARCHIVE_VESSEL_VISIT);
        // The selected visit goes from ARCHIVED to CLOSED, while the unselected one stays
        // ARCHIVED.
        assertEquals(CarrierVisitPhaseEnum.CLOSED, field(VesselVisitDetails.class, vvds[0], "cvdCv.cvVisitPhase"));
        assertEquals(CarrierVisitPhaseEnum.ARCHIVED, field(VesselVisitDetails.class, vvds[1], "cvdCv.cvVisitPhase"));
    }

    /** Archives a copy of a new visit and of a load list row of it (as the purge does). */
    private static void archivedVisit(final String inId) {
        // The visit is created first, then copied in a second transaction. The load-list row gets
        // container id inId + "U0000009" (for example "VTAAU0000009") and a line operator whose id
        // is inId.
        final Serializable vvdKey = JobTestData.createVisit(inId);
        JobTestData.inTx(new Runnable() {
            public void run() {
                VesselVisitDetails vvd = VesselVisitDetails.hydrate(vvdKey);
                // Both the visit copy and the load-list copy come from
                // ArgoDatabasePurgeBean.cloneArchiveObject and are saved next to the live
                // entities.
                HibernateApi.getInstance().save((HibernatingEntity) ArgoDatabasePurgeBean.cloneArchiveObject(vvd));
                LineLoadList lll = new LineLoadList();
                // The load-list row refers to the visit's carrier visit (getCvdCv()), not to the
                // details entity.
                lll.setFieldValue(MetafieldIdFactory.valueOf("linellVesselVisit"), vvd.getCvdCv());
                lll.setFieldValue(MetafieldIdFactory.valueOf("linellCtrId"), inId + "U0000009");
                lll.setFieldValue(MetafieldIdFactory.valueOf("linellLineOperator"), LineOperator.findOrCreateLineOperator(inId));
                HibernateApi.getInstance().save(lll);
                HibernateApi.getInstance().save((HibernatingEntity) ArgoDatabasePurgeBean.cloneArchiveObject(lll));
            }
        });
    }

    @Test
    public void archiveTablesListTheArchivedRowsAndInspectTheSelectedOne() throws Exception {
        archivedVisit("VTAA");
        archivedVisit("VTAB");
        // The archived-visits table must list the copies of both visits.
        String visits = select(table("VSLA001"), "VTAA|");
        assertTrue(visits, visits.contains("VTAA|") && visits.contains("VTAB|"));
        VariformTableViewController loadList = table("VSLA009");
        // For each visit, its load-list row is selected by container id and inspected, so the loop
        // runs the inspect action once per row.
        for (String id : new String[]{"VTAA", "VTAB"}) {
            String rows = select(loadList, id + "U0000009");
            assertTrue(rows, rows.contains("VTAAU0000009") && rows.contains("VTABU0000009"));
            press(loadList, ArgoUserActions.VSL_INSPECT_ARCHIVE_LOLL_DETAILS);
            String shown = text(lastWindow());
            // text() ends each label with a space, so id + " " matches a label whose text ends
            // with the id. The window must not name the other visit, which shows it displays the
            // selected row only.
            assertTrue(shown, shown.contains(id + " ") && !shown.contains(id.equals("VTAA") ? "VTAB" : "VTAA"));
        }
    }

    private static String text(Component inComponent) {
        // Collects the text of every JLabel in the tree depth-first, each followed by a space. A
        // JLabel's own children are not searched, because the label branch is tested before the
        // Container branch.
        StringBuilder text = new StringBuilder();
        if (inComponent instanceof javax.swing.JLabel) {
            text.append(((javax.swing.JLabel) inComponent).getText()).append(' ');
        } else if (inComponent instanceof Container) {
            for (Component child : ((Container) inComponent).getComponents()) {
                text.append(text(child));
            }
        }
        return text.toString();
    }

    /** A visit's chargeable marine event, queued, of a line operator payee. */
    private static Serializable marineEvent(final String inId) {
        // Creates a QUEUED event for the visit, payable by a line operator, with a fixed performed
        // time. It also creates a line operator with id inId + "P" (for example "VTMAP"), which
        // the correction test later types as the payee.
        final Serializable vvd = JobTestData.createVisit(inId);
        final Serializable[] key = new Serializable[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                ChargeableMarineEvent cme = new ChargeableMarineEvent();
                // The visit key from createVisit is cast to Long here.
                cme.setBexmVvdGkey((Long) vvd);
                cme.setBexmVvId(inId);
                cme.setBexmStatus("QUEUED");
                cme.setBexmPayeeRole(BizRoleEnum.LINEOP);
                cme.setBexmPerformed(new Date(1800000000000L));
                // save returns the generated key, which is handed out through the array.
                key[0] = HibernateApi.getInstance().save(cme);
                LineOperator.findOrCreateLineOperator(inId + "P");
            }
        });
        return key[0];
    }

    @Test
    public void marineEventTableCorrectsAndCancelsTheSelectedEvent() throws Exception {
        Serializable[] cmes = {marineEvent("VTMA"), marineEvent("VTMB")};
        VariformTableViewController events = table("TABLE_CHARGEABLE_MARINE_EVENTS");
        String rows = select(events, "VTMA|");
        assertTrue(rows, rows.contains("VTMA|") && rows.contains("VTMB|"));
        // Corrects the payee of the selected VTMA event: the field is typed in the dialog that
        // opens, then its Save button is clicked.
        press(events, ArgoUserActions.VSL_CORRECT_CHG_MARINE_EVENT);
        type("bexmPayeeCustomerId", "VTMAP");
        find(lastWindow(), AbstractButton.class, "Save").doClick();
        // Selects VTMB instead, so both the date correction and the cancel that follow act on
        // VTMB.
        select(events, "VTMB|");
        press(events, ArgoUserActions.VSL_CORRECT_CHG_MARINE_EVENT_DATES);
        // The text is typed in the "yyyy-MM-dd HH:mm" pattern, which the assertion below uses to
        // format the saved date back.
        type("bexmPerformed", "2030-01-02 10:00");
        find(lastWindow(), AbstractButton.class, "Save").doClick();
        press(events, ArgoUserActions.VSL_CANCEL_MARINE_EVENT); // headless, the question's first answer (yes) is taken
        // Each change must land only on its selected event: VTMA keeps its original date and
        // QUEUED status, and VTMB has no payee.
        assertEquals("VTMAP", field(ChargeableMarineEvent.class, cmes[0], "bexmPayeeCustomerId"));
        assertEquals(null, field(ChargeableMarineEvent.class, cmes[1], "bexmPayeeCustomerId"));
        assertEquals(new Date(1800000000000L), field(ChargeableMarineEvent.class, cmes[0], "bexmPerformed"));
        assertEquals("2030-01-02 10:00", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(field(ChargeableMarineEvent.class, cmes[1],
                "bexmPerformed")));
        assertEquals("QUEUED", field(ChargeableMarineEvent.class, cmes[0], "bexmStatus"));
        assertEquals("CANCELLED", field(ChargeableMarineEvent.class, cmes[1], "bexmStatus"));
    }

    @Test
    public void visitTableCreatesAVisitForEachVesselAtTheUsersFacility() throws Exception {
        // Index 0 of each result is used as a vessel key and index 2 as a visit key. The facility
        // context is built from a's visit, so both creates run as a user at that visit's facility.
        Serializable[] a = VesselScreensTest.createVisits("VTCA", "VTCAF");
        Serializable[] b = VesselScreensTest.createVisits("VTCB", "VTCBF");
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(JobTestData.facilityContext(a[2]));
        VariformTableViewController visits = table("TABLE_VESSEL_VISITS_LIVE", "VSL005");
        for (Serializable[] vessel : new Serializable[][]{a, b}) {
            // Refreshes the view and selects any row holding "-" before each Create.
            select(visits, "-");
            press(visits, FrameworkUserActions.CREATE);
            // The create form is reached through the controller's CREATE command, which exposes
            // the view it showed.
            AbstractShowFormCommand create = (AbstractShowFormCommand) visits.getCommand(FrameworkUserActions.CREATE);
            IMetafieldForm form = create.getView().getForm();
            form.getFormWidget(MetafieldIdFactory.valueOf("vvdVessel")).setValue(vessel[0]);
            // The service is copied from the vessel's existing visit.
            form.getFormWidget(MetafieldIdFactory.valueOf("vesselCvdService")).setValue(field(VesselVisitDetails.class, vessel[2], "cvdService"));
            form.getFormWidget(MetafieldIdFactory.valueOf("cvdCv.cvId")).setValue(vessel == a ? "VTCA-NEW" : "VTCB-NEW");
            create.getView().getButton(FrameworkUserActions.SAVE).doClick();
        }
        // Restores the class-wide context before checking the table.
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(JobTestData.UC);
        String rows = select(visits, "-NEW");
        // A created row is expected to start with the visit id and then the vessel, for example
        // "VTCA-NEW|VTCA|".
        assertTrue(rows, rows.contains("VTCA-NEW|VTCA|") && rows.contains("VTCB-NEW|VTCB|"));
        final List<Object> created = new ArrayList<Object>();
        JobTestData.inTx(new Runnable() {
            public void run() {
                // Ordered by the first column (the visit id), so VTCA-NEW comes before VTCB-NEW
                // and the comparison below is deterministic.
                for (Object visit : HibernateApi.getInstance().getCurrentSession().createQuery("select v.cvdCv.cvId, v.cvdCv.cvFacility.fcyId,"
                        + " v.cvdService.srvcId, v.vvdBizu.bzuId from VesselVisitDetails v where v.cvdCv.cvId like '%-NEW' order by 1").list()) {
                    created.add(Arrays.asList((Object[]) visit));
                }
            }
        });
        // Both visits are at VTCAF, the facility of the user's context, while the service and the
        // business unit follow each vessel.
        assertEquals(Arrays.asList(Arrays.asList("VTCA-NEW", "VTCAF", "VTCA", "VTCA"), Arrays.asList("VTCB-NEW", "VTCAF", "VTCB", "VTCB")), created);
    }

    @Test
    public void visitCreateFormClearsTheLineAndTakesTheCaptainOfAVesselWithoutOwner() throws Exception {
        Serializable[] a = VesselScreensTest.createVisits("VTOA", "VTOAF");
        Serializable[] b = VesselScreensTest.createVisits("VTOB", "VTOBF");
        // The cast makes the varargs a one-element array holding null, so the owner is cleared
        // rather than only read.
        field(Vessel.class, b[0], "vesOwner", (Object) null);
        field(Vessel.class, b[0], "vesCaptain", "VTOB-CPT");
        VariformTableViewController visits = table("TABLE_VESSEL_VISITS_LIVE", "VSL005");
        press(visits, FrameworkUserActions.CREATE);
        IMetafieldForm form = ((AbstractShowFormCommand) visits.getCommand(FrameworkUserActions.CREATE)).getView().getForm();
        // Choosing vessel a first and then b checks that b's lack of an owner clears the business
        // unit (instead of keeping a's) and brings in b's captain.
        form.getFormWidget(MetafieldIdFactory.valueOf("vvdVessel")).setValue(a[0]);
        form.getFormWidget(MetafieldIdFactory.valueOf("vvdVessel")).setValue(b[0]);
        assertEquals(Arrays.asList(null, "VTOB-CPT"), Arrays.asList(form.getFormWidget(MetafieldIdFactory.valueOf("vvdBizu")).getValue(),
                form.getFormWidget(MetafieldIdFactory.valueOf("vvdInVesselCaptain")).getValue()));
    }
}
