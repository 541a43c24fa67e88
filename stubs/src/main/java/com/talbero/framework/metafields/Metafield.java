// Stand-in for the platform class com.talbero.framework.metafields.Metafield.
package com.talbero.framework.metafields;

import java.io.Serializable;

/**
 * What the dictionary knows of a field: the Java class of its values, its size in the database,
 * whether it is hidden, and for a custom (flex) field its group.
 */
public class Metafield implements Serializable {

    private final MetafieldId _metafieldId;
    private final int _dbSize;
    private Class _dataType;
    private boolean _hidden;
    private boolean _customField;
    private String _groupId;

    public Metafield(MetafieldId inMetafieldId, int inDbSize) {
        _metafieldId = inMetafieldId;
        _dbSize = inDbSize;
    }

    public MetafieldId getMetafieldId() {
        return _metafieldId;
    }

    public int getDbSize() {
        return _dbSize;
    }

    /** The Java class of the field's values, or null when not known. */
    public Class getDataType() {
        return _dataType;
    }

    public void setDataType(Class inDataType) {
        _dataType = inDataType;
    }

    public boolean isHidden() {
        return _hidden;
    }

    public void setHidden(boolean inHidden) {
        _hidden = inHidden;
    }

    public boolean isCustomField() {
        return _customField;
    }

    public String getGroupId() {
        return _groupId;
    }

    /** Makes this a custom field of the group. */
    public void setCustomGroup(String inGroupId) {
        _customField = true;
        _groupId = inGroupId;
    }

    public String toString() {
        return "Metafield[" + _metafieldId + "]";
    }
}
