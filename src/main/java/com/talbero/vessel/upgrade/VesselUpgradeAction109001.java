/*
 * Makes the code column of vsl_crane_statistics_delays nullable through the database helper. The
 * logger is forced to INFO for the run so its begin and end messages are written, and any
 * exception is registered in the returned collector.
 */
package com.talbero.vessel.upgrade;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class VesselUpgradeAction109001 extends AbstractUpgradeAction {
    private static final Integer BUILD_NUMBER = 109001;
    private static final Logger LOGGER = Logger.getLogger(VesselUpgradeAction109001.class);

    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    @Override
    public MessageCollector upgradeTask() {
        Level origLevel = LOGGER.getLevel();
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        LOGGER.setLevel(Level.INFO);
        LOGGER.info("Upgrade VesselUpgradeAction109001 begin");

        // Without a helper nothing can run, so the method returns null instead of a collector, and
        // callers get no messages to inspect.
        if (null == _dbHelper) {
            LOGGER.error("VesselUpgradeAction109001 upgradeTask: Unable to do upgrade. dbHelper not available.");
            return null;
        }

        try {
            _dbHelper.makeColumnNullable("vsl_crane_statistics_delays", "code");
            
            LOGGER.info("Upgrade VesselUpgradeAction109001 end");
        } catch (Exception upgradeException) {
            LOGGER.error("upgradeTask for action VesselUpgradeAction109001: failed upgrade - " + upgradeException.getMessage());
            messageCollector.registerExceptions(upgradeException);
        } finally {
            // Puts back the level saved before the run, on success and on failure alike.
            LOGGER.setLevel(origLevel);
        }
        
        return messageCollector;
    }
}
