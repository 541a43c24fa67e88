// Stand-in for the platform class com.talbero.argo.business.api.ArgoManager.
package com.talbero.argo.business.api;

import com.talbero.framework.util.message.MessageCollector;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** General argo services (bean argoManager). */
public interface ArgoManager {

    /** Deletes the property-source records kept for the entities, by entity name and keys. */
    void deletePropertySources(Map<String, List<Serializable>> inGkeysByEntity, MessageCollector inMessageCollector);
}
