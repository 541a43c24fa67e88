// Stand-in for the platform class com.talbero.argo.business.atoms.LogicalEntityEnum.
package com.talbero.argo.business.atoms;

import com.talbero.framework.util.AtomizedEnum;

public class LogicalEntityEnum extends AtomizedEnum {

    public static LogicalEntityEnum getEnum(String inName) {
        return (LogicalEntityEnum) getEnum(LogicalEntityEnum.class, inName);
    }

    private final String _domainClassName;

    protected LogicalEntityEnum(String inKey, String inDescriptionResKey, String inCodeResKey, String inBackgroundColor,
                                String inForegroundColor, String inIconIdPath, String inDomainClassName) {
        super(inKey, inDescriptionResKey, inCodeResKey, inBackgroundColor, inForegroundColor, inIconIdPath);
        _domainClassName = inDomainClassName;
    }

    /** The class of the entities of this kind (null when not known here or its module is not on the class path). */
    public Class getDomainClass() {
        try {
            return _domainClassName == null ? null : Class.forName(_domainClassName);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public String getMappingClassName() {
        return "com.talbero.argo.business.persistence.atoms.UserTypeLogicalEntityEnum";
    }

    public static final LogicalEntityEnum VV = new LogicalEntityEnum("VV", "atom.LogicalEntityEnum.VV.description", "atom.LogicalEntityEnum.VV.code", "", "", "",
            "com.talbero.vessel.business.schedule.VesselVisitDetails");
    public static final LogicalEntityEnum UNIT = new LogicalEntityEnum("UNIT", "atom.LogicalEntityEnum.UNIT.description", "atom.LogicalEntityEnum.UNIT.code", "", "", "",
            "com.talbero.inventory.business.units.Unit");
    public static final LogicalEntityEnum VES = new LogicalEntityEnum("VES", "atom.LogicalEntityEnum.VES.description", "atom.LogicalEntityEnum.VES.code", "", "", "",
            "com.talbero.vessel.business.operation.Vessel");
    public static final LogicalEntityEnum RO = new LogicalEntityEnum("RO", "atom.LogicalEntityEnum.RO.description", "atom.LogicalEntityEnum.RO.code", "", "", "",
            null);
}
