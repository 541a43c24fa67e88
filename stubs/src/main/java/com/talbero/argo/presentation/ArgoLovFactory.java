// Stand-in for the platform class com.talbero.argo.presentation.ArgoLovFactory.
package com.talbero.argo.presentation;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.api.CarrierVisitPhaseRules;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.factory.ParentDependentLovKey;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.lovs.list.AtomizedEnumLov;
import com.talbero.framework.presentation.lovs.list.DomainQueryLov;
import com.talbero.framework.util.AtomizedEnum;

import java.util.Arrays;
import java.util.List;

/**
 * The keys of the argo lists of values, and the factory (bean "argoLovFactory") of those it serves:
 * the equipment types, each listed by its id (ISO code), which is also the entry's value; the container
 * components and the container damage types, each listed as "id (description)" for its key; the line
 * operators and the facilities (but the parent's, when the key names one), each listed by id for its key;
 * and "argoLov.carrierVisitPhase.PHASE": that phase and those a visit in it may move to.
 */
public class ArgoLovFactory implements LovFactory {
    public static final LovKey ALL_FACILITIES_EXCEPT_CURRENT = LovKeyFactory.valueOf("argoLov.allFacilitiesExceptCurrent");
    public static final LovKey CTR_COMPONENT = LovKeyFactory.valueOf("argoLov.ctrComponent");
    public static final LovKey CTR_DAMAGE_TYPE = LovKeyFactory.valueOf("argoLov.ctrDamageType");
    public static final LovKey EQUIP_TYPE = LovKeyFactory.valueOf("argoLov.equipType");
    public static final LovKey LINE_OPERATOR = LovKeyFactory.valueOf("argoLov.lineOperator");
    private static final String CARRIER_VISIT_PHASE = "argoLov.carrierVisitPhase.";

    public Lov fetchLov(LovKey inLovKey, RequestContext inRequestContext) {
        if (EQUIP_TYPE.getKey().equals(inLovKey.getKey())) {
            DomainQueryLov lov = new DomainQueryLov(QueryUtils.createDomainQuery("EquipType").addDqField(ArgoRefField.EQTYP_ID)
                    .addDqOrdering(Ordering.asc(ArgoRefField.EQTYP_ID)), Style.LABEL_ONLY);
            lov.setKeyFieldId(ArgoRefField.EQTYP_ID);
            return lov;
        }
        if (CTR_COMPONENT.getKey().equals(inLovKey.getKey())) {
            return containerReferences("EqComponent", "eqcmp");
        }
        if (CTR_DAMAGE_TYPE.getKey().equals(inLovKey.getKey())) {
            return containerReferences("EquipDamageType", "eqdmgtyp");
        }
        if (LINE_OPERATOR.getKey().equals(inLovKey.getKey())) {
            return new DomainQueryLov(QueryUtils.createDomainQuery("LineOperator").addDqField(ArgoRefField.BZU_ID)
                    .addDqOrdering(Ordering.asc(ArgoRefField.BZU_ID)), Style.LABEL_ONLY);
        }
        if (ALL_FACILITIES_EXCEPT_CURRENT.getKey().equals(inLovKey.getKey())) {
            DomainQuery dq = QueryUtils.createDomainQuery("Facility").addDqField(ArgoField.FCY_ID).addDqOrdering(Ordering.asc(ArgoField.FCY_ID));
            if (inLovKey instanceof ParentDependentLovKey && ((ParentDependentLovKey) inLovKey).getParentGkey() != null) {
                dq.addDqPredicate(PredicateFactory.ne(ArgoField.FCY_GKEY, ((ParentDependentLovKey) inLovKey).getParentGkey()));
            }
            return new DomainQueryLov(dq, Style.LABEL_ONLY);
        }
        if (inLovKey.getKey().startsWith(CARRIER_VISIT_PHASE)) {
            final CarrierVisitPhaseEnum phase = (CarrierVisitPhaseEnum) AtomizedEnum.getEnum(CarrierVisitPhaseEnum.class,
                    inLovKey.getKey().substring(CARRIER_VISIT_PHASE.length()));
            final List<CarrierVisitPhaseEnum> next = Arrays.asList(CarrierVisitPhaseRules.getValidPhaseTransitions(inRequestContext.getUserContext(), phase));
            return new AtomizedEnumLov(CarrierVisitPhaseEnum.class, Style.LABEL_ONLY) {
                protected List<LovValue> readValues(RequestContext inContext) {
                    List<LovValue> values = super.readValues(inContext);
                    values.removeIf(value -> !value.getValue().equals(phase) && !next.contains(value.getValue()));
                    return values;
                }
            };
        }
        return null;
    }

    /** The container ones of the reference entities (fields named by the prefix), by id. */
    private static Lov containerReferences(String inEntity, String inFieldPrefix) {
        MetafieldId id = MetafieldIdFactory.valueOf(inFieldPrefix + "Id");
        return new DomainQueryLov(QueryUtils.createDomainQuery(inEntity).addDqField(id)
                .addDqField(MetafieldIdFactory.valueOf(inFieldPrefix + "Description"))
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf(inFieldPrefix + "EqClass"), EquipClassEnum.CONTAINER))
                .addDqOrdering(Ordering.asc(id)), Style.LABEL1_PAREN_LABEL2);
    }
}
