/*
 * Build 370001 removes the foreign key constraint on pos_bin in vsl_ar_vessel_berthings.
 */
package com.talbero.vessel.upgrade;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.jetbrains.annotations.Nullable;

public class VesselUpgradeAction370001 extends AbstractUpgradeAction {

    private static final Integer BUILD_NUMBER = 370001;

    @Override
    public Integer getBuildNumber() {
        return BUILD_NUMBER;
    }

    @Nullable
    @Override
    public MessageCollector upgradeTask() {
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        // Uses the inherited assertDropFkConstraint and passes it the collector this method
        // returns.
        assertDropFkConstraint(mc, "vsl_ar_vessel_berthings", new String[]{"pos_bin"});
        return mc;
    }
}
