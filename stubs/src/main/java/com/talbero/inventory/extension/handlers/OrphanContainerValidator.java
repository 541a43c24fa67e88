// Stand-in for the platform class com.talbero.inventory.extension.handlers.OrphanContainerValidator.
package com.talbero.inventory.extension.handlers;

import com.talbero.argo.extension.handlers.ArgoExtensionContext;

/**
 * The default orphan container validator: a site adds its own rules as an extension; without one
 * every orphan container is accepted, and the context is handed back as it was checked.
 */
public class OrphanContainerValidator implements IOrphanContainerValidationHandler {

    public Object invoke(ArgoExtensionContext inContext) {
        return inContext;
    }
}
