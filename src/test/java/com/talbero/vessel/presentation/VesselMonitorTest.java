/*
 * Builds working visits with crane statistics, renders the vessels-alongside panel headlessly, and
 * checks each entry's text and the title of the monitor window its link opens. visitAtWork stores
 * one visit per call, with a crane and a statistics row for each index of its parallel arrays, all
 * in one transaction. The test then walks the panel's child components in order. After each click
 * it adds the entry text and then the newest window's title, so rows hold two strings per visit.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.schedule.VesselStatisticsByCrane;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.ulc.server.application.view.component.VesselsAlongsideInspectorPanel;
import com.ulcjava.base.application.ULCRootPane;
import org.junit.Test;

import java.awt.Component;
import java.awt.Container;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.swing.JButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The vessels-alongside panel, as an inspector shows it: the visits at work with the cranes and moves per hour of their crane
 * statistics under way, each opening its vessel monitor.
 */
public class VesselMonitorTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000L;

    /** A working visit; each crane's statistics start at its time (ms before now) with its moves; those of the past end an hour ago. */
    private static void visitAtWork(final String inId, final long[] inStartsAgo, final long[] inMoves, final boolean[] inPast) {
        // inStartsAgo, inMoves and inPast are parallel arrays; the length of inMoves sets how many
        // cranes are made.
        final Serializable key = JobTestData.createVisit(inId);
        JobTestData.inTx(new Runnable() {
            public void run() {
                VesselVisitDetails vvd = VesselVisitDetails.hydrate(key);
                vvd.getCvdCv().setCvVisitPhase(CarrierVisitPhaseEnum.WORKING);
                long now = System.currentTimeMillis();
                for (int i = 0; i < inMoves.length; i++) {
                    Che crane = new Che();
                    // Crane short names are the visit id plus -QC and the index, for example
                    // VMA-QC0.
                    crane.setCheShortName(inId + "-QC" + i);
                    HibernateApi.getInstance().save(crane);
                    VesselStatisticsByCrane stat = new VesselStatisticsByCrane();
                    // Field-name and value pairs, walked two at a time below; a running crane ends
                    // an hour from now, and a past one ended an hour ago.
                    Object[] values = {"cstatVvd", vvd, "cstatCrane", crane, "cstatTotalMoves", inMoves[i], "cstatStartTime",
                            new Date(now - inStartsAgo[i]), "cstatEndTime", new Date(now + (inPast[i] ? -HOUR : HOUR))};
                    for (int v = 0; v < values.length; v += 2) {
                        stat.setFieldValue(MetafieldIdFactory.valueOf((String) values[v]), values[v + 1]);
                    }
                    HibernateApi.getInstance().save(stat);
                }
            }
        });
    }

    @Test
    public void alongsidePanelListsTheVisitsAtWorkAndOpensEachOnesMonitor() {
        // Runs under the user context of JobTestData.
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(JobTestData.UC);
        // VMA has two running cranes, each started an hour ago, with 25 + 35 = 60 moves in one
        // hour.
        visitAtWork("VMA", new long[]{HOUR, HOUR}, new long[]{25, 35}, new boolean[]{false, false});
        // VMB has one running crane with 10 moves in half an hour, which is 20 per hour; the
        // finished crane's 100 moves are expected to count in neither the rate nor the crane
        // count.
        visitAtWork("VMB", new long[]{HOUR / 2, 3 * HOUR}, new long[]{10, 100}, new boolean[]{false, true}); // a crane done an hour ago
        Container panel = (Container) new VesselsAlongsideInspectorPanel().getComponent().getPeer();
        List<String> rows = new ArrayList<String>();
        for (Component vessel : panel.getComponents()) {
            JButton link = VesselTablesTest.find(vessel, JButton.class);
            rows.add(link.getText() + VesselTablesTest.text(vessel));
            link.doClick();
            List<ULCRootPane> windows = ULCRootPane.getWindows();
            rows.add(windows.get(windows.size() - 1).getTitle());
        }
        // Two strings per visit, so four means the panel showed exactly these two visits.
        assertEquals(rows.toString(), 4, rows.size());
        // Time passes between setup and the panel's reading, so the rate may fall just below 60.
        assertTrue(rows.get(0), rows.get(0).matches(".*VMA.* (59\\.\\d+|60) gross moves per hour, 2 cranes "));
        assertEquals("Vessel monitor: VMA", rows.get(1));
        assertTrue(rows.get(2), rows.get(2).matches(".*VMB.* (19\\.\\d+|20) gross moves per hour, 1 crane "));
        assertEquals("Vessel monitor: VMB", rows.get(3));
    }
}
