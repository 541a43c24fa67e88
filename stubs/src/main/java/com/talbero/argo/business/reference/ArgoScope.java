// Stand-in for the platform class com.talbero.argo.business.reference.ArgoScope.
package com.talbero.argo.business.reference;

/** The levels of argo's scope hierarchy, as indexes into a scope's coordinates. */
public final class ArgoScope {

    public static final Integer GLOBAL = Integer.valueOf(0);
    public static final Integer OPERATOR = Integer.valueOf(1);
    public static final Integer COMPLEX = Integer.valueOf(2);
    public static final Integer FACILITY = Integer.valueOf(3);
    public static final Integer YARD = Integer.valueOf(4);

    private ArgoScope() {
    }
}
