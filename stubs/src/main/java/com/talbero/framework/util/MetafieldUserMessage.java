// Stand-in for the platform class com.talbero.framework.util.MetafieldUserMessage.
package com.talbero.framework.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.internationalization.UserMessage;

/**
 * A user message about one field.
 */
public interface MetafieldUserMessage extends UserMessage {

    MetafieldId getMetafieldId();
}
