// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.VesselVisitCargoLotInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

import java.io.Serializable;

/** The cargo lots of a carrier visit (by the entity key and name). */
public class VesselVisitCargoLotInspectorPanel extends EntityTableInspectorPanel {

    public VesselVisitCargoLotInspectorPanel(Serializable inPrimaryKey, String inEntityName) {
        super(inPrimaryKey, "INV020", MetafieldIdFactory.valueOf("lotVisitDetails"), PropertyKeyFactory.keyWithFormat("LABEL_CARGO_LOTS", "Cargo Lots"));
    }
}
