// Stand-in for the platform class com.talbero.yard.portal.yardbinstore.response.YardStoreSection.
package com.talbero.yard.portal.yardbinstore.response;

/** A cached section (row) of a block; holds stacks. */
public class YardStoreSection extends YardStoreBin<IYardStoreStack> implements IYardStoreSection {

    private final Long _rowIndex;
    private final YardStoreBlock _block;

    public YardStoreSection(Long inBinGKey, String inBinName, Long inRowIndex, YardStoreBlock inBlock) {
        super(inBinGKey, inBinName, inBlock.getBinGKey());
        _rowIndex = inRowIndex;
        _block = inBlock;
    }

    /** A deep copy of the section (stacks, slots) under the given block. */
    YardStoreSection(YardStoreBlock inBlock, YardStoreSection inOther) {
        super(inBlock.getBinGKey(), inOther);
        _rowIndex = inOther._rowIndex;
        _block = inBlock;
        for (IYardStoreStack stack : inOther.getChildrenBins()) {
            addChildBin(new YardStoreStack(this, (YardStoreStack) stack));
        }
    }

    public Long getRowIndex() {
        return _rowIndex;
    }

    public YardStoreBlock getBlock() {
        return _block;
    }

    public void addChildBin(IYardStoreStack inStack) {
        addChild(inStack);
    }
}
