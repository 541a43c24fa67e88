/*
 * Exercises the vessel visit and discharge-list archive path end to end. Rows are created through
 * the real SNX import and entity factories, the archive setting is switched on, and
 * ArgoPurgeBeanExecutor purges the rows one key at a time. The archive tables are then queried
 * with HQL or shown through the desktop tables and inspectors. Each fixture uses its own id
 * prefix, and most tests build two visits or lists to show that each archived row keeps its own
 * values. UI checks walk the Swing peer tree of a form, reading table cells as pipe-joined text
 * and clicking buttons by their translated label.
 */
package com.talbero.vessel.business;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.business.ArgoPurgeBeanExecutor;
import com.talbero.argo.business.atoms.SparcsCraneDelayCodeEnum;
import com.talbero.argo.business.reference.CraneDelayType;
import com.talbero.argo.business.snx.SnxImportHandler;
import com.talbero.argo.business.snx.SnxUtil;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.ulc.server.application.controller.table.ArgoVariformUiCommandTableViewController;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.BooleanConfig;
import com.talbero.framework.configuration.ConfigProvider;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.ulc.server.application.controller.table.VariformTableViewController;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.operation.LineDischargeList;
import com.talbero.vessel.business.schedule.VesselCraneActivity;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.ulcjava.base.application.ULCRootPane;
import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.Component;
import java.awt.Container;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 7: a visit's events and holds (recorded and applied through the services manager) are listed, archived with the
 * visit and purged with it; archived discharge-list rows are listed and inspected.
 */
public class VesselArchiveJobsTest {

    /**
     * Runs once before any test, so the ULC forms built in the tests find a request context for
     * the system user.
     */
    @BeforeClass
    public static void signIn() {
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(JobTestData.UC);
    }

    /**
     * A new visit that an SNX import advances to INBOUND (recording its phase event) and puts the hold "id-HOLD"
     * with the note "id-customs" on.
     */
    private static Serializable visitWithEventAndHold(String inId) {
        // The visit is made in its own transaction; facilityContext then scopes the user to its
        // facility for the export and the import.
        final Serializable vvd = JobTestData.createVisit(inId);
        final UserContext uc = JobTestData.facilityContext(vvd);
        // The export is taken in its own transaction. Its first child is the visit element, which
        // is edited in memory and fed back to the import.
        final Element snx = new PersistenceTemplate<Element>(uc).throwIfError().invokeCallable(new Callable<Element>() {
            public Element call() {
                return SnxUtil.getSnxExport("VesselVisitDetails", new Serializable[]{vvd});
            }
        });
        Element visit = (Element) snx.getChildren().get(0);
        // Validating the phase while setting INBOUND is what moves the visit and records the phase
        // event the tests look for; fixed ETA and ETD give the visit the same schedule on every
        // run.
        visit.setAttribute("validate-phase", "true");
        visit.setAttribute("visit-phase", "INBOUND");
        visit.setAttribute("ETA", "2030-01-01T08:00:00");
        visit.setAttribute("ETD", "2030-01-02T08:00:00");
        // Both new elements take the visit element's namespace. The one flag names the hold and
        // note from the id, for example VAJP1-HOLD and VAJP1-customs.
        Element flags = new Element("flags", visit.getNamespace());
        flags.addContent(new Element("flag", visit.getNamespace()).setAttribute("hold-id", inId + "-HOLD").setAttribute("note", inId + "-customs"));
        visit.addContent(flags);
        // Import problems go into mc, which is checked only after the transaction is done.
        final MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        new PersistenceTemplate<Object>(uc).throwIfError().invokeCallable(new Callable<Object>() {
            public Object call() {
                new SnxImportHandler().handle(uc, mc, snx);
                return null;
            }
        });
        assertTrue(mc.toCompactString(), !mc.hasError());
        return vvd;
    }

    /**
     * Runs one HQL query with a single positional parameter in its own transaction. Callers read
     * the list after the session is gone, so they query scalar columns or only count entity rows.
     */
    private static List<?> rows(final String inHql, final Object inParam) {
        final List<?>[] rows = new List<?>[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                rows[0] = HibernateApi.getInstance().getCurrentSession().createQuery(inHql).setParameter(0, inParam).list();
            }
        });
        return rows[0];
    }

    /** Turns the archive setting on and purges the entities as the purge job does, each archived first. */
    private static void archiveAndPurge(BooleanConfig inArchiveSetting, final String inEntity, final Serializable[] inKeys) {
        ((ConfigProvider) Roastery.getBean("configProvider")).persistConfigSetting(inArchiveSetting, true, 0, null);
        // ArgoPurgeBeanExecutor records into failures what it could not purge, and the assert
        // after the transaction requires the map to stay empty.
        final Map<String, Long> failures = new HashMap<String, Long>();
        JobTestData.inTx(new Runnable() {
            public void run() {
                // All keys are purged in one transaction, with a new executor for each key.
                for (Serializable key : inKeys) {
                    new ArgoPurgeBeanExecutor(inEntity, JobTestData.UC, null, key, failures).call();
                }
            }
        });
        assertTrue(failures.toString(), failures.isEmpty());
    }

    /** Every component in the tree. */
    private static List<Component> all(Component inComponent) {
        // Depth-first, with a parent before its children; a component that is not a Container is
        // the only entry of its own list.
        List<Component> all = new ArrayList<Component>(Collections.singletonList(inComponent));
        if (inComponent instanceof Container) {
            for (Component child : ((Container) inComponent).getComponents()) {
                all.addAll(all(child));
            }
        }
        return all;
    }

    /** The rows of the first table in the tree, each the text of its cells; those holding the marker are selected. */
    private static List<String> tableRows(Component inComponent, String inMarker) {
        List<String> rows = new ArrayList<String>();
        for (Component c : all(inComponent)) {
            // The isEmpty test limits the scan to the first table that has rows. An empty table
            // earlier in the tree leaves the list empty, so the next table is still read.
            if (c instanceof JTable && rows.isEmpty()) {
                JTable table = (JTable) c;
                // Earlier selections are cleared so that only rows matching this marker end up
                // selected. An empty marker selects every row, since indexOf("") is 0.
                table.clearSelection();
                for (int row = 0; row < table.getRowCount(); row++) {
                    StringBuilder text = new StringBuilder();
                    for (int column = 0; column < table.getColumnCount(); column++) {
                        // Each cell is followed by a pipe, as in PHASE_VV|...|, and null cells
                        // print as null.
                        text.append(table.getValueAt(row, column)).append('|');
                    }
                    rows.add(text.toString());
                    if (text.indexOf(inMarker) >= 0) {
                        table.addRowSelectionInterval(row, row);
                    }
                }
            }
        }
        return rows;
    }

    @Test
    public void eventsRecordedOnAVisitAreListedInItsEventsTable() {
        // Two visits, each with its own id, are checked one after the other, and each must show
        // just its own event.
        for (Serializable vvd : new Serializable[]{visitWithEventAndHold("VAJE1"), visitWithEventAndHold("VAJE2")}) {
            // The inspector command is the events table's parent, and both carry the visit key as
            // their source.
            VariformUiCommand inspector = new VariformUiCommand("INSPECTOR_VESSEL_VISIT");
            inspector.setSource(Collections.singletonList(vvd));
            ArgoVariformUiCommandTableViewController events = new ArgoVariformUiCommandTableViewController("TABLE_VESSEL_VISIT_EVENTS_INSPECTOR");
            events.setAttribute("parent", inspector);
            events.setAttribute("source", Collections.singletonList(vvd));
            // The empty marker selects every row; only their text is checked.
            List<String> rows = tableRows(events.getComponent().getPeer(), "");
            assertEquals(rows.toString(), 1, rows.size());
            // The single row starts with the phase event type recorded when the import moved the
            // visit to INBOUND.
            assertTrue(rows.toString(), rows.get(0).startsWith("PHASE_VV|"));
        }
    }

    @Test
    public void visitsArchiveTheirEventsAndHoldsAndThePurgeRemovesThem() {
        final String[] ids = {"VAJP1", "VAJP2"};
        final Serializable[] vvds = {visitWithEventAndHold(ids[0]), visitWithEventAndHold(ids[1])};
        // Both visits are archived and purged together, keyed by their gkeys.
        archiveAndPurge(ArgoConfig.ARCHIVE_VESSEL_VISITS_PRIOR_TO_PURGE, "VesselVisitDetails", vvds);
        for (int i = 0; i < ids.length; i++) {
            // Each visit's archive holds exactly one event, the phase change, found by the visit's
            // original primary key.
            assertEquals(Collections.singletonList("PHASE_VV"),
                    rows("select a.arevntEventTypeId from ArchiveEvent a where a.arevntAppliedToPrimaryKey = ?", vvds[i]));
            // Archived holds are found by the visit id rather than the key. The values text must
            // name this visit's hold type and carry its note, for example flgtypId=VAJP1-HOLD and
            // VAJP1-customs.
            String holds = rows("select h.arhpValues from ArchiveHoldsPermissions h where h.arhpEntityId = ?", ids[i]).toString();
            assertTrue(holds, holds.contains("flgtypId=" + ids[i] + "-HOLD") && holds.contains(ids[i] + "-customs"));
            // The live event, flag and visit rows for the key must all be gone, so the three
            // counts sum to zero.
            assertEquals(0, rows("select e from Event e where e.evntAppliedToPrimaryKey = ?", vvds[i]).size()
                    + rows("select f from Flag f where f.flagAppliedToPrimaryKey = ?", vvds[i]).size()
                    + rows("select v from VesselVisitDetails v where v.cvdGkey = ?", vvds[i]).size());
        }
    }

    @Test
    public void archivedDischargeListTableOpensAndInspectsTheSelectedRow() throws Exception {
        final String[] ids = {"VAJD1", "VAJD2"};
        // Keys of the saved discharge-list rows, filled by index inside each row's own
        // transaction.
        final Serializable[] ldls = new Serializable[2];
        for (int i = 0; i < ids.length; i++) {
            final Serializable vvd = JobTestData.createVisit(ids[i]);
            // A final copy of the loop index for the anonymous Runnable.
            final int at = i;
            JobTestData.inTx(new Runnable() {
                public void run() {
                    LineDischargeList row = new LineDischargeList();
                    // Each row points at its own visit's carrier visit, and its container id is
                    // the id plus U0000001, as in VAJD1U0000001.
                    row.setFieldValue(VesselField.LINEDL_IB_VESSEL_VISIT, VesselVisitDetails.hydrate(vvd).getCvdCv());
                    row.setFieldValue(VesselField.LINEDL_CTR_ID, ids[at] + "U0000001");
                    ldls[at] = HibernateApi.getInstance().save(row);
                }
            });
        }
        archiveAndPurge(ArgoConfig.ARCHIVE_LINE_DISCHARGELIST_PRIOR_TO_PURGE, "LineDischargeList", ldls);
        // The controller class for form VSLA010 is looked up by name from the form definition and
        // built reflectively with the form id.
        VariformTableViewController table = (VariformTableViewController) Class.forName(new FormProvider().findForm("VSLA010")
                .getControllerName()).getConstructor(String.class).newInstance("VSLA010");
        for (int i = 0; i < ids.length; i++) {
            // Closing the session before each refresh makes the refresh run against a fresh
            // session.
            HibernateApi.getInstance().closeCurrentSession();
            table.refresh();
            // Both archived rows must be listed. Only the row containing this pass's id plus U is
            // selected, and the inspect action then opens that row.
            String shown = tableRows(table.getComponent().getPeer(), ids[i] + "U").toString();
            assertTrue(shown, shown.contains(ids[0] + "U0000001") && shown.contains(ids[1] + "U0000001"));
            // The button is matched by its translated label, so the lookup follows the current
            // locale's text for the action.
            String action = FrameworkPresentationUtils.getTranslation(ArgoUserActions.VSL_INSPECT_ARCHIVE_LODL_DETAILS.getText());
            for (Component c : all(table.getComponent().getPeer())) {
                if (c instanceof AbstractButton && action.equals(((AbstractButton) c).getText())) {
                    ((AbstractButton) c).doClick();
                }
            }
            // The inspector opened by the click is taken to be the last ULC window.
            List<ULCRootPane> windows = ULCRootPane.getWindows();
            StringBuilder inspected = new StringBuilder(); // the form's fields, read only
            // Text fields are read in tree order, each marked (editable) when enabled. The
            // expected prefix carries no such mark, so the container id and visit id fields must
            // both be disabled.
            for (Component c : all(windows.get(windows.size() - 1).getContentPane().getPeer())) {
                if (c instanceof JTextComponent) {
                    inspected.append(((JTextComponent) c).getText()).append(c.isEnabled() ? "(editable)" : "").append('|');
                }
            }
            assertTrue(inspected.toString(), inspected.toString().startsWith(ids[i] + "U0000001|" + ids[i] + "|"));
        }
    }

    @Test
    public void archivedCraneActivitiesKeepOnlyTheirOwnDelayType() {
        final Serializable vvd = JobTestData.createVisit("VAJC");
        JobTestData.inTx(new Runnable() {
            public void run() {
                // The crane's short name is how the archived activities are found afterwards.
                Che crane = new Che();
                crane.setCheShortName("VAJC-QC");
                HibernateApi.getInstance().save(crane);
                CraneDelayType delay = CraneDelayType.findOrCreateCraneDelayType("VAJCD", SparcsCraneDelayCodeEnum.US);
                // One activity with the delay type and one with none, created in that order, so
                // the archive must keep each one's own type.
                for (CraneDelayType type : new CraneDelayType[]{delay, null}) {
                    VesselCraneActivity.create(VesselVisitDetails.hydrate(vvd), null, type, new Date(), 30L, null, crane, null);
                }
            }
        });
        // Purging the visit is what archives its crane activities here.
        archiveAndPurge(ArgoConfig.ARCHIVE_VESSEL_VISITS_PRIOR_TO_PURGE, "VesselVisitDetails", new Serializable[]{vvd});
        // Ordering by original gkey is expected to follow creation order: VAJCD for the first
        // activity and null for the second.
        assertEquals(Arrays.asList("VAJCD", null), rows("select a.arVcaCraneDelayTypeId from ArchiveVesselCraneActivity a"
                + " where a.arVcaCraneName = ? order by a.arVcaOriginalGkey", "VAJC-QC"));
    }
}
