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

public class VesselUpgradeAction302005 extends AbstractUpgradeAction {

	private static final Logger LOGGER = Logger.getLogger(VesselUpgradeAction302005.class);

	public Integer getBuildNumber() {
		return _buildNumber;
	}

	public MessageCollector upgradeTask() {
        LOGGER.warn("");
		LOGGER.warn("upgradeTask: " + "Adding constraint to table vsl_line_discharge_list ...");

		// Hibernate logging is raised to WARN for the schema changes, and the prior level is kept
		// in prev.
		Level prev = LogUtils.pushLogLevel("org.hibernate", Level.WARN);
		LOGGER.info("Upgrade 302005 begin : ");
		PersistenceTemplate cb = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
		MessageCollector inmessageCollector = cb.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				try {
					String tableName = "vsl_line_discharge_list";
					String parentTable = "ref_routing_point";
					String parentColumn = "gkey";

					// Check if there is an existing index (OPL_GKEY)
					String existingIndex = _dbHelper.findFKConstraintNameByColumnNames(tableName, new String[]{"opl_gkey"});
					// Each foreign key is added only when none exists on that column, so running
					// the action again does not create a duplicate constraint.
					if (StringUtils.isEmpty(existingIndex)) {
						// constraint does not exists
						// Add constraint if it does not exist
						_dbHelper.addFKConstraint(tableName, new String[]{"opl_gkey"}, parentTable, new String[]{parentColumn}, "oplGkeyConstraint");
					}

					// Check if there is an existing index (POD2_GKEY)
					existingIndex = _dbHelper.findFKConstraintNameByColumnNames(tableName, new String[]{"pod2_gkey"});
					if (StringUtils.isEmpty(existingIndex)) {
						// constraint does not exists
						// Add constraint if it does not exist
						_dbHelper.addFKConstraint(tableName, new String[]{"pod2_gkey"}, parentTable, new String[]{parentColumn}, "pod2GkeyConstraint");
					}


                    // Only handle PODEST_GKEY if that column exists
					if (_dbHelper.columnExists("vsl_line_discharge_list", "podest_gkey")) {
						// Check if there is an existing index (PODEST_GKEY)
						existingIndex = _dbHelper.findFKConstraintNameByColumnNames(tableName, new String[]{"podest_gkey"});
						if (StringUtils.isEmpty(existingIndex)) {
							// constraint does not exists
							// Add constraint if it does not exist
							_dbHelper.addFKConstraint(tableName, new String[]{"podest_gkey"}, parentTable, new String[]{parentColumn}, "podestGkeyConstraint");
						}

					}
					// This message is logged even when every constraint already existed or
					// podest_gkey was absent.
					LOGGER.info("constraint added for opl_gley, pod2_gkey and podest_geky in vsl_line_discharge_list");

				} catch (Exception e) {
					// Failures are logged and thrown on, so the returned collector reports them to
					// the upgrade framework.
					LOGGER.error(BizFailure.wrap(e));
					throw BizFailure.wrap(e);
				}
			}
		});
		// This sets the level on this class's logger to the previous org.hibernate level rather
		// than popping the pushed level.
		LOGGER.setLevel(prev);
		return inmessageCollector;
	}

	private Integer _buildNumber = new Integer(302005);
	private static final String SESSION_FACTORY = "hibernateSessionFactory";
}
