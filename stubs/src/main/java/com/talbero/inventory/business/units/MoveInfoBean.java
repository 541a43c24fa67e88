// Stand-in for the platform class com.talbero.inventory.business.units.MoveInfoBean.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.WiMoveKindEnum;
import java.util.Date;

public class MoveInfoBean {
    public static MoveInfoBean createDefaultMoveInfoBean(WiMoveKindEnum inWiMoveKindEnum, Date inDate) {
        // TODO
        return null;
    }

    private Long yardGkey;

    public void setYardGkey(Long inLong) {
        yardGkey = inLong;
    }
}
