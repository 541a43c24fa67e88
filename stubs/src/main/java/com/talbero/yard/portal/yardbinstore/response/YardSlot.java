// Stand-in for the platform class com.talbero.yard.portal.yardbinstore.response.YardSlot.
package com.talbero.yard.portal.yardbinstore.response;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.yard.portal.store.IStoreBin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A cached slot (tier) of a stack, known by its slot id and alternate slot id. */
public class YardSlot implements IStoreBin {

    private final long _level;
    private final String _tierName;
    private final String _slotId;
    private final String _slotIdAlt;
    private final IYardStoreStack _stack;
    private final Map<String, Object> _properties = new LinkedHashMap<String, Object>();

    public YardSlot(long inLevel, String inTierName, String inSlotId, String inSlotIdAlt, IYardStoreStack inStack) {
        _level = inLevel;
        _tierName = inTierName;
        _slotId = inSlotId;
        _slotIdAlt = inSlotIdAlt;
        _stack = inStack;
    }

    /** A copy of the slot (with its properties) in another stack. */
    YardSlot(IYardStoreStack inStack, YardSlot inOther) {
        this(inOther._level, inOther._tierName, inOther._slotId, inOther._slotIdAlt, inStack);
        _properties.putAll(inOther._properties);
    }

    public long getLevel() {
        return _level;
    }

    public String getTierName() {
        return _tierName;
    }

    public String getSlotId() {
        return _slotId;
    }

    public String getSlotIdAlt() {
        return _slotIdAlt;
    }

    public IYardStoreStack getStack() {
        return _stack;
    }

    /** A slot is not a persistent bin, so it has no key. */
    public Long getBinGKey() {
        return null;
    }

    public String getBinName() {
        return _slotId;
    }

    public Long getParentBinGKey() {
        return _stack.getBinGKey();
    }

    public Object getFieldValue(MetafieldId inField) {
        return _properties.get(inField.getFieldId());
    }

    public void setFieldValue(MetafieldId inField, Object inValue) {
        _properties.put(inField.getFieldId(), inValue);
    }

    public Map<String, Object> getOptionalProperties() {
        return Collections.unmodifiableMap(_properties);
    }

    public String toString() {
        return "YardSlot[" + _slotId + "]";
    }
}
