// Stand-in for the platform class com.talbero.argo.business.api.ArgoEdiFacade.
package com.talbero.argo.business.api;

import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.business.atoms.EdiMessageClassEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.util.BizViolation;

/** EDI services of argo (bean argoEdiFacade). */
public interface ArgoEdiFacade {

    EdiPostingContext prepareEdiPostingContext(Complex inComplex, EdiMessageClassEnum inMessageClass,
                                               ScopedBizUnit inSender, String inBatchId);

    /** The one vessel visit the EDI visit names (line's voyage, any phase but canceled); null when none. */
    CarrierVisit findVesselVisit(EdiPostingContext inEdiPostingContext, Complex inComplex, Facility inFacility,
                                 EdiVesselVisit inEdiVv, LineOperator inLineOperator, boolean inIsInbound) throws BizViolation;

    /** As above; inIncludeLineOp: the visit must have a line entry for the operator; inExcludeClosed: skip closed visits. */
    CarrierVisit findVesselVisit(EdiPostingContext inEdiPostingContext, Complex inComplex, Facility inFacility,
                                 EdiVesselVisit inEdiVv, LineOperator inLineOperator, boolean inIsInbound,
                                 boolean inIncludeLineOp, boolean inExcludeClosed) throws BizViolation;
}
