// Stand-in for the platform class com.talbero.yard.portal.yardbinstore.response.IYardStoreSection.
package com.talbero.yard.portal.yardbinstore.response;

/** A cached section (row) of a block; holds stacks. */
public interface IYardStoreSection extends IYardStoreBin<IYardStoreStack> {

    void addChildBin(IYardStoreStack inStack);
}
