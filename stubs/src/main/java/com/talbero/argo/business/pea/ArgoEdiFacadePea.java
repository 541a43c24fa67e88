// Stand-in for the platform class com.talbero.argo.business.pea.ArgoEdiFacadePea.
package com.talbero.argo.business.pea;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiVesselVisit;
import com.talbero.argo.business.api.ArgoEdiFacade;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.EdiMessageClassEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.util.BizViolation;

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

    public CarrierVisit findVesselVisit(EdiPostingContext inEdiPostingContext, Complex inComplex, Facility inFacility,
                                        EdiVesselVisit inEdiVv, LineOperator inLineOperator, boolean inIsInbound) throws BizViolation {
        return findVesselVisit(inEdiPostingContext, inComplex, inFacility, inEdiVv, inLineOperator, inIsInbound, true, false);
    }

    /**
     * Asks the vessel visit finder (bean vesselVisitFinder) by the EDI visit's vessel id and convention (its visit id
     * as VISITREF when it names no vessel) and its inbound or outbound voyage, the operator's own voyage when given.
     */
    public CarrierVisit findVesselVisit(EdiPostingContext inEdiPostingContext, Complex inComplex, Facility inFacility,
                                        EdiVesselVisit inEdiVv, LineOperator inLineOperator, boolean inIsInbound,
                                        boolean inIncludeLineOp, boolean inExcludeClosed) throws BizViolation {
        if (inEdiVv == null) {
            return null;
        }
        String convention = inEdiVv.getVesselIdConvention();
        String id = inEdiVv.getVesselId();
        if (id == null && inEdiVv.getVisitId() != null) {
            convention = "VISITREF";
            id = inEdiVv.getVisitId();
        }
        String voyage = inIsInbound ? inEdiVv.getInVoyageNbr() : inEdiVv.getOutVoyageNbr();
        String lineVoyage = inIsInbound ? inEdiVv.getInOperatorVoyageNbr() : inEdiVv.getOutOperatorVoyageNbr();
        if (inLineOperator != null && lineVoyage != null) {
            voyage = lineVoyage;
        }
        Complex complex = inComplex != null ? inComplex : ContextHelper.getThreadComplex();
        Facility facility = inFacility != null ? inFacility : inEdiPostingContext == null ? null : inEdiPostingContext.getFacility();
        VesselVisitFinder finder = (VesselVisitFinder) Roastery.getBean("vesselVisitFinder");
        return finder.findUniqueVesselVisitForEdi(complex, facility, convention, id, voyage, inLineOperator, inIsInbound,
                inIncludeLineOp, inExcludeClosed);
    }
}
