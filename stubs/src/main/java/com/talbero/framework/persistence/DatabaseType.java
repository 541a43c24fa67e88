// Stand-in for the platform class com.talbero.framework.persistence.DatabaseType.
package com.talbero.framework.persistence;

/** The kind of database behind the persistence layer. */
public enum DatabaseType {
    ORACLE, SQLSERVER, POSTGRES, MYSQL, H2
}
