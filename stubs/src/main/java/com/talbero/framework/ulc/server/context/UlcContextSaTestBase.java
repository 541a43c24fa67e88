// Stand-in for the platform class com.talbero.framework.ulc.server.context.UlcContextSaTestBase.
package com.talbero.framework.ulc.server.context;

import com.talbero.framework.portal.context.UserContextUtils;
import junit.framework.TestCase;

/**
 * A test base that sets a desktop request context (for a guest user) before each test.
 */
public abstract class UlcContextSaTestBase extends TestCase {

    protected UlcContextSaTestBase(String inName) {
        super(inName);
    }

    protected void setUp() throws Exception {
        super.setUp();
        UlcRequestContextFactory.getUlcRequestContextFactory().setRequestContextInitParameters(UserContextUtils.createGuestContext());
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }
}
