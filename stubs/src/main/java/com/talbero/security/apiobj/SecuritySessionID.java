// Stand-in for the platform class com.talbero.security.apiobj.SecuritySessionID.
package com.talbero.security.apiobj;

import java.io.Serializable;

/**
 * The id of a signed-in session.
 */
public class SecuritySessionID implements Serializable {

    private final String _id;

    public SecuritySessionID(String inId) {
        _id = inId;
    }

    public String getId() {
        return _id;
    }

    public boolean equals(Object inObject) {
        return inObject instanceof SecuritySessionID && _id.equals(((SecuritySessionID) inObject)._id);
    }

    public int hashCode() {
        return _id.hashCode();
    }

    public String toString() {
        return _id;
    }
}
