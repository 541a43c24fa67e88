// Stand-in for the platform class com.talbero.inventory.extension.handlers.IVesselWiDischargeApiHandler.
package com.talbero.inventory.extension.handlers;

public interface IVesselWiDischargeApiHandler {
    Object invoke(WiDischargeApiExtensionContext inWiDischargeApiExtensionContext);
}
