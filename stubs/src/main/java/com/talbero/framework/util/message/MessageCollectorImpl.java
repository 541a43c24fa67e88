// Stand-in for the platform class com.talbero.framework.util.message.MessageCollectorImpl.
package com.talbero.framework.util.message;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.MetafieldUserMessageImp;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.talbero.framework.util.internationalization.UserMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageCollectorImpl implements MessageCollector, Serializable {

    private final List<UserMessage> _messages = new ArrayList<UserMessage>();
    private IErrorOverrides _errorOverrides;
    private final java.util.Map<String, Object> _attributes = new java.util.HashMap<String, Object>();

    public void setAttribute(String inName, Object inValue) {
        _attributes.put(inName, inValue);
    }

    public Object getAttribute(String inName) {
        return _attributes.get(inName);
    }

    public void appendMessage(UserMessage inMessage) {
        if (inMessage != null) {
            _messages.add(inMessage);
        }
    }

    public void appendMessage(MessageLevel inLevel, PropertyKey inKey, String inDefaultText, Object[] inParms) {
        PropertyKey key = inKey != null ? inKey : PropertyKeyFactory.keyWithFormat(inDefaultText, inDefaultText);
        _messages.add(new MetafieldUserMessageImp(inLevel, key, null, inParms));
    }

    public void registerExceptions(Throwable inThrowable) {
        if (inThrowable instanceof BizViolation) {
            java.util.Set<BizViolation> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<BizViolation, Boolean>());
            for (BizViolation bv = (BizViolation) inThrowable; bv != null && seen.add(bv); bv = bv.getNextViolation()) {
                appendMessage(bv);
            }
        } else if (inThrowable != null) {
            appendMessage(BizFailure.wrap(inThrowable));
        }
    }

    public boolean hasError() {
        return containsMessageLevel(MessageLevel.SEVERE);
    }

    public boolean containsMessage() {
        return !_messages.isEmpty();
    }

    public boolean containsMessage(PropertyKey inKey) {
        for (UserMessage m : _messages) {
            if (inKey.equals(m.getMessageKey())) {
                return true;
            }
        }
        return false;
    }

    public boolean containsMessageLevel(MessageLevel inLevel) {
        return getMessageCount(inLevel) > 0;
    }

    public List getMessages() {
        return new ArrayList<UserMessage>(_messages);
    }

    public List getMessages(MessageLevel inLevel) {
        List<UserMessage> found = new ArrayList<UserMessage>();
        for (UserMessage m : _messages) {
            if (m.getSeverity() == inLevel) {
                found.add(m);
            }
        }
        return found;
    }

    public int getMessageCount() {
        return _messages.size();
    }

    public int getMessageCount(MessageLevel inLevel) {
        return getMessages(inLevel).size();
    }

    public IErrorOverrides getErrorOverrides() {
        return _errorOverrides;
    }

    public void setErrorOverrides(IErrorOverrides inOverrides) {
        _errorOverrides = inOverrides;
    }

    public String toLoggableString(UserContext inUserContext) {
        return (inUserContext == null ? "" : inUserContext.getUserId() + ": ") + toString();
    }

    public String toCompactString() {
        StringBuilder text = new StringBuilder();
        for (UserMessage m : _messages) {
            text.append(text.length() == 0 ? "" : "; ").append(PropertyKeyFactory.format(m.getMessageKey(), m.getParms()));
        }
        return text.toString();
    }

    public String toString() {
        StringBuilder text = new StringBuilder();
        for (UserMessage m : _messages) {
            text.append(m.getSeverity()).append(": ").append(PropertyKeyFactory.format(m.getMessageKey(), m.getParms())).append('\n');
        }
        return text.toString();
    }
}
