/*
 * Checks what the vessel event extractor does with an event it cannot extract. A phase event is
 * recorded for a visit with no facility. The billing batch sequence is then advanced once, and
 * extractVesselEvents runs for the visit under JobTestData.UC. A separate transaction reads back
 * the event's billing extract batch id and the extract records for the visit. The test expects
 * four things: the extractor counted one event, the error reached the collector, the batch id is
 * negative and below -1, and no extract row exists.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.services.business.api.EventManager;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.services.business.event.Event;
import com.talbero.inventory.util.BillingSequenceProvider;
import com.talbero.vessel.business.JobTestData;
import com.talbero.vessel.business.api.IVesselEventExtractor;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import org.junit.Assert;
import org.junit.Test;

import java.io.Serializable;

/** An event that cannot be extracted is marked with the negated batch id and yields no extract row. */
public class VesselEventExtractorTest {

    @Test
    public void anEventThatFailsToExtractIsMarkedWithTheNegatedBatchId() {
        final Serializable vvd = JobTestData.createVisit("VE-FAIL");
        // One-element arrays carry the event gkey, the count and the read-back values out of the
        // anonymous classes.
        final Long[] event = new Long[1];
        JobTestData.inTx(new Runnable() {
            public void run() {
                // recorded outside a facility scope, the event has no facility: its extract row cannot be filled
                Event e = ((EventManager) Roastery.getBean("eventManager")).recordEvent(EventEnum.PHASE_VV, null, "VE-FAIL",
                        VesselVisitDetails.hydrate(vvd));
                // Only the gkey leaves the transaction; the event is hydrated again later to read
                // its batch id.
                event[0] = e.getEvntGkey();
            }
        });
        // batch 1 would be marked -1, the "not extracted" value itself (see the report): start past it
        new BillingSequenceProvider().getBatchNextSeqValue();
        final int[] count = new int[1];
        // The extractor's exception is rethrown inside the callback, so the template records it in
        // the collector and the count is still read afterwards.
        MessageCollector mc = new PersistenceTemplate(JobTestData.UC).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                try {
                    count[0] = ((IVesselEventExtractor) Roastery.getBean("vesselEventExtractor")).extractVesselEvents(new Serializable[]{vvd});
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        Assert.assertTrue("the failure reaches the caller", mc.hasError());
        final Object[] found = new Object[2];
        JobTestData.inTx(new Runnable() {
            public void run() {
                // The batch id and the extract records are read in a fresh transaction after the
                // failed extraction has finished.
                found[0] = Event.hydrate(event[0]).getEvntBillingExtractBatchId();
                found[1] = VesselEventExtractManager.getExtractedRecordListByVesselVistFacilityGkey((Long) vvd);
            }
        });
        // The failing event is still counted as processed.
        Assert.assertEquals(1, count[0]);
        // Strictly below -1, which separates a negated batch id from the -1 "not extracted" value.
        Assert.assertTrue("negated batch id: " + found[0], (Long) found[0] < -1L);
        // Both a null result and an empty list count as no extract row.
        Assert.assertTrue(String.valueOf(found[1]), found[1] == null || ((java.util.List) found[1]).isEmpty());
    }
}
