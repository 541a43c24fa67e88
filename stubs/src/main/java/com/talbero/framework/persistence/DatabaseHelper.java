// Stand-in for the platform class com.talbero.framework.persistence.DatabaseHelper.
package com.talbero.framework.persistence;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import javax.sql.DataSource;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Schema look-ups and changes for upgrade actions, by JDBC on the database HibernateApi uses (bean "dbHelper").
 * Table and column names are matched without regard to case.
 */
public class DatabaseHelper {

    private final DataSource _dataSource;

    public DatabaseHelper() {
        _dataSource = new DriverManagerDataSource("org.h2.Driver", HibernateApi.getDbUrl(), "sa", "");
    }

    public DataSource getDataSource() {
        return _dataSource;
    }

    /**
     * The kind of database the URL names (jdbc:postgresql, jdbc:mariadb or jdbc:mysql, jdbc:sqlserver,
     * jdbc:oracle); an H2 URL in a compatibility mode (MODE=PostgreSQL, MySQL, MariaDB, MSSQLServer,
     * Oracle) is of that mode's kind, else of H2.
     */
    public DatabaseType databaseType() {
        String url = HibernateApi.getDbUrl().toLowerCase(Locale.ROOT);
        int mode = url.indexOf(";mode=");
        String kind = !url.startsWith("jdbc:h2:") ? url.substring("jdbc:".length()) : mode < 0 ? "h2" : url.substring(mode + ";mode=".length());
        if (kind.startsWith("postgresql")) {
            return DatabaseType.POSTGRES;
        } else if (kind.startsWith("mysql") || kind.startsWith("mariadb")) {
            return DatabaseType.MYSQL;
        } else if (kind.startsWith("sqlserver") || kind.startsWith("mssqlserver")) {
            return DatabaseType.SQLSERVER;
        } else if (kind.startsWith("oracle")) {
            return DatabaseType.ORACLE;
        }
        return DatabaseType.H2;
    }

    public boolean isDatabaseType(DatabaseType inType) {
        return databaseType() == inType;
    }

    /** Runs the given SQL statement; answers the rows it changed. */
    public int jtUpdate(String inSql) {
        return new JdbcTemplate(_dataSource).update(inSql);
    }

    public int updateForObject(String inSql) {
        return jtUpdate(inSql);
    }

    public boolean tableExists(String inTable) {
        return !rows(inTable, null, Kind.TABLES).isEmpty();
    }

    public boolean columnExists(String inTable, String inColumn) {
        return column(inTable, inColumn) != null;
    }

    public boolean isColumnNullable(String inTable, String inColumn) {
        Map<String, Object> column = requiredColumn(inTable, inColumn);
        return ((Number) column.get("NULLABLE")).intValue() == DatabaseMetaData.columnNullable;
    }

    public String columnType(String inTable, String inColumn) {
        return (String) requiredColumn(inTable, inColumn).get("TYPE_NAME");
    }

    /** The column's size; -1 when the table has no such column. */
    public int columnSize(String inTable, String inColumn) {
        Map<String, Object> column = column(inTable, inColumn);
        return column == null ? -1 : ((Number) column.get("COLUMN_SIZE")).intValue();
    }

    public int getVarcharTypeColumnSize(String inTable, String inColumn) {
        return columnSize(inTable, inColumn);
    }

    public void makeColumnNullable(String inTable, String inColumn) {
        jtUpdate("ALTER TABLE " + inTable + " ALTER COLUMN " + inColumn + " SET NULL");
    }

    public void alterVarcharColumnLength(String inTable, String inColumn, int inLength) {
        jtUpdate("ALTER TABLE " + inTable + " ALTER COLUMN " + inColumn + " SET DATA TYPE VARCHAR(" + inLength + ")");
    }

    public void modifyToNvarchar(String inTable, String inColumn, int inLength) {
        alterVarcharColumnLength(inTable, inColumn, inLength);
    }

    /** The name of the foreign key of the table over exactly these columns; null when there is none. */
    public String findFKConstraintNameByColumnNames(String inTable, String[] inColumns) {
        Map<String, List<String>> keys = new LinkedHashMap<String, List<String>>();
        for (Map<String, Object> row : rows(inTable, null, Kind.FOREIGN_KEYS)) {
            String name = (String) row.get("FK_NAME");
            if (!keys.containsKey(name)) {
                keys.put(name, new ArrayList<String>());
            }
            keys.get(name).add(((String) row.get("FKCOLUMN_NAME")).toLowerCase());
        }
        for (Map.Entry<String, List<String>> key : keys.entrySet()) {
            if (sameColumns(key.getValue(), inColumns)) {
                return key.getKey();
            }
        }
        return null;
    }

    public void addFKConstraint(String inTable, String[] inColumns, String inParentTable, String[] inParentColumns, String inName) {
        jtUpdate("ALTER TABLE " + inTable + " ADD CONSTRAINT " + inName + " FOREIGN KEY (" + join(inColumns)
                + ") REFERENCES " + inParentTable + " (" + join(inParentColumns) + ")");
    }

    public void dropFKConstraintByColumnNames(String inTable, String[] inColumns) {
        String name = findFKConstraintNameByColumnNames(inTable, inColumns);
        if (name != null) {
            jtUpdate("ALTER TABLE " + inTable + " DROP CONSTRAINT " + name);
        }
    }

    /** Drops the (non-key) index of the table over exactly these columns, when there is one. */
    public void dropIndexIfExists(String inTable, String[] inColumns) {
        Map<String, List<String>> indexes = new LinkedHashMap<String, List<String>>();
        for (Map<String, Object> row : rows(inTable, null, Kind.INDEXES)) {
            String name = (String) row.get("INDEX_NAME");
            if (name != null && row.get("COLUMN_NAME") != null) {
                if (!indexes.containsKey(name)) {
                    indexes.put(name, new ArrayList<String>());
                }
                indexes.get(name).add(((String) row.get("COLUMN_NAME")).toLowerCase());
            }
        }
        for (Map.Entry<String, List<String>> index : indexes.entrySet()) {
            if (sameColumns(index.getValue(), inColumns) && findFKConstraintNameByColumnNames(inTable, inColumns) == null
                    && !index.getKey().toUpperCase().startsWith("PRIMARY_KEY")) {
                jtUpdate("DROP INDEX IF EXISTS " + index.getKey());
            }
        }
    }

    private enum Kind { TABLES, COLUMNS, FOREIGN_KEYS, INDEXES }

    private Map<String, Object> column(String inTable, String inColumn) {
        List<Map<String, Object>> found = rows(inTable, inColumn, Kind.COLUMNS);
        return found.isEmpty() ? null : found.get(0);
    }

    private Map<String, Object> requiredColumn(String inTable, String inColumn) {
        Map<String, Object> column = column(inTable, inColumn);
        if (column == null) {
            throw new IllegalArgumentException("no column " + inColumn + " in table " + inTable);
        }
        return column;
    }

    /** Metadata rows of the table (any case of its name), as maps by column label. */
    private List<Map<String, Object>> rows(String inTable, String inColumn, Kind inKind) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        try {
            Connection connection = _dataSource.getConnection();
            try {
                DatabaseMetaData md = connection.getMetaData();
                for (String table : new String[]{inTable.toUpperCase(), inTable.toLowerCase(), inTable}) {
                    ResultSet rs = inKind == Kind.TABLES ? md.getTables(null, null, table, null)
                            : inKind == Kind.COLUMNS ? md.getColumns(null, null, table, null)
                            : inKind == Kind.FOREIGN_KEYS ? md.getImportedKeys(null, null, table)
                            : md.getIndexInfo(null, null, table, false, false);
                    try {
                        while (rs.next()) {
                            if (inColumn == null || inColumn.equalsIgnoreCase(rs.getString("COLUMN_NAME"))) {
                                Map<String, Object> row = new LinkedHashMap<String, Object>();
                                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                                    row.put(rs.getMetaData().getColumnLabel(i).toUpperCase(), rs.getObject(i));
                                }
                                result.add(row);
                            }
                        }
                    } finally {
                        rs.close();
                    }
                    if (!result.isEmpty()) {
                        break;
                    }
                }
            } finally {
                connection.close();
            }
        } catch (SQLException e) {
            throw new IllegalStateException("cannot read the metadata of " + inTable, e);
        }
        return result;
    }

    private static boolean sameColumns(List<String> inFound, String[] inColumns) {
        if (inFound.size() != inColumns.length) {
            return false;
        }
        for (String column : inColumns) {
            if (!inFound.contains(column.toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    private static String join(String[] inNames) {
        StringBuilder sb = new StringBuilder();
        for (String name : inNames) {
            sb.append(sb.length() == 0 ? "" : ", ").append(name);
        }
        return sb.toString();
    }
}
