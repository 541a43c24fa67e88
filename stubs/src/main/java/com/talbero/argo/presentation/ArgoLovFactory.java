// Stand-in for the platform class com.talbero.argo.presentation.ArgoLovFactory.
package com.talbero.argo.presentation;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.lovs.list.DomainQueryLov;

/**
 * The keys of the argo lists of values, and the factory (bean "argoLovFactory") of those it serves:
 * the equipment types, each listed by its id (ISO code), which is also the entry's value; the container
 * components and the container damage types, each listed as "id (description)" for its key.
 */
public class ArgoLovFactory implements LovFactory {
    public static final LovKey ALL_FACILITIES_EXCEPT_CURRENT = LovKeyFactory.valueOf("argoLov.allFacilitiesExceptCurrent");
    public static final LovKey CTR_COMPONENT = LovKeyFactory.valueOf("argoLov.ctrComponent");
    public static final LovKey CTR_DAMAGE_TYPE = LovKeyFactory.valueOf("argoLov.ctrDamageType");
    public static final LovKey EQUIP_TYPE = LovKeyFactory.valueOf("argoLov.equipType");
    public static final LovKey LINE_OPERATOR = LovKeyFactory.valueOf("argoLov.lineOperator");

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
