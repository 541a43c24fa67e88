// Stand-in for the platform class com.talbero.argo.business.snx.AbstractFastXmlExporter.
package com.talbero.argo.business.snx;

import org.jdom.Namespace;

import java.util.Map;

/** An exporter built on one values query (no entity is loaded), for large exports such as stow plans. */
public abstract class AbstractFastXmlExporter extends AbstractSnxXmlExporter {

    protected AbstractFastXmlExporter(Map inTranslations, Namespace inNamespace) {
        super(inTranslations, inNamespace);
    }
}
