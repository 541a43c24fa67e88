package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.AbstractShowFormCommand;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.security.test.AuthenticationUtils;
import com.talbero.services.business.rules.FlagType;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The rules the form stand-in keeps for the vessel forms, each form opened by its id through the
 * form commands: an empty required field is refused, and advancing a visit stamps the times its
 * phase implies.
 */
public class VesselFormRulesTest {

    @BeforeClass
    public static void signIn() {
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(
                AuthenticationUtils.getAuthenticatedUserContext("vfr", "vfr", new ScopeCoordinates(new Serializable[0])));
    }

    /** Opens the form by its id through the form commands; answers what serves it. */
    private static Object open(VariformUiCommand inCommand, boolean inCreate, String inEntity, Serializable... inKeys) {
        HibernateApi.getInstance().closeCurrentSession();
        if (inCreate) {
            inCommand.setAttribute("formAction", FormAction.CREATE);
        }
        inCommand.execute(inEntity, inKeys);
        return inCommand.getAttribute("controller");
    }

    private static void set(Object inForm, String inFieldId, Object inValue) {
        ((FormController) inForm).getFormWidget(MetafieldIdFactory.valueOf(inFieldId)).setValue(inValue);
    }

    /** Presses the form's save button; answers what the form showed (headless, dialogs print). */
    private static String save(Object inForm) {
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        PrintStream out = System.out;
        PrintStream err = System.err;
        System.setOut(new PrintStream(shown, true));
        System.setErr(new PrintStream(shown, true));
        try {
            if (inForm instanceof FormController) {
                ((FormController) inForm).getButton(FrameworkUserActions.EXECUTE).press();
            } else {
                ((AbstractShowFormCommand) inForm).getView().getButton(FrameworkUserActions.SAVE).doClick();
            }
        } finally {
            System.setOut(out);
            System.setErr(err);
            HibernateApi.getInstance().closeCurrentSession();
        }
        return shown.toString();
    }

    private static List<Object> query(final String inHql, final Object... inParams) {
        final List<Object> rows = new ArrayList<Object>();
        JobTestData.inTx(new Runnable() {
            public void run() {
                org.hibernate.Query q = HibernateApi.getInstance().getCurrentSession().createQuery(inHql);
                for (int i = 0; i < inParams.length; i++) {
                    q.setParameter(i, inParams[i]);
                }
                rows.addAll(q.list());
            }
        });
        return rows;
    }

    @Test
    public void anEmptyRequiredFieldIsRefusedWithTheRequiredFieldMessageAndSavesNothing() {
        final Serializable[] k = VesselScreensTest.createVisits("VFRQ", "VFRQA", "VFRQB");
        JobTestData.inTx(new Runnable() {
            public void run() {
                FlagType.findOrCreateFlagType("VFRQ_HOLD", "Hold", FlagPurposeEnum.HOLD, false, LogicalEntityEnum.VV);
            }
        });
        assertTrue(save(open(new VariformUiCommand("FORM_VESSEL_DIVERT"), false, "VesselVisitDetails", k[2]))
                .contains("divertFacility is required."));

        Object hold = open(new VariformUiCommand("ADD_FLAG_FOR_VESSEL_VISIT"), true, "VesselVisitDetails", k[2], k[4]);
        set(hold, "flagNote", "VFRQ customs");
        assertTrue(save(hold).contains("flagFlagType is required."));
        assertEquals(Collections.emptyList(), query("select f.flagGkey from Flag f where f.flagNote = ?", "VFRQ customs"));

        Object visit = open(new VariformUiCommand("VSL005"), true, "VesselVisitDetails");
        set(visit, "vesselCvdService", query("select v.cvdService.srvcGkey from VesselVisitDetails v where v.cvdGkey = ?", k[2]).get(0));
        set(visit, "cvdCv.cvFacility", k[1]);
        set(visit, "cvdCv.cvId", "VFRQ-NEW");
        assertTrue(save(visit).contains("Vessel is required."));
        assertEquals(Collections.emptyList(), query("select v.cvdGkey from VesselVisitDetails v where v.cvdCv.cvId = ?", "VFRQ-NEW"));

        VariformUiCommand visitForm = new VariformUiCommand("FORM_EDIT_VESSEL_VISIT");
        visitForm.setAttribute("source", Collections.singletonList(k[2]));
        VariformUiCommand lines = new VariformUiCommand("FORM_VVD_LINES");
        lines.setAttribute("parent", visitForm);
        List<Object> linesBefore = query("select l.vvlineGkey from VesselVisitLine l where l.vvlineVvd.cvdGkey = ?", k[2]);
        assertTrue(save(open(lines, true, "VesselVisitLine")).contains("vvlineBizu is required."));
        assertEquals(linesBefore, query("select l.vvlineGkey from VesselVisitLine l where l.vvlineVvd.cvdGkey = ?", k[2]));
    }

    @Test
    public void advancingAVisitStampsOnlyTheTimesItsNewPhaseImplies() {
        final Serializable[] k = VesselScreensTest.createVisits("VFRA", "VFRAA");
        final long hour = 3600000L;
        final Date ata = new Date(System.currentTimeMillis() / hour * hour - 2 * hour);
        JobTestData.inTx(new Runnable() {
            public void run() {
                VesselVisitDetails.hydrate(k[2]).setFieldValue(ArgoField.CVD_E_T_A, new Date(ata.getTime() - hour));
                VesselVisitDetails.hydrate(k[2]).setFieldValue(ArgoField.CVD_E_T_D, new Date(ata.getTime() + 9 * hour));
            }
        });
        Object inbound = open(new VariformUiCommand("FORM_VSL_ADVANCE_VESSEL_VISIT"), false, "VesselVisitDetails", k[2]);
        ((FormController) inbound).getFormWidget(VesselVisitField.VVD_VISIT_PHASE).setValue(CarrierVisitPhaseEnum.INBOUND);
        save(inbound);
        assertEquals(Arrays.asList(CarrierVisitPhaseEnum.INBOUND, null, null), Arrays.asList((Object[]) query(
                "select v.cvdCv.cvVisitPhase, v.cvdCv.cvATA, v.cvdCv.cvATD from VesselVisitDetails v where v.cvdGkey = ?", k[2]).get(0)));

        Object arrived = open(new VariformUiCommand("FORM_VSL_ADVANCE_VESSEL_VISIT"), false, "VesselVisitDetails", k[2]);
        ((FormController) arrived).getFormWidget(VesselVisitField.VVD_VISIT_PHASE).setValue(CarrierVisitPhaseEnum.ARRIVED);
        ((FormController) arrived).getFormWidget(VesselVisitField.VVD_A_T_A).setValue(ata);
        save(arrived);
        Object[] row = (Object[]) query("select v.cvdCv.cvVisitPhase, v.cvdCv.cvATA from VesselVisitDetails v where v.cvdGkey = ?", k[2]).get(0);
        assertEquals(CarrierVisitPhaseEnum.ARRIVED, row[0]);
        assertEquals(ata.getTime(), ((Date) row[1]).getTime());
    }
}
