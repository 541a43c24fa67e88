// Stand-in for the platform class com.talbero.argo.business.reference.Chassis.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;

public class Chassis extends Equipment {


    public static Chassis findChassis(String inId) {
        return (Chassis) findEquipment(inId, EquipClassEnum.CHASSIS);
    }

    public static Chassis findOrCreateChassis(String inId, String inTypeId, DataSourceEnum inSource) {
        Chassis chs = findChassis(inId);
        return chs != null ? chs : (Chassis) create(new Chassis(), inId, EquipClassEnum.CHASSIS, inTypeId, inSource);
    }

}
