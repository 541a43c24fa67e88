// Stand-in for the platform class com.talbero.inventory.extension.handlers.WiDischargeApiExtensionContext.
package com.talbero.inventory.extension.handlers;

public class WiDischargeApiExtensionContext {
}
