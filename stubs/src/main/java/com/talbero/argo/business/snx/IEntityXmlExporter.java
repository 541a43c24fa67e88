// Stand-in for the platform class com.talbero.argo.business.snx.IEntityXmlExporter.
package com.talbero.argo.business.snx;

import org.jdom.Element;

import java.io.Serializable;
import java.util.Iterator;

/** Exports entities, given by key, as SNX elements. */
public interface IEntityXmlExporter {

    void setPrimaryKeys(Serializable[] inPrimaryKeys);

    Iterator<Element> getElementIterator();
}
