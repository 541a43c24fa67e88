// Stand-in for the platform class com.talbero.inventory.business.cargo.CargoLot.
package com.talbero.inventory.business.cargo;

import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Map;

/** A lot of (break-bulk) cargo: where it is, the visit it came with, the bill of lading item it arrived under. */
public class CargoLot extends HibernatingEntity {

    private Long lotGkey;
    private String lotId;
    private LocPosition lotPosition;
    private VisitDetails lotVisitDetails;
    private Map lotBlitemInbound;

    public Serializable getPrimaryKey() {
        return lotGkey;
    }

    public Long getLotGkey() {
        return lotGkey;
    }

    public String getLotId() {
        return lotId;
    }

    public void setLotId(String inLotId) {
        lotId = inLotId;
    }

    public LocPosition getLotPosition() {
        return lotPosition;
    }

    public void setLotPosition(LocPosition inLotPosition) {
        lotPosition = inLotPosition;
    }

    public VisitDetails getLotVisitDetails() {
        return lotVisitDetails;
    }

    public void setLotVisitDetails(VisitDetails inLotVisitDetails) {
        lotVisitDetails = inLotVisitDetails;
    }

    /** The bill of lading item (entity BlItem) the lot arrived under. */
    public Map getLotBlitemInbound() {
        return lotBlitemInbound;
    }

    public void setLotBlitemInbound(Map inLotBlitemInbound) {
        lotBlitemInbound = inLotBlitemInbound;
    }
}
