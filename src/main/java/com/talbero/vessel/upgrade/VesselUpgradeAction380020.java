/*
 * Widens pos_locid to 20 characters and pos_name to 46 in both the live and the archive vessel
 * berthings tables. On Oracle, the POS_ANCHOR index is dropped before the column changes and
 * geometry metadata is created afterwards through the spatial base class. The logger is forced to
 * INFO for the run and restored in finally. The first failure skips the remaining steps and is
 * registered in the returned collector.
 */
package com.talbero.vessel.upgrade;

import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.spatial.upgrade.SpatialUpgradeActionBase;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.jdbc.BadSqlGrammarException;

public class VesselUpgradeAction380020 extends SpatialUpgradeActionBase {

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    @Override
    public MessageCollector upgradeTask() {
        Level previousLevel = LOGGER.getLevel();
        LOGGER.setLevel(Level.INFO);
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        try {
            LOGGER.info("Starting VesselUpgradeAction380020");
            // Only Oracle has this index step; the tables and columns are named in upper case
            // here, unlike the length changes.
            if (_dbHelper.isDatabaseType(DatabaseType.ORACLE)) {
                //Drop the Index
                _dbHelper.dropIndexIfExists("VSL_VESSEL_BERTHINGS", new String[]{"POS_ANCHOR"});
                _dbHelper.dropIndexIfExists("VSL_AR_VESSEL_BERTHINGS", new String[]{"POS_ANCHOR"});
            }
            //Alter length for Position Locid and Name columns
            _dbHelper.alterVarcharColumnLength("vsl_vessel_berthings", "pos_locid", 20);
            _dbHelper.alterVarcharColumnLength("vsl_vessel_berthings", "pos_name", 46);
            _dbHelper.alterVarcharColumnLength("vsl_ar_vessel_berthings", "pos_locid", 20);
            _dbHelper.alterVarcharColumnLength("vsl_ar_vessel_berthings", "pos_name", 46);
            // Metadata is created only after all four column changes have succeeded.
            if (_dbHelper.isDatabaseType(DatabaseType.ORACLE)) {
                //Add Metadata
                createGeometryMetadataIfNeeded("VSL_VESSEL_BERTHINGS", "POS_ANCHOR");
                createGeometryMetadataIfNeeded("VSL_AR_VESSEL_BERTHINGS", "POS_ANCHOR");
            }
            LOGGER.info("VesselUpgradeAction380020 executed Successfully!");
        }  catch(BadSqlGrammarException bsge){
            LOGGER.error(bsge);
            messageCollector.registerExceptions(bsge);
            return messageCollector;
        }catch (Exception e) {
            LOGGER.error("Problem in increasing length of pos_locid and pos_name columns in the tables of Vessel module: " + e);
            messageCollector.registerExceptions(e);
            return messageCollector;
        } finally {
            LOGGER.setLevel(previousLevel);
        }
        return messageCollector;
    }

    private static final Integer BUILD_NUMBER = 380020;
    private static final Logger LOGGER = Logger.getLogger(VesselUpgradeAction380020.class);
}
