/*
 * Copies receive start times between two tables with two SQL updates: begin_receive into
 * empty_pickup on vsl_vessel_visit_details, then empty_pickup into begin_receive on
 * vsl_vessel_visit_lines.
 */
package com.talbero.vessel.upgrade;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class VesselUpgradeAction240003 extends AbstractUpgradeAction {
	
	private static final Integer BUILD_NUMBER = 240003;
	private static final Logger LOGGER = Logger.getLogger(VesselUpgradeAction240003.class);
	
	@Override
	public Integer getBuildNumber() {
		return BUILD_NUMBER;
	}
	
	@Override
	public MessageCollector upgradeTask() {

		MessageCollector mc = MessageCollectorFactory.createMessageCollector();
		LOGGER.info(" :Upgrade 240003 begin: ");

		try {
			// Neither statement has a WHERE clause, so every row of each table is overwritten,
			// including with null where the source column is null.
			_dbHelper.updateForObject("update vsl_vessel_visit_details set empty_pickup = begin_receive");
			_dbHelper.updateForObject("update vsl_vessel_visit_lines set begin_receive = empty_pickup");
		}catch (Exception e){
			// If the first statement fails the second is skipped, and the failure is registered.
			LOGGER.error(e);
			mc.registerExceptions(e);
		}
		
        LOGGER.info(" :Upgrade 240003 end: ");
		return mc;
	}
	
	
}
