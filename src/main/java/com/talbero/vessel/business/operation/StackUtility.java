/*
 * Compares stack records of a ShipFileStack against a CurrentTestStack, either one pair at a time
 * or two arrays position by position. The array form delegates each pair to the single-pair form
 * and stops at the first mismatch.
 */
package com.talbero.vessel.business.operation;

/**
 * Utility class that performs the function of outputs comparison.
 *
 */
public class StackUtility {

    public static boolean areRepsEquals(ShipFileStack inOld, CurrentTestStack inNew) {
        if (null != inOld && null != inNew) {
            boolean isEqual = false;
            // A tcg of "0" or "1" on either side counts as a match with no other field checked;
            // old tcg "1" against new tcg "7" returns true. Otherwise the old new name must equal
            // the new slot name and row, column and tcg must all match.
            if (inOld.getTcg().equals("0") || inOld.getTcg().equals("1") ||
                    inNew.getTcg().equals("0") || inNew.getTcg().equals("1")) {
                isEqual = true;
            } else if (inOld.getNewName().equals(inNew.getSlotName()) &&
                    inOld.getLogicalRow().equals(inNew.getLogicalRow()) &&
                    inOld.getLogicalColumn().equals(inNew.getLogicalColumn()) &&
                    inOld.getTcg().equals(inNew.getTcg())) {
                isEqual = true;
            }
            return isEqual;
        }
        return false;
    }

    public static boolean areRepsEquals(ShipFileStack[] inOlds, CurrentTestStack[] inNews) {
        // Null arrays or arrays of different length give false; two empty arrays give true, since
        // the loop never runs.
        if (null != inOlds && null != inNews && inOlds.length == inNews.length) {
            int iSize = inNews.length;
            for (int i = 0; i < iSize; i++) {
                if (!areRepsEquals(inOlds[i], inNews[i]))
                    return false;
            }
        } else
            return false;
        return true;
    }
}
