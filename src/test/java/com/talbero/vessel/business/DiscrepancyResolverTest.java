/*
 * Checks that resolving a discharge list discrepancy copies the discrepancy's line value into the
 * unit field that its field id names, and only that field. A helper builds every discrepancy with
 * the same line values, category IMPORT and gross weight 21000, so the field id alone decides what
 * changes. A single test runs in one system-user transaction: it applies two ids in turn, then
 * feeds in two inputs that must fail.
 */
package com.talbero.vessel.business;

import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.util.BizFailure;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.business.operation.DischargeListDiscrepancy;
import org.junit.Test;

import static org.junit.Assert.*;

/** The discharge list discrepancy resolver: the discrepancy's field id picks the update applied to the unit. */
public class DiscrepancyResolverTest {

    /**
     * Both line values are set every time, so a resolution that copied the wrong one would be
     * caught by the asserts.
     */
    private static DischargeListDiscrepancy discrepancy(UnitFacilityVisit inUfv, String inFieldId) {
        DischargeListDiscrepancy d = new DischargeListDiscrepancy();
        d.setFieldValue(MetafieldIdFactory.valueOf("dldiscUfv"), inUfv);
        d.setFieldValue(MetafieldIdFactory.valueOf("dldiscFieldId"), inFieldId);
        d.setFieldValue(MetafieldIdFactory.valueOf("dldiscLineCategory"), UnitCategoryEnum.IMPORT);
        d.setFieldValue(MetafieldIdFactory.valueOf("dldiscLineGrossWtKg"), Double.valueOf(21000));
        return d;
    }

    @Test
    public void updatesTheFieldTheDiscrepancyNames() {
        new PersistenceTemplate(UserContextUtils.getSystemUserContext()).throwIfError().invokeRunnable((PersistenceTemplate.ThrowingRunnable) () -> {
            Unit unit = new Unit("DRTU0000001", UnitCategoryEnum.EXPORT, FreightKindEnum.FCL);
            HibernateApi.getInstance().save(unit);
            UnitFacilityVisit ufv = new UnitFacilityVisit(unit, null);
            DischargeListUnitDiscrepancyResolver resolver = new DischargeListUnitDiscrepancyResolver();

            // The unit starts as EXPORT. After the Category resolution it is IMPORT while the
            // weight still differs from 21000, which shows the weight was not touched.
            resolver.resolveDiscrepancy(discrepancy(ufv, "Category"));
            assertEquals(UnitCategoryEnum.IMPORT, unit.getUnitCategory());
            assertNotEquals(Double.valueOf(21000), unit.getUnitGoodsAndCtrWtKg());
            resolver.resolveDiscrepancy(discrepancy(ufv, "GrossWeight"));
            assertEquals(Double.valueOf(21000), unit.getUnitGoodsAndCtrWtKg());

            // An unknown field id, and an entity that is not a discrepancy at all (the unit
            // itself), must each raise BizFailure rather than resolve.
            for (Object bad : new Object[]{discrepancy(ufv, "NoSuchField"), unit}) {
                try {
                    resolver.resolveDiscrepancy((com.talbero.framework.persistence.HibernatingEntity) bad);
                    fail("resolved " + bad);
                } catch (BizFailure expected) {
                    // A failed resolution must leave the IMPORT category from the first step in
                    // place.
                    assertEquals(UnitCategoryEnum.IMPORT, unit.getUnitCategory());
                }
            }
        });
    }
}
