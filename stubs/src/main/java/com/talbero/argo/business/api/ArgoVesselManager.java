// Stand-in for the platform class com.talbero.argo.business.api.ArgoVesselManager.
package com.talbero.argo.business.api;

import com.talbero.argo.EdiVvFlexFields;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.VisitDetails;

/** What argo asks of the vessel module (bean argoVesselManager). */
public interface ArgoVesselManager {

    boolean isBargeVessel(CarrierVisit inCv);

    void updateVesselVisitFlexFields(EdiPostingContext inEdiPostingContext, VisitDetails inVisitDetails,
                                     EdiVvFlexFields inEdiVvFlexFields);
}
