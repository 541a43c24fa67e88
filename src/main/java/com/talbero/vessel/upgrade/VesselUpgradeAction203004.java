/*
 * Ensures spatial geometry metadata exists for the pos_anchor column of both the archive and the
 * live vessel berthing tables. It uses the helper inherited from the spatial upgrade base. The
 * logger is forced to INFO and restored in finally, and failures are registered in the returned
 * collector.
 */
package com.talbero.vessel.upgrade;

import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.spatial.upgrade.SpatialUpgradeActionBase;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class VesselUpgradeAction203004 extends SpatialUpgradeActionBase {

    private static final Integer BUILD_NUMBER = 203004;
    private static final Logger LOGGER = Logger.getLogger(VesselUpgradeAction203004.class);

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    @Override
    public MessageCollector upgradeTask() {
        Level origLevel = LOGGER.getLevel();
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        LOGGER.setLevel(Level.INFO);
        LOGGER.info("Upgrade VesselUpgradeAction203004 begin");

        // A missing database helper yields null instead of a collector, before any metadata work
        // is attempted.
        if (null == _dbHelper) {
            LOGGER.error("VesselUpgradeAction203004 upgradeTask: Unable to do upgrade. dbHelper not available.");
            return null;
        }

        try {
            // The tables are handled in order, so an exception on the first leaves the second
            // without its metadata until a rerun.
            createGeometryMetadataIfNeeded("vsl_ar_vessel_berthings", "pos_anchor");
            createGeometryMetadataIfNeeded("vsl_vessel_berthings", "pos_anchor");

            LOGGER.info("Upgrade VesselUpgradeAction203004 end");
        } catch (Exception upgradeException) {
            LOGGER.error("upgradeTask for action VesselUpgradeAction203004: failed upgrade - " + upgradeException.getMessage());
            messageCollector.registerExceptions(upgradeException);
        } finally {
            LOGGER.setLevel(origLevel);
        }

        return messageCollector;
    }

}
