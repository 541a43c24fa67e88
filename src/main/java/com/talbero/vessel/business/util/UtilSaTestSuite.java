/*
 * JUnit 3 suite running under ManualHibernateTestCase: suite() gathers this class's test methods,
 * main runs them in the text runner, and the single test checks
 * DateUtil.appendErrorIfDate1AfterDate2.
 */
package com.talbero.vessel.business.util;

import com.talbero.framework.test.ManualHibernateTestCase;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.time.TimeUtils;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;

import java.util.Date;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class UtilSaTestSuite extends ManualHibernateTestCase {

    public UtilSaTestSuite(String inS) {
        super(inS);
    }

    public static Test suite() {
        return new TestSuite(UtilSaTestSuite.class);
    }

    public static void main(String[] inArgs) {
        TestRunner.run(suite());
    }


    public void testAppendErrorIfDate1AfterDate2() {

            // d1 lies 100,000,000 ms, about 27.8 hours, after d2, so starting from a null
            // violation the call must return one carrying the given message key.
            Date d1 = new Date(TimeUtils.getCurrentTimeMillis()+100000000);
            Date d2 = new Date(TimeUtils.getCurrentTimeMillis());
            BizViolation bv = null;
            bv = DateUtil.appendErrorIfDate1AfterDate2(bv,d1,d2,VesselPropertyKeys.HAZ_CUTOFF_DATE_BEFORE_BEGIN_RECEIVE, VesselField.VVLINE_TIME_HAZ_CUTOFF);
            assertTrue("Failed to chain exception",bv.getMessageKey().equals(VesselPropertyKeys.HAZ_CUTOFF_DATE_BEFORE_BEGIN_RECEIVE));
        }

}
