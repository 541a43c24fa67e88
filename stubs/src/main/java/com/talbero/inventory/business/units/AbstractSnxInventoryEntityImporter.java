// Stand-in for the platform class com.talbero.inventory.business.units.AbstractSnxInventoryEntityImporter.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.snx.AbstractSnxEntityImporter;

/** Base of the SNX importers of inventory-owned entities: the argo SNX import helpers. */
public abstract class AbstractSnxInventoryEntityImporter extends AbstractSnxEntityImporter {
}
