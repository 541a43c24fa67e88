// Stand-in for the platform class com.talbero.framework.presentation.ui.model.IMetafieldTableModel.
package com.talbero.framework.presentation.ui.model;

public interface IMetafieldTableModel {
}
