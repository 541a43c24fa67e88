// Stand-in for the platform class com.talbero.argo.business.model.ArchiveLocPosition.
package com.talbero.argo.business.model;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.persistence.HibernatingComponent;
import java.io.Serializable;

/** The archived copy of a position. */
public class ArchiveLocPosition extends HibernatingComponent {

    private LocTypeEnum posLocType;
    private String posLocId;
    private Long posLocGkey;
    private String posSlot;
    private String posOrientation;
    private String posName;

    public LocTypeEnum getPosLocType() {
        return posLocType;
    }

    public void setPosLocType(LocTypeEnum inPosLocType) {
        posLocType = inPosLocType;
    }

    public String getPosLocId() {
        return posLocId;
    }

    public void setPosLocId(String inPosLocId) {
        posLocId = inPosLocId;
    }

    public Long getPosLocGkey() {
        return posLocGkey;
    }

    public void setPosLocGkey(Long inPosLocGkey) {
        posLocGkey = inPosLocGkey;
    }

    public String getPosSlot() {
        return posSlot;
    }

    public void setPosSlot(String inPosSlot) {
        posSlot = inPosSlot;
    }

    public String getPosOrientation() {
        return posOrientation;
    }

    public void setPosOrientation(String inPosOrientation) {
        posOrientation = inPosOrientation;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String inPosName) {
        posName = inPosName;
    }
}
