// Stand-in for the platform class com.talbero.inventory.business.units.TbdUnit.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.SpecialStow;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;

import java.io.Serializable;
import java.util.Date;

/** A unit to be determined: a slot planned for "some container like this" (type, line, port, stow factor) before the actual container is known. */
public class TbdUnit extends HibernatingEntity {

    private Long tbduGkey;
    private Facility tbduFacility;
    private CarrierVisit tbduIbCv;
    private CarrierVisit tbduObCv;
    private EquipType tbduEquipType;
    private UnitCategoryEnum tbduCategory;
    private FreightKindEnum tbduFreightKind;
    private ScopedBizUnit tbduLineOperator;
    private ScopedBizUnit tbduEqOperator;
    private RoutingPoint tbduPOD1;
    private RoutingPoint tbduPOD2;
    private String tbduStowFactor;
    private Commodity tbduCommodity;
    private Double tbduGoodsAndCtrWtKg;
    private String tbduImdgTypes;
    private Boolean tbduIsHazardous;
    private Boolean tbduIsOog;
    private Boolean tbduRequiresPower;
    private EqDamageSeverityEnum tbduDamageSeverity;
    private SpecialStow tbduSpecialStow;
    private Long tbduOogBackCm;
    private Long tbduOogFrontCm;
    private Long tbduOogLeftCm;
    private Long tbduOogRightCm;
    private Long tbduOogTopCm;
    private String tbduFlexString01;
    private String tbduFlexString02;
    private String tbduFlexString03;
    private String tbduFlexString04;
    private Date tbduFlexDate01;
    private Date tbduFlexDate02;
    private Date tbduFlexDate03;
    private Date tbduFlexDate04;
    private String containerargoEquipmentId;
    private String containerargoBookingNumber;
    private String containerargoGroup;
    private String containerargoLoadPort;
    private String containerargoSeal1;
    private String containerargoSeal2;
    private String containerargoSeal3;
    private String containerargoSeal4;
    private String containerargoReeferTemp;
    private String containerargoLowerReeferTemp;
    private String containerargoUpperReeferTemp;

    public Serializable getPrimaryKey() {
        return tbduGkey;
    }

    public Long getTbduGkey() {
        return tbduGkey;
    }

    protected void setTbduGkey(Long inValue) {
        tbduGkey = inValue;
    }

    public Facility getTbduFacility() {
        return tbduFacility;
    }

    protected void setTbduFacility(Facility inValue) {
        tbduFacility = inValue;
    }

    public CarrierVisit getTbduIbCv() {
        return tbduIbCv;
    }

    protected void setTbduIbCv(CarrierVisit inValue) {
        tbduIbCv = inValue;
    }

    public CarrierVisit getTbduObCv() {
        return tbduObCv;
    }

    protected void setTbduObCv(CarrierVisit inValue) {
        tbduObCv = inValue;
    }

    public EquipType getTbduEquipType() {
        return tbduEquipType;
    }

    protected void setTbduEquipType(EquipType inValue) {
        tbduEquipType = inValue;
    }

    public UnitCategoryEnum getTbduCategory() {
        return tbduCategory;
    }

    protected void setTbduCategory(UnitCategoryEnum inValue) {
        tbduCategory = inValue;
    }

    public FreightKindEnum getTbduFreightKind() {
        return tbduFreightKind;
    }

    protected void setTbduFreightKind(FreightKindEnum inValue) {
        tbduFreightKind = inValue;
    }

    public ScopedBizUnit getTbduLineOperator() {
        return tbduLineOperator;
    }

    protected void setTbduLineOperator(ScopedBizUnit inValue) {
        tbduLineOperator = inValue;
    }

    public ScopedBizUnit getTbduEqOperator() {
        return tbduEqOperator;
    }

    protected void setTbduEqOperator(ScopedBizUnit inValue) {
        tbduEqOperator = inValue;
    }

    public RoutingPoint getTbduPOD1() {
        return tbduPOD1;
    }

    protected void setTbduPOD1(RoutingPoint inValue) {
        tbduPOD1 = inValue;
    }

    public RoutingPoint getTbduPOD2() {
        return tbduPOD2;
    }

    protected void setTbduPOD2(RoutingPoint inValue) {
        tbduPOD2 = inValue;
    }

    public String getTbduStowFactor() {
        return tbduStowFactor;
    }

    protected void setTbduStowFactor(String inValue) {
        tbduStowFactor = inValue;
    }

    public Commodity getTbduCommodity() {
        return tbduCommodity;
    }

    protected void setTbduCommodity(Commodity inValue) {
        tbduCommodity = inValue;
    }

    public Double getTbduGoodsAndCtrWtKg() {
        return tbduGoodsAndCtrWtKg;
    }

    protected void setTbduGoodsAndCtrWtKg(Double inValue) {
        tbduGoodsAndCtrWtKg = inValue;
    }

    public String getTbduImdgTypes() {
        return tbduImdgTypes;
    }

    protected void setTbduImdgTypes(String inValue) {
        tbduImdgTypes = inValue;
    }

    public Boolean getTbduIsHazardous() {
        return tbduIsHazardous;
    }

    protected void setTbduIsHazardous(Boolean inValue) {
        tbduIsHazardous = inValue;
    }

    public Boolean getTbduIsOog() {
        return tbduIsOog;
    }

    protected void setTbduIsOog(Boolean inValue) {
        tbduIsOog = inValue;
    }

    public Boolean getTbduRequiresPower() {
        return tbduRequiresPower;
    }

    protected void setTbduRequiresPower(Boolean inValue) {
        tbduRequiresPower = inValue;
    }

    public EqDamageSeverityEnum getTbduDamageSeverity() {
        return tbduDamageSeverity;
    }

    protected void setTbduDamageSeverity(EqDamageSeverityEnum inValue) {
        tbduDamageSeverity = inValue;
    }

    public SpecialStow getTbduSpecialStow() {
        return tbduSpecialStow;
    }

    protected void setTbduSpecialStow(SpecialStow inValue) {
        tbduSpecialStow = inValue;
    }

    public Long getTbduOogBackCm() {
        return tbduOogBackCm;
    }

    protected void setTbduOogBackCm(Long inValue) {
        tbduOogBackCm = inValue;
    }

    public Long getTbduOogFrontCm() {
        return tbduOogFrontCm;
    }

    protected void setTbduOogFrontCm(Long inValue) {
        tbduOogFrontCm = inValue;
    }

    public Long getTbduOogLeftCm() {
        return tbduOogLeftCm;
    }

    protected void setTbduOogLeftCm(Long inValue) {
        tbduOogLeftCm = inValue;
    }

    public Long getTbduOogRightCm() {
        return tbduOogRightCm;
    }

    protected void setTbduOogRightCm(Long inValue) {
        tbduOogRightCm = inValue;
    }

    public Long getTbduOogTopCm() {
        return tbduOogTopCm;
    }

    protected void setTbduOogTopCm(Long inValue) {
        tbduOogTopCm = inValue;
    }

    public String getTbduFlexString01() {
        return tbduFlexString01;
    }

    protected void setTbduFlexString01(String inValue) {
        tbduFlexString01 = inValue;
    }

    public String getTbduFlexString02() {
        return tbduFlexString02;
    }

    protected void setTbduFlexString02(String inValue) {
        tbduFlexString02 = inValue;
    }

    public String getTbduFlexString03() {
        return tbduFlexString03;
    }

    protected void setTbduFlexString03(String inValue) {
        tbduFlexString03 = inValue;
    }

    public String getTbduFlexString04() {
        return tbduFlexString04;
    }

    protected void setTbduFlexString04(String inValue) {
        tbduFlexString04 = inValue;
    }

    public Date getTbduFlexDate01() {
        return tbduFlexDate01;
    }

    protected void setTbduFlexDate01(Date inValue) {
        tbduFlexDate01 = inValue;
    }

    public Date getTbduFlexDate02() {
        return tbduFlexDate02;
    }

    protected void setTbduFlexDate02(Date inValue) {
        tbduFlexDate02 = inValue;
    }

    public Date getTbduFlexDate03() {
        return tbduFlexDate03;
    }

    protected void setTbduFlexDate03(Date inValue) {
        tbduFlexDate03 = inValue;
    }

    public Date getTbduFlexDate04() {
        return tbduFlexDate04;
    }

    protected void setTbduFlexDate04(Date inValue) {
        tbduFlexDate04 = inValue;
    }

    public String getContainerargoEquipmentId() {
        return containerargoEquipmentId;
    }

    protected void setContainerargoEquipmentId(String inValue) {
        containerargoEquipmentId = inValue;
    }

    public String getContainerargoBookingNumber() {
        return containerargoBookingNumber;
    }

    protected void setContainerargoBookingNumber(String inValue) {
        containerargoBookingNumber = inValue;
    }

    public String getContainerargoGroup() {
        return containerargoGroup;
    }

    protected void setContainerargoGroup(String inValue) {
        containerargoGroup = inValue;
    }

    public String getContainerargoLoadPort() {
        return containerargoLoadPort;
    }

    protected void setContainerargoLoadPort(String inValue) {
        containerargoLoadPort = inValue;
    }

    public String getContainerargoSeal1() {
        return containerargoSeal1;
    }

    protected void setContainerargoSeal1(String inValue) {
        containerargoSeal1 = inValue;
    }

    public String getContainerargoSeal2() {
        return containerargoSeal2;
    }

    protected void setContainerargoSeal2(String inValue) {
        containerargoSeal2 = inValue;
    }

    public String getContainerargoSeal3() {
        return containerargoSeal3;
    }

    protected void setContainerargoSeal3(String inValue) {
        containerargoSeal3 = inValue;
    }

    public String getContainerargoSeal4() {
        return containerargoSeal4;
    }

    protected void setContainerargoSeal4(String inValue) {
        containerargoSeal4 = inValue;
    }

    public String getContainerargoReeferTemp() {
        return containerargoReeferTemp;
    }

    protected void setContainerargoReeferTemp(String inValue) {
        containerargoReeferTemp = inValue;
    }

    public String getContainerargoLowerReeferTemp() {
        return containerargoLowerReeferTemp;
    }

    protected void setContainerargoLowerReeferTemp(String inValue) {
        containerargoLowerReeferTemp = inValue;
    }

    public String getContainerargoUpperReeferTemp() {
        return containerargoUpperReeferTemp;
    }

    protected void setContainerargoUpperReeferTemp(String inValue) {
        containerargoUpperReeferTemp = inValue;
    }

    public String getTbduCategoryString() {
        return tbduCategory == null ? null : tbduCategory.getKey();
    }

    public String getTbduFreightKindString() {
        return tbduFreightKind == null ? null : tbduFreightKind.getKey();
    }

    public String getTbduSpecialStowString() {
        return tbduSpecialStow == null ? null : tbduSpecialStow.getStwId();
    }
}
