// Stand-in for the platform class com.talbero.spatial.upgrade.SpatialUpgradeActionBase.
package com.talbero.spatial.upgrade;

public abstract class SpatialUpgradeActionBase {
}
