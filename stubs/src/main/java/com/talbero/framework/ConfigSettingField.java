// Stand-in for the platform class com.talbero.framework.ConfigSettingField.
package com.talbero.framework;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Fields of the configuration entities (DbMetafield, UpgradeActionHistory).
 */
public interface ConfigSettingField {
    MetafieldId MFDO_ID = MetafieldIdFactory.valueOf("mfdoId");
    MetafieldId UPGRADE_ACTION_CLASS_NAME = MetafieldIdFactory.valueOf("uahClassName");
    MetafieldId UPGRADE_ACTION_SUCCEDED = MetafieldIdFactory.valueOf("uahSucceeded");
}
