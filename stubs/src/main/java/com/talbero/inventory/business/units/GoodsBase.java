// Stand-in for the platform class com.talbero.inventory.business.units.GoodsBase.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.reference.Commodity;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.imdg.Hazards;

import java.io.Serializable;

/** What a unit carries: commodity, hazards, reefer requirements. */
public class GoodsBase extends HibernatingEntity {

    private Long gdsGkey;
    private Unit gdsUnit;
    private Commodity gdsCommodity;
    private String gdsDestination;
    private Hazards gdsHazards;
    private Boolean gdsIsHazardous;
    private String gdsImdgTypes;
    private String gdsThreeMainHazardUNNumbers;
    private ReeferRqmnts gdsReeferRqmnts;
    private String gdsBlNbr;
    private transient Object _goodsHazardVao;

    public GoodsBase() {
    }

    public GoodsBase(Unit inUnit) {
        gdsUnit = inUnit;
    }

    public Serializable getPrimaryKey() {
        return gdsGkey;
    }

    public Long getGdsGkey() {
        return gdsGkey;
    }

    protected void setGdsGkey(Long inGdsGkey) {
        gdsGkey = inGdsGkey;
    }

    public Unit getGdsUnit() {
        return gdsUnit;
    }

    protected void setGdsUnit(Unit inGdsUnit) {
        gdsUnit = inGdsUnit;
    }

    public Commodity getGdsCommodity() {
        return gdsCommodity;
    }

    protected void setGdsCommodity(Commodity inGdsCommodity) {
        gdsCommodity = inGdsCommodity;
    }

    public void setCommodity(Commodity inCommodity) {
        gdsCommodity = inCommodity;
    }

    public String getGdsDestination() {
        return gdsDestination;
    }

    protected void setGdsDestination(String inGdsDestination) {
        gdsDestination = inGdsDestination;
    }

    public Hazards getGdsHazards() {
        return gdsHazards;
    }

    protected void setGdsHazards(Hazards inGdsHazards) {
        gdsHazards = inGdsHazards;
    }

    public Boolean getGdsIsHazardous() {
        return gdsIsHazardous;
    }

    protected void setGdsIsHazardous(Boolean inGdsIsHazardous) {
        gdsIsHazardous = inGdsIsHazardous;
    }

    public String getGdsImdgTypes() {
        return gdsImdgTypes;
    }

    protected void setGdsImdgTypes(String inGdsImdgTypes) {
        gdsImdgTypes = inGdsImdgTypes;
    }

    public String getGdsThreeMainHazardUNNumbers() {
        return gdsThreeMainHazardUNNumbers;
    }

    protected void setGdsThreeMainHazardUNNumbers(String inValue) {
        gdsThreeMainHazardUNNumbers = inValue;
    }

    public ReeferRqmnts getGdsReeferRqmnts() {
        return gdsReeferRqmnts;
    }

    protected void setGdsReeferRqmnts(ReeferRqmnts inGdsReeferRqmnts) {
        gdsReeferRqmnts = inGdsReeferRqmnts;
    }

    /** The bill of lading the goods are manifested on, if any. */
    public String getGdsBlNbr() {
        return gdsBlNbr;
    }

    public void setGdsBlNbr(String inGdsBlNbr) {
        gdsBlNbr = inGdsBlNbr;
    }

    /** True when the goods are on a bill of lading. */
    public boolean isManifested() {
        return gdsBlNbr != null && !gdsBlNbr.trim().isEmpty();
    }

    public ReeferRqmnts ensureGdsReeferRqmnts() {
        if (gdsReeferRqmnts == null) {
            gdsReeferRqmnts = new ReeferRqmnts();
        }
        return gdsReeferRqmnts;
    }

    /** Attaches the hazards to these goods and marks them hazardous when they hold items. */
    public void attachHazards(Hazards inHazards) {
        gdsHazards = inHazards;
        if (inHazards != null) {
            inHazards.attachHazardToEntity("GoodsBase", gdsGkey);
            gdsIsHazardous = !inHazards.getHzrdItems().isEmpty();
        }
    }

    /** The hazards as last entered on a form (not persistent); null clears it. */
    public Object getGoodsHazardVao() {
        return _goodsHazardVao;
    }

    public void setGoodsHazardVao(Object inValue) {
        _goodsHazardVao = inValue;
    }
}
