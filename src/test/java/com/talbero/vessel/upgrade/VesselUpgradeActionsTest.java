/*
 * Runs the vessel upgrade actions against the H2 schema built from the mappings, with one database
 * shared by the whole class. One test loads every listed action by reflection, checks its build
 * number and that it reports no error; the others first put the schema or rows into the state
 * before a given build, then check what that action changes. Rows inserted here are not removed,
 * so they stay in the shared database for the other tests.
 */
package com.talbero.vessel.upgrade;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.message.MessageCollector;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/** Upgrade actions run against the H2 schema that the mappings build. */
public class VesselUpgradeActionsTest {

    private static DatabaseHelper _db;

    @BeforeClass
    public static void schema() {
        // Building the session factory creates the schema; the helper is fetched only after that.
        HibernateApi.getInstance().getSessionFactory();
        _db = (DatabaseHelper) Roastery.getBean("dbHelper");
    }

    @Test
    public void everyActionRunsCleanlyUnderItsOwnBuildNumber() throws Exception {
        String[] builds = {"109001", "109002", "203001", "203002", "203004", "240003", "302005", "302006", "302007", "310001",
                "310002", "330001", "370001", "380020"};
        for (String build : builds) {
            // The class name is the package, VesselUpgradeAction and the build, so each entry
            // needs a class of exactly that name with a no-argument constructor.
            AbstractUpgradeAction action = (AbstractUpgradeAction) Class.forName(getClass().getPackage().getName()
                    + ".VesselUpgradeAction" + build).newInstance();
            // The number taken from the class name must equal the action's own build number, e.g.
            // 302006 for VesselUpgradeAction302006.
            Assert.assertEquals(Integer.valueOf(build), action.getBuildNumber());
            assertNoError(action.upgradeTask());
        }
    }

    @Test
    public void action109001MakesTheDelayCodeNullable() {
        // the schema before 109001 (only possible while no delay of the shared database lacks a code)
        if (_db.updateForObject("update vsl_crane_statistics_delays set code = code where code is null") == 0) {
            _db.jtUpdate("alter table vsl_crane_statistics_delays alter column code set not null");
            Assert.assertFalse(_db.isColumnNullable("vsl_crane_statistics_delays", "code"));
        }
        assertNoError(new VesselUpgradeAction109001().upgradeTask());
        Assert.assertTrue(_db.isColumnNullable("vsl_crane_statistics_delays", "code"));
    }

    @Test
    public void action203002DefaultsOnlyMissingBerthingLocTypesToYard() throws Exception {
        Connection c = _db.getDataSource().getConnection();
        try {
            // Negative gkeys keep these rows apart from others; one row has no loc type and one
            // has VESSEL, so both branches of the default are seen.
            insertBerthing(c, -9203001L, null);
            insertBerthing(c, -9203002L, "VESSEL");
            assertNoError(new VesselUpgradeAction203002().upgradeTask());
            Assert.assertEquals("YARD", locType(c, -9203001L));
            Assert.assertEquals("VESSEL", locType(c, -9203002L));
        } finally {
            c.close();
        }
    }

    @Test
    public void action370001DropsTheArchiveBerthingBinForeignKey() {
        // the schema before 370001: the archive berthing's bin refers to the bin table
        _db.jtUpdate("alter table vsl_ar_vessel_berthings add column if not exists pos_bin bigint");
        _db.addFKConstraint("vsl_ar_vessel_berthings", new String[]{"pos_bin"}, "spa_abstract_bin", new String[]{"gkey"}, "fk_ar_brthg_bin");
        Assert.assertNotNull(_db.findFKConstraintNameByColumnNames("vsl_ar_vessel_berthings", new String[]{"pos_bin"}));
        assertNoError(new VesselUpgradeAction370001().upgradeTask());
        Assert.assertNull(_db.findFKConstraintNameByColumnNames("vsl_ar_vessel_berthings", new String[]{"pos_bin"}));
    }

    private static void insertBerthing(Connection inC, long inGkey, String inLocType) throws Exception {
        PreparedStatement ps = inC.prepareStatement("insert into vsl_vessel_berthings (gkey, pos_loctype) values (?, ?)");
        ps.setLong(1, inGkey);
        ps.setString(2, inLocType);
        ps.executeUpdate();
        ps.close();
    }

    private static String locType(Connection inC, long inGkey) throws Exception {
        PreparedStatement ps = inC.prepareStatement("select pos_loctype from vsl_vessel_berthings where gkey = ?");
        ps.setLong(1, inGkey);
        ResultSet rs = ps.executeQuery();
        rs.next();
        String value = rs.getString(1);
        // Closing the statement also closes its result set.
        ps.close();
        return value;
    }

    private static void assertNoError(MessageCollector inMc) {
        Assert.assertNotNull(inMc);
        // The collector's string form is the failure message, so its messages show when it reports
        // an error.
        Assert.assertFalse(String.valueOf(inMc), inMc.hasError());
    }
}
