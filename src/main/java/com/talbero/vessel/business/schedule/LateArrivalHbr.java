/*
 * Holds the persisted fields of a late-arrival record and bases its identity on the gkey. Public
 * getters expose every field, while the protected setters limit writes to subclasses and
 * same-package code. Equality and hashing both use the gkey, so instances for the same row compare
 * equal, while one without a gkey equals only itself.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.Date;

public abstract class LateArrivalHbr extends HibernatingEntity implements Serializable {

    /**
     * java.lang.Long     gkey           Primary Key.
     */
    private Long           vvlateGkey;
    /**
     * java.lang.String     unitId           unit id
     */
    private String         vvlateUnitId;
    /**
     * java.util.Date     cutoff           Cutoff date for unit's availability_to_be_pulled.
     */
    private Date           vvlateCutoff;
    /**
     * java.util.Date     created           created
     */
    private Date           vvlateCreated;
    /**
     * java.lang.String     creator           creator
     */
    private String         vvlateCreator;
    /**
     * java.util.Date     changed           changed
     */
    private Date           vvlateChanged;
    /**
     * java.lang.String     changer           changer
     */
    private String         vvlateChanger;
    /**
     * com.talbero.vessel.business.schedule.VesselVisitDetails     vvd           Vessel for object.
     */
    private VesselVisitDetails vvlateVvd;
    /**
     * com.talbero.inventory.business.units.UnitFacilityVisit     ufv           Assigned Ufv.
     */
    private UnitFacilityVisit vvlateUfv;

    /**
     * Returns the gkey as the primary key; callers must allow for null on a record that has not
     * been given one.
     */
    public Serializable getPrimaryKey() {
        return getVvlateGkey();
    }

    public boolean equals( Object obj ) {
        if( this == obj ) {
            return true;
        }
        // With no gkey there is nothing to compare, so such a record never equals another object;
        // the identity check above already covered comparison with itself.
        Object id = getVvlateGkey();
        if( id == null ) {
            return false;
        }

        // Any LateArrivalHbr, subclass instances included, matches when its gkey equals this one;
        // a null gkey on the other side gives false.
        if(!( obj instanceof LateArrivalHbr )) {
            return false;
        }
        LateArrivalHbr that = (LateArrivalHbr)obj;
        return id.equals( that.getVvlateGkey() );
    }

    public int hashCode() {
        Object id = getVvlateGkey();
        // Without a gkey the identity hash is used, so a record's hash changes once its gkey is
        // set; a record placed in a hash-based set or map before then must be re-added to be
        // found.
        return id == null ? System.identityHashCode( this ) : id.hashCode();
    }

    public Long getVvlateGkey() {
        return vvlateGkey;
    }

    protected void setVvlateGkey( Long vvlateGkey ) {
        this.vvlateGkey = vvlateGkey;
    }

    public String getVvlateUnitId() {
        return vvlateUnitId;
    }

    protected void setVvlateUnitId( String vvlateUnitId ) {
        this.vvlateUnitId = vvlateUnitId;
    }

    public Date getVvlateCutoff() {
        return vvlateCutoff;
    }

    protected void setVvlateCutoff( Date vvlateCutoff ) {
        this.vvlateCutoff = vvlateCutoff;
    }

    public Date getVvlateCreated() {
        return vvlateCreated;
    }

    protected void setVvlateCreated( Date vvlateCreated ) {
        this.vvlateCreated = vvlateCreated;
    }

    public String getVvlateCreator() {
        return vvlateCreator;
    }

    protected void setVvlateCreator( String vvlateCreator ) {
        this.vvlateCreator = vvlateCreator;
    }

    public Date getVvlateChanged() {
        return vvlateChanged;
    }

    protected void setVvlateChanged( Date vvlateChanged ) {
        this.vvlateChanged = vvlateChanged;
    }

    public String getVvlateChanger() {
        return vvlateChanger;
    }

    protected void setVvlateChanger( String vvlateChanger ) {
        this.vvlateChanger = vvlateChanger;
    }

    public VesselVisitDetails getVvlateVvd() {
        return vvlateVvd;
    }

    protected void setVvlateVvd( VesselVisitDetails vvlateVvd ) {
        this.vvlateVvd = vvlateVvd;
    }

    public UnitFacilityVisit getVvlateUfv() {
        return vvlateUfv;
    }

    protected void setVvlateUfv( UnitFacilityVisit vvlateUfv ) {
        this.vvlateUfv = vvlateUfv;
    }

}
