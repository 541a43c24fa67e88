// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.OnBoardInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.inventory.InventoryField;

import java.io.Serializable;

/** The units on board a vessel visit (by the visit details key). */
public class OnBoardInspectorPanel extends EntityTableInspectorPanel {

    public OnBoardInspectorPanel(Serializable inCvdGkey) {
        super(inCvdGkey, "INV011", MetafieldIdFactory.getCompoundMetafieldId(InventoryField.UFV_ACTUAL_IB_CV, MetafieldIdFactory.valueOf("cvCvd")),
                PropertyKeyFactory.keyWithFormat("LABEL_ON_BOARD", "On Board"));
    }
}
