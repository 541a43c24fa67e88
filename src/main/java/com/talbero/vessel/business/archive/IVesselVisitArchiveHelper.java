/*
 * Test helpers that move a vessel visit into the past. The date helper subtracts the retention
 * setting plus two days from now. The prepare method writes that date and two days later into the
 * visit's arrival, departure and work times in one transaction, then asserts that the transaction
 * succeeded.
 */
package com.talbero.vessel.business.archive;

import com.talbero.argo.ArgoConfig;
import com.talbero.framework.configuration.LongConfig;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.test.TestUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

public interface IVesselVisitArchiveHelper {

    public static void prepareForPurge(UserContext inUserContext, final Serializable inVvdGkey) {
        final Date eta = getValidDateForPurging(inUserContext, ArgoConfig.PURGE_VESSEL_VISITS_DAYS_TO_RETAIN);
        // Departure and end of work fall two days after arrival; with a 30-day retention, arrival
        // is 32 days ago and departure 30 days ago.
        final Date etd = DateUtils.addDays(eta, 2);
        MessageCollector mc = (new PersistenceTemplate(inUserContext)).invoke(new CarinaPersistenceCallback() {

            @Override
            protected void doInTransaction() {
                VesselVisitDetails vvd = VesselVisitDetails.hydrate(inVvdGkey);
                vvd.setFieldValue(VesselVisitField.VVD_E_T_A, eta);
                vvd.setFieldValue(VesselVisitField.VVD_E_T_D, etd);
                vvd.setFieldValue(VesselVisitField.VVD_TIME_END_WORK, etd);
                vvd.setFieldValue(VesselVisitField.VVD_TIME_START_WORK, eta);
            }
        });
        // An unsuccessful transaction fails the calling test.
        TestUtils.assertTrueResponseSuccess(mc);
    }

    /**
     * Returns a date that is n days older than now where n = inExpireParm.getValue() + 2.
     */
    public static Date getValidDateForPurging(UserContext inUserContext, LongConfig inExpireParm) {
        // 86400000 is the number of milliseconds in a day; a setting of 7 gives a date 9 days
        // before now.
        return new Date(new Date().getTime() - (86400000L * (inExpireParm.getValue(inUserContext) + 2)));

    }

}
