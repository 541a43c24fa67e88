// Stand-in for the platform class com.talbero.inventory.business.units.GoodsBase.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.reference.Commodity;

import com.talbero.inventory.business.imdg.Hazards;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public abstract class GoodsBase extends HibernatingEntity {

    private Long gdsGkey;

    public Serializable getPrimaryKey() {
        return gdsGkey;
    }

    public Long getGdsGkey() {
        return gdsGkey;
    }

    protected void setGdsGkey(Long inGdsGkey) {
        gdsGkey = inGdsGkey;
    }

    private Hazards gdsHazards;
    private Object goodsHazardVao;

    public Object attachHazards(Hazards inHazards) {
        // TODO
        return null;
    }

    public ReeferRqmnts ensureGdsReeferRqmnts() {
        // TODO
        return null;
    }

    public Hazards getGdsHazards() {
        return gdsHazards;
    }

    public void setGoodsHazardVao(Object inObject) {
        goodsHazardVao = inObject;
    }

    private Commodity commodity;

    public void setCommodity(Commodity inCommodity) {
        commodity = inCommodity;
    }
}
