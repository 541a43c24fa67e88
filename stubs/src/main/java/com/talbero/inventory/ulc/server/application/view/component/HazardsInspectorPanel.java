// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.HazardsInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

import java.io.Serializable;

/** The hazard items of a hazards record. */
public class HazardsInspectorPanel extends EntityTableInspectorPanel {

    public HazardsInspectorPanel(Serializable inHazardsGkey) {
        super(inHazardsGkey, "INV004", MetafieldIdFactory.valueOf("hzrdiHazards"), PropertyKeyFactory.keyWithFormat("LABEL_HAZARDS", "Hazards"));
    }

    /** The items of another table definition whose parent field holds the key (such as archived hazard items). */
    public HazardsInspectorPanel(Serializable inHazardsGkey, String inTableVariformId, MetafieldId inParentField) {
        super(inHazardsGkey, inTableVariformId, inParentField, PropertyKeyFactory.keyWithFormat("LABEL_HAZARDS", "Hazards"));
    }
}
