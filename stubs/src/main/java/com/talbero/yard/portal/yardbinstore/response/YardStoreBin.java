// Stand-in for the platform class com.talbero.yard.portal.yardbinstore.response.YardStoreBin.
package com.talbero.yard.portal.yardbinstore.response;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.spatial.BinField;
import com.talbero.yard.portal.store.IStoreBin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the cached bins share: key, name, parent key, optional properties and children, in the order added. */
public abstract class YardStoreBin<C extends IStoreBin> implements IYardStoreBin<C> {

    private final Long _binGKey;
    private final String _binName;
    private final Long _parentBinGKey;
    private final Map<String, Object> _properties = new LinkedHashMap<String, Object>();
    private final List<C> _children = new ArrayList<C>();

    protected YardStoreBin(Long inBinGKey, String inBinName, Long inParentBinGKey) {
        _binGKey = inBinGKey;
        _binName = inBinName;
        _parentBinGKey = inParentBinGKey;
    }

    /** A copy of the other bin's key, name and properties under another parent (children are not copied). */
    protected YardStoreBin(Long inParentBinGKey, YardStoreBin<C> inOther) {
        this(inOther._binGKey, inOther._binName, inParentBinGKey);
        _properties.putAll(inOther._properties);
    }

    public Long getBinGKey() {
        return _binGKey;
    }

    public String getBinName() {
        return _binName;
    }

    public Long getParentBinGKey() {
        return _parentBinGKey;
    }

    /** The optional property of the field; the bin's key and name when they are asked for and not set. */
    public Object getFieldValue(MetafieldId inField) {
        String id = inField.getFieldId();
        if (_properties.containsKey(id)) {
            return _properties.get(id);
        }
        if (BinField.ABN_GKEY.equals(inField)) {
            return _binGKey;
        }
        return BinField.ABN_NAME.equals(inField) ? _binName : null;
    }

    public void setFieldValue(MetafieldId inField, Object inValue) {
        _properties.put(inField.getFieldId(), inValue);
    }

    public Map<String, Object> getOptionalProperties() {
        return Collections.unmodifiableMap(_properties);
    }

    public Object getOptionalProperty(String inFieldId) {
        return _properties.get(inFieldId);
    }

    public Collection<C> getChildrenBins() {
        return Collections.unmodifiableList(_children);
    }

    protected void addChild(C inChild) {
        _children.add(inChild);
    }

    public String toString() {
        return getClass().getSimpleName() + "[" + _binName + ":" + _binGKey + "]";
    }
}
