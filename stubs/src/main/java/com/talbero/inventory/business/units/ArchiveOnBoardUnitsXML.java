// Stand-in for the platform class com.talbero.inventory.business.units.ArchiveOnBoardUnitsXML.
package com.talbero.inventory.business.units;

import java.util.List;

public class ArchiveOnBoardUnitsXML {
    public static String toXml(List<UnitFacilityVisit> inList) {
        // TODO
        return null;
    }
}
