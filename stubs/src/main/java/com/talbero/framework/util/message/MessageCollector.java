// Stand-in for the platform class com.talbero.framework.util.message.MessageCollector.
package com.talbero.framework.util.message;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.UserMessage;

import java.util.List;

/**
 * Collects the messages of a piece of work.
 */
public interface MessageCollector {

    void appendMessage(UserMessage inMessage);

    void appendMessage(MessageLevel inLevel, PropertyKey inKey, String inDefaultText, Object[] inParms);

    /** Appends the throwable as messages: a violation chain one by one, anything else as a failure. */
    void registerExceptions(Throwable inThrowable);

    boolean hasError();

    boolean containsMessage();

    boolean containsMessage(PropertyKey inKey);

    boolean containsMessageLevel(MessageLevel inLevel);

    List getMessages();

    List getMessages(MessageLevel inLevel);

    int getMessageCount();

    int getMessageCount(MessageLevel inLevel);

    IErrorOverrides getErrorOverrides();

    void setErrorOverrides(IErrorOverrides inOverrides);

    String toLoggableString(UserContext inUserContext);

    String toCompactString();

    void setAttribute(String inName, Object inValue);

    Object getAttribute(String inName);
}
