// Stand-in for the platform class com.talbero.inventory.business.units.ChargeableEventManager.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.extract.ChargeableMarineEvent;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;

import java.io.Serializable;
import java.util.Iterator;

/** The billable (chargeable) events extracted for billing (bean chargeableEventManager), as API targets. */
public class ChargeableEventManager {

    public static final String STATUS_CANCELLED = "CANCELLED";

    /** Cancels the chargeable marine events the request's operations name by their keys. */
    public void cancelEvent(BizRequest inRequest, BizResponse inOutResponse) {
        for (Iterator it = inRequest.getCrudOperationIterator(); it.hasNext(); ) {
            for (Object key : ((CrudOperation) it.next()).getPrimaryKeys()) {
                ((ChargeableMarineEvent) HibernateApi.getInstance().load(ChargeableMarineEvent.class, (Serializable) key))
                        .setBexmStatus(STATUS_CANCELLED);
            }
        }
    }
}
