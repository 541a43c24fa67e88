// Stand-in for the platform class com.talbero.framework.upgrade.AbstractUpgradeAction.
package com.talbero.framework.upgrade;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.util.BizFailure;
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

    /** Drops the foreign key on the columns when there is one; a key still there afterwards is an error in the collector. */
    protected void assertDropFkConstraint(MessageCollector inOutMessages, String inTable, String[] inColumns) {
        try {
            if (_dbHelper.findFKConstraintNameByColumnNames(inTable, inColumns) != null) {
                _dbHelper.dropFKConstraintByColumnNames(inTable, inColumns);
            }
            String left = _dbHelper.findFKConstraintNameByColumnNames(inTable, inColumns);
            if (left != null) {
                inOutMessages.appendMessage(BizFailure.create("foreign key " + left + " on " + inTable + " was not dropped"));
            }
        } catch (RuntimeException e) {
            inOutMessages.registerExceptions(e);
        }
    }
}
