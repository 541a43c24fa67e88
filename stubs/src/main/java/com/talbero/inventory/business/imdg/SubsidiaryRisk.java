// Stand-in for the platform class com.talbero.inventory.business.imdg.SubsidiaryRisk.
package com.talbero.inventory.business.imdg;

import java.util.List;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class SubsidiaryRisk extends HibernatingEntity {

    private Long subriskGkey;

    public Serializable getPrimaryKey() {
        return subriskGkey;
    }

    public Long getSubriskGkey() {
        return subriskGkey;
    }

    protected void setSubriskGkey(Long inSubriskGkey) {
        subriskGkey = inSubriskGkey;
    }

    private HazardousGoods subriskHazardousGoods;
    private Placard subriskPlacard;

    public static List<SubsidiaryRisk> findSubsidiaryRisk(String inString) {
        // TODO
        return null;
    }

    public HazardousGoods getSubriskHazardousGoods() {
        return subriskHazardousGoods;
    }

    public Placard getSubriskPlacard() {
        return subriskPlacard;
    }
}
