// Stand-in for the platform class com.talbero.framework.util.BizViolation.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.framework.util.message.MessageLevel;

/**
 * A checked business error; violations chain so that one exception can carry several.
 */
public class BizViolation extends Exception implements MetafieldUserMessage {

    private final PropertyKey _messageKey;
    private final Object[] _parms;
    private final MetafieldId _metafieldId;
    private BizViolation _next;

    protected BizViolation(PropertyKey inMessageKey, Throwable inCause, MetafieldId inMetafieldId, Object[] inParms) {
        super(inMessageKey == null ? null : PropertyKeyFactory.format(inMessageKey, inParms), inCause);
        _messageKey = inMessageKey;
        _parms = inParms == null ? new Object[0] : inParms;
        _metafieldId = inMetafieldId;
        if (inCause instanceof BizViolation) {
            _next = (BizViolation) inCause;
        }
    }

    /** A violation about a field and its offending value (kept as the last parameter when no parameters are given). */
    public BizViolation(PropertyKey inMessageKey, Throwable inCause, MetafieldId inField, Object inValue, Object[] inParms) {
        this(inMessageKey, inCause, inField, inParms != null || inValue == null ? inParms : new Object[]{inValue});
    }

    /** A violation; a prior violation given as the cause stays in the chain after this one. */
    public static BizViolation create(PropertyKey inMessageKey, Throwable inCause, Object... inParms) {
        return new BizViolation(inMessageKey, inCause, null, inParms);
    }

    /** A violation of the failure's message, caused by it. */
    public static BizViolation create(BizFailure inFailure) {
        return new BizViolation(inFailure.getMessageKey(), inFailure, null, inFailure.getParms());
    }

    /** A violation about a field; without parameters the field's id fills the text's {0}. */
    public static BizViolation createFieldViolation(PropertyKey inMessageKey, Throwable inCause, MetafieldId inField, Object... inParms) {
        boolean noParms = inParms == null || inParms.length == 0 || inParms.length == 1 && inParms[0] == null;
        return new BizViolation(inMessageKey, inCause, inField, noParms && inField != null ? new Object[]{inField.getFieldId()} : inParms);
    }

    public PropertyKey getMessageKey() {
        return _messageKey;
    }

    public Object[] getParms() {
        return _parms;
    }

    public MessageLevel getSeverity() {
        return MessageLevel.SEVERE;
    }

    public MetafieldId getMetafieldId() {
        return _metafieldId;
    }

    public BizViolation getNextViolation() {
        return _next;
    }

    /** Adds the violation at the end of this chain; returns this. */
    public BizViolation appendToChain(BizViolation inViolation) {
        java.util.Set<BizViolation> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<BizViolation, Boolean>());
        BizViolation last = this;
        while (seen.add(last) && last._next != null) {
            last = last._next;
        }
        if (inViolation != null && !seen.contains(inViolation) && last._next == null) {
            last._next = inViolation;
        }
        return this;
    }

    public String getLocalizedMessage() {
        return getMessage();
    }
}
