// Stand-in for the platform class com.talbero.argo.business.snx.SnxExportManager.
package com.talbero.argo.business.snx;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import org.jdom.output.XMLOutputter;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

/**
 * Serves the API target argExportSnx: each operation's entities (entity name and keys, a key given as text read as the
 * gkey it names) as one SNX document, saved
 * as the file "entity-firstkey.xml" in the folder the setting (system property) EXPORT_DIR names, the system's
 * temporary folder by default; the response's return value is the last file's path.
 */
public class SnxExportManager {

    public static final String EXPORT_DIR = "vessel.snx.export.dir";

    public void exportSnx(BizRequest inRequest, BizResponse inOutResponse) throws IOException {
        for (Iterator it = inRequest.getCrudOperationIterator(); it.hasNext(); ) {
            CrudOperation op = (CrudOperation) it.next();
            Object[] keys = op.getPrimaryKeys();
            Serializable[] gkeys = new Serializable[keys.length];
            for (int i = 0; i < keys.length; i++) {
                gkeys[i] = keys[i] instanceof String ? Long.valueOf((String) keys[i]) : (Serializable) keys[i];
            }
            String snx = new XMLOutputter().outputString(SnxUtil.getSnxExport(op.getEntityName(), gkeys));
            File file = new File(System.getProperty(EXPORT_DIR, System.getProperty("java.io.tmpdir")), op.getEntityName() + "-" + keys[0] + ".xml");
            Files.write(file.toPath(), snx.getBytes(StandardCharsets.UTF_8));
            inOutResponse.setReturnValue(file.getPath());
        }
    }
}
