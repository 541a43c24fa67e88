// Stand-in for the platform class com.talbero.inventory.business.imdg.HazardousGoods.
package com.talbero.inventory.business.imdg;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class HazardousGoods extends HibernatingEntity {

    private Long hzgoodsGkey;

    public Serializable getPrimaryKey() {
        return hzgoodsGkey;
    }

    public Long getHzgoodsGkey() {
        return hzgoodsGkey;
    }

    protected void setHzgoodsGkey(Long inHzgoodsGkey) {
        hzgoodsGkey = inHzgoodsGkey;
    }

    private Object hzgoodsImdgClass;
    private Placard hzgoodsPlacard;
    private String hzgoodsUnNbr;

    public static Object findHazardousGoods(String inString) {
        // TODO
        return null;
    }

    public Object getHzgoodsImdgClass() {
        return hzgoodsImdgClass;
    }

    public Placard getHzgoodsPlacard() {
        return hzgoodsPlacard;
    }

    public String getHzgoodsUnNbr() {
        return hzgoodsUnNbr;
    }
}
