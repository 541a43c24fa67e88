// Stand-in for the platform class com.talbero.framework.util.message.MessageCollectorFake.
package com.talbero.framework.util.message;

/**
 * A collector for tests; it collects like any other.
 */
public class MessageCollectorFake extends MessageCollectorImpl {
}
