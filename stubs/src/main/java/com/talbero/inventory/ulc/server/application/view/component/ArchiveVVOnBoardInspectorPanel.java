// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.ArchiveVVOnBoardInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

import java.io.Serializable;

/** The archived units that were on board an archived vessel visit. */
public class ArchiveVVOnBoardInspectorPanel extends EntityTableInspectorPanel {

    public ArchiveVVOnBoardInspectorPanel(Serializable inArVvdGkey) {
        super(inArVvdGkey, "INVA013", MetafieldIdFactory.valueOf("arUfvVisitDetails"), PropertyKeyFactory.keyWithFormat("LABEL_ON_BOARD", "On Board"));
    }
}
