// Stand-in for the platform class com.talbero.argo.business.atoms.EventEnum.
package com.talbero.argo.business.atoms;

import com.talbero.argo.business.api.IEventType;
import com.talbero.framework.util.AtomizedEnum;

public class EventEnum extends AtomizedEnum implements IEventType {

    protected EventEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                        String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    /** The id by which other records name this value: its key. */
    public String getId() {
        return getKey();
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeEventEnum";
    }

    public static final EventEnum PHASE_VV = new EventEnum("PHASE_VV", "atom.EventEnum.PHASE_VV.description", "atom.EventEnum.PHASE_VV.code", "", "", "");
    public static final EventEnum UNIT_LOAD = new EventEnum("UNIT_LOAD", "atom.EventEnum.UNIT_LOAD.description", "atom.EventEnum.UNIT_LOAD.code", "", "", "");
    public static final EventEnum VESSEL_VISIT_ARRIVING_LATER = new EventEnum("VESSEL_VISIT_ARRIVING_LATER", "atom.EventEnum.VESSEL_VISIT_ARRIVING_LATER.description", "atom.EventEnum.VESSEL_VISIT_ARRIVING_LATER.code", "", "", "");
    public static final EventEnum VESSEL_VISIT_ARRIVING_EARLIER = new EventEnum("VESSEL_VISIT_ARRIVING_EARLIER", "atom.EventEnum.VESSEL_VISIT_ARRIVING_EARLIER.description", "atom.EventEnum.VESSEL_VISIT_ARRIVING_EARLIER.code", "", "", "");
    public static final EventEnum UNIT_VESSEL_DIVERT = new EventEnum("UNIT_VESSEL_DIVERT", "atom.EventEnum.UNIT_VESSEL_DIVERT.description", "atom.EventEnum.UNIT_VESSEL_DIVERT.code", "", "", "");
    public static final EventEnum UNIT_DISCH = new EventEnum("UNIT_DISCH", "atom.EventEnum.UNIT_DISCH.description", "atom.EventEnum.UNIT_DISCH.code", "", "", "");
    public static final EventEnum UPDATE_VV = new EventEnum("UPDATE_VV", "atom.EventEnum.UPDATE_VV.description", "atom.EventEnum.UPDATE_VV.code", "", "", "");
    public static final EventEnum UNIT_YARD_MOVE = new EventEnum("UNIT_YARD_MOVE", "atom.EventEnum.UNIT_YARD_MOVE.description", "atom.EventEnum.UNIT_YARD_MOVE.code", "", "", "");
    public static final EventEnum UNIT_SHUTOUT = new EventEnum("UNIT_SHUTOUT", "atom.EventEnum.UNIT_SHUTOUT.description", "atom.EventEnum.UNIT_SHUTOUT.code", "", "", "");
    public static final EventEnum UNIT_PROPERTY_UPDATE = new EventEnum("UNIT_PROPERTY_UPDATE", "atom.EventEnum.UNIT_PROPERTY_UPDATE.description", "atom.EventEnum.UNIT_PROPERTY_UPDATE.code", "", "", "");
    public static final EventEnum UNIT_HAZARDS_UPDATE = new EventEnum("UNIT_HAZARDS_UPDATE", "atom.EventEnum.UNIT_HAZARDS_UPDATE.description", "atom.EventEnum.UNIT_HAZARDS_UPDATE.code", "", "", "");
    public static final EventEnum ADD_VV_COMPLEX_ROTATION = new EventEnum("ADD_VV_COMPLEX_ROTATION", "atom.EventEnum.ADD_VV_COMPLEX_ROTATION.description", "atom.EventEnum.ADD_VV_COMPLEX_ROTATION.code", "", "", "");
    public static final EventEnum VESSEL_DIVERTED = new EventEnum("VESSEL_DIVERTED", "atom.EventEnum.VESSEL_DIVERTED.description", "atom.EventEnum.VESSEL_DIVERTED.code", "", "", "");
    public static final EventEnum UNIT_DAMAGES_UPDATED = new EventEnum("UNIT_DAMAGES_UPDATED", "atom.EventEnum.UNIT_DAMAGES_UPDATED.description", "atom.EventEnum.UNIT_DAMAGES_UPDATED.code", "", "", "");
    public static final EventEnum UNIT_DAMAGES_DELETED = new EventEnum("UNIT_DAMAGES_DELETED", "atom.EventEnum.UNIT_DAMAGES_DELETED.description", "atom.EventEnum.UNIT_DAMAGES_DELETED.code", "", "", "");
    public static final EventEnum UNIT_DAMAGED = new EventEnum("UNIT_DAMAGED", "atom.EventEnum.UNIT_DAMAGED.description", "atom.EventEnum.UNIT_DAMAGED.code", "", "", "");
    public static final EventEnum DEL_FROM_COMPLEX_ROTATION = new EventEnum("DEL_FROM_COMPLEX_ROTATION", "atom.EventEnum.DEL_FROM_COMPLEX_ROTATION.description", "atom.EventEnum.DEL_FROM_COMPLEX_ROTATION.code", "", "", "");
    public static final EventEnum DELETE_STOWPLAN = new EventEnum("DELETE_STOWPLAN", "atom.EventEnum.DELETE_STOWPLAN.description", "atom.EventEnum.DELETE_STOWPLAN.code", "", "", "");
}
