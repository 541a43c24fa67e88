/*
 * Drives the vessel visit forms and inspectors through their UI commands for the user context of
 * JobTestData, and checks the stored results with HQL. form opens a form controller by id on an
 * entity key, save presses its EXECUTE button, and one reads the first row of a query inside a
 * transaction. form and save close the current Hibernate session, so every form and query starts
 * from a new session. The tests cover estimate saves, discharge-list row saves, archived holds
 * shown by the archived-visit inspector after a purge, and the controller class of each sub-form
 * of the visit inspector.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.business.ArgoPurgeBeanExecutor;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.presentation.ui.inspector.DefaultArgoInspectorController;
import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.configuration.ConfigProvider;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.inventory.ulc.server.application.view.component.ArchiveFlagHistoryInspectorPanel;
import com.talbero.services.business.rules.FlagType;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.operation.LineDischargeList;
import com.talbero.vessel.business.schedule.ArchiveVesselVisitDetails;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.ulc.server.application.controller.form.ArchiveVvdInspectorViewController;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 7 and 8: archived visits keep their holds for the archived visit inspector; estimates and discharge-list contents
 * save through their forms; the visit inspector's sub-forms are served by the controllers their definitions name.
 */
public class VesselArchiveAndEstimatesTest {

    @BeforeClass
    public static void signIn() {
        // Runs once before any test, so every UI command in the class runs for the same user.
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(JobTestData.UC);
    }

    /** Opens the form by its id through the form commands on the entity of the key (to add to it with formAction CREATE). */
    private static FormController form(String inFormId, String inEntity, Serializable inKey, FormAction... inAction) {
        // Closes any open session first, so the form loads the entity as the last save or
        // transaction left it.
        HibernateApi.getInstance().closeCurrentSession();
        VariformUiCommand command = new VariformUiCommand(inFormId);
        // Only the first optional action is used; without one, the command gets no formAction
        // attribute.
        if (inAction.length > 0) {
            command.setAttribute("formAction", inAction[0]);
        }
        command.execute(inEntity, new Serializable[]{inKey});
        return (FormController) command.getAttribute("controller");
    }

    /**
     * Presses the form's EXECUTE button, then closes the session so the following query reads the
     * committed row.
     */
    private static void save(FormController inForm) {
        inForm.getButton(FrameworkUserActions.EXECUTE).press();
        HibernateApi.getInstance().closeCurrentSession();
    }

    /**
     * Binds the parameters by position from 0 and returns the first row, or null when there is
     * none; a select of several columns returns that row as an Object[].
     */
    private static Object one(final String inHql, final Object... inParams) {
        final Object[] row = new Object[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                org.hibernate.Query q = HibernateApi.getInstance().getCurrentSession().createQuery(inHql);
                for (int i = 0; i < inParams.length; i++) {
                    q.setParameter(i, inParams[i]);
                }
                List rows = q.list();
                row[0] = rows.isEmpty() ? null : rows.get(0);
            }
        });
        return row[0];
    }

    @Test
    public void estimatesSaveOnVisitsThatHadNone() {
        Serializable[] vvds = {JobTestData.createVisit("VAE1"), JobTestData.createVisit("VAE2")};
        for (int i = 0; i < vvds.length; i++) {
            FormController estimates = form("FORM_VVD_DETAILS_ESTIMATES", "VesselVisitDetails", vvds[i]);
            // The visits get load estimates 10 and 11, one per index.
            estimates.getFormWidget(MetafieldIdFactory.valueOf("vvdEstMoveCount.mcLoad")).setValue(10L + i);
            save(estimates);
            assertEquals(10L + i, one("select v.vvdEstMoveCount.mcLoad from VesselVisitDetails v where v.cvdGkey = ?", vvds[i]));
        }
    }

    @Test
    public void dischargeListContentsSaveOnEachRow() {
        Serializable[] rows = new Serializable[2];
        for (int i = 0; i < rows.length; i++) {
            final Serializable vvd = JobTestData.createVisit("VAD" + i);
            // The containers are VADU0000000 and VADU0000001, one per visit.
            final String ctr = "VADU000000" + i;
            JobTestData.inTx(new Runnable() {
                public void run() {
                    LineDischargeList row = new LineDischargeList();
                    row.setFieldValue(VesselField.LINEDL_IB_VESSEL_VISIT, VesselVisitDetails.hydrate(vvd).getCvdCv());
                    row.setFieldValue(VesselField.LINEDL_CTR_ID, ctr);
                    HibernateApi.getInstance().save(row);
                }
            });
            // The row key is looked up by container id after the insert commits.
            rows[i] = (Serializable) one("select l.linedlGkey from LineDischargeList l where l.linedlCtrId = ?", ctr);
        }
        for (int i = 0; i < rows.length; i++) {
            FormController contents = form("FORM_VSL_LODL_CONTENTS", "LineDischargeList", rows[i]);
            // The widget takes a double, 30.0 or 31.0, and the row stores 30L or 31L; the
            // untouched OOG back stays 0L, and the gross weight stores 2000.0 or 2001.0.
            contents.getFormWidget(VesselField.LINEDL_OOG_TOP_CM).setValue(30. + i);
            contents.getFormWidget(MetafieldIdFactory.valueOf("linedlCtrGrossWeightKg")).setValue(2000. + i);
            save(contents);
            assertEquals(Arrays.asList(30L + i, 0L, 2000. + i), Arrays.asList((Object[]) one("select l.linedlOogTopCm, l.linedlOogBackCm,"
                    + " l.linedlCtrGrossWeightKg from LineDischargeList l where l.linedlGkey = ?", rows[i])));
        }
    }

    @Test
    public void archivedVisitInspectorShowsEachVisitsArchivedHolds() {
        String[] ids = {"VAH1", "VAH2"};
        final Serializable[] vvds = {JobTestData.createVisit(ids[0]), JobTestData.createVisit(ids[1])};
        final Serializable[] holdType = new Serializable[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                // A hold flag type for vessel visits, shared by both visits.
                holdType[0] = FlagType.findOrCreateFlagType("VAH_HOLD", "Hold", FlagPurposeEnum.HOLD, false, LogicalEntityEnum.VV).getPrimaryKey();
            }
        });
        for (int i = 0; i < vvds.length; i++) { // as the visit's add hold action does
            FormController hold = form("ADD_FLAG_FOR_VESSEL_VISIT", "VesselVisitDetails", vvds[i], FormAction.CREATE);
            hold.getFormWidget(MetafieldIdFactory.valueOf("flagFlagType")).setValue(holdType[0]);
            // Each note carries its visit's id, for example "VAH1-customs", so the inspector check
            // can tell the two visits apart.
            hold.getFormWidget(MetafieldIdFactory.valueOf("flagNote")).setValue(ids[i] + "-customs");
            save(hold);
        }
        ((ConfigProvider) Roastery.getBean("configProvider")).persistConfigSetting(ArgoConfig.ARCHIVE_VESSEL_VISITS_PRIOR_TO_PURGE, true, 0, null);
        // Each purge executor adds its failures to this one map, which must stay empty.
        final Map<String, Long> failures = new HashMap<String, Long>(); // each visit archived and purged as the purge job does
        final Serializable[] archives = new Serializable[2];
        JobTestData.inTx(new Runnable() {
            public void run() {
                for (int i = 0; i < vvds.length; i++) {
                    new ArgoPurgeBeanExecutor("VesselVisitDetails", JobTestData.UC, null, vvds[i], failures).call();
                    // The archive row is found by the gkey of the visit it came from.
                    archives[i] = ArchiveVesselVisitDetails.findbyOriginalGkey((Long) vvds[i]).getPrimaryKey();
                }
            }
        });
        assertTrue(failures.toString(), failures.isEmpty());
        for (int i = 0; i < ids.length; i++) {
            ArchiveVvdInspectorViewController inspector = new ArchiveVvdInspectorViewController(archives[i]);
            inspector.show();
            String holds = null;
            for (AbstractInspectorPanel panel : inspector.getSubPanels()) {
                if (panel instanceof ArchiveFlagHistoryInspectorPanel) {
                    holds = VesselTablesTest.rows(panel.getComponent()).toString();
                }
            }
            // Each inspector's hold table must show its own visit's note and must not contain the
            // other visit's id.
            assertTrue(holds, holds.contains(ids[i] + "-customs") && !holds.contains(ids[1 - i]));
        }
    }

    @Test
    public void visitInspectorSubFormsAreServedByTheirNamedControllersFilledForTheVisit() {
        // Six sub-forms of the visit inspector, each checked against the controller named in its
        // form definition.
        String[] subForms = {"VESSEL_VISIT_STATUS", "FORM_VVD_DETAILS_ESTIMATES", "FORM_VVD_DETAILS_MISCELLANEOUS", "FORM_VVD_TIMETABLE",
                "FORM_VESSEL_CRANES", "FORM_VVD_ON_BOARD_CHART"};
        for (Serializable vvd : new Serializable[]{JobTestData.createVisit("VAI1"), JobTestData.createVisit("VAI2")}) {
            DefaultArgoInspectorController inspector = (DefaultArgoInspectorController) form("INSPECTOR_VESSEL_VISIT", "VesselVisitDetails", vvd);
            Map<String, FormController> shown = new HashMap<String, FormController>();
            for (String subForm : subForms) {
                shown.put(subForm, (FormController) inspector.createComponent(subForm, new HashMap<String, Object>()));
                assertEquals(new FormProvider().findForm(subForm).getControllerName(), shown.get(subForm).getClass().getName());
            }
            // A newly created visit shows the CREATED phase in its status sub-form.
            assertEquals(CarrierVisitPhaseEnum.CREATED, shown.get("VESSEL_VISIT_STATUS").getFormWidget(VesselVisitField.VVD_VISIT_PHASE).getValue());
            // The cranes sub-form's table key widget must hold the key of the visit being
            // inspected.
            assertEquals(vvd, shown.get("FORM_VESSEL_CRANES").getFormWidget(MetafieldIdFactory.valueOf("vvdCraneStatsTableKey")).getValue());
        }
    }
}
