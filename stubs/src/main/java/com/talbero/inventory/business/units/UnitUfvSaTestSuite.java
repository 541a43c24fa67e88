// Stand-in for the platform class com.talbero.inventory.business.units.UnitUfvSaTestSuite.
package com.talbero.inventory.business.units;
import com.talbero.framework.portal.UserContext;

public class UnitUfvSaTestSuite {
    private UserContext testUserContextAtYrd1111;

    public UserContext getTestUserContextAtYrd1111() {
        return testUserContextAtYrd1111;
    }
}
