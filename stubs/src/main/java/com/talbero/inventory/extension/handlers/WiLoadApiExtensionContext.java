// Stand-in for the platform class com.talbero.inventory.extension.handlers.WiLoadApiExtensionContext.
package com.talbero.inventory.extension.handlers;

public class WiLoadApiExtensionContext {
}
