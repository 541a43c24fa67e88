// Stand-in for the platform class com.ulcjava.testframework.operator.ULCTableOperator.
package com.ulcjava.testframework.operator;

import javax.swing.JTable;

/**
 * Drives a table.
 */
public class ULCTableOperator extends ULCComponentOperator {

    public ULCTableOperator(JTable inTable) {
        super(inTable);
    }

    public int getRowCount() {
        return ((JTable) getSource()).getRowCount();
    }

    public int getSelectedRow() {
        return ((JTable) getSource()).getSelectedRow();
    }

    public int[] getSelectedRows() {
        return ((JTable) getSource()).getSelectedRows();
    }

    public void selectRow(int inRow) {
        ((JTable) getSource()).setRowSelectionInterval(inRow, inRow);
    }

    public Object getValueAt(int inRow, int inColumn) {
        return ((JTable) getSource()).getValueAt(inRow, inColumn);
    }
}
