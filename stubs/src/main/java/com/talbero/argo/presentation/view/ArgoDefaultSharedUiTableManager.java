// Stand-in for the platform class com.talbero.argo.presentation.view.ArgoDefaultSharedUiTableManager.
package com.talbero.argo.presentation.view;

import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;

/**
 * The argo table manager base.
 */
public class ArgoDefaultSharedUiTableManager extends DefaultSharedUiTableManager {
}
