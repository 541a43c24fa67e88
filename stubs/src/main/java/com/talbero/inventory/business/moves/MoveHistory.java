// Stand-in for the platform class com.talbero.inventory.business.moves.MoveHistory.
package com.talbero.inventory.business.moves;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class MoveHistory extends HibernatingEntity {

    private Long mvhsGkey;

    public Serializable getPrimaryKey() {
        return mvhsGkey;
    }

    public Long getMvhsGkey() {
        return mvhsGkey;
    }

    protected void setMvhsGkey(Long inMvhsGkey) {
        mvhsGkey = inMvhsGkey;
    }

    private Long mvhsFetchCheIndex;

    public Long getMvhsFetchCheIndex() {
        return mvhsFetchCheIndex;
    }
}
