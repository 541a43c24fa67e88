// Stand-in for the platform class com.talbero.framework.upgrade.UpgradeActionHistory.
package com.talbero.framework.upgrade;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/** A record that an upgrade action (named by its class) ran, and whether it succeeded. */
public class UpgradeActionHistory extends HibernatingEntity {

    private Long _uahGkey;
    private String _uahClassName;
    private Boolean _uahSucceeded;

    public Serializable getPrimaryKey() {
        return _uahGkey;
    }

    public Long getUahGkey() {
        return _uahGkey;
    }

    protected void setUahGkey(Long inGkey) {
        _uahGkey = inGkey;
    }

    public String getUahClassName() {
        return _uahClassName;
    }

    public void setUahClassName(String inClassName) {
        _uahClassName = inClassName;
    }

    public Boolean getUahSucceeded() {
        return _uahSucceeded;
    }

    public void setUahSucceeded(Boolean inSucceeded) {
        _uahSucceeded = inSucceeded;
    }
}
