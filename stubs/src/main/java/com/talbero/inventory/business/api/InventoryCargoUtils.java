// Stand-in for the platform class com.talbero.inventory.business.api.InventoryCargoUtils.
package com.talbero.inventory.business.api;

import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Cargo helpers: the equipment of a short name, and the errors of the current thread that a user
 * may override (when the user has chosen to override them all, they are only recorded).
 */
public class InventoryCargoUtils {

    private static final ThreadLocal<List<String>> OVERRIDABLE_ERRORS = new ThreadLocal<List<String>>() {
        protected List<String> initialValue() {
            return new ArrayList<String>();
        }
    };
    private static final ThreadLocal<Boolean> IGNORE_OVERRIDABLE = new ThreadLocal<Boolean>() {
        protected Boolean initialValue() {
            return Boolean.FALSE;
        }
    };

    private InventoryCargoUtils() {
    }

    public static void registerOverridableError(String inMessage) {
        OVERRIDABLE_ERRORS.get().add(inMessage);
    }

    /** The overridable errors registered on this thread so far. */
    public static List<String> getOverridableErrors() {
        return new ArrayList<String>(OVERRIDABLE_ERRORS.get());
    }

    public static void setIgnoreAllOverrideableErrors(boolean inIgnore) {
        IGNORE_OVERRIDABLE.set(inIgnore);
    }

    public static boolean ignoreAllOverrideableErrors() {
        return IGNORE_OVERRIDABLE.get();
    }

    /** Forgets this thread's overridable errors and choice. */
    public static void clearOverridableErrors() {
        OVERRIDABLE_ERRORS.remove();
        IGNORE_OVERRIDABLE.remove();
    }

    /** The equipment (crane or other) with the short name, or null. */
    public static Che resolveCheByShortName(String inShortName) {
        DomainQuery dq = QueryUtils.createDomainQuery("Che").addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("cheShortName"), inShortName));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (Che) found.get(0);
    }
}
