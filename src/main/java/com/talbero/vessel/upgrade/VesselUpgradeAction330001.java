/*
 * Whether to run is decided by the upgrade history. Any successful record for this class or for
 * any of four other listed action classes skips the update. A failed history lookup also skips it
 * and returns the error. The logger is forced to INFO for the run and restored in finally, even on
 * early returns. A missing table returns an empty collector, and a DataAccessException is wrapped
 * into the collector.
 */
package com.talbero.vessel.upgrade;

import com.talbero.framework.ConfigSettingField;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.springframework.dao.DataAccessException;

/**
 * Multiplies the crane statistics delay times by 60000, unless an equivalent upgrade action already succeeded.
 */
public class VesselUpgradeAction330001 extends AbstractUpgradeAction {

    /**
     * Rows whose time is null are left unchanged.
     */
    private static final String UPDATE_CRANE_STATISTICS_DELAY_QUERY = "UPDATE vsl_crane_statistics_delays SET time = time * 60000 WHERE time IS NOT NULL";
    private static final String VSL_CRANE_STATISTICS_DELAYS = "vsl_crane_statistics_delays";
    public static final String BEAN_ID = "vesselUpgradeAction330001";

    @NotNull
    public Integer getBuildNumber() {
        return _buildNumber;
    }

    public MessageCollector upgradeTask() {
        final Level previousLevel = LOGGER.getLevel();
        MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
        LOGGER.setLevel(Level.INFO);
        List<String> upgradeActionList = new ArrayList<String>(5);
        setupUpgradeActionList(upgradeActionList);
        try {
            // The error check comes before the boolean because a failed lookup with no stored
            // result comes back as false, which alone would look like "not done yet".
            boolean upgradeCompleted = isUpgradeCompleted(upgradeActionList, messageCollector);
            if (messageCollector.hasError()) {
                LOGGER.error("Unable to determine if upgarde action was completed previously. VesselUpgradeAction330001 has been skipped");
                return messageCollector;
            }
            if (!upgradeCompleted) {
                LOGGER.info("Upgrade VesselUpgradeAction330001 begin : ");
                // A missing table returns with no message, so the action is reported as
                // successful.
                if (!_dbHelper.tableExists(VSL_CRANE_STATISTICS_DELAYS)) {
                    LOGGER.info(String.format("Table >%s< doesn't exits in Database",VSL_CRANE_STATISTICS_DELAYS));
                    return messageCollector;
                }
                _dbHelper.jtUpdate(UPDATE_CRANE_STATISTICS_DELAY_QUERY);
            } else {
                LOGGER.warn("VesselUpgradeAction330001 has been skipped from execution as it has been executed in the previous version");
            }
        } catch (DataAccessException upgradeException) {
            LOGGER.error(String.format("Upgrade VesselUpgradeAction330001 action failed %s", upgradeException.getMessage()));
            messageCollector.appendMessage(BizFailure.wrap(upgradeException));
            return messageCollector;
        }finally {
            LOGGER.setLevel(previousLevel);
        }
        return messageCollector;
    }
    /**
     * The list includes this class's own name, so a recorded success of 330001 itself also
     * prevents running it again.
     */
    private static void setupUpgradeActionList(@NotNull final List<String> inUpgradeActionList) {
        inUpgradeActionList.add("com.talbero.vessel.upgrade.VesselUpgradeAction330001");
        inUpgradeActionList.add("com.talbero.vessel.upgrade.VesselUpgradeAction320004");
        inUpgradeActionList.add("com.talbero.vessel.upgrade.VesselUpgradeAction310008");
        inUpgradeActionList.add("com.talbero.vessel.upgrade.VesselUpgradeAction302007");
        inUpgradeActionList.add("com.talbero.vessel.upgrade.VesselUpgradeAction250009");
    }

    private static boolean isUpgradeCompleted(final List<String> inUpgradeActionList, final MessageCollector inMessageCollector) {
        PersistenceTemplate pt = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
        // The history query runs as the system user inside the template's transaction, and its
        // boolean result is handed back through setResult.
        MessageCollector lookupCollector = pt.invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                DomainQuery upgradeHistoryQuery = QueryUtils.createDomainQuery("UpgradeActionHistory")
                        .addDqPredicate(PredicateFactory.in(ConfigSettingField.UPGRADE_ACTION_CLASS_NAME, inUpgradeActionList))
                        .addDqPredicate(PredicateFactory.eq(ConfigSettingField.UPGRADE_ACTION_SUCCEDED, true));
                boolean exists = HibernateApi.getInstance().existsByDomainQuery(upgradeHistoryQuery);
                setResult(exists);
            }
        });
        // The lookup's errors are not copied one by one; they go into one wrapped
        // IllegalStateException built from the lookup collector's text.
        if (lookupCollector != null && lookupCollector.hasError()) {
            inMessageCollector.appendMessage(BizFailure.wrap(new IllegalStateException("Upgrade history lookup failed: " + lookupCollector)));
        }
        return pt.hasResult() ? (Boolean) pt.getResult() :false;
    }

    private @NotNull  Integer _buildNumber = new Integer(330001);
    private static final Logger LOGGER = Logger.getLogger(VesselUpgradeAction330001.class);
}
