// Stand-in for the platform class com.talbero.argo.presentation.view.EventsViewUiTableManager.
package com.talbero.argo.presentation.view;

/**
 * The table of the events recorded on an entity.
 */
public class EventsViewUiTableManager extends ArgoDefaultSharedUiTableManager {
}
