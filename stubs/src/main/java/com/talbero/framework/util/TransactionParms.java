// Stand-in for the platform class com.talbero.framework.util.TransactionParms.
package com.talbero.framework.util;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;

/**
 * The user context and message collector of the unit of work running on this thread.
 */
public class TransactionParms {

    private static final ThreadLocal<TransactionParms> BOUND = new ThreadLocal<TransactionParms>();

    private UserContext _userContext;
    private MessageCollector _messageCollector;

    public TransactionParms(UserContext inUserContext, MessageCollector inMessageCollector) {
        _userContext = inUserContext;
        _messageCollector = inMessageCollector;
    }

    public static boolean isBound() {
        return BOUND.get() != null;
    }

    public static TransactionParms getBoundParms() {
        TransactionParms parms = BOUND.get();
        if (parms == null) {
            throw BizFailure.createProgrammingFailure("no transaction parameters are bound to this thread");
        }
        return parms;
    }

    /** Binds the parms to this thread (null unbinds); answers the ones bound before. */
    public static TransactionParms bind(TransactionParms inParms) {
        TransactionParms before = BOUND.get();
        if (inParms == null) {
            BOUND.remove();
        } else {
            BOUND.set(inParms);
        }
        return before;
    }

    public UserContext getUserContext() {
        return _userContext;
    }

    public void setUserContext(UserContext inUserContext) {
        _userContext = inUserContext;
    }

    public MessageCollector getMessageCollector() {
        return _messageCollector;
    }

    public void setMessageCollector(MessageCollector inMessageCollector) {
        _messageCollector = inMessageCollector;
    }
}
