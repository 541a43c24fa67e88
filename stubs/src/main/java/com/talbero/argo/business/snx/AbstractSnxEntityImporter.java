// Stand-in for the platform class com.talbero.argo.business.snx.AbstractSnxEntityImporter.
package com.talbero.argo.business.snx;

public abstract class AbstractSnxEntityImporter {
}
