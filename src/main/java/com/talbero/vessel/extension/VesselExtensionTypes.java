/*
 * Holds vessel extension type ids as constants, and the private constructor keeps the class from
 * being instantiated.
 */
package com.talbero.vessel.extension;

import com.talbero.extension.type.ExtensionTypeIdFactory;
import com.talbero.extension.type.IExtensionTypeId;

public class VesselExtensionTypes {

    private VesselExtensionTypes() {
    }

    public static final IExtensionTypeId DIVERT_CARRIER_VISIT = ExtensionTypeIdFactory.valueOf("DIVERT_CARRIER_VISIT");
}
