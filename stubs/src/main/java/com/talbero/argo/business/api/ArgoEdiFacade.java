// Stand-in for the platform class com.talbero.argo.business.api.ArgoEdiFacade.
package com.talbero.argo.business.api;

import com.talbero.argo.business.atoms.EdiMessageClassEnum;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.reference.ScopedBizUnit;

/** EDI services of argo (bean argoEdiFacade). */
public interface ArgoEdiFacade {

    EdiPostingContext prepareEdiPostingContext(Complex inComplex, EdiMessageClassEnum inMessageClass,
                                               ScopedBizUnit inSender, String inBatchId);
}
