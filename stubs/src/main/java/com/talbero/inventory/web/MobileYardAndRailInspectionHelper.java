// Stand-in for the platform class com.talbero.inventory.web.MobileYardAndRailInspectionHelper.
package com.talbero.inventory.web;

import java.io.Serializable;
import com.talbero.framework.portal.FieldChanges;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;
import java.util.List;
import java.util.Map;

import java.util.Date;

public class MobileYardAndRailInspectionHelper {
    public Date convertManufactureDate(String inString) {
        // TODO
        return null;
    }

    public MessageCollector commitContainerInformation(WebRequestContext inWebRequestContext, ValueObject inValueObject, String inString) {
        // TODO
        throw new UnsupportedOperationException("commitContainerInformation is not in the stand-in");
    }

    public ValueHolder[] getAllContainerDamages(WebRequestContext inWebRequestContext, Map<String,FieldChanges> inMap, MetafieldId[][] inMetafieldId, String inString) {
        // TODO
        throw new UnsupportedOperationException("getAllContainerDamages is not in the stand-in");
    }

    public List<Serializable> getAllContainerPlacards(WebRequestContext inWebRequestContext, Map<String,FieldChanges> inMap, MetafieldId[] inMetafieldId, String inString) {
        // TODO
        throw new UnsupportedOperationException("getAllContainerPlacards is not in the stand-in");
    }

    public Object getNewContainerDamages(WebRequestContext inWebRequestContext, Map<String,FieldChanges> inMap, MetafieldId[] inMetafieldId, String inString) {
        // TODO
        throw new UnsupportedOperationException("getNewContainerDamages is not in the stand-in");
    }

    public Object validateDamageSet(Map<String,FieldChanges> inMap, String inString, MetafieldId[][] inMetafieldId, MessageCollector inMessageCollector) {
        // TODO
        throw new UnsupportedOperationException("validateDamageSet is not in the stand-in");
    }
}
