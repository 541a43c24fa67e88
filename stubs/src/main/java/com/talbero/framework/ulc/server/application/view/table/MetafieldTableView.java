// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.table.MetafieldTableView.
package com.talbero.framework.ulc.server.application.view.table;

import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.presentation.ui.model.IMetafieldTableModel;
import com.ulcjava.base.application.ULCComponent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;
import java.io.Serializable;

/**
 * A table (a Swing JTable in a scroll pane) showing a metafield table model; columns the
 * configuration calls unsortable are not sorted.
 */
public class MetafieldTableView implements IMetafieldTableView {

    private final JTable _table = new JTable();
    private final ULCComponent _component = new ULCComponent(new JScrollPane(_table)) {
    };
    private final DefaultMetafieldTableViewConfiguration _configuration;
    private IMetafieldTableModel _model;

    public MetafieldTableView(DefaultMetafieldTableViewConfiguration inConfiguration) {
        _configuration = inConfiguration;
    }

    public ULCComponent getComponent() {
        return _component;
    }

    public JTable getTable() {
        return _table;
    }

    public IMetafieldTableModel getModel() {
        return _model;
    }

    public void setModel(final IMetafieldTableModel inModel) {
        _model = inModel;
        _table.setModel(new AbstractTableModel() {
            public int getRowCount() {
                return inModel.getRowCount();
            }

            public int getColumnCount() {
                return inModel.getColumnCount();
            }

            public String getColumnName(int inColumn) {
                return inModel.getColumnMetafieldId(inColumn).getFieldId();
            }

            public Object getValueAt(int inRow, int inColumn) {
                return inModel.getValueAt(inRow, inColumn);
            }
        });
        TableRowSorter sorter = new TableRowSorter(_table.getModel());
        for (int i = 0; i < inModel.getColumnCount(); i++) {
            sorter.setSortable(i, _configuration == null || _configuration.isColumnSortable(inModel, (Metafield) null));
        }
        _table.setRowSorter(sorter);
    }

    public Serializable[] getSelectedPrimaryKeys() {
        int[] rows = _table.getSelectedRows();
        Serializable[] keys = new Serializable[rows.length];
        for (int i = 0; i < rows.length; i++) {
            keys[i] = _model.getPrimaryKey(_table.convertRowIndexToModel(rows[i]));
        }
        return keys;
    }
}
