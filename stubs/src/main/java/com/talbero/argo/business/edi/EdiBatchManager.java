// Stand-in for the platform class com.talbero.argo.business.edi.EdiBatchManager.
package com.talbero.argo.business.edi;

import com.talbero.argo.ArgoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

/** The EDI batches of argo (bean ediBatchManager), as API targets. */
public class EdiBatchManager {

    private static final MetafieldId EDIBATCH_GKEY = MetafieldIdFactory.valueOf("edibatchGkey");
    private static final MetafieldId EDIBATCH_CARRIER_VISIT = MetafieldIdFactory.valueOf("edibatchCarrierVisit");
    private static final MetafieldId EDIBATCH_CARRIER_VISIT_ID = MetafieldIdFactory.valueOf("edibatchCarrierVisit.cvId");

    /** The batches received for the carrier visit (parameter cvGkey), with the visit's id: the response's query result. */
    public void findBatchesByCarrierVisitForInboundEdi(BizRequest inRequest, BizResponse inOutResponse) {
        DomainQuery dq = QueryUtils.createDomainQuery("EdiBatch")
                .addDqField(EDIBATCH_GKEY)
                .addDqField(EDIBATCH_CARRIER_VISIT_ID)
                .addDqPredicate(PredicateFactory.eq(EDIBATCH_CARRIER_VISIT, inRequest.getParameterValue(ArgoField.CV_GKEY.toString())));
        inOutResponse.setQueryResult(HibernateApi.getInstance().findValuesByDomainQuery(dq));
    }
}
