// Stand-in for the platform class com.talbero.framework.persistence.hibernate.PersistenceTemplatePropagationRequired.
package com.talbero.framework.persistence.hibernate;

import com.talbero.framework.portal.UserContext;

/** A PersistenceTemplate that joins the transaction running on the thread, if there is one. */
public class PersistenceTemplatePropagationRequired<T> extends PersistenceTemplate<T> {

    public PersistenceTemplatePropagationRequired(UserContext inUserContext) {
        super(inUserContext);
    }

    protected boolean joinsRunningTransaction() {
        return true;
    }
}
