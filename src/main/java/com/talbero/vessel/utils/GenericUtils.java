package com.talbero.vessel.utils;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.Predicate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Generic utilities for vessel domain
 */
public final class GenericUtils {
  // Private constructor
  private GenericUtils(){}

  /**
   * Create FieldChanges object
   * @param inFieldChanges field name to value map
   * @return the field changes, or null if the map is null
   */
  public static FieldChanges makeFieldChangesFromMap(Map inFieldChanges) {
    // The instance is built before the null check, so a null map still costs one allocation and
    // then returns null rather than an empty FieldChanges.
    FieldChanges fc = new FieldChanges();
    // A null map gives null, but an empty map gives an empty FieldChanges. Callers must handle
    // both results.
    if (inFieldChanges == null) {
      return null;
    }

    Set keys = inFieldChanges.keySet();
    for (Iterator it = keys.iterator(); it.hasNext();) {
      // Every key must be a String or this cast throws ClassCastException. The value is passed
      // through as is, including null.
      String fieldName = (String) it.next();
      fc.setFieldChange(MetafieldIdFactory.valueOf(fieldName), inFieldChanges.get(fieldName));
    }
    return fc;
  }

  /**
   * Create DomainQuery with an equality predicate for each of the fields.
   * @param inEntityname - entity name
   * @param inFields     - fields map in "key-value" pair. Ex. PRIMARY_KEY-120
   * @return the domain query
   */
  public static DomainQuery makeDomainQuery(String inEntityname, Map inFields) {
    // inFields must not be null; keySet() on null throws NullPointerException. An empty map yields
    // a query on the entity with no predicates.
    DomainQuery dq = QueryUtils.createDomainQuery(inEntityname);
    Set keys = inFields.keySet();
    for (Iterator it = keys.iterator(); it.hasNext();) {
      String field = (String) it.next();
      // Adds one equality predicate per map entry, keyed by the raw field name string, with values
      // in their stored types.
      dq.addDqPredicate(Predicate.eq(field, inFields.get(field)));
    }
    return dq;
  }

  /**
   * Parse date string using user inputs
   * @param inDateStr date text
   * @param inDateFormat SimpleDateFormat pattern
   * @return the parsed date, or null if parsing fails
   */
  public static Date parseDate(String inDateStr, String inDateFormat) {
      // A new SimpleDateFormat is built on each call because instances are not thread-safe. An
      // invalid pattern throws IllegalArgumentException, which is not caught here.
      SimpleDateFormat sdf = new SimpleDateFormat(inDateFormat);
      try {
        // parse() reads from the start and may stop before the end of the text, so trailing
        // characters do not cause a failure. It is lenient by default, so out-of-range fields roll
        // over, for example month 13 becomes month 1 of the next year.
        return sdf.parse(inDateStr);
      } catch (ParseException e) {
        // A failed parse is only logged, so callers must check the result for null.
        LOGGER.error(e);
        return null;
      }
  }

  /**
   * Being static, this is initialised when the class loads, before any method can use it, even
   * though it is declared last.
   */
  private static final Logger LOGGER = Logger.getLogger(GenericUtils.class);
}
