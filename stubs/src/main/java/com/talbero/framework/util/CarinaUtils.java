// Stand-in for the platform class com.talbero.framework.util.CarinaUtils.
package com.talbero.framework.util;

import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;

public class CarinaUtils {

    private CarinaUtils() {
    }

    /** The errors of the collector as one violation chain, or null when it has none. */
    public static BizViolation convertToBizViolation(MessageCollector inCollector) {
        BizViolation chain = null;
        for (Object message : inCollector.getMessages(MessageLevel.SEVERE)) {
            UserMessage um = (UserMessage) message;
            BizViolation bv = um instanceof BizViolation ? (BizViolation) um : BizViolation.create(um.getMessageKey(), null, um.getParms());
            chain = chain == null ? bv : chain.appendToChain(bv);
        }
        return chain;
    }

    /** The innermost cause behind wrapping exceptions. */
    public static Throwable unwrap(Throwable inThrowable) {
        Throwable t = inThrowable;
        while ((t instanceof ExecutionException || t instanceof InvocationTargetException || t instanceof MessageCollectorWrapperException
                || t.getClass() == RuntimeException.class) && t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        return t;
    }
}
