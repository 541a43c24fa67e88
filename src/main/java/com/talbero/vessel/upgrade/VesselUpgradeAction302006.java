package com.talbero.vessel.upgrade;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class VesselUpgradeAction302006 extends AbstractUpgradeAction {
	private static final Logger LOGGER = Logger.getLogger(VesselUpgradeAction302006.class);

	public Integer getBuildNumber() {
		return _buildNumber;
	}

	public MessageCollector upgradeTask() {
		LOGGER.info(" :Upgrade 302006 begin: ");
		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
		try {
//			rename the column podest_id to destination and change its length to 30
			renameColumn(_dbHelper, "vsl_ar_line_discharge_list", "podest_id", "destination");
			_dbHelper.alterVarcharColumnLength("vsl_ar_line_discharge_list", "destination", 30);

// add a new column by the name destination, copy the podest_gkey data into it and drop podest_gkey
			createAndUpdateColumn(_dbHelper, "vsl_line_discharge_list", "podest_gkey", "destination");

		} catch (Exception e) {
			// Exceptions are logged and registered; a failed step leaves later steps unrun.
			LOGGER.error(e);
			messageCollector.registerExceptions(e);
		}
		LOGGER.info(" :Upgrade 302006 end: ");
		return messageCollector;
	}

	/**
	 * Add column inNewColumnName to table inTableName if it is missing, then move the podest_gkey data into it.
	 *
	 * @param inDb            Database helper.
	 * @param inTableName     Table name.
	 * @param inOldColumnName Old column name.
	 * @param inNewColumnName New column name.
	 */
	private void createAndUpdateColumn(DatabaseHelper inDb, String inTableName, String inOldColumnName, String inNewColumnName) {
		if (inDb.databaseType() == DatabaseType.SQLSERVER || inDb.databaseType() == DatabaseType.MYSQL ||
				inDb.databaseType() == DatabaseType.POSTGRES || inDb.databaseType() == DatabaseType.ORACLE) {
			// DB is supported
		} else {
			LOGGER.warn("createAndUpdateColumn: not supported database type " + inDb.databaseType());
			return;
		}

		// Three states are handled: destination missing (add it, then migrate), both columns
		// present (a partly finished earlier run, so migrate again), or only destination present
		// (already migrated, nothing to do).
		if (!inDb.columnExists(inTableName, inNewColumnName)) {
			String updateString = "";
			if (inDb.databaseType() == DatabaseType.ORACLE || inDb.databaseType() == DatabaseType.POSTGRES) {
				// DB is Oracle or Postgres. Add column.
				updateString = "ALTER TABLE " + inTableName + " ADD " + inNewColumnName + " nvarchar2(30)";
			} else if (inDb.databaseType() == DatabaseType.SQLSERVER || inDb.databaseType() == DatabaseType.MYSQL) {
				updateString = "ALTER TABLE " + inTableName + " ADD " + inNewColumnName + " varchar(30)";
			}

			LOGGER.info("createAndUpdateColumn: updateString = " + updateString);
			// execute query.
			JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());
			jt.update(updateString);

			//copy the data from column podest_gkey to destination and drop the column podest_gkey
			copyRemoveContentOfColumnAndDropIt(inDb);

		} else if (inDb.columnExists(inTableName, inNewColumnName) && inDb.columnExists(inTableName, inOldColumnName)) {

			//copy the data from column podest_gkey to destination and drop the column podest_gkey
			copyRemoveContentOfColumnAndDropIt(inDb);
		} else {
			LOGGER.info("createAndUpdateColumn: column " + inNewColumnName + " already exist in table " + inTableName);
			return;
		}
	}

	/**
	 * Copy the routing point ids referenced by podest_gkey into destination, then clear and drop podest_gkey.
	 *
	 * @param inDb Database helper.
	 */
	private void copyRemoveContentOfColumnAndDropIt(DatabaseHelper inDb) {
		// Rows whose podest_gkey matches no routing point get a null destination, because the
		// scalar subquery returns no row; rows whose podest_gkey is null keep their destination.
		String copyColumnContent = "UPDATE vsl_line_discharge_list SET destination = \n" +
				"(select id from ref_routing_point where gkey = podest_gkey) where podest_gkey IS NOT NULL";

		LOGGER.info("copyRemoveContentOfColumnAndDropIt: copyColumnContent = " + copyColumnContent);
		// execute query.
		JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());
		jt.update(copyColumnContent);

		// podest_gkey is cleared before its foreign key, index and column are dropped, so the drop
		// does not run against referenced values.
		String removeColumnContent = "UPDATE vsl_line_discharge_list SET podest_gkey = NULL where podest_gkey IS NOT NULL";
		LOGGER.info("copyRemoveContentOfColumnAndDropIt: removeColumnContent = " + removeColumnContent);
		// execute query.
		JdbcTemplate jt1 = new JdbcTemplate(_dbHelper.getDataSource());
		jt1.update(removeColumnContent);

		//drop the column podest_gkey from table vsl_line_discharge_list
		_dbHelper.dropFKConstraintByColumnNames("vsl_line_discharge_list", new String[]{"podest_gkey"});
		// The foreign key is dropped before the index, since some databases keep an index on a
		// column that a foreign key still uses.
		_dbHelper.dropIndexIfExists("vsl_line_discharge_list", new String[]{"podest_gkey"});
		dropColumn("vsl_line_discharge_list", "podest_gkey");
	}

	/**
	 * Rename column inOldColumnName to inNewColumnName in table inTableName.
	 *
	 * @param inTableName     Table name.
	 * @param inNewColumnName New column name.
	 * @param inOldColumnName Old column name.
	 */
	private void renameColumn(DatabaseHelper inDb, String inTableName, String inOldColumnName, String inNewColumnName) {
		if (inDb.databaseType() == DatabaseType.SQLSERVER || inDb.databaseType() == DatabaseType.MYSQL ||
				inDb.databaseType() == DatabaseType.POSTGRES || inDb.databaseType() == DatabaseType.ORACLE) {
			// DB is supported
		} else {
			LOGGER.warn("renameColumn: not supported database type " + inDb.databaseType());
			return;
		}

		// Check if old column name exists.
		if (inDb.columnExists(inTableName, inOldColumnName) && inDb.columnExists(inTableName, inNewColumnName)) {
			//drop the new column
			dropColumn(inTableName, inNewColumnName);

		} else if (!inDb.columnExists(inTableName, inOldColumnName)) {
			LOGGER.info("renameColumn: old column " + inOldColumnName + " not exist in table " + inTableName);
			return;
		}


		String updateString = "";
		if (inDb.databaseType() == DatabaseType.ORACLE || inDb.databaseType() == DatabaseType.POSTGRES) {
			// DB is Oracle or Postgres. Rename column.
			updateString = "ALTER TABLE " + inTableName.toUpperCase() + " RENAME COLUMN " + inOldColumnName.toUpperCase() + " TO " + inNewColumnName;
		} else if (inDb.databaseType() == DatabaseType.SQLSERVER) {
			// DB is SQLSERVER.
			updateString = "sp_rename '" + inTableName + "." + inOldColumnName + "', '" + inNewColumnName + "', 'COLUMN'";
		} else if (inDb.databaseType() == DatabaseType.MYSQL) {
			// DB is MYSQL.
			String type = inDb.columnType(inTableName, inOldColumnName);
			// Size is read from the new column name, which does not exist yet before the rename; a
			// -1 result falls back to 30.
			int size = inDb.columnSize(inTableName, inNewColumnName);
			String sizeString = "";
			if (size == -1) {
				size = 30; // default to size 30.
			}
			// MySQL CHANGE needs a full column definition; a numeric type of size 30 gives
			// "numeric(30,0)", and bigint or varchar gives "varchar(30)".
			if (size > 0 && type != null) {
				if (type.contains("numeric")) {
					sizeString = "numeric(" + size + ",0)";
				} else if (type.contains("bigint") || type.contains("varchar")) {
					sizeString = "varchar(" + size + ")";
				}
			}
			String nullvalue;
			// The old column's nullability is copied so the CHANGE statement does not alter it.
			if (inDb.isColumnNullable(inTableName, inOldColumnName)) {
				nullvalue = " null";
			} else {
				nullvalue = " not null";
			}
			updateString = "ALTER TABLE " + inTableName + " CHANGE " + inOldColumnName + " " + inNewColumnName + " " + sizeString + nullvalue;
		}

		LOGGER.info("renameColumn: updateString = " + updateString);
		// execute query.
		JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());
		jt.update(updateString);
	}

	/**
	 * Drop column inColumnName in table inTableName.
	 *
	 * @param inTableName  Table name.
	 * @param inColumnName Column name to drop.
	 */
	private void dropColumn(String inTableName, String inColumnName) {
		String dropString = "ALTER TABLE " + inTableName + " DROP COLUMN " + inColumnName;
		LOGGER.info("renameColumn: dropString = " + dropString);
		// execute query.
		JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());
		jt.update(dropString);
	}


	private Integer _buildNumber = new Integer(302006);
}
