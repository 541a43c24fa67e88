// Stand-in for the platform class com.talbero.reference.business.locale.RefCountry.
package com.talbero.reference.business.locale;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.ReferenceEntity;

import java.io.Serializable;

/**
 * A country, keyed by its two-letter ISO code.
 */
public class RefCountry extends ReferenceEntity {

    private String _cntryCode;
    private String _cntryName;

    public Serializable getPrimaryKey() {
        return _cntryCode;
    }

    /** The country of the code, or null. */
    public static RefCountry findCountry(String inCode) {
        return inCode == null ? null : (RefCountry) HibernateApi.getInstance().get(RefCountry.class, inCode);
    }

    public String getCntryCode() {
        return _cntryCode;
    }

    protected void setCntryCode(String inCntryCode) {
        _cntryCode = inCntryCode;
    }

    public String getCntryName() {
        return _cntryName;
    }

    protected void setCntryName(String inCntryName) {
        _cntryName = inCntryName;
    }
}
