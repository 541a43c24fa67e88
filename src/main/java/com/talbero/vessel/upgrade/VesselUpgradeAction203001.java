package com.talbero.vessel.upgrade;

import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;

/**
 *  Converts the onboard units xml column of vsl_ar_vessel_visit_details to nvarchar.
 */
public class VesselUpgradeAction203001 extends AbstractUpgradeAction {
	
	
	private static final Logger LOGGER = Logger.getLogger(VesselUpgradeAction203001.class);
	/**
	 * The column is widened to nvarchar of length 100000 so it can hold the onboard units xml.
	 */
	private Integer _buildNumber = new Integer(203001);
	
	@Override
	public Integer getBuildNumber() {
		return this._buildNumber ;
	}
	
	@Override
	public MessageCollector upgradeTask() {
		LOGGER.info(" :Upgrade 203001 begin: ");
		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
		try {
			//Convert the xml column to nVarchar
			_dbHelper.modifyToNvarchar("vsl_ar_vessel_visit_details", "onboardUnits_xml", 100000);
			
		}catch(Exception e){
			// Failures are logged and registered, so the upgrade is not reported as successful.
			LOGGER.error(e);
			messageCollector.registerExceptions(e);
		}
        
        LOGGER.info(" :Upgrade 203001 end: ");
        return messageCollector;
	}
	

}
