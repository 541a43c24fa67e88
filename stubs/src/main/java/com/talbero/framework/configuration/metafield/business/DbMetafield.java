// Stand-in for the platform class com.talbero.framework.configuration.metafield.business.DbMetafield.
package com.talbero.framework.configuration.metafield.business;

import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;

/**
 * A field definition kept in the database: a custom (flex) field's id, its group and whether it is hidden.
 */
public class DbMetafield extends HibernatingEntity {

    private Long _mfdoGkey;
    private String _mfdoId;
    private String _mfdoGroupId;
    private Boolean _mfdoHidden;

    public Serializable getPrimaryKey() {
        return _mfdoGkey;
    }

    public Long getMfdoGkey() {
        return _mfdoGkey;
    }

    protected void setMfdoGkey(Long inGkey) {
        _mfdoGkey = inGkey;
    }

    public String getMfdoId() {
        return _mfdoId;
    }

    public void setMfdoId(String inId) {
        _mfdoId = inId;
    }

    public String getMfdoGroupId() {
        return _mfdoGroupId;
    }

    public void setMfdoGroupId(String inGroupId) {
        _mfdoGroupId = inGroupId;
    }

    public Boolean getMfdoHidden() {
        return _mfdoHidden;
    }

    public void setMfdoHidden(Boolean inHidden) {
        _mfdoHidden = inHidden;
    }
}
