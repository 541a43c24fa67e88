// Stand-in for the platform class com.talbero.yard.portal.yardbinstore.response.YardStoreStack.
package com.talbero.yard.portal.yardbinstore.response;

/** A cached stack (column) of a section; holds slots. */
public class YardStoreStack extends YardStoreBin<YardSlot> implements IYardStoreStack {

    private final Long _colIndex;
    private final IYardStoreSection _section;

    public YardStoreStack(Long inBinGKey, String inBinName, Long inColIndex, IYardStoreSection inSection) {
        super(inBinGKey, inBinName, inSection.getBinGKey());
        _colIndex = inColIndex;
        _section = inSection;
    }

    /** A deep copy of the stack (slots) under the given section. */
    YardStoreStack(IYardStoreSection inSection, YardStoreStack inOther) {
        super(inSection.getBinGKey(), inOther);
        _colIndex = inOther._colIndex;
        _section = inSection;
        for (YardSlot slot : inOther.getChildrenBins()) {
            addChildSlot(new YardSlot(this, slot));
        }
    }

    public Long getColIndex() {
        return _colIndex;
    }

    public IYardStoreSection getSection() {
        return _section;
    }

    public void addChildSlot(YardSlot inSlot) {
        addChild(inSlot);
    }
}
