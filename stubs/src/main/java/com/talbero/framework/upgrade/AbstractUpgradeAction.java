// Stand-in for the platform class com.talbero.framework.upgrade.AbstractUpgradeAction.
package com.talbero.framework.upgrade;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.util.message.MessageCollector;

/**
 * One step of upgrading the database to a build; _dbHelper runs SQL on the database (the bean dbHelper).
 */
public abstract class AbstractUpgradeAction {

    protected final DatabaseHelper _dbHelper = (DatabaseHelper) Roastery.getBean("dbHelper");

    /** The build this action upgrades the database to. */
    public abstract Integer getBuildNumber();

    /** Does the upgrade; answers its messages. */
    public abstract MessageCollector upgradeTask();
}
