/*
 * Gives every vsl_vessel_berthings row that has no pos_loctype the value YARD, using one SQL
 * update through the database helper. It returns a collector that holds any failure.
 */
package com.talbero.vessel.upgrade;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

public class VesselUpgradeAction203002 extends AbstractUpgradeAction {
	
	private static final Integer BUILD_NUMBER = 203002;
	private static final Logger LOGGER = Logger.getLogger(VesselUpgradeAction203002.class);
	
	@Override
	public Integer getBuildNumber() {
		return BUILD_NUMBER;
	}
	
	@Override
	public MessageCollector upgradeTask() {
		
		MessageCollector mc = MessageCollectorFactory.createMessageCollector();
		LOGGER.info(" :Upgrade 203002 begin: ");
		
		try{
			// Only null rows are touched, so rows that already hold a location type keep it, and a
			// rerun changes nothing further.
			_dbHelper.updateForObject("update vsl_vessel_berthings set pos_loctype = 'YARD' where pos_loctype is null");
			LOGGER.info("Updated vsl_vessel_berthings to have a default pos_loctype of YARD");
		}catch(Exception e){
			// Errors are logged and registered, so the upgrade does not complete as a success.
			LOGGER.error(e);
			mc.registerExceptions(e);
		}
		
        LOGGER.info(" :Upgrade 203002 end: ");
		return mc;
	}

}
