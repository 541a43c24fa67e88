// Stand-in for the platform class com.talbero.argo.business.api.CarrierVisitPhaseRules.
package com.talbero.argo.business.api;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;

import java.util.ArrayList;
import java.util.List;

/**
 * Which phase a carrier visit may move to: any other phase, except that a CANCELED or ARCHIVED
 * visit moves no more (but an ARCHIVED one back to CLOSED) and only the purge moves a visit to ARCHIVED.
 */
public final class CarrierVisitPhaseRules {

    private CarrierVisitPhaseRules() {
    }

    public static CarrierVisitPhaseEnum[] getValidPhaseTransitions(UserContext inUserContext, CarrierVisitPhaseEnum inCurrentPhase) {
        List<CarrierVisitPhaseEnum> phases = new ArrayList<CarrierVisitPhaseEnum>();
        if (CarrierVisitPhaseEnum.ARCHIVED.equals(inCurrentPhase)) {
            phases.add(CarrierVisitPhaseEnum.CLOSED); // unarchiving
        } else if (!CarrierVisitPhaseEnum.CANCELED.equals(inCurrentPhase)) {
            for (Object o : CarrierVisitPhaseEnum.getEnumList()) {
                if (!o.equals(inCurrentPhase) && !CarrierVisitPhaseEnum.ARCHIVED.equals(o)) {
                    phases.add((CarrierVisitPhaseEnum) o);
                }
            }
        }
        return phases.toArray(new CarrierVisitPhaseEnum[phases.size()]);
    }

    public static void validatePhase(UserContext inUserContext, CarrierVisitPhaseEnum inCurrentPhase, CarrierVisitPhaseEnum inNewPhase)
            throws BizViolation {
        if (inNewPhase == null || inNewPhase.equals(inCurrentPhase)) {
            return;
        }
        if (!ArgoUtils.isInSet(inNewPhase, getValidPhaseTransitions(inUserContext, inCurrentPhase))) {
            throw BizViolation.create(ArgoPropertyKeys.INVALID_PHASE_TRANSITION, null, inCurrentPhase, inNewPhase);
        }
    }
}
