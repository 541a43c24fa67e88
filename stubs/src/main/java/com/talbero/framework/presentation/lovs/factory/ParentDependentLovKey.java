// Stand-in for the platform class com.talbero.framework.presentation.lovs.factory.ParentDependentLovKey.
package com.talbero.framework.presentation.lovs.factory;

import com.talbero.framework.presentation.lovs.key.SimpleLovKey;

import java.io.Serializable;

/**
 * A LOV key whose values depend on a parent (a primary key, or a map of them).
 */
public class ParentDependentLovKey extends SimpleLovKey {

    private final Serializable _parentGkey;

    public ParentDependentLovKey(String inKey, Serializable inParentGkey) {
        super(inKey);
        _parentGkey = inParentGkey;
    }

    public Serializable getParentGkey() {
        return _parentGkey;
    }
}
