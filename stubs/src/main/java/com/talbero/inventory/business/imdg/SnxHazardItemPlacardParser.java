// Stand-in for the platform class com.talbero.inventory.business.imdg.SnxHazardItemPlacardParser.
package com.talbero.inventory.business.imdg;

import org.jdom.Element;

public class SnxHazardItemPlacardParser {
    public Object parseHazardItemPlacardElement(Element inElement, HazardItem inHazardItem) {
        // TODO
        return null;
    }
}
