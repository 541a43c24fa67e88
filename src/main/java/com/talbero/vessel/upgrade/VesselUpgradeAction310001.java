/*
 * Adds foreign keys from the opl_gkey and pod2_gkey columns of vsl_line_discharge_list to
 * ref_routing_point.gkey, and from podest_gkey where that column exists. All of this runs inside
 * one system-user transaction. Each key is added only when no foreign key is already found on its
 * column, so the action can be rerun. Hibernate logging is lowered to WARN while it runs, and the
 * collector returned by the persistence template is the action's result.
 */
package com.talbero.vessel.upgrade;

import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.message.MessageCollector;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class VesselUpgradeAction310001 extends AbstractUpgradeAction {

    private Integer _buildNumber = 310001;
    private final static Logger LOGGER = Logger.getLogger(VesselUpgradeAction310001.class);
    
    public Integer getBuildNumber() {
        return _buildNumber;
    }
    
    /**
     * Add constraint if not there
     */
    @Override
    public MessageCollector upgradeTask() {

        LOGGER.warn("");
        LOGGER.warn("upgradeTask: Adding constraint to table vsl_line_discharge_list ...");

        Level prevLevel = LogUtils.pushLogLevel("org.hibernate", Level.WARN);
        LOGGER.info("Upgrade 310001 begin : ");
        PersistenceTemplate cb = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
        MessageCollector inmessageCollector = cb.invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {
            	try {
            		String tableName = "vsl_line_discharge_list";
            		String parentTable = "ref_routing_point";
            		String parentColumn = "gkey";
            		String existingIndex = _dbHelper.findFKConstraintNameByColumnNames(tableName,new String[] { "opl_gkey" });
            		// StringUtils.isEmpty treats both null and an empty name as no constraint, and
            		// either one leads to creating the key.
            		if(StringUtils.isEmpty(existingIndex)) {
            			_dbHelper.addFKConstraint(tableName, new String[]{"opl_gkey"},parentTable,new String[]{parentColumn},"oplGkeyConstraint");
            		}
            		existingIndex = _dbHelper.findFKConstraintNameByColumnNames(tableName,new String[] { "pod2_gkey" });
            		if(StringUtils.isEmpty(existingIndex)) {
            			_dbHelper.addFKConstraint(tableName, new String[]{"pod2_gkey"},parentTable,new String[]{parentColumn},"pod2GkeyConstraint");
            		}
            		// podest_gkey may be absent from the table; checking first keeps
            		// addFKConstraint from being called on a column that is not there.
            		if(_dbHelper.columnExists("vsl_line_discharge_list","podest_gkey")){
            			existingIndex = _dbHelper.findFKConstraintNameByColumnNames(tableName,new String[] { "podest_gkey" });
            			if(StringUtils.isEmpty(existingIndex)) {
            				_dbHelper.addFKConstraint(tableName, new String[]{"podest_gkey"},parentTable,new String[]{parentColumn},"podestGkeyConstraint");
            			}
            		}
            		LOGGER.info("constraint added for opl_gley, pod2_gkey and podest_geky in vsl_line_discharge_list");
            		
            	} catch (Exception e) {
            		LOGGER.error(BizFailure.wrap(e));
            		// Rethrowing after logging makes the callback fail instead of finishing
            		// normally, so the error is not swallowed inside the transaction.
            		throw BizFailure.wrap(e);
            	}
            }
        });
        LOGGER.setLevel(prevLevel);
        return inmessageCollector;
    }
}
