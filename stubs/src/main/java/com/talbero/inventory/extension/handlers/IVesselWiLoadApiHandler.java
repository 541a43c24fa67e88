// Stand-in for the platform class com.talbero.inventory.extension.handlers.IVesselWiLoadApiHandler.
package com.talbero.inventory.extension.handlers;

/** Extension that answers a vessel load plan request (bean "vesselWiLoadApiHandler"). */
public interface IVesselWiLoadApiHandler {

    WiApiExtensionResponse invoke(WiLoadApiExtensionContext inContext);
}
