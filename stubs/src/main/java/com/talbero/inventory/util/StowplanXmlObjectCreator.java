// Stand-in for the platform class com.talbero.inventory.util.StowplanXmlObjectCreator.
package com.talbero.inventory.util;

import com.talbero.inventory.business.units.SuperContainerAccessor;

public class StowplanXmlObjectCreator {
    private Object transactionDocument;
    private Object xmlObject;

    public void addStowplan(SuperContainerAccessor inSuperContainerAccessor) {
        // TODO
    }

    public Object getTransactionDocument() {
        return transactionDocument;
    }

    public Object getXmlObject() {
        return xmlObject;
    }
}
