// Stand-in for the platform class com.talbero.spatial.business.atoms.BinNameTypeEnum.
package com.talbero.spatial.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class BinNameTypeEnum extends AtomizedEnum {

    public static BinNameTypeEnum getEnum(String inName) {
        return (BinNameTypeEnum) getEnum(BinNameTypeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(BinNameTypeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(BinNameTypeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(BinNameTypeEnum.class);
    }

    protected BinNameTypeEnum(String inKey) {
        super(inKey, "atom.BinNameTypeEnum." + inKey + ".description", "atom.BinNameTypeEnum." + inKey + ".code", "", "", "");
    }

    public String getMappingClassName() {
        return "com.talbero.spatial.persistence.atoms.UserTypeBinNameTypeEnum";
    }

    public static final BinNameTypeEnum ALTERNATE = new BinNameTypeEnum("ALTERNATE");
    public static final BinNameTypeEnum STANDARD = new BinNameTypeEnum("STANDARD");
}
