// Stand-in for the platform class com.talbero.inventory.business.api.VesselDischargeListPoster.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import org.apache.xmlbeans.XmlObject;

public class VesselDischargeListPoster {
    public Object postToDomainModel(EdiPostingContext inEdiPostingContext, XmlObject inXmlObject, CarrierVisit inCarrierVisit) {
        // TODO
        throw new UnsupportedOperationException("postToDomainModel is not in the stand-in");
    }
}
