// Stand-in for the platform class com.talbero.argo.business.atoms.LoadSequenceEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

import java.util.List;

public class LoadSequenceEnum extends AtomizedEnum {

    public static List getEnumList() {
        return getEnumList(LoadSequenceEnum.class);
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
