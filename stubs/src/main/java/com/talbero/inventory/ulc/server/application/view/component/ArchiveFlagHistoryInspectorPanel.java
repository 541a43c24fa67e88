// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.ArchiveFlagHistoryInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

import java.io.Serializable;

/** The archived holds and permissions of an archived entity. */
public class ArchiveFlagHistoryInspectorPanel extends EntityTableInspectorPanel {

    public ArchiveFlagHistoryInspectorPanel(String inEntityId, Serializable inPrimaryKey, String inTableVariformId, String inEntityName) {
        super(inPrimaryKey, inTableVariformId, MetafieldIdFactory.valueOf("arhpEntityGkey"), PropertyKeyFactory.keyWithFormat("LABEL_FLAG_HISTORY", "Holds and Permissions"));
    }
}
