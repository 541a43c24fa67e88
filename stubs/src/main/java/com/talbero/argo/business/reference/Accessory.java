// Stand-in for the platform class com.talbero.argo.business.reference.Accessory.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;

/** Equipment a unit carries besides its container, such as a genset. */
public class Accessory extends Equipment {

    /** The accessory of the id, else a new one (of no type). */
    public static Accessory findOrCreateAccessory(String inId, DataSourceEnum inSource) {
        Accessory acry = (Accessory) findEquipment(inId, EquipClassEnum.ACCESSORY);
        return acry != null ? acry : (Accessory) create(new Accessory(), inId, EquipClassEnum.ACCESSORY, null, inSource);
    }
}
