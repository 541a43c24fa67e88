// Stand-in for the platform class com.talbero.argo.business.atoms.LoadSequenceEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class LoadSequenceEnum extends AtomizedEnum {

    public static LoadSequenceEnum getEnum(String inName) {
        return (LoadSequenceEnum) getEnum(LoadSequenceEnum.class, inName);
    }

    public static Map getEnumMap() {
        return getEnumMap(LoadSequenceEnum.class);
    }

    public static List getEnumList() {
        return getEnumList(LoadSequenceEnum.class);
    }

    public static Iterator iterator() {
        return iterator(LoadSequenceEnum.class);
    }

    protected LoadSequenceEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                               String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeLoadSequenceEnum";
    }

    public static final LoadSequenceEnum UNKNOWN = new LoadSequenceEnum("UNKNOWN", "atom.LoadSequenceEnum.UNKNOWN.description", "atom.LoadSequenceEnum.UNKNOWN.code", "", "", "");
    public static final LoadSequenceEnum TIER = new LoadSequenceEnum("TIER", "atom.LoadSequenceEnum.TIER.description", "atom.LoadSequenceEnum.TIER.code", "", "", "");
    public static final LoadSequenceEnum STACK = new LoadSequenceEnum("STACK", "atom.LoadSequenceEnum.STACK.description", "atom.LoadSequenceEnum.STACK.code", "", "", "");
}
