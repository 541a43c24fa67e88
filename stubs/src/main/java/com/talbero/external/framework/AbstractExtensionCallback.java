// Stand-in for the platform class com.talbero.external.framework.AbstractExtensionCallback.
package com.talbero.external.framework;

import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorUtils;

/**
 * Base of extension code: gives it the messages of the work it runs in.
 */
public abstract class AbstractExtensionCallback {

    protected MessageCollector getMessageCollector() {
        return MessageCollectorUtils.getMessageCollector();
    }
}
