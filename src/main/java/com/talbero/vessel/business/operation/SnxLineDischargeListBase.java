/*
 * Holds the XML element and attribute names for line discharge list imports, on top of the names
 * inherited from SnxLineListBase.
 */
package com.talbero.vessel.business.operation;

/**
 * XML Strings for Line Discharge Imports
 */
public interface SnxLineDischargeListBase extends SnxLineListBase {
    // ====== XML Element Tags
    public static final String E_LINE_DISCHARGE_LIST = "line-discharge-list";

    // ====== XML Attribute Tags
    public static final String A_ACTION_CODE = "action";
    public static final String A_LINE_ID = "line-id";
    public static final String A_SENDER_ID = "sender-id";
    public static final String A_UNIT_ID = "unit-id";
    public static final String A_EQTYPE_ID = "eq-type-id";
    public static final String A_CATEGORY = "category";
    public static final String A_FREIGHT_KIND = "freight-kind";
    public static final String A_CTR_OPTR_ID = "ctr-operator-id";
    public static final String A_STOW_POSITION = "stow-position";
    /**
     * Unlike its neighbours, this is an element tag, grouped with the attribute names.
     */
    public static final String E_ROUTING = "routing";
}
