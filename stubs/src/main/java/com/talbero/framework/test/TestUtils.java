// Stand-in for the platform class com.talbero.framework.test.TestUtils.
package com.talbero.framework.test;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageCollector;
import junit.framework.Assert;

/**
 * Assertions on the messages of a piece of work.
 */
public class TestUtils {

    private TestUtils() {
    }

    public static void assertTrueResponseSuccess(MessageCollector inMessages) {
        Assert.assertFalse("the work failed: " + inMessages, inMessages.hasError());
    }

    public static void assertResponseFailed(MessageCollector inMessages, PropertyKey inExpectedKey) {
        Assert.assertTrue("the work did not fail", inMessages.hasError());
        Assert.assertTrue("no message " + inExpectedKey + " in: " + inMessages, inMessages.containsMessage(inExpectedKey));
    }
}
