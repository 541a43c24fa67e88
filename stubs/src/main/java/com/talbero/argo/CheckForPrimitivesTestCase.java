// Stand-in for the platform class com.talbero.argo.CheckForPrimitivesTestCase.
package com.talbero.argo;

import com.talbero.framework.persistence.HibernateApi;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.Type;

/**
 * Checks that no persistent property of the module's mapped entities is of a primitive type
 * (a primitive cannot hold a database null).
 */
public abstract class CheckForPrimitivesTestCase extends TestCase {

    protected CheckForPrimitivesTestCase(String inName) {
        super(inName);
    }

    /** A part of the package names of the module's entities, such as ".vessel.". */
    public abstract String getModuleName();

    public void testNoPrimitiveProperties() {
        List<String> primitives = new ArrayList<String>();
        for (Object meta : HibernateApi.getInstance().getSessionFactory().getAllClassMetadata().values()) {
            ClassMetadata cm = (ClassMetadata) meta;
            Class mapped = cm.getMappedClass(org.hibernate.EntityMode.POJO);
            if (mapped == null || !mapped.getName().contains(getModuleName())) {
                continue;
            }
            String[] names = cm.getPropertyNames();
            Type[] types = cm.getPropertyTypes();
            for (int i = 0; i < names.length; i++) {
                if (types[i].getReturnedClass().isPrimitive()) {
                    primitives.add(mapped.getName() + "." + names[i]);
                }
            }
        }
        assertTrue("Primitive persistent properties: " + primitives, primitives.isEmpty());
    }
}
