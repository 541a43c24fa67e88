// Stand-in for the platform class com.talbero.argo.webservice.utils.EntityUpdateWebserviceMessage.
package com.talbero.argo.webservice.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a web-service handler records about the entities it touched.
 */
public class EntityUpdateWebserviceMessage {

    private final List<String> _entries = new ArrayList<String>();

    public void addEntry(String inEntry) {
        _entries.add(inEntry);
    }

    public List<String> getEntries() {
        return Collections.unmodifiableList(_entries);
    }
}
