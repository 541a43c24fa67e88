/*
 * Turns vessel-visit events whose billing-extract batch id still holds the not-yet-extracted
 * default into chargeable marine events, either for given visit keys or in a scheduled sweep. Both
 * entry points first read a field map from the billing-extract XML setting, then thread one
 * running batch id through getEventListAndExtractEvent, which takes a new id from the billing
 * sequence the first time it meets a non-empty event list. Each event is written in its own
 * transaction, and an event that fails is marked with the negated batch id. The sweep fetches keys
 * in pages of up to 1000, for at most 10 rounds, and stops early on Quartz interruption.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.Junction;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.quartz.QuartzHelper;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.MetafieldUserMessage;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.util.BillingSequenceProvider;
import com.talbero.services.ServicesField;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.event.Event;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.business.api.IVesselEventExtractor;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.quartz.JobExecutionContext;

/*
 * Extracts not yet extracted vessel visit events into chargeable marine events for billing.
 */

public class VesselEventExtractorImpl extends BaseSessionPea implements IVesselEventExtractor {

    private static final Logger LOGGER = Logger.getLogger(VesselEventExtractorImpl.class);

    /**
     * Cap on rows per event query; in extractVesselEvents a visit with more pending events than
     * this has only the first 1000 handled per call.
     */
    private static final int MAX_QUERY_RESULT_SIZE = 1000;
    /**
     * Attribute names read from each child element of the billing-extract map XML by
     * getFlexFields.
     */
    private static final String FLEX_FIELD_KEY = "id";
    private static final String FLEX_FIELD_VALUE = "value";

    @Override
    public int extractVesselEvents(Serializable[] inVvdGkeys) throws BizViolation {
        UserContext uc = ContextHelper.getThreadUserContext();
        // The map is built once per call and shared by every visit's extraction.
        final Map flexHashMap = getFlexFields(uc);
        // Zero means no batch id is allocated yet; once one is drawn it is carried into later
        // visits, so all events extracted by one call share a single batch id.
        Long batchId = new Long(0);

        int extractCount=0;
        for (int i = 0; i < inVvdGkeys.length; i++) {
            final Serializable inVvdGkey = inVvdGkeys[i];

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("extractVesselEvents: extract events for " + inVvdGkey);
            }
            // Only events applied to this vessel visit whose batch id still equals the negative
            // default are eligible.
            DomainQuery dq = QueryUtils.createDomainQuery("Event")
                    .addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_APPLIED_TO_CLASS, LogicalEntityEnum.VV))
                    .addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_APPLIED_TO_PRIMARY_KEY, inVvdGkey))
                    .addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_BILLING_EXTRACT_BATCH_ID, Event.BILLING_EXTRACT_NEGATIVE_DEFAULT_VALUE));

            dq.setMaxResults(MAX_QUERY_RESULT_SIZE);
            dq.setRequireTotalCount(false);
            BatchResult result = getEventListAndExtractEvent(dq, flexHashMap, batchId, null);
            // The returned id is fed into the next iteration so a batch id drawn for an earlier
            // visit is reused rather than drawn again.
            batchId = result.getBatchId();
            extractCount += result.getExtractCount();
        }


        return extractCount;
    }

    @Override
    public void extractAllBillableEvent(JobExecutionContext inJobExecutionContext) {
        // The scheduled job takes its user context from the Quartz job data map rather than from
        // the thread.
        UserContext uc = (UserContext) inJobExecutionContext.getMergedJobDataMap().get("QuartzUserContext");

        HashMap flexHashMap = getFlexFields(uc);
        Long batchId = new Long(0);

        // Will extract all the way back to day one

        Junction ctrCriteria = PredicateFactory.conjunction()
                .add(PredicateFactory.eq(ServicesField.EVNT_APPLIED_TO_CLASS, LogicalEntityEnum.VV));

        DomainQuery dq = QueryUtils.createDomainQuery("Event")
                .addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_BILLING_EXTRACT_BATCH_ID, Event.BILLING_EXTRACT_NEGATIVE_DEFAULT_VALUE));
        // The disjunction holds only the vessel-visit class conjunction, so it narrows the query
        // to vessel-visit events.
        dq.addDqPredicate(PredicateFactory.disjunction().add(ctrCriteria));
        // Ordering by applied-to key keeps each visit's events together across rounds.
        dq.setOrderings(new Ordering[]{Ordering.asc(ServicesField.EVNT_APPLIED_TO_PRIMARY_KEY)});
        dq.setMaxResults(MAX_QUERY_RESULT_SIZE);
        dq.setRequireTotalCount(false);
        final int MAX_QUERY_FETCH_TIMES = 10; // upper bound on query rounds, to prevent an endless loop
        int extractCount=0;
        int maxQueryFetchTimes = 0;
        // Ends after 10 rounds, on interruption, or when no keys come back; each round reruns the
        // same query from the start, so it only reaches new events when handled ones stop matching
        // the batch id predicate.
        for(; maxQueryFetchTimes < MAX_QUERY_FETCH_TIMES && !QuartzHelper.isInterrupted(inJobExecutionContext); maxQueryFetchTimes++) {
            // Keys are fetched in a transaction of their own, separate from the extraction
            // transaction of getEventListByBatch.
            Serializable[] primaryKeys = getPrimaryKeysWithOwnPersistenceTemplate(dq, uc);
            if(primaryKeys.length < 1){
                break;
            }
            BatchResult result = getEventListByBatch(primaryKeys, flexHashMap, batchId, uc, inJobExecutionContext);
            batchId = result.getBatchId();
            extractCount += result.getExtractCount();
        }
        if (LOGGER.isInfoEnabled())
            LOGGER.info("extractAllBillableEvent count: " + extractCount);

    }

    /**
     * Builds a map from each root child's id attribute to its value attribute, e.g. a child with
     * id "a" and value "b" gives a=b. Pairs with a null or blank value are skipped, a repeated id
     * keeps the last value, and values are stored untrimmed. An empty setting gives an empty map;
     * a parse error is logged and whatever was collected so far is returned.
     */
    public static HashMap getFlexFields(final UserContext inUc) {
        String xmlStringDoc = VesselConfig.BILLING_EXTRACT_MAP.getSetting(inUc);
        HashMap flexFields = new HashMap();
        final SAXBuilder builder = new SAXBuilder();
        // A document with a DOCTYPE declaration fails to parse, which ends in the catch below with
        // an empty map.
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document xmlStrDoc = null;
        try {
            if(!xmlStringDoc.isEmpty()){
                xmlStrDoc = builder.build(new StringReader(xmlStringDoc));
                Element configRoot = xmlStrDoc.getRootElement();
                List fldmapList = configRoot.getChildren();
                for(int i=0;i<fldmapList.size();i++){
                    Element eMap = (Element) fldmapList.get(i);
                    String key = eMap.getAttributeValue(FLEX_FIELD_KEY);
                    String value = eMap.getAttributeValue(FLEX_FIELD_VALUE);
                    if((value!=null)&&(value.trim()!=null)&&(!value.trim().isEmpty()))
                        flexFields.put(key, value);
                }
            }
        } catch (Exception e) {
            LOGGER.error("Problem creating jdom Document from billingExtractMap xml: "+e.getMessage());
        }
        return flexFields;
    }

    /**
     * Runs every key in one outer transaction, loading each event by gkey and extracting it
     * through getEventListAndExtractEvent. An exception for one key is logged, that event is
     * marked with the negated batch id, and the loop continues with the next key.
     */
    private BatchResult getEventListByBatch(final Serializable[] inPrimaryKeys, HashMap inFlexHashMap, final Long inBatchId,
                                            final UserContext inUc, final JobExecutionContext inJobExecutionContext) {

        final BatchResult batchResult = new BatchResult();

        final HashMap flexHashMap = inFlexHashMap;

        PersistenceTemplate pt = new PersistenceTemplate(inUc);
        pt.setRollbackOnSevereErrors(false);
        pt.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                int totalExtractCount = 0;
                Long outBatchId = inBatchId;
                // Interruption stops before the next key; the keys not reached stay unextracted
                // and uncounted.
                for (int j = 0; j < inPrimaryKeys.length && !QuartzHelper.isInterrupted(inJobExecutionContext); j++) {
                    try {
                        DomainQuery dq = QueryUtils.createDomainQuery("Event")
                                .addDqPredicate(PredicateFactory.eq(ServicesField.EVNT_GKEY, inPrimaryKeys[j]));

                        BatchResult currentBatchResult = getEventListAndExtractEvent(dq, flexHashMap,outBatchId, inJobExecutionContext);
                        outBatchId = currentBatchResult.getBatchId();
                        totalExtractCount += currentBatchResult.getExtractCount();

                    } catch (Exception e) {
                        LOGGER.error("Event record not extracted Primary gkey : " + inPrimaryKeys[j] + " " + e.getMessage(), e);
                        EventManager em = (EventManager) Roastery.getBean("eventManager");
                        // Negation example: batch 57 marks the event -57; if no batch id has been
                        // drawn yet, 0 times -1 stores 0.
                        em.updateEventBillingExtractBatchId(inPrimaryKeys[j], new Long(outBatchId * -1));
                    }
                }
                // The outcome leaves the callback through the final holder, because the anonymous
                // class cannot assign the enclosing method's locals.
                batchResult.setBatchId(outBatchId);
                batchResult.setExtractCount(totalExtractCount);
            }
        });
        return batchResult;
    }

    /**
     * Runs the query, draws a batch id when the incoming one is 0 and the list is non-empty, and
     * writes each event through VesselEventExtractManager in its own transaction. Returns the
     * batch id in use and the number of events iterated.
     */
    private BatchResult getEventListAndExtractEvent(DomainQuery inDq, Map inFlexHashMap, final Long inBatchId, JobExecutionContext inJobExecutionContext) {

        final Long batchId;
        int extractCount=0;

        final Map flexHashMap = inFlexHashMap;

        List eventList = _hibernateApi.findEntitiesByDomainQuery(inDq);


        // Drawing only when events exist means empty visits consume no sequence value and the id
        // stays 0.
        if (inBatchId == 0 && !eventList.isEmpty()) {
            // We have eligible list of events so that we get Batch Id
            BillingSequenceProvider billSeq = new BillingSequenceProvider();
            batchId = billSeq.getBatchNextSeqValue();
        } else {
            batchId = inBatchId;
        }
        Iterator iterator = eventList.iterator();

        // On interruption the remaining events are left as they are and are not counted.
        while (iterator.hasNext() && !QuartzHelper.isInterrupted(inJobExecutionContext)) {
            final Event event = (Event)iterator.next();
            Class appliedClass = event.getEventAppliedToClass().getDomainClass();
            // The applied-to entity is cast to VesselVisitDetails, which relies on the callers'
            // queries selecting vessel-visit events only.
            final VesselVisitDetails vvd = (VesselVisitDetails) _hibernateApi.load(appliedClass, event.getEvntAppliedToPrimaryKey());
            PersistenceTemplate pt = new PersistenceTemplate(ContextHelper.getThreadUserContext());
            // A per-event transaction means one failed event does not undo those already written;
            // its errors are read from the returned collector.
            MessageCollector msgCollector = pt.invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {
                    VesselEventExtractManager.createOrUpdateChargeableMarineEvent(vvd, event, batchId, flexHashMap);
                }
            });

            // Errors are copied into the collector bound to the enclosing transaction, if one
            // exists, so the caller sees them.
            if (msgCollector.hasError()) {
                TransactionParms boundParms = TransactionParms.getBoundParms();
                if (boundParms != null) {
                    appendMessagesToMsgCollector(boundParms.getMessageCollector(), msgCollector.getMessages());
                }
                String msg = "Batch Id : " + batchId + ", VesselVisit ID :" + vvd.getCvdCv().getCvId() + ", Event Type ID: " +
                        event.getEventTypeId() + ", Event Gkey: " + event.getEventGKey();
                LOGGER.error("Vessel Event not extracted for " + msg + " due to : " + msgCollector.getMessages());

                // mark the event as failed with the negated batch id
                PersistenceTemplate ptt = new PersistenceTemplate(ContextHelper.getThreadUserContext());
                ptt.setRollbackOnSevereErrors(false);
                ptt.invoke(new CarinaPersistenceCallback() {
                    @Override
                    protected void doInTransaction() {
                        EventManager em = (EventManager) Roastery.getBean("eventManager");
                        em.updateEventBillingExtractBatchId(event.getPrimaryKey(), new Long(batchId * -1));
                    }
                });
            }
            // Incremented for failed events too, so the count is of events attempted, not of
            // events written.
            extractCount++;
        }
        BatchResult result = new BatchResult();
        result.setBatchId(batchId);
        result.setExtractCount(extractCount);
        return result;
    }

	/**
	 * Returns the primary keys matching the query, found inside a transaction opened for the given
	 * user context; the one-slot array carries the result out of the callback.
	 */
	private Serializable[] getPrimaryKeysWithOwnPersistenceTemplate(final DomainQuery inDq, final UserContext inUc) {
		PersistenceTemplate pt = new PersistenceTemplate(inUc);
		// 0th index is the holder of the query's results
		final Object[] gkeyHolder = new Object[1];
		pt.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				gkeyHolder[0] = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(inDq);
			}
		});
		return (Serializable[]) gkeyHolder[0];
	}

    /**
     * Pairs the batch id in use with an extract count so both can be returned and threaded into
     * the next call.
     */
    private static class BatchResult {

        private Long _batchId;
        private int _extractCount;

        public BatchResult () {
        }

        public Long getBatchId() {
            return _batchId;
        }

        public void setBatchId(Long inBatchId) {
            _batchId = inBatchId;
        }

        public int getExtractCount() {
            return _extractCount;
        }

        public void setExtractCount(int inExtractCount) {
            _extractCount = inExtractCount;
        }
    }

    /**
     * Appends each message in order to the given collector.
     */
    private void appendMessagesToMsgCollector(MessageCollector inOutMessageCollector, List<MetafieldUserMessage> inMessages) {
        for(MetafieldUserMessage msg : inMessages) {
            inOutMessageCollector.appendMessage(msg);
        }
    }

}
