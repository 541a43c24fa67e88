// Stand-in for the platform class com.talbero.xpscache.sparcsio.SparcsBitMap.
package com.talbero.xpscache.sparcsio;

public class SparcsBitMap {
    public boolean isBitSet(int inInt) {
        // TODO
        return false;
    }
}
