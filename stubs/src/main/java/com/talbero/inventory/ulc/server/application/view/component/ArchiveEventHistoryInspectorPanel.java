// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.ArchiveEventHistoryInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

import java.io.Serializable;

/** The archived service events of an archived entity. */
public class ArchiveEventHistoryInspectorPanel extends EntityTableInspectorPanel {

    public ArchiveEventHistoryInspectorPanel(String inEntityId, Serializable inPrimaryKey, String inTableVariformId, String inEntityName) {
        super(inPrimaryKey, inTableVariformId, MetafieldIdFactory.valueOf("arevntAppliedToPrimaryKey"), PropertyKeyFactory.keyWithFormat("LABEL_EVENT_HISTORY", "Event History"));
    }
}
