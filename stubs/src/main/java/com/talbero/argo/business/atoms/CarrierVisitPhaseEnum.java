// Stand-in for the platform class com.talbero.argo.business.atoms.CarrierVisitPhaseEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.List;

public class CarrierVisitPhaseEnum extends AtomizedEnum {

    public static List getEnumList() {
        return getEnumList(CarrierVisitPhaseEnum.class);
    }

    protected CarrierVisitPhaseEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                    String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeCarrierVisitPhaseEnum";
    }

    public static final CarrierVisitPhaseEnum CREATED = new CarrierVisitPhaseEnum("CREATED", "atom.CarrierVisitPhaseEnum.CREATED.description", "atom.CarrierVisitPhaseEnum.CREATED.code", "", "", "");
    public static final CarrierVisitPhaseEnum INBOUND = new CarrierVisitPhaseEnum("INBOUND", "atom.CarrierVisitPhaseEnum.INBOUND.description", "atom.CarrierVisitPhaseEnum.INBOUND.code", "", "", "");
    public static final CarrierVisitPhaseEnum ARRIVED = new CarrierVisitPhaseEnum("ARRIVED", "atom.CarrierVisitPhaseEnum.ARRIVED.description", "atom.CarrierVisitPhaseEnum.ARRIVED.code", "", "", "");
    public static final CarrierVisitPhaseEnum WORKING = new CarrierVisitPhaseEnum("WORKING", "atom.CarrierVisitPhaseEnum.WORKING.description", "atom.CarrierVisitPhaseEnum.WORKING.code", "", "", "");
    public static final CarrierVisitPhaseEnum COMPLETE = new CarrierVisitPhaseEnum("COMPLETE", "atom.CarrierVisitPhaseEnum.COMPLETE.description", "atom.CarrierVisitPhaseEnum.COMPLETE.code", "", "", "");
    public static final CarrierVisitPhaseEnum DEPARTED = new CarrierVisitPhaseEnum("DEPARTED", "atom.CarrierVisitPhaseEnum.DEPARTED.description", "atom.CarrierVisitPhaseEnum.DEPARTED.code", "", "", "");
    public static final CarrierVisitPhaseEnum CLOSED = new CarrierVisitPhaseEnum("CLOSED", "atom.CarrierVisitPhaseEnum.CLOSED.description", "atom.CarrierVisitPhaseEnum.CLOSED.code", "", "", "");
    public static final CarrierVisitPhaseEnum CANCELED = new CarrierVisitPhaseEnum("CANCELED", "atom.CarrierVisitPhaseEnum.CANCELED.description", "atom.CarrierVisitPhaseEnum.CANCELED.code", "", "", "");
    public static final CarrierVisitPhaseEnum ARCHIVED = new CarrierVisitPhaseEnum("ARCHIVED", "atom.CarrierVisitPhaseEnum.ARCHIVED.description", "atom.CarrierVisitPhaseEnum.ARCHIVED.code", "", "", "");
}
