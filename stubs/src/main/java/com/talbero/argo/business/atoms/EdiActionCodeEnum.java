// Stand-in for the platform class com.talbero.argo.business.atoms.EdiActionCodeEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class EdiActionCodeEnum extends AtomizedEnum {

    public static EdiActionCodeEnum getEnum(String inName) {
        return (EdiActionCodeEnum) getEnum(EdiActionCodeEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(EdiActionCodeEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(EdiActionCodeEnum.class);
    }

    public static Iterator iterator() {
        return iterator(EdiActionCodeEnum.class);
    }

    protected EdiActionCodeEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeEdiActionCodeEnum";
    }

    public static final EdiActionCodeEnum O = new EdiActionCodeEnum("O", "atom.EdiActionCodeEnum.O.description", "atom.EdiActionCodeEnum.O.code", "", "", "");
    public static final EdiActionCodeEnum U = new EdiActionCodeEnum("U", "atom.EdiActionCodeEnum.U.description", "atom.EdiActionCodeEnum.U.code", "", "", "");
    public static final EdiActionCodeEnum R = new EdiActionCodeEnum("R", "atom.EdiActionCodeEnum.R.description", "atom.EdiActionCodeEnum.R.code", "", "", "");
}
