// Stand-in for the platform class com.talbero.spatial.business.model.block.BinModelHelper.
package com.talbero.spatial.business.model.block;

/** Builds the internal names of bins in a block model. */
public class BinModelHelper {

    private BinModelHelper() {
    }

    /** Block, section and stack names joined; the parts left null end the name. */
    public static String computeModelInternalBinName(String inBlock, String inSection, String inStack) {
        StringBuilder name = new StringBuilder(inBlock == null ? "" : inBlock);
        if (inSection != null) {
            name.append(inSection);
            if (inStack != null) {
                name.append(inStack);
            }
        }
        return name.toString();
    }
}
