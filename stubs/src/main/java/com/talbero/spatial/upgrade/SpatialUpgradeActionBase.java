// Stand-in for the platform class com.talbero.spatial.upgrade.SpatialUpgradeActionBase.
package com.talbero.spatial.upgrade;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import org.springframework.jdbc.core.JdbcTemplate;

/** Base of the upgrade actions that touch geometry columns. */
public abstract class SpatialUpgradeActionBase extends AbstractUpgradeAction {

    /** The extent (centimetres) and tolerance of the geometry columns' coordinates. */
    private static final String DIMENSIONS = "MDSYS.SDO_DIM_ARRAY(MDSYS.SDO_DIM_ELEMENT('X', -100000000, 100000000, 1), "
            + "MDSYS.SDO_DIM_ELEMENT('Y', -100000000, 100000000, 1))";

    /**
     * On Oracle, registers the geometry column in the spatial metadata unless it is there; other
     * databases keep no such metadata. Returns whether a registration was added.
     */
    protected boolean createGeometryMetadataIfNeeded(String inTable, String inColumn) {
        if (!_dbHelper.isDatabaseType(DatabaseType.ORACLE)) {
            return false;
        }
        JdbcTemplate jdbc = new JdbcTemplate(_dbHelper.getDataSource());
        String table = inTable.toUpperCase();
        String column = inColumn.toUpperCase();
        int existing = jdbc.queryForInt("SELECT COUNT(*) FROM USER_SDO_GEOM_METADATA WHERE TABLE_NAME = ? AND COLUMN_NAME = ?",
                new Object[]{table, column});
        if (existing > 0) {
            return false;
        }
        jdbc.update("INSERT INTO USER_SDO_GEOM_METADATA (TABLE_NAME, COLUMN_NAME, DIMINFO, SRID) VALUES (?, ?, " + DIMENSIONS + ", NULL)",
                new Object[]{table, column});
        return true;
    }
}
