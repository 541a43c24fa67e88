// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.ArchiveLoadListInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

import java.io.Serializable;

/** The archived units that were on the load list of an archived vessel visit. */
public class ArchiveLoadListInspectorPanel extends EntityTableInspectorPanel {

    public ArchiveLoadListInspectorPanel(Serializable inArVvdGkey) {
        super(inArVvdGkey, "INVA014", MetafieldIdFactory.valueOf("arUfvVisitDetails"), PropertyKeyFactory.keyWithFormat("LABEL_LOAD_LIST", "Load List"));
    }
}
