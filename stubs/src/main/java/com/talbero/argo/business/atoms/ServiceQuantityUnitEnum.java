// Stand-in for the platform class com.talbero.argo.business.atoms.ServiceQuantityUnitEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class ServiceQuantityUnitEnum extends AtomizedEnum {

    protected ServiceQuantityUnitEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                      String inForegroundColor, String inIconIdPath) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeServiceQuantityUnitEnum";
    }

    public static final ServiceQuantityUnitEnum ITEMS = new ServiceQuantityUnitEnum("ITEMS", "atom.ServiceQuantityUnitEnum.ITEMS.description", "atom.ServiceQuantityUnitEnum.ITEMS.code", "", "", "");
}
