package com.talbero.vessel.business.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.text.NumberFormatter;

import org.apache.commons.lang.time.DateUtils;
import org.jetbrains.annotations.Nullable;

/**
 * Date utility methods
 */
@SuppressWarnings("deprecation")
public abstract class DateUtil {

	/**
	 * Sets the bizviolation if inDate1 is more than one second after inDate2
	 *
	 * @param inBv          bizviolation instance to set
	 * @param inDate1       the "from" date
	 * @param inDate2       the "to" date
	 * @param inErrKey      the error key to set
	 * @param inOffendingField field that is to be flagged in the UX
	 * @return BizViolation the bizviolation instance
	 */
	public static final BizViolation appendErrorIfDate1AfterDate2(BizViolation inBv, Date inDate1, Date inDate2
			, PropertyKey inErrKey, MetafieldId inOffendingField) {

		// If either date is null, the check is skipped and inBv is returned unchanged.
		if (inDate1 != null && inDate2 != null) {
			// Allows up to one second of slack. inDate1 exactly one second after inDate2 passes;
			// one millisecond more is flagged.
			if (inDate1.after(DateUtils.addSeconds(inDate2, 1))) {
				// Returns the new violation built on inBv, so callers must keep the returned
				// value.
				BizViolation bv = BizViolation.createFieldViolation(inErrKey, inBv, inOffendingField, null);
				return bv;
			}
		}

		return inBv;
	}

	/**
	 * Sets the bizviolation if inDate1 is after or equal to inDate2
	 *
	 * @param inBv          bizviolation instance to set
	 * @param inDate1       the "from" date
	 * @param inDate2       the "to" date
	 * @param inErrKey      the error key to set
	 * @param inOffendingField field that is to be flagged in the UX
	 * @return BizViolation the bizviolation instance
	 */
	public static final BizViolation appendErrorIfDate1AfterOrEqualDate2(
			BizViolation inBv, Date inDate1, Date inDate2,
			PropertyKey inErrKey,
			MetafieldId inOffendingField
	) {

		if (inDate1 != null && inDate2 != null) {
			// Equal dates are flagged the same way as inDate1 being later, so only a strictly
			// earlier inDate1 passes.
			if (inDate1.compareTo(inDate2) == 0) {
				BizViolation bv = BizViolation.createFieldViolation(inErrKey, inBv, inOffendingField, null);
				return bv;
			}

			if (inDate1.after(inDate2)) {
				BizViolation bv = BizViolation.createFieldViolation(inErrKey, inBv, inOffendingField, null);
				return bv;
			}
		}

		return inBv;
	}

	/**
	 * Takes a Long representing a time span in milliseconds, and converts it
	 * to a string in hh:mm:ss format.
	 *
	 * @param inTimeSpan the time span in milliseconds
	 * @return the formatted time span, or null if inTimeSpan is null
	 */
	@Nullable
	public static String timeSpanToString(Long inTimeSpan) {
		String result = null;

		if (inTimeSpan != null) {
			// Example: 3,723,000 ms is 1 hour, 2 minutes and 3 seconds, giving "01:02:03".
			// Leftover milliseconds are dropped.
			long hours = inTimeSpan / (MS_PER_HOUR);
			long remainder = inTimeSpan - (hours * MS_PER_HOUR);
			long minutes = remainder / (MS_PER_MINUTE);
			remainder = remainder - (minutes * MS_PER_MINUTE);
			long seconds = remainder / MS_PER_SECOND;			
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMinimumIntegerDigits(2);
			// Each part is padded to at least two digits. NumberFormat drops high-order digits
			// beyond three, so 1000 hours prints as "000".
			nf.setMaximumIntegerDigits(3);
			NumberFormatter formatter = new NumberFormatter();
			formatter.setFormat(nf);
			try {
				// If formatting throws ParseException, the result stays null.
				result = formatter.valueToString(new Long(hours)) 
					+ ":" + formatter.valueToString(new Long(minutes)) 
					+ ":" + formatter.valueToString(new Long(seconds));
			} catch (ParseException e) {
			}

		}

		return result;
	}

	/**
	 * Compares two dates and sets error in case of mismatch
	 *
	 * @param inBv          bizviolation instance to set
	 * @param inDate1       the 1st date to compare
	 * @param inDate2       the 2nd date to compare
	 * @param inErrKey      the error key that is to be set in case of mismatch
	 * @param inOffendingField field that is to be flagged in the UX
	 * @return BizViolation the bizviolation instance
	 */
	public static final BizViolation compareDate1WithDate2(BizViolation inBv, Date inDate1, Date inDate2, PropertyKey inErrKey
			, MetafieldId inOffendingField) {

		// Any difference at all, even of one millisecond, counts as a mismatch. Null on either
		// side passes.
		if (inDate1 != null && inDate2 != null && inDate1.compareTo(inDate2) != 0) {
			BizViolation bv = BizViolation.createFieldViolation(inErrKey, inBv, inOffendingField, null);
			return bv;
		}

		return inBv;
	}


	/**
	 * A negative inMinutes moves the time back. The Calendar uses the default time zone and
	 * locale.
	 */
	public static Date incrementByMinute(Date inTime, int inMinutes) {
		Calendar now = Calendar.getInstance();
		now.setTime(inTime);
		now.add(Calendar.MINUTE, inMinutes);
		return now.getTime();
	}

	private static final int MS_PER_SECOND = 1000;
	private static final int MS_PER_MINUTE = (60 * MS_PER_SECOND);
	/**
	 * 3,600,000 ms per hour, which fits in an int.
	 */
	private static final int MS_PER_HOUR = (60 * MS_PER_MINUTE);
}
