// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.LoadListInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.inventory.InventoryField;

import java.io.Serializable;

/** The units planned to leave on a vessel visit (by the visit details key). */
public class LoadListInspectorPanel extends EntityTableInspectorPanel {

    public LoadListInspectorPanel(Serializable inCvdGkey) {
        super(inCvdGkey, "INV012", MetafieldIdFactory.getCompoundMetafieldId(InventoryField.UFV_ACTUAL_OB_CV, MetafieldIdFactory.valueOf("cvCvd")),
                PropertyKeyFactory.keyWithFormat("LABEL_LOAD_LIST", "Load List"));
    }
}
