// Stand-in for the platform class com.talbero.framework.presentation.view.DefaultSharedUiTableManager.
package com.talbero.framework.presentation.view;

/**
 * The usual table manager.
 */
public class DefaultSharedUiTableManager extends AbstractSharedUiTableManager {
}
