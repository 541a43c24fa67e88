// Stand-in for the platform class com.talbero.inventory.extension.handlers.IVesselWiLoadApiHandler.
package com.talbero.inventory.extension.handlers;

public interface IVesselWiLoadApiHandler {
    Object invoke(WiLoadApiExtensionContext inWiLoadApiExtensionContext);
}
