/*
 * Value equality for a move-count component built from six nullable Long counts. equals accepts
 * only MoveCount instances and hands them to isSameMoveCount, which compares each count with
 * ObjectUtils.equals, so two nulls count as equal. hashCode folds the same six counts into one
 * total, so objects that are equal also hash equal.
 */
package com.talbero.vessel.business.schedule;

import org.apache.commons.lang.ObjectUtils;

/**
 * Represents Vessel Visit Move Count Objects.
 *  
 */
public class MoveCount extends MoveCountHbr
{

    public MoveCount()
    {
    }

    /**
     * Does equals comparison based on the fields of this object.  If all fields are equal, then true is returned.
     *
     * @param inOther The instance to compare to.
     * @return True if the move counts are the same
     */
    @Override
    public boolean equals(Object inOther)
    {
        // instanceof is false for null and for unrelated types, so those give false without
        // calling isSameMoveCount.
        if (inOther instanceof MoveCount)
        {
            return isSameMoveCount((MoveCount) inOther);
        }

        return false;
    }

    public boolean isSameMoveCount(MoveCount inOtherMoveCount)
    {
        if (inOtherMoveCount == null)
        {
            return false;
        }
        if (!ObjectUtils.equals(getMcBbkDischarge(), inOtherMoveCount.getMcBbkDischarge()))
        {
            return false;
        }
        if (!ObjectUtils.equals(getMcBbkLoad(), inOtherMoveCount.getMcBbkLoad()))
        {
            return false;
        }
        if (!ObjectUtils.equals(getMcDischarge(), inOtherMoveCount.getMcDischarge()))
        {
            return false;
        }
        if (!ObjectUtils.equals(getMcLoad(), inOtherMoveCount.getMcLoad()))
        {
            return false;
        }
        if (!ObjectUtils.equals(getMcRestow(), inOtherMoveCount.getMcRestow()))
        {
            return false;
        }
        if (!ObjectUtils.equals(getMcShift(), inOtherMoveCount.getMcShift()))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // The seed is 7 and each of the six fields multiplies the total by 13. When every count is
        // null the result is 7 × 13^6 = 33,787,663.
        int total = 7;
        total = hashCode(getMcBbkDischarge(), total);
        total = hashCode(getMcBbkLoad(), total);
        total = hashCode(getMcDischarge(), total);
        total = hashCode(getMcLoad(), total);
        total = hashCode(getMcRestow(), total);
        total = hashCode(getMcShift(), total);
        return total;
    }

    private int hashCode(Long inValue, int inOutTotal)
    {
        if (inValue == null)
        {
            inOutTotal *= 13;
        }
        else
        {
            long value = inValue.longValue();
            // Mixes the high 32 bits into the low bits and truncates to int; int overflow wraps
            // silently. A value of 0 adds nothing, so 0 and null give the same hash, even though
            // equals treats them as different.
            inOutTotal = inOutTotal * 13 + (int) (value ^ (value >> 32));
        }

        return inOutTotal;
    }
}
