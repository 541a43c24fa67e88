// Stand-in for the platform class com.talbero.framework.util.DateUtil.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date arithmetic and the date checks of the business rules.
 */
public class DateUtil {

    private DateUtil() {
    }

    /** The violation chain with a field violation added when the first date is after the second (nulls pass). */
    public static BizViolation appendErrorIfDate1AfterDate2(BizViolation inBv, Date inDate1, Date inDate2, PropertyKey inKey,
                                                            MetafieldId inField) {
        return inDate1 != null && inDate2 != null && inDate1.after(inDate2) ? chain(inBv, inKey, inField, inDate1, inDate2) : inBv;
    }

    public static BizViolation appendErrorIfDate1AfterOrEqualDate2(BizViolation inBv, Date inDate1, Date inDate2, PropertyKey inKey,
                                                                   MetafieldId inField) {
        return inDate1 != null && inDate2 != null && !inDate1.before(inDate2) ? chain(inBv, inKey, inField, inDate1, inDate2) : inBv;
    }

    /** The violation chain with a violation added when both dates are given and differ. */
    public static BizViolation compareDate1WithDate2(BizViolation inBv, Date inDate1, Date inDate2, PropertyKey inKey, MetafieldId inField) {
        return inDate1 != null && inDate2 != null && inDate1.getTime() != inDate2.getTime() ? chain(inBv, inKey, inField, inDate1, inDate2) : inBv;
    }

    private static BizViolation chain(BizViolation inBv, PropertyKey inKey, MetafieldId inField, Date inDate1, Date inDate2) {
        BizViolation bv = BizViolation.createFieldViolation(inKey, null, inField, inDate1, inDate2);
        return inBv == null ? bv : inBv.appendToChain(bv);
    }

    /** The date as local time of the zone, "yyyy-MM-dd'T'HH:mm:ss"; null for null. */
    public static String convertDateToLocalTime(Date inDate, TimeZone inTimeZone) {
        if (inDate == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(inTimeZone == null ? TimeZone.getDefault() : inTimeZone);
        return format.format(inDate);
    }

    public static Date incrementByMinute(Date inDate, int inMinutes) {
        return new Date(inDate.getTime() + inMinutes * 60000L);
    }

    /** Now, to the second, as stored in time fields. */
    public static Date getDateForTimeFields() {
        return new Date(System.currentTimeMillis() / 1000 * 1000);
    }

    /** Whole calendar days from the first date to the second in the zone. */
    public static long differenceInDays(Date inFrom, Date inTo, TimeZone inTimeZone) {
        return (dayNumber(inTo, inTimeZone) - dayNumber(inFrom, inTimeZone));
    }

    private static long dayNumber(Date inDate, TimeZone inTimeZone) {
        TimeZone zone = inTimeZone == null ? TimeZone.getDefault() : inTimeZone;
        return Math.floorDiv(inDate.getTime() + zone.getOffset(inDate.getTime()), 86400000L);
    }

    /** A span of minutes as "h:mm". */
    public static String timeSpanToString(long inMinutes) {
        long minutes = Math.abs(inMinutes);
        return (inMinutes < 0 ? "-" : "") + minutes / 60 + ":" + (minutes % 60 < 10 ? "0" : "") + minutes % 60;
    }
}
