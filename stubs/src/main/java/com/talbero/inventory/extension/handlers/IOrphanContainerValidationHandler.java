// Stand-in for the platform class com.talbero.inventory.extension.handlers.IOrphanContainerValidationHandler.
package com.talbero.inventory.extension.handlers;

import com.talbero.argo.extension.handlers.ArgoExtensionContext;

public interface IOrphanContainerValidationHandler {
    Object invoke(ArgoExtensionContext inArgoExtensionContext);
}
