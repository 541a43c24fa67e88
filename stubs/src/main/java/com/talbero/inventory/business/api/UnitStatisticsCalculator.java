// Stand-in for the platform class com.talbero.inventory.business.api.UnitStatisticsCalculator.
package com.talbero.inventory.business.api;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.impl.QueryResultImpl;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unit statistics of a carrier (bean unitStatisticsCalculator; API targets take (BizRequest, BizResponse)).
 */
public class UnitStatisticsCalculator {

    /**
     * The units on board the carrier visit of the visit details (parameter cvdGkey), that is the unit
     * facility visits last known on the vessel visit, counted by the nominal length of their primary
     * equipment's type and by their line operator: the one row of the query result holds under
     * ArgoBizMetafield.STATISTIC a map from length to a map from line id to count.
     */
    public void calcUnitsOnBoardCarrierByLineLengthCategory(BizRequest inRequest, BizResponse inOutResponse) {
        Serializable cvdGkey = (Serializable) inRequest.getParameterValue(ArgoField.CVD_GKEY.getFieldId());
        CarrierVisit cv = ((VisitDetails) HibernateApi.getInstance().load(VisitDetails.class, cvdGkey)).getCvdCv();
        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_LOC_TYPE, LocTypeEnum.VESSEL))
                .addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_LOC_GKEY, cv.getCvGkey()));
        Map<Object, Map<Object, Long>> byLength = new LinkedHashMap<Object, Map<Object, Long>>();
        for (Object ufv : HibernateApi.getInstance().findEntitiesByDomainQuery(dq)) {
            Object length = Entity.readPath(ufv, "ufvUnit.unitPrimaryUe.ueEquipment.eqEquipType.eqtypNominalLength");
            Object line = Entity.readPath(ufv, "ufvUnit.unitLineOperator.bzuId");
            Map<Object, Long> byLine = byLength.get(length);
            if (byLine == null) {
                byLine = new LinkedHashMap<Object, Long>();
                byLength.put(length, byLine);
            }
            Long count = byLine.get(line);
            byLine.put(line, count == null ? 1L : count + 1);
        }
        inOutResponse.setQueryResult(new QueryResultImpl(new MetafieldId[]{ArgoBizMetafield.STATISTIC},
                Collections.singletonList(byLength), 1));
    }
}
