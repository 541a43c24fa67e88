// Stand-in for the platform class com.talbero.framework.util.internationalization.UserMessage.
package com.talbero.framework.util.internationalization;

import com.talbero.framework.util.message.MessageLevel;

/**
 * A message for a user: a key, its parameters and a severity.
 */
public interface UserMessage {

    PropertyKey getMessageKey();

    Object[] getParms();

    MessageLevel getSeverity();
}
