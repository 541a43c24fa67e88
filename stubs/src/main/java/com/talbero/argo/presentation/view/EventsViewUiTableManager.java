// Stand-in for the platform class com.talbero.argo.presentation.view.EventsViewUiTableManager.
package com.talbero.argo.presentation.view;

import java.io.Serializable;

/**
 * The table of the events recorded on an entity: the master is the entity the table is opened for.
 */
public class EventsViewUiTableManager extends ArgoDefaultSharedUiTableManager {

    public EventsViewUiTableManager() {
    }

    /** The primary key of the entity whose events are shown. */
    public Serializable getMasterPrimaryKey() {
        return getSourcePrimaryKey();
    }
}
