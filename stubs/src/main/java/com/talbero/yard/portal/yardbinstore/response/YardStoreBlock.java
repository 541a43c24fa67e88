// Stand-in for the platform class com.talbero.yard.portal.yardbinstore.response.YardStoreBlock.
package com.talbero.yard.portal.yardbinstore.response;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.yard.portal.store.IStoreBin;

/** A cached block of a bin model (a yard's or a carrier's); holds sections. */
public class YardStoreBlock extends YardStoreBin<IYardStoreSection> implements IStoreBin {

    private final LocTypeEnum _locType;
    private final String _yardId;

    public YardStoreBlock(Long inBinGKey, String inBinName, Long inModelGKey, LocTypeEnum inLocType, String inYardId) {
        super(inBinGKey, inBinName, inModelGKey);
        _locType = inLocType;
        _yardId = inYardId;
    }

    /** A deep copy of the block (sections, stacks, slots) for another owner, such as one carrier visit. */
    public YardStoreBlock(Long inOwnerGKey, YardStoreBlock inOther) {
        super(inOwnerGKey, inOther);
        _locType = inOther._locType;
        _yardId = inOther._yardId;
        for (IYardStoreSection section : inOther.getChildrenBins()) {
            addChildBin(new YardStoreSection(this, (YardStoreSection) section));
        }
    }

    public LocTypeEnum getLocType() {
        return _locType;
    }

    public String getYardId() {
        return _yardId;
    }

    public void addChildBin(IYardStoreSection inSection) {
        addChild(inSection);
    }
}
