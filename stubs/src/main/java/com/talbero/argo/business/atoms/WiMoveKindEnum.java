// Stand-in for the platform class com.talbero.argo.business.atoms.WiMoveKindEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class WiMoveKindEnum extends AtomizedEnum {

    public static WiMoveKindEnum getEnum(String inName) {
        return (WiMoveKindEnum) getEnum(WiMoveKindEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(WiMoveKindEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(WiMoveKindEnum.class);
    }

    public static Iterator iterator() {
        return iterator(WiMoveKindEnum.class);
    }

    protected WiMoveKindEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                             String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeWiMoveKindEnum";
    }

    public static final WiMoveKindEnum VeslLoad = new WiMoveKindEnum("VeslLoad", "atom.WiMoveKindEnum.VeslLoad.description", "atom.WiMoveKindEnum.VeslLoad.code", "", "", "");
    public static final WiMoveKindEnum VeslDisch = new WiMoveKindEnum("VeslDisch", "atom.WiMoveKindEnum.VeslDisch.description", "atom.WiMoveKindEnum.VeslDisch.code", "", "", "");
    public static final WiMoveKindEnum ShiftOnBoard = new WiMoveKindEnum("ShiftOnBoard", "atom.WiMoveKindEnum.ShiftOnBoard.description", "atom.WiMoveKindEnum.ShiftOnBoard.code", "", "", "");
}
