// Stand-in for the platform class com.talbero.framework.persistence.HibernateMappingSaCommonTestSuite.
package com.talbero.framework.persistence;

import junit.framework.TestCase;
import org.hibernate.mapping.PersistentClass;

import java.util.Iterator;

/** Checks the mappings a module ships: each mapped class (not skipped) loads and maps to a table. */
public abstract class HibernateMappingSaCommonTestSuite extends TestCase {

    protected HibernateMappingSaCommonTestSuite(String inName) {
        super(inName);
    }

    protected abstract boolean isClassHasToBeSkipped(String inClassName);

    protected abstract boolean isTableHasToBeSkipped(String inTableName);

    public void testMappings() throws Exception {
        HibernateApi.getInstance().getSessionFactory();
        for (Iterator it = HibernateApi.getInstance().getConfiguration().getClassMappings(); it.hasNext(); ) {
            PersistentClass mapping = (PersistentClass) it.next();
            if (isClassHasToBeSkipped(mapping.getClassName())) {
                continue;
            }
            Class.forName(mapping.getClassName());
            String table = mapping.getTable().getName();
            assertFalse(mapping.getClassName() + " maps to table " + table, isTableHasToBeSkipped(table));
        }
    }
}
