// Stand-in for the platform class com.ulcjava.testframework.operator.ULCComboBoxOperator.
package com.ulcjava.testframework.operator;

import javax.swing.JComboBox;

/**
 * Drives a combo box: picks entries by their text.
 */
public class ULCComboBoxOperator extends ULCComponentOperator {

    public ULCComboBoxOperator(JComboBox inComboBox) {
        super(inComboBox);
    }

    /** Selects the first entry whose text equals inText; answers whether there was one. */
    public boolean selectItem(String inText) {
        JComboBox combo = (JComboBox) getSource();
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (String.valueOf(combo.getItemAt(i)).equals(inText)) {
                combo.setSelectedIndex(i);
                return true;
            }
        }
        return false;
    }

    public Object getSelectedItem() {
        return ((JComboBox) getSource()).getSelectedItem();
    }
}
