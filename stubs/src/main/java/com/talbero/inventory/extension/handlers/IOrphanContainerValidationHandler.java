// Stand-in for the platform class com.talbero.inventory.extension.handlers.IOrphanContainerValidationHandler.
package com.talbero.inventory.extension.handlers;

import com.talbero.argo.extension.handlers.ArgoExtensionContext;

/** Extension that checks an orphan container entered at the hatch (bean "orphanContainerValidator"). */
public interface IOrphanContainerValidationHandler {

    /** Adds the violations it finds to the thread's message collector; returns the context it checked. */
    Object invoke(ArgoExtensionContext inContext);
}
