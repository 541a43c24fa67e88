// Stand-in for the platform class com.talbero.inventory.business.imdg.SnxHazardItemPlacardParser.
package com.talbero.inventory.business.imdg;

import org.jdom.Element;

import java.util.List;

/**
 * Reads a "hazard-item-placards" element of an SNX document: each "hazard-item-placard" child (its
 * "description" attribute and an optional "placard" child with a "placard-text" attribute) becomes
 * a placard of the hazard item.
 */
public class SnxHazardItemPlacardParser {

    public void parseHazardItemPlacardElement(Element inPlacardsElement, HazardItem inHazardItem) {
        List children = inPlacardsElement.getChildren();
        for (Object o : children) {
            Element placardElement = (Element) o;
            if (!"hazard-item-placard".equals(placardElement.getName())) {
                continue;
            }
            HazardItemPlacard itemPlacard = new HazardItemPlacard();
            itemPlacard.updateParentHazardItem(inHazardItem);
            itemPlacard.setHzrdipDescription(placardElement.getAttributeValue("description"));
            Element placard = null;
            for (Object c : placardElement.getChildren()) {
                if ("placard".equals(((Element) c).getName())) {
                    placard = (Element) c;
                }
            }
            if (placard != null) {
                String text = placard.getAttributeValue("placard-text");
                itemPlacard.setHzrdipPlacard(Placard.findOrCreatePlacard(text, text));
            }
            inHazardItem.getHzrdiPlacardSet().add(itemPlacard);
        }
    }
}
