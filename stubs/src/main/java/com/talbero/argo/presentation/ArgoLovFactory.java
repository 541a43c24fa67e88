// Stand-in for the platform class com.talbero.argo.presentation.ArgoLovFactory.
package com.talbero.argo.presentation;

import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;

/**
 * The keys of the argo lists of values.
 */
public final class ArgoLovFactory {
    public static final LovKey ALL_FACILITIES_EXCEPT_CURRENT = LovKeyFactory.valueOf("argoLov.allFacilitiesExceptCurrent");
    public static final LovKey CTR_COMPONENT = LovKeyFactory.valueOf("argoLov.ctrComponent");
    public static final LovKey CTR_DAMAGE_TYPE = LovKeyFactory.valueOf("argoLov.ctrDamageType");
    public static final LovKey EQUIP_TYPE = LovKeyFactory.valueOf("argoLov.equipType");
    public static final LovKey LINE_OPERATOR = LovKeyFactory.valueOf("argoLov.lineOperator");

    private ArgoLovFactory() {
    }
}
