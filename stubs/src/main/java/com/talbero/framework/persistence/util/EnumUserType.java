// Stand-in for the platform class com.talbero.framework.persistence.util.EnumUserType.
package com.talbero.framework.persistence.util;

import com.talbero.framework.util.AtomizedEnum;
import org.hibernate.usertype.UserType;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/** A Hibernate type storing an AtomizedEnum of one class by its key in a VARCHAR column. */
public class EnumUserType implements UserType {

    private static final int[] SQL_TYPES = {Types.VARCHAR};
    private final Class _enumClass;

    public EnumUserType(Class inEnumClass) {
        _enumClass = inEnumClass;
    }

    public int[] sqlTypes() {
        return SQL_TYPES;
    }

    public Class returnedClass() {
        return _enumClass;
    }

    public Object nullSafeGet(ResultSet inResultSet, String[] inNames, Object inOwner) throws SQLException {
        String key = inResultSet.getString(inNames[0]);
        if (key == null || inResultSet.wasNull()) {
            return null;
        }
        AtomizedEnum value = AtomizedEnum.getEnum(_enumClass, key);
        if (value == null) {
            throw new SQLException("no " + _enumClass.getName() + " has the key " + key);
        }
        return value;
    }

    public void nullSafeSet(PreparedStatement inStatement, Object inValue, int inIndex) throws SQLException {
        if (inValue == null) {
            inStatement.setNull(inIndex, Types.VARCHAR);
        } else {
            inStatement.setString(inIndex, ((AtomizedEnum) inValue).getKey());
        }
    }

    public boolean equals(Object inX, Object inY) {
        return inX == null ? inY == null : inX.equals(inY);
    }

    public int hashCode(Object inX) {
        return inX == null ? 0 : inX.hashCode();
    }

    public Object deepCopy(Object inValue) {
        return inValue;
    }

    public boolean isMutable() {
        return false;
    }

    public Serializable disassemble(Object inValue) {
        return (Serializable) inValue;
    }

    public Object assemble(Serializable inCached, Object inOwner) {
        return inCached;
    }

    public Object replace(Object inOriginal, Object inTarget, Object inOwner) {
        return inOriginal;
    }
}
