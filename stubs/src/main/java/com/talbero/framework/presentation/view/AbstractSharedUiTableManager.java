// Stand-in for the platform class com.talbero.framework.presentation.view.AbstractSharedUiTableManager.
package com.talbero.framework.presentation.view;

public abstract class AbstractSharedUiTableManager {
}
