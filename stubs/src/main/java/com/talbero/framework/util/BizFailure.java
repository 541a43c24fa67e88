// Stand-in for the platform class com.talbero.framework.util.BizFailure.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageLevel;

/**
 * An unchecked business error.
 */
public class BizFailure extends RuntimeException implements MetafieldUserMessage {

    /** Key of a failure made from plain text; its text is the first parameter. */
    public static final PropertyKey TEXT_KEY = PropertyKeyFactory.keyWithFormat("FAILURE__TEXT", "{0}");

    private final PropertyKey _messageKey;
    private final Object[] _parms;

    protected BizFailure(PropertyKey inMessageKey, Throwable inCause, Object[] inParms) {
        super(PropertyKeyFactory.format(inMessageKey, inParms), inCause);
        _messageKey = inMessageKey;
        _parms = inParms == null ? new Object[0] : inParms;
    }

    public static BizFailure create(PropertyKey inMessageKey, Throwable inCause, Object... inParms) {
        return new BizFailure(inMessageKey, inCause, inParms);
    }

    public static BizFailure create(String inText) {
        return new BizFailure(TEXT_KEY, null, new Object[]{inText});
    }

    public static BizFailure createProgrammingFailure(String inText) {
        return create(inText);
    }

    public static BizFailure createProgrammingFailure(String inText, Throwable inCause) {
        return new BizFailure(TEXT_KEY, inCause, new Object[]{inText});
    }

    /** The throwable itself when it is a failure, else a failure caused by it. */
    public static BizFailure wrap(Throwable inThrowable) {
        if (inThrowable instanceof BizFailure) {
            return (BizFailure) inThrowable;
        }
        if (inThrowable instanceof UserMessage) {
            UserMessage message = (UserMessage) inThrowable;
            return new BizFailure(message.getMessageKey(), inThrowable, message.getParms());
        }
        return new BizFailure(TEXT_KEY, inThrowable, new Object[]{String.valueOf(inThrowable)});
    }

    /** A failure is not about one field. */
    public MetafieldId getMetafieldId() {
        return null;
    }

    public String getStackTraceString() {
        java.io.StringWriter text = new java.io.StringWriter();
        printStackTrace(new java.io.PrintWriter(text));
        return text.toString();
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
}
