// Stand-in for the platform class com.talbero.inventory.extension.handlers.IVesselWiDischargeApiHandler.
package com.talbero.inventory.extension.handlers;

/** Extension that answers a vessel discharge plan request (bean "vesselWiDischargeApiHandler"). */
public interface IVesselWiDischargeApiHandler {

    WiApiExtensionResponse invoke(WiDischargeApiExtensionContext inContext);
}
