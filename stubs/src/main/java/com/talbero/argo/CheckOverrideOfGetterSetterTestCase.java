// Stand-in for the platform class com.talbero.argo.CheckOverrideOfGetterSetterTestCase.
package com.talbero.argo;

import com.talbero.framework.persistence.HibernateApi;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;
import org.hibernate.metadata.ClassMetadata;

/**
 * Checks that the module's mapped entities do not override the getters of their generated
 * persistent base classes (the ...Hbr classes): Hibernate reads the stored values through them.
 * A setter may be overridden to adjust a value before it hands it on to the base class.
 */
public abstract class CheckOverrideOfGetterSetterTestCase extends TestCase {

    protected CheckOverrideOfGetterSetterTestCase(String inName) {
        super(inName);
    }

    /** A part of the package names of the module's entities, such as ".vessel.". */
    public abstract String getModuleName();

    public void testNoOverriddenPersistentAccessors() {
        List<String> overridden = new ArrayList<String>();
        for (Object meta : HibernateApi.getInstance().getSessionFactory().getAllClassMetadata().values()) {
            Class mapped = ((ClassMetadata) meta).getMappedClass(org.hibernate.EntityMode.POJO);
            if (mapped == null || !mapped.getName().contains(getModuleName())) {
                continue;
            }
            for (Class base = mapped.getSuperclass(); base != null; base = base.getSuperclass()) {
                if (!base.getSimpleName().endsWith("Hbr")) {
                    continue;
                }
                for (Method method : base.getDeclaredMethods()) {
                    String name = method.getName();
                    if (!name.startsWith("get")) {
                        continue;
                    }
                    try {
                        Method own = mapped.getDeclaredMethod(name, method.getParameterTypes());
                        overridden.add(mapped.getName() + "." + own.getName());
                    } catch (NoSuchMethodException e) {
                        // not overridden: as it should be
                    }
                }
            }
        }
        assertTrue("Persistent accessors overridden: " + overridden, overridden.isEmpty());
    }
}
