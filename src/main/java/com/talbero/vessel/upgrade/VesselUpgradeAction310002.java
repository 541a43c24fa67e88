/*
 * Moves the discharge list destination from a routing point key to a plain string of up to 30
 * characters. In the archive table the existing podest_id column is renamed to destination and
 * widened to 30. In the live table a destination column is added and filled with the routing point
 * id looked up by podest_gkey; then podest_gkey is cleared and its foreign key, index and column
 * are dropped. The three steps run in order inside one try, so the first exception stops the rest.
 * Column existence checks decide which statements run, and database types other than SQL Server,
 * MySQL, Postgres and Oracle are logged and skipped.
 */
package com.talbero.vessel.upgrade;

import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.persistence.DatabaseType;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class VesselUpgradeAction310002 extends AbstractUpgradeAction {

    public Integer getBuildNumber() {
        return _buildNumber;
    }


    /**
     * Any exception is logged and registered in the returned collector, so the upgrade is not
     * reported as done; the steps already applied stay in place.
     */
    public MessageCollector upgradeTask() {
        LOGGER.info(" :Upgrade 310002 begin: ");
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        try {

            /**
             * rename podest_id to destination in the archive table and set its length to 30
             * save podest_gkey id's in destination column
             * drop FK
             * drop index on podest_gkey
             * drop old column podest_gkey
             */
            renameStringColumn(_dbHelper, "vsl_ar_line_discharge_list", "podest_id", "destination");
            // Runs whichever branch renameStringColumn took, including its early return when
            // podest_id is absent.
            _dbHelper.alterVarcharColumnLength("vsl_ar_line_discharge_list","destination",30);
            // The live table gets a new column rather than a rename, because its content changes
            // from a key to the referenced id.
            createAndUpdateColumn(_dbHelper, "vsl_line_discharge_list", "podest_gkey", "destination");
        } catch (Exception e) {
            LOGGER.error(e);
            messageCollector.registerExceptions(e);
        }
        LOGGER.info(" :Upgrade 310002 end: ");
        return messageCollector;
    }

    private void createAndUpdateColumn(DatabaseHelper inDb, String inTableName, String inOldColumnName, String inNewColumnName) {

        // Any other database type only logs a warning and throws nothing, so upgradeTask still
        // returns an empty collector.
        if (inDb.databaseType() == DatabaseType.SQLSERVER
                || inDb.databaseType() == DatabaseType.MYSQL
                || inDb.databaseType() == DatabaseType.POSTGRES
                || inDb.databaseType() == DatabaseType.ORACLE) {

            if (!inDb.columnExists(inTableName, inNewColumnName)) {
                String updateString = "";
                // Both branches give the column 30 characters, the same length the archive column
                // is set to.
                if (inDb.databaseType() == DatabaseType.ORACLE
                        || inDb.databaseType() == DatabaseType.POSTGRES) {
                    updateString = "ALTER TABLE " + inTableName + " ADD " + inNewColumnName + " nvarchar2(30)";
                } else if (inDb.databaseType() == DatabaseType.SQLSERVER
                        || inDb.databaseType() == DatabaseType.MYSQL
                ) {
                    updateString = "ALTER TABLE " + inTableName + " ADD " + inNewColumnName + " varchar(30)";
                }
                LOGGER.info("createAndUpdateColumn: updateString = " + updateString);
                JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());
                jt.update(updateString);


                // The copy must follow the ADD, because its UPDATE writes into destination.
                copyRemoveContentOfColumnAndDropIt(inDb);

            } else if (inDb.columnExists(inTableName, inNewColumnName) && inDb.columnExists(inTableName, inOldColumnName)) {

                // Both columns present (for example, destination added but podest_gkey not yet
                // dropped): the copy, clear and drop steps are repeated without adding the column
                // again.
                copyRemoveContentOfColumnAndDropIt(inDb);

            } else {
                // Only destination exists, so podest_gkey is already gone and nothing is done.
                LOGGER.info("createAndUpdateColumn: column " + inNewColumnName + " already exist in table " + inTableName);
            }

        } else {
            LOGGER.warn("createAndUpdateColumn: not supported database type " + inDb.databaseType());
        }

    }

    /**
     * Works on fixed table and column names rather than on the caller's arguments. The order
     * matters: the copy reads podest_gkey, so running the clear first would leave every
     * destination null.
     */
    private void copyRemoveContentOfColumnAndDropIt(DatabaseHelper inDb)
    {
        // A row whose gkey has no matching routing point gets a null destination; rows whose gkey
        // is null keep their destination.
        String copyColumnContent = "UPDATE vsl_line_discharge_list SET destination = \n" +
                "(select id from ref_routing_point where gkey = podest_gkey) where podest_gkey IS NOT NULL";

        LOGGER.info("copyRemoveContentOfColumnAndDropIt: copyColumnContent = " + copyColumnContent);
        JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());
        jt.update(copyColumnContent);

        // Clears the key values before the foreign key, index and column are removed.
        String removeColumnContent = "UPDATE vsl_line_discharge_list SET podest_gkey = NULL where podest_gkey IS NOT NULL";
        LOGGER.info("copyRemoveContentOfColumnAndDropIt: removeColumnContent = " + removeColumnContent);
        JdbcTemplate removeJt  = new JdbcTemplate(_dbHelper.getDataSource());
        removeJt.update(removeColumnContent);


        // drop Foreign Key podest_gkey in vsl_line_discharge_list

        _dbHelper.dropFKConstraintByColumnNames("vsl_line_discharge_list", new String[] {"podest_gkey"});
        // The constraint and the index that reference podest_gkey are removed before DROP COLUMN
        // runs on it.
        _dbHelper.dropIndexIfExists("vsl_line_discharge_list", new String[] {"podest_gkey"});
        dropColumn("vsl_line_discharge_list", "podest_gkey");
    }

    /**
     * Renames a string column while keeping its data. If the new name already exists it is dropped
     * first, and its content is lost.
     */
    private void renameStringColumn(DatabaseHelper inDb, String inTableName, String inOldColumnName, String inNewColumnName) {

        if (inDb.databaseType() == DatabaseType.SQLSERVER
                || inDb.databaseType() == DatabaseType.MYSQL
                || inDb.databaseType() == DatabaseType.POSTGRES
                || inDb.databaseType() == DatabaseType.ORACLE) {

            // Both columns exist: the new one is dropped so that the rename below does not collide
            // with it.
            if (inDb.columnExists(inTableName, inOldColumnName) && inDb.columnExists(inTableName, inNewColumnName)) {
                dropColumn(inTableName, inNewColumnName);
            } else if (!inDb.columnExists(inTableName, inOldColumnName)) {
                LOGGER.info("renameColumn: old column " + inOldColumnName + " not exist in table " + inTableName);
                return;
            }
            String updateString = "";

            if (inDb.databaseType() == DatabaseType.ORACLE
                    || inDb.databaseType() == DatabaseType.POSTGRES) {
                updateString = "ALTER TABLE " + inTableName.toUpperCase() + " RENAME COLUMN " + inOldColumnName.toUpperCase()
                        + " TO " + inNewColumnName;
            } else if (inDb.databaseType() == DatabaseType.SQLSERVER) {
                // SQL Server renames through the sp_rename procedure; 'COLUMN' tells it the first
                // argument is table.column.
                updateString = "sp_rename '" + inTableName + "." + inOldColumnName + "', '" + inNewColumnName + "', 'COLUMN'";
            } else if (inDb.databaseType() == DatabaseType.MYSQL) {
                // The size comes from the new column, which has just been dropped or never
                // existed, so it is usually -1 and falls back to 30; MySQL CHANGE needs the full
                // column type, here "varchar(30)".
                int size = inDb.getVarcharTypeColumnSize(inTableName, inNewColumnName);
                if (size == -1) {
                    size = 30;
                }
                String sizeString = "varchar(" + size + ")";

                String nullvalue;
                // The old column's nullability is copied into the CHANGE clause; otherwise MySQL
                // would apply the default NULL.
                if (inDb.isColumnNullable(inTableName, inOldColumnName)) {
                    nullvalue = " null";
                } else {
                    nullvalue = " not null";
                }
                updateString = "ALTER TABLE " + inTableName + " CHANGE " + inOldColumnName +
                        " " + inNewColumnName + " " +
                        sizeString +
                        nullvalue;
            }
            LOGGER.info("renameColumn: updateString = " + updateString);
            JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());
            jt.update(updateString);
        } else {
            LOGGER.warn("renameColumn: not supported database type " + inDb.databaseType());
        }
    }

    /**
     * No existence check is made, so a missing column makes the update throw, and the exception
     * reaches upgradeTask's catch.
     */
    private void dropColumn(String inTableName, String inColumnName){
        String dropString = "ALTER TABLE " + inTableName + " DROP COLUMN " + inColumnName;
        LOGGER.info("renameColumn: dropString = " + dropString);
        JdbcTemplate jt = new JdbcTemplate(_dbHelper.getDataSource());
        jt.update(dropString);
    }

    private Integer _buildNumber = new Integer(310002);
    private static final Logger LOGGER = Logger.getLogger(VesselUpgradeAction310002.class);
}
