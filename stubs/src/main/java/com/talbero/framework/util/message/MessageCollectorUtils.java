// Stand-in for the platform class com.talbero.framework.util.message.MessageCollectorUtils.
package com.talbero.framework.util.message;

import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizWarning;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;


/**
 * The message collector of the work running on this thread.
 */
public class MessageCollectorUtils {

    private static final ThreadLocal<MessageCollector> CURRENT = new ThreadLocal<MessageCollector>();

    private MessageCollectorUtils() {
    }

    /** The collector of the bound transaction parms, else this thread's collector (made when none is set). */
    public static MessageCollector getMessageCollector() {
        if (TransactionParms.isBound() && TransactionParms.getBoundParms().getMessageCollector() != null) {
            return TransactionParms.getBoundParms().getMessageCollector();
        }
        MessageCollector mc = CURRENT.get();
        if (mc == null) {
            mc = MessageCollectorFactory.createMessageCollector();
            CURRENT.set(mc);
        }
        return mc;
    }

    /** Sets this thread's collector (null clears it); returns the one set before. */
    public static MessageCollector setMessageCollector(MessageCollector inCollector) {
        MessageCollector before = CURRENT.get();
        if (inCollector == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(inCollector);
        }
        return before;
    }

    public static void appendMessage(MessageLevel inLevel, PropertyKey inKey, Object... inParms) {
        getMessageCollector().appendMessage(inLevel, inKey, null, inParms);
    }

    public static void appendMessage(UserMessage inMessage) {
        getMessageCollector().appendMessage(inMessage);
    }

    /** Appends the messages of the second collector to the first. */
    public static void appendMessages(MessageCollector inTo, MessageCollector inFrom) {
        for (Object message : inFrom.getMessages()) {
            inTo.appendMessage((UserMessage) message);
        }
    }

    public static void appendExceptionChain(Throwable inThrowable) {
        getMessageCollector().registerExceptions(inThrowable);
    }

    public static void appendExceptionChainAsWarnings(BizViolation inViolation) {
        for (BizViolation bv = inViolation; bv != null; bv = bv.getNextViolation()) {
            getMessageCollector().appendMessage(BizWarning.create(bv.getMessageKey(), null, bv.getParms()));
        }
    }
}
