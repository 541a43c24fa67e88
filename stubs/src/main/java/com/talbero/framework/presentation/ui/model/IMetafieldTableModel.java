// Stand-in for the platform class com.talbero.framework.presentation.ui.model.IMetafieldTableModel.
package com.talbero.framework.presentation.ui.model;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;

/**
 * Rows of entities, one column per metafield.
 */
public interface IMetafieldTableModel {

    int getRowCount();

    int getColumnCount();

    MetafieldId getColumnMetafieldId(int inColumn);

    Object getValueAt(int inRow, int inColumn);

    Serializable getPrimaryKey(int inRow);
}
