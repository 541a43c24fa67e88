package com.talbero.vessel.business.util;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;

import java.util.Date;

/**
 * Vessel business common utility class
 *
 */
public final class VesselBizUtil {

    /**
     * Gets the current user's user context associated with the current transaction.
     *
     * @return the user context from the transaction
     */
    public static UserContext getUserContext() {
        // Requires parameters bound to the current thread, otherwise this line throws.
        TransactionParms parms = TransactionParms.getBoundParms();
        UserContext userContext = parms.getUserContext();

        return userContext;
    }


    /**
     * Get Hour for minutes
     * @param inMinutes
     * @param inPosAfterDecimalPoint
     * @return
     */
    public static double getHoursForMinutes(double inMinutes, int inPosAfterDecimalPoint) {
        // Example: 95 minutes with 2 decimal places gives 1.583… hours, which rounds to 1.58.
        double minDouble = inMinutes /60;

        if (inPosAfterDecimalPoint <= 0) {
            // With zero or fewer places the value is truncated toward zero, not rounded, so 119
            // minutes gives 1.0.
            return (long)minDouble;
        }
        int operand = 10;
        // operand ends as 10 to the power of the number of decimal places, and overflows int
        // beyond nine places.
        for (int i = 0; i < inPosAfterDecimalPoint - 1; i++) {
            operand *= 10;
        }

        double minRounded = ((Math.round(minDouble * operand)) / (double)operand);

        return minRounded;
    }
    /**
     * Gets the current user's messagecollector associcated with the current transaction.
     *
     * @return the message collector from the transaction
     */
    public static MessageCollector getMessageCollector() {
        TransactionParms parms = TransactionParms.getBoundParms();
        MessageCollector messageCollector = parms.getMessageCollector();

        return messageCollector;
    }

    /**
     * Gets the time difference in minutes 
     * @param inStartDate
     * @param inEndDate
     * @return
     */
    public static long getTimeDiffInMinutes(Date inStartDate, Date inEndDate) {
        if (inStartDate == null || inEndDate == null) {
            return 0;
        }
        long timeDiff = inEndDate.getTime() - inStartDate.getTime();
        // A missing date, an end before the start, or equal times all give zero. Partial minutes
        // are dropped, so 119 seconds gives 1.
        if (timeDiff <= 0) {
            return 0;
        } else {
            return timeDiff / (60 * 1000);
        }
    }
}
