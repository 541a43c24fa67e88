package com.talbero.vessel.business.util;

import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.metafields.ValueSource;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.synthesizer.AbstractFieldSynthesizer;
import com.talbero.inventory.InvField;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * The VesselSynthesizer can be used to synthesize vessel metafield values.
 *
 */
public class VesselSynthesizer extends AbstractFieldSynthesizer {

    private static final Logger LOGGER = Logger.getLogger(VesselSynthesizer.class);

    /**
     * The synthesizeFieldValue method determines the current field being requested and redirects to
     * the appropriate method for handling its synthesized properties.
     *
     * @param inMetafieldId       the id of the metafield to synthesize
     * @param inDependentFields   the metafield ids of the fields on which this metafield is dependent
     * @param inValueSource a ValueSource instance which can be used to access any field values required by the metafield
     * @return the synthesized metafield value
     */
    @Nullable
    public Object synthesizeFieldValue(MetafieldId inMetafieldId, MetafieldIdList inDependentFields, ValueSource inValueSource) {
        if (VesselBizMetafield.CDELAY_MINUTES_TO_MILLISECONDS.equals(inMetafieldId)) {
            // The metafield name says milliseconds, but the value returned is in minutes.
            return getDelayTimeInMinutes(inValueSource);
        } else if (VesselBizMetafield.TBD_PLANNED_VESSEL_POSITION.equals(inMetafieldId)) {
            return getPlannedPosition(inValueSource);
        } else {
            LOGGER.error(inMetafieldId + " not handled by VesselSynthesizer");
            return null;
        }
    }

    public Object getDelayTimeInMinutes(ValueSource inValueSource) {
        long minutes = 0;
        if (inValueSource != null) {
            // The stored value is treated as milliseconds and divided by 60000, so 150000 gives 2.
            // Partial minutes are dropped, and a null field value gives zero.
            Long milliseconds = (Long) inValueSource.getFieldValue(VesselField.CDELAY_MINUTES);
            if (milliseconds != null) {
                minutes = milliseconds / 60000;
            }
        }
        // A null value source gives zero.
        return minutes;
    }

    public Object getPlannedPosition(ValueSource inValues) {
        // Requests the name of the vessel load work instruction position for this unit.
        Serializable gkey = (Long) inValues.getFieldValue(InvField.TBDU_GKEY);
        DomainQuery dq = QueryUtils.createDomainQuery("WorkInstruction")
                .addDqField(UnitField.WI_POS_NAME)
                .addDqPredicate(PredicateFactory.eq(MovesField.WI_TBD_UNIT, gkey))
                .addDqPredicate(PredicateFactory.eq(MovesField.WI_MOVE_KIND, WiMoveKindEnum.VeslLoad));
        QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
        // If there are several load instructions, only the first result is used; with none, the
        // result is null.
        return (qr.getTotalResultCount() > 0) ? qr.getValue(0, UnitField.WI_POS_NAME) : null;
    }


}
