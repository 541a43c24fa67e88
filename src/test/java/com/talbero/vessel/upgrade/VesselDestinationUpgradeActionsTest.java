/*
 * Checks two upgrade actions that replace a discharge list's routing point key column with a
 * destination column holding the point's id, and rename the archived list's id column to
 * destination. Setup builds the schema once in PostgreSQL mode and seeds two routing points;
 * before each action the tables are reshaped to their pre-upgrade form with fresh rows, so the
 * actions can run in turn on the same database. Results are read back with plain JDBC queries and
 * the helper's column checks.
 */
package com.talbero.vessel.upgrade;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.DatabaseHelper;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.Arrays;

/** The upgrades that turn a discharge list's destination key into the routing point id, on H2 in PostgreSQL and in MySQL mode. */
public class VesselDestinationUpgradeActionsTest {

    /**
     * Both are replaced on every call to mode, so they must be read after it.
     */
    private static DatabaseHelper _db;
    private static JdbcTemplate _jt;

    @BeforeClass
    public static void schema() {
        mode("PostgreSQL");
        // Building the session factory creates the tables that the inserts below and
        // oldSchemaWithRows rely on.
        HibernateApi.getInstance().getSessionFactory();
        _jt.update("insert into ref_routing_point (gkey, id) values (?, ?)", new Object[]{-1L, "USOAK"});
        _jt.update("insert into ref_routing_point (gkey, id) values (?, ?)", new Object[]{-2L, "NLRTM"});
    }

    /** The database (one and the same) in the given H2 compatibility mode, as the setting names it; the helper follows it. */
    private static void mode(String inMode) {
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive while no connection is open.
        System.setProperty(HibernateApi.DB_URL_PROPERTY, "jdbc:h2:mem:upgrade;MODE=" + inMode + ";DB_CLOSE_DELAY=-1");
        // The cached helper is dropped so the next lookup builds one for the new URL.
        Roastery.getBeanFactory().destroySingleton("dbHelper");
        _db = (DatabaseHelper) Roastery.getBean("dbHelper");
        _jt = new JdbcTemplate(_db.getDataSource());
    }

    /** The schema before the upgrade: two lists that name their destination by routing point key, one archived list by id. */
    private static void oldSchemaWithRows() {
        // Rows are deleted first, so each call starts from empty tables whatever a previous action
        // left.
        _jt.update("delete from vsl_line_discharge_list");
        _jt.update("delete from vsl_ar_line_discharge_list");
        // Reverses the upgrade's result: the destination column goes and the key column with its
        // foreign key to the routing points comes back.
        _jt.update("alter table vsl_line_discharge_list drop column destination");
        _jt.update("alter table vsl_line_discharge_list add column podest_gkey bigint");
        _db.addFKConstraint("vsl_line_discharge_list", new String[]{"podest_gkey"}, "ref_routing_point", new String[]{"gkey"}, "fk_ldl_podest");
        _jt.update("alter table vsl_ar_line_discharge_list alter column destination rename to podest_id");
        // Gkey -1 points at USOAK and -2 at NLRTM, the routing points seeded in schema.
        _jt.update("insert into vsl_line_discharge_list (gkey, podest_gkey) values (?, ?)", new Object[]{-1L, -1L});
        _jt.update("insert into vsl_line_discharge_list (gkey, podest_gkey) values (?, ?)", new Object[]{-2L, -2L});
        _jt.update("insert into vsl_ar_line_discharge_list (gkey, podest_id) values (?, ?)", new Object[]{-1L, "USOAK"});
    }

    @Test
    public void bothUpgradesMoveTheDestinationToTheRoutingPointIdInPostgreSqlAndMySqlMode() {
        for (String mode : new String[]{"PostgreSQL", "MySQL"}) {
            mode(mode);
            for (AbstractUpgradeAction action : new AbstractUpgradeAction[]{new VesselUpgradeAction302006(), new VesselUpgradeAction310002()}) {
                oldSchemaWithRows();
                Assert.assertFalse(action.upgradeTask().hasError());
                // Ordering by gkey descending lists -1 before -2, hence USOAK then NLRTM.
                Assert.assertEquals(mode, Arrays.asList("USOAK", "NLRTM"),
                        _jt.queryForList("select destination from vsl_line_discharge_list order by gkey desc", String.class));
                Assert.assertFalse(_db.columnExists("vsl_line_discharge_list", "podest_gkey"));
                Assert.assertEquals("USOAK", _jt.queryForObject("select destination from vsl_ar_line_discharge_list", String.class));
                Assert.assertFalse(_db.columnExists("vsl_ar_line_discharge_list", "podest_id"));
            }
        }
    }

    @Test
    public void aRerunAfterTheGkeysWereClearedKeepsTheCopiedDestinations() {
        mode("PostgreSQL");
        for (AbstractUpgradeAction action : new AbstractUpgradeAction[]{new VesselUpgradeAction302006(), new VesselUpgradeAction310002()}) {
            oldSchemaWithRows();
            // an earlier run copied the destinations and cleared the gkeys, then stopped before dropping them
            _jt.update("alter table vsl_line_discharge_list add column destination varchar(30)");
            // Copies each point's id through the subquery and nulls the key, so a rerun that
            // copied from the keys again would find nothing; the assertion below expects the
            // copied ids to survive.
            _jt.update("update vsl_line_discharge_list set destination = (select id from ref_routing_point where gkey = podest_gkey), podest_gkey = null");
            Assert.assertFalse(action.upgradeTask().hasError());
            Assert.assertEquals(Arrays.asList("USOAK", "NLRTM"),
                    _jt.queryForList("select destination from vsl_line_discharge_list order by gkey desc", String.class));
        }
    }
}
