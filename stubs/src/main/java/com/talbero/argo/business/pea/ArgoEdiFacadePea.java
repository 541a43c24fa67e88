// Stand-in for the platform class com.talbero.argo.business.pea.ArgoEdiFacadePea.
package com.talbero.argo.business.pea;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoEdiFacade;
import com.talbero.argo.business.atoms.EdiMessageClassEnum;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.reference.ScopedBizUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** EDI services (bean argoEdiFacade). */
public class ArgoEdiFacadePea implements ArgoEdiFacade {

    /** A posting context for the thread's facility and user, holding the complex, sender and batch id as attributes. */
    public EdiPostingContext prepareEdiPostingContext(Complex inComplex, EdiMessageClassEnum inMessageClass, ScopedBizUnit inSender,
                                                      String inBatchId) {
        Map attributes = new HashMap();
        attributes.put("complex", inComplex);
        attributes.put("sender", inSender);
        attributes.put("batchId", inBatchId);
        return new EdiPostingContext(inMessageClass, ContextHelper.getThreadDataSource(), ContextHelper.getThreadFacility(),
                new ArrayList(), ContextHelper.getThreadUserContext(), attributes);
    }
}
