// Stand-in for the platform class com.talbero.inventory.business.units.ArchiveOnBoardUnitsXML.
package com.talbero.inventory.business.units;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.util.List;

/** The units on board a visit as XML, to keep with the visit's archive: one "unit" element each (id, slot, category, freight kind). */
public class ArchiveOnBoardUnitsXML {

    private ArchiveOnBoardUnitsXML() {
    }

    public static String toXml(List<UnitFacilityVisit> inUfvs) {
        Element root = new Element("on-board-units");
        for (UnitFacilityVisit ufv : inUfvs) {
            Unit unit = ufv.getUfvUnit();
            Element element = new Element("unit");
            element.setAttribute("id", String.valueOf(unit.getUnitId()));
            if (ufv.getUfvLastKnownPosition() != null && ufv.getUfvLastKnownPosition().getPosSlot() != null) {
                element.setAttribute("slot", ufv.getUfvLastKnownPosition().getPosSlot());
            }
            if (unit.getUnitCategory() != null) {
                element.setAttribute("category", unit.getUnitCategory().getKey());
            }
            if (unit.getUnitFreightKind() != null) {
                element.setAttribute("freight-kind", unit.getUnitFreightKind().getKey());
            }
            root.addContent(element);
        }
        return new XMLOutputter(Format.getCompactFormat()).outputString(new Document(root));
    }
}
