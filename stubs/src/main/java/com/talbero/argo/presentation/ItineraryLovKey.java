// Stand-in for the platform class com.talbero.argo.presentation.ItineraryLovKey.
package com.talbero.argo.presentation;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.factory.ParentDependentLovKey;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.list.DomainQueryLov;

import java.io.Serializable;

/**
 * The key of the list of the ports of a carrier visit's itinerary, for one use of the list
 * (such as "PRIMARY" or "OB_POD").
 */
public class ItineraryLovKey extends ParentDependentLovKey {

    public static final String KEY = "argoLov.itineraryPoints";
    private final String _usage;

    public ItineraryLovKey(Serializable inCvGkey, String inUsage) {
        super(KEY, inCvGkey);
        _usage = inUsage;
    }

    public String getUsage() {
        return _usage;
    }

    /** The list of such a key (a LovFactory bean): the point ids of the calls of the visit's itinerary. */
    public static class Factory implements LovFactory {

        private static final MetafieldId POINT_ID = MetafieldIdFactory.valueOf("callPoint.pointId");

        public Lov fetchLov(LovKey inLovKey, RequestContext inRequestContext) {
            if (!(inLovKey instanceof ItineraryLovKey)) {
                return null;
            }
            Object itinerary = FrameworkPresentationUtils.getEntityFieldValue("CarrierVisit", ((ItineraryLovKey) inLovKey).getParentGkey(),
                    MetafieldIdFactory.valueOf("cvCvd.cvdItinerary"));
            DomainQueryLov lov = new DomainQueryLov(QueryUtils.createDomainQuery("PointCall").addDqField(POINT_ID)
                    .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("callItinerary"), itinerary)), Style.LABEL_ONLY);
            lov.setKeyFieldId(POINT_ID);
            return lov;
        }
    }
}
