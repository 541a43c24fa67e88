// Stand-in for the platform class com.talbero.yard.portal.yardbinstore.response.IYardStoreStack.
package com.talbero.yard.portal.yardbinstore.response;

/** A cached stack of a section; holds slots. */
public interface IYardStoreStack extends IYardStoreBin<YardSlot> {

    IYardStoreSection getSection();

    void addChildSlot(YardSlot inSlot);
}
