// Stand-in for the platform class com.talbero.inventory.business.units.TbdUnit.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import java.util.Date;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class TbdUnit extends HibernatingEntity {

    private Long tbduGkey;

    public Serializable getPrimaryKey() {
        return tbduGkey;
    }

    public Long getTbduGkey() {
        return tbduGkey;
    }

    protected void setTbduGkey(Long inTbduGkey) {
        tbduGkey = inTbduGkey;
    }

    private Object containerargoBookingNumber;
    private String containerargoEquipmentId;
    private Object containerargoGroup;
    private Object containerargoLoadPort;
    private Object containerargoLowerReeferTemp;
    private Object containerargoReeferTemp;
    private Object containerargoSeal1;
    private Object containerargoSeal2;
    private Object containerargoSeal3;
    private Object containerargoSeal4;
    private Object containerargoUpperReeferTemp;
    private Object tbduCategoryString;
    private Commodity tbduCommodity;
    private ScopedBizUnit tbduEqOperator;
    private Object tbduEquipType;
    private RoutingPoint tbduFacility;
    private Date tbduFlexDate01;
    private Date tbduFlexDate02;
    private Date tbduFlexDate03;
    private Date tbduFlexDate04;
    private Object tbduFlexString01;
    private Object tbduFlexString02;
    private Object tbduFlexString03;
    private Object tbduFlexString04;
    private boolean tbduFreightKind;
    private Object tbduFreightKindString;
    private Double tbduGoodsAndCtrWtKg;
    private String tbduImdgTypes;
    private Boolean tbduIsHazardous;
    private Boolean tbduIsOog;
    private ScopedBizUnit tbduLineOperator;
    private CarrierVisit tbduObCv;
    private Object tbduOogBackCm;
    private Object tbduOogFrontCm;
    private Object tbduOogLeftCm;
    private Object tbduOogRightCm;
    private Object tbduOogTopCm;
    private RoutingPoint tbduPOD1;
    private RoutingPoint tbduPOD2;
    private Boolean tbduRequiresPower;
    private Object tbduSpecialStow;
    private Object tbduSpecialStowString;

    public Object getContainerargoBookingNumber() {
        return containerargoBookingNumber;
    }

    public String getContainerargoEquipmentId() {
        return containerargoEquipmentId;
    }

    public Object getContainerargoGroup() {
        return containerargoGroup;
    }

    public Object getContainerargoLoadPort() {
        return containerargoLoadPort;
    }

    public Object getContainerargoLowerReeferTemp() {
        return containerargoLowerReeferTemp;
    }

    public Object getContainerargoReeferTemp() {
        return containerargoReeferTemp;
    }

    public Object getContainerargoSeal1() {
        return containerargoSeal1;
    }

    public Object getContainerargoSeal2() {
        return containerargoSeal2;
    }

    public Object getContainerargoSeal3() {
        return containerargoSeal3;
    }

    public Object getContainerargoSeal4() {
        return containerargoSeal4;
    }

    public Object getContainerargoUpperReeferTemp() {
        return containerargoUpperReeferTemp;
    }

    public Object getTbduCategoryString() {
        return tbduCategoryString;
    }

    public Commodity getTbduCommodity() {
        return tbduCommodity;
    }

    public ScopedBizUnit getTbduEqOperator() {
        return tbduEqOperator;
    }

    public Object getTbduEquipType() {
        return tbduEquipType;
    }

    public RoutingPoint getTbduFacility() {
        return tbduFacility;
    }

    public Date getTbduFlexDate01() {
        return tbduFlexDate01;
    }

    public Date getTbduFlexDate02() {
        return tbduFlexDate02;
    }

    public Date getTbduFlexDate03() {
        return tbduFlexDate03;
    }

    public Date getTbduFlexDate04() {
        return tbduFlexDate04;
    }

    public Object getTbduFlexString01() {
        return tbduFlexString01;
    }

    public Object getTbduFlexString02() {
        return tbduFlexString02;
    }

    public Object getTbduFlexString03() {
        return tbduFlexString03;
    }

    public Object getTbduFlexString04() {
        return tbduFlexString04;
    }

    public boolean getTbduFreightKind() {
        return tbduFreightKind;
    }

    public Object getTbduFreightKindString() {
        return tbduFreightKindString;
    }

    public Double getTbduGoodsAndCtrWtKg() {
        return tbduGoodsAndCtrWtKg;
    }

    public String getTbduImdgTypes() {
        return tbduImdgTypes;
    }

    public Boolean getTbduIsHazardous() {
        return tbduIsHazardous;
    }

    public Boolean getTbduIsOog() {
        return tbduIsOog;
    }

    public ScopedBizUnit getTbduLineOperator() {
        return tbduLineOperator;
    }

    public CarrierVisit getTbduObCv() {
        return tbduObCv;
    }

    public Object getTbduOogBackCm() {
        return tbduOogBackCm;
    }

    public Object getTbduOogFrontCm() {
        return tbduOogFrontCm;
    }

    public Object getTbduOogLeftCm() {
        return tbduOogLeftCm;
    }

    public Object getTbduOogRightCm() {
        return tbduOogRightCm;
    }

    public Object getTbduOogTopCm() {
        return tbduOogTopCm;
    }

    public RoutingPoint getTbduPOD1() {
        return tbduPOD1;
    }

    public RoutingPoint getTbduPOD2() {
        return tbduPOD2;
    }

    public Boolean getTbduRequiresPower() {
        return tbduRequiresPower;
    }

    public Object getTbduSpecialStow() {
        return tbduSpecialStow;
    }

    public Object getTbduSpecialStowString() {
        return tbduSpecialStowString;
    }

}
