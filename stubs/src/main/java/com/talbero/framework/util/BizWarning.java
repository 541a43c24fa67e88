// Stand-in for the platform class com.talbero.framework.util.BizWarning.
package com.talbero.framework.util;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;

/**
 * A violation with the severity of a warning.
 */
public class BizWarning extends BizViolation {

    protected BizWarning(PropertyKey inMessageKey, Throwable inCause, Object[] inParms) {
        super(inMessageKey, inCause, null, inParms);
    }

    public static BizWarning create(PropertyKey inMessageKey, Throwable inCause, Object... inParms) {
        return new BizWarning(inMessageKey, inCause, inParms);
    }

    public MessageLevel getSeverity() {
        return MessageLevel.WARNING;
    }
}
