/*
 * Multiplies every non-null time value in vsl_crane_statistics_delays by 60000, once per
 * installation. upgradeTask builds a list of two action class names and passes it to
 * isUpgradeCompleted, which looks in the upgrade history, inside a system-user transaction, for a
 * successful run of either one. The update runs only when that lookup succeeded without error,
 * found no such run, and the table exists. The logger is forced to INFO for the run and restored
 * in a finally block, and update failures are appended to the returned collector.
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

public class VesselUpgradeAction302007 extends AbstractUpgradeAction {

	/**
	 * Not idempotent: a value of 5 becomes 300000, and a second run would make it 18000000000, so
	 * the history check must pass before this runs.
	 */
	private static final String UPDATE_CRANE_STATISTICS_DELAY_QUERY = "UPDATE vsl_crane_statistics_delays SET time = time * 60000 WHERE time IS NOT NULL";
	private static final String VSL_CRANE_STATISTICS_DELAYS = "vsl_crane_statistics_delays";
	public static final String BEAN_ID = "vesselUpgradeAction302007";
	@NotNull
	private Integer _buildNumber = new Integer(302007);
	private static final Logger LOGGER = Logger.getLogger(VesselUpgradeAction302007.class);

	@NotNull
	public Integer getBuildNumber() {
		return _buildNumber;
	}

	public MessageCollector upgradeTask() {
		Level previousLevel = LOGGER.getLevel();
		MessageCollector messageCollector = MessageCollectorFactory.createMessageCollector();
		LOGGER.setLevel(Level.INFO);
		// A recorded success of either class in this list skips the update, so installations that
		// already ran VesselUpgradeAction250009 are not converted twice.
		List<String> upgradeActionList = new ArrayList<>(2);
		setupUpgradeActionList(upgradeActionList);
		try {
			boolean upgradeCompleted = isUpgradeCompleted(upgradeActionList, messageCollector);
			// Checked before upgradeCompleted is used, because a failed lookup yields false and
			// would otherwise let the multiplication run.
			if (messageCollector.hasError()) {
				LOGGER.error("Unable to determine if upgarde action was completed previously. VesselUpgradeAction302007 has been skipped");
				return messageCollector;
			}
			if (!upgradeCompleted) {
				LOGGER.info("Upgrade VesselUpgradeAction302007 begin : ");
				// A missing table ends the action with an empty collector, so the upgrade counts
				// as succeeded.
				if (!_dbHelper.tableExists(VSL_CRANE_STATISTICS_DELAYS)) {
					LOGGER.info(String.format("Table >%s< doesn't exits in Database", VSL_CRANE_STATISTICS_DELAYS));
					return messageCollector;
				}
				_dbHelper.jtUpdate(UPDATE_CRANE_STATISTICS_DELAY_QUERY);
			} else {
				LOGGER.warn("VesselUpgradeAction302007 has been skipped from execution as it has been executed in the previous version");
			}
		} catch (DataAccessException upgradeException) {
			LOGGER.error(String.format("Upgrade VesselUpgradeAction302007 action failed %s", upgradeException.getMessage()));
			messageCollector.appendMessage(BizFailure.wrap(upgradeException));
		} finally {
			LOGGER.setLevel(previousLevel);
		}
		return messageCollector;
	}

	/**
	 * Populate upgradeActionList with action classes.
	 *
	 * @param inUpgradeActionList: list of action classes to populate
	 */
	private static void setupUpgradeActionList(@NotNull List<String> inUpgradeActionList) {
		inUpgradeActionList.add("com.talbero.vessel.upgrade.VesselUpgradeAction302007");
		inUpgradeActionList.add("com.talbero.vessel.upgrade.VesselUpgradeAction250009");
	}

	/**
	 * Determines if the current update was completed in previous upgrade process.
	 *
	 * @param inUpgradeActionList: list of action classes to look up in the upgrade history
	 */
	private static boolean isUpgradeCompleted(List<String> inUpgradeActionList, MessageCollector inMessageCollector) {

		PersistenceTemplate pt = new PersistenceTemplate(UserContextUtils.getSystemUserContext());
		// The result is passed back through the template's result holder; a failed lookup is
		// reported to the caller's collector.
		MessageCollector lookupCollector = pt.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
				DomainQuery upgradeHistoryQuery = QueryUtils.createDomainQuery("UpgradeActionHistory")
						.addDqPredicate(PredicateFactory.in(ConfigSettingField.UPGRADE_ACTION_CLASS_NAME, inUpgradeActionList))
						.addDqPredicate(PredicateFactory.eq(ConfigSettingField.UPGRADE_ACTION_SUCCEDED, true));
				// True when at least one history row has a listed class name and the succeeded
				// flag set.
				boolean exists = HibernateApi.getInstance().existsByDomainQuery(upgradeHistoryQuery);
				//use result as a temporary holder for upgradeAction result to calling method.
				setResult(exists);
			}
		});

		// A lookup error is copied into the caller's collector. A missing result falls back to
		// false, so the caller relies on this error to avoid running the update.
		if (lookupCollector != null && lookupCollector.hasError()) {
			inMessageCollector.appendMessage(BizFailure.wrap(new IllegalStateException("Upgrade history lookup failed: " + lookupCollector)));
		}
		//use result as a temporary holder for upgradeAction result to calling method.
		return pt.getResult() != null ? (Boolean) pt.getResult() : false;
	}
}
