/*
 * Holds one persistent discrepancy record that pairs a Unit-prefixed and a Line-prefixed value for
 * many of the same attributes. These include category, freight kind, gross weight, the Oog
 * dimensions, required temperature, routing points, commodity, hazard item, agents and equipment
 * type. It also references a LineDischargeList, a UnitFacilityVisit and a Complex. The class only
 * stores state: each getter returns its field unchanged, and each setter is protected, so values
 * can be written only from subclasses or from this package. Identity rests on the Long gkey alone,
 * which getPrimaryKey, equals and hashCode all read.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;

/**
 * Abstract, so instances come only from a concrete subclass; nothing in this class builds or fills
 * a record.
 */
public abstract class DischargeListDiscrepancyHbr extends HibernatingEntity implements Serializable {

	/**
	 * Returns the gkey as the primary key, which is null until setDldiscGkey has been given a
	 * value, so callers must handle a null key for a record not yet keyed.
	 */
	public Serializable getPrimaryKey() {
		return getDldiscGkey();
	}

	/**
	 * Two records are equal only if they are the same object or both carry equal non-null gkeys;
	 * for example two instances with gkey 42 are equal even if every other field differs, while
	 * two unkeyed instances are equal only to themselves.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		Object id = getDldiscGkey();
		// A null key makes this record unequal to every other object, including another unkeyed
		// record, since only the reference check above can succeed.
		if (id == null) {
			return false;
		}
		// The instanceof test accepts any subclass and also rejects a null argument, so the cast
		// below cannot fail.
		if (!(other instanceof DischargeListDiscrepancyHbr)) {
			return false;
		}
		DischargeListDiscrepancyHbr that = (DischargeListDiscrepancyHbr) other;
		// If the other record has no key, Long.equals(null) yields false.
		return id.equals(that.getDldiscGkey());
	}

	/**
	 * Uses the key's hash when a key is present and the identity hash otherwise, matching equals:
	 * keyed records with the same gkey hash alike, and unkeyed ones hash by reference. The value
	 * therefore changes when a key is assigned, which matters for any hash-based collection that
	 * already holds the record.
	 */
	public int hashCode() {
		Object id = getDldiscGkey();
		return ( id == null ? System.identityHashCode( this ) : id.hashCode() );
	}

    public Long getDldiscGkey() {
        return _dldiscGkey;
    }

    /**
     * The key is the only state equals and hashCode read, so setting it changes this record's
     * identity.
     */
    protected void setDldiscGkey(Long dldiscGkey) {
        _dldiscGkey = dldiscGkey;
    }

    /**
     * The unit id and the field id are the only String attributes, and neither has a Line-prefixed
     * counterpart.
     */
    public String getDldiscUnitId() {
        return _dldiscUnitId;
    }

    protected void setDldiscUnitId(String dldiscUnitId) {
        _dldiscUnitId = dldiscUnitId;
    }

    public String getDldiscFieldId() {
        return _dldiscFieldId;
    }

    protected void setDldiscFieldId(String dldiscFieldId) {
        _dldiscFieldId = dldiscFieldId;
    }

    /**
     * From here on most attributes come as a Unit-prefixed getter and a Line-prefixed getter of
     * the same type, so the two sides of an attribute can be read and compared directly.
     */
    public UnitCategoryEnum getDldiscUnitCategory() {
        return _dldiscUnitCategory;
    }

    protected void setDldiscUnitCategory(UnitCategoryEnum dldiscUnitCategory) {
        _dldiscUnitCategory = dldiscUnitCategory;
    }

    public UnitCategoryEnum getDldiscLineCategory() {
        return _dldiscLineCategory;
    }

    protected void setDldiscLineCategory(UnitCategoryEnum dldiscLineCategory) {
        _dldiscLineCategory = dldiscLineCategory;
    }

    public FreightKindEnum getDldiscUnitFreightKind() {
        return _dldiscUnitFreightKind;
    }

    protected void setDldiscUnitFreightKind(FreightKindEnum dldiscUnitFreightKind) {
        _dldiscUnitFreightKind = dldiscUnitFreightKind;
    }

    public FreightKindEnum getDldiscLineFreightKind() {
        return _dldiscLineFreightKind;
    }

    protected void setDldiscLineFreightKind(FreightKindEnum dldiscLineFreightKind) {
        _dldiscLineFreightKind = dldiscLineFreightKind;
    }

    /**
     * Weights and temperatures use Double and the Oog values use Long; these boxed types can hold
     * null, and the getters return null as is rather than a default of zero.
     */
    public Double getDldiscUnitGrossWtKg() {
        return _dldiscUnitGrossWtKg;
    }

    protected void setDldiscUnitGrossWtKg(Double dldiscUnitGrossWtKg) {
        _dldiscUnitGrossWtKg = dldiscUnitGrossWtKg;
    }

    public Double getDldiscLineGrossWtKg() {
        return _dldiscLineGrossWtKg;
    }

    protected void setDldiscLineGrossWtKg(Double dldiscLineGrossWtKg) {
        _dldiscLineGrossWtKg = dldiscLineGrossWtKg;
    }

    public Long getDldiscUnitOogBackCm() {
        return _dldiscUnitOogBackCm;
    }

    protected void setDldiscUnitOogBackCm(Long dldiscUnitOogBackCm) {
        _dldiscUnitOogBackCm = dldiscUnitOogBackCm;
    }

    public Long getDldiscLineOogBackCm() {
        return _dldiscLineOogBackCm;
    }

    protected void setDldiscLineOogBackCm(Long dldiscLineOogBackCm) {
        _dldiscLineOogBackCm = dldiscLineOogBackCm;
    }

    public Long getDldiscUnitOogFrontCm() {
        return _dldiscUnitOogFrontCm;
    }

    protected void setDldiscUnitOogFrontCm(Long dldiscUnitOogFrontCm) {
        _dldiscUnitOogFrontCm = dldiscUnitOogFrontCm;
    }

    public Long getDldiscLineOogFrontCm() {
        return _dldiscLineOogFrontCm;
    }

    protected void setDldiscLineOogFrontCm(Long dldiscLineOogFrontCm) {
        _dldiscLineOogFrontCm = dldiscLineOogFrontCm;
    }

    public Long getDldiscUnitOogTopCm() {
        return _dldiscUnitOogTopCm;
    }

    protected void setDldiscUnitOogTopCm(Long dldiscUnitOogTopCm) {
        _dldiscUnitOogTopCm = dldiscUnitOogTopCm;
    }

    public Long getDldiscLineOogTopCm() {
        return _dldiscLineOogTopCm;
    }

    protected void setDldiscLineOogTopCm(Long dldiscLineOogTopCm) {
        _dldiscLineOogTopCm = dldiscLineOogTopCm;
    }

    public Long getDldiscUnitOogRightCm() {
        return _dldiscUnitOogRightCm;
    }

    protected void setDldiscUnitOogRightCm(Long dldiscUnitOogRightCm) {
        _dldiscUnitOogRightCm = dldiscUnitOogRightCm;
    }

    public Long getDldiscLineOogRightCm() {
        return _dldiscLineOogRightCm;
    }

    protected void setDldiscLineOogRightCm(Long dldiscLineOogRightCm) {
        _dldiscLineOogRightCm = dldiscLineOogRightCm;
    }

    public Long getDldiscUnitOogLeftCm() {
        return _dldiscUnitOogLeftCm;
    }

    protected void setDldiscUnitOogLeftCm(Long dldiscUnitOogLeftCm) {
        _dldiscUnitOogLeftCm = dldiscUnitOogLeftCm;
    }

    public Long getDldiscLineOogLeftCm() {
        return _dldiscLineOogLeftCm;
    }

    protected void setDldiscLineOogLeftCm(Long dldiscLineOogLeftCm) {
        _dldiscLineOogLeftCm = dldiscLineOogLeftCm;
    }

    public Double getDldiscUnitTempReqdC() {
        return _dldiscUnitTempReqdC;
    }

    protected void setDldiscUnitTempReqdC(Double dldiscUnitTempReqdC) {
        _dldiscUnitTempReqdC = dldiscUnitTempReqdC;
    }

    public Double getDldiscUnitVgmWeight() {
        return _dldiscUnitVgmWeight;
    }

    protected void setDldiscUnitVgmWeight(Double dldiscUnitVgmWeight) {
        _dldiscUnitVgmWeight = dldiscUnitVgmWeight;
    }

    public Double getDldiscLineVgmWeight() {
        return _dldiscLineVgmWeight;
    }

    protected void setDldiscLineVgmWeight(Double dldiscLineVgmWeight) {
        _dldiscLineVgmWeight = dldiscLineVgmWeight;
    }

    public Double getDldiscLineTempReqdC() {
        return _dldiscLineTempReqdC;
    }

    protected void setDldiscLineTempReqdC(Double dldiscLineTempReqdC) {
        _dldiscLineTempReqdC = dldiscLineTempReqdC;
    }

    /**
     * The discharge list is the one reference typed from this package, and like the facility visit
     * and complex it has no Unit/Line pairing.
     */
    public LineDischargeList getDldiscDischargeList() {
        return _dldiscDischargeList;
    }

    protected void setDldiscDischargeList(LineDischargeList dldiscDischargeList) {
        _dldiscDischargeList = dldiscDischargeList;
    }

    /**
     * UnitFacilityVisit is also the entity type whose keys DischargelistExtractorPea selects and
     * loads.
     */
    public UnitFacilityVisit getDldiscUfv() {
        return _dldiscUfv;
    }

    protected void setDldiscUfv(UnitFacilityVisit dldiscUfv) {
        _dldiscUfv = dldiscUfv;
    }

    public Complex getDldiscComplex() {
        return _dldiscComplex;
    }

    protected void setDldiscComplex(Complex dldiscComplex) {
        _dldiscComplex = dldiscComplex;
    }

    /**
     * This pair differs in name, UnitLineOp on one side and LineCtrOp on the other, though both
     * hold a ScopedBizUnit.
     */
    public ScopedBizUnit getDldiscUnitLineOp() {
        return _dldiscUnitLineOp;
    }

    protected void setDldiscUnitLineOp(ScopedBizUnit dldiscUnitLineOp) {
        _dldiscUnitLineOp = dldiscUnitLineOp;
    }

    public ScopedBizUnit getDldiscLineCtrOp() {
        return _dldiscLineCtrOp;
    }

    protected void setDldiscLineCtrOp(ScopedBizUnit dldiscLineCtrOp) {
        _dldiscLineCtrOp = dldiscLineCtrOp;
    }

    public RoutingPoint getDldiscUnitPol() {
        return _dldiscUnitPol;
    }

    protected void setDldiscUnitPol(RoutingPoint dldiscUnitPol) {
        _dldiscUnitPol = dldiscUnitPol;
    }

    public RoutingPoint getDldiscLinePol() {
        return _dldiscLinePol;
    }

    protected void setDldiscLinePol(RoutingPoint dldiscLinePol) {
        _dldiscLinePol = dldiscLinePol;
    }

    public RoutingPoint getDldiscUnitPod() {
        return _dldiscUnitPod;
    }

    protected void setDldiscUnitPod(RoutingPoint dldiscUnitPod) {
        _dldiscUnitPod = dldiscUnitPod;
    }

    public RoutingPoint getDldiscLinePod() {
        return _dldiscLinePod;
    }

    protected void setDldiscLinePod(RoutingPoint dldiscLinePod) {
        _dldiscLinePod = dldiscLinePod;
    }

    public Commodity getDldiscUnitCommodity() {
        return _dldiscUnitCommodity;
    }

    protected void setDldiscUnitCommodity(Commodity dldiscUnitCommodity) {
        _dldiscUnitCommodity = dldiscUnitCommodity;
    }

    public Commodity getDldiscLineCommodity() {
        return _dldiscLineCommodity;
    }

    protected void setDldiscLineCommodity(Commodity dldiscLineCommodity) {
        _dldiscLineCommodity = dldiscLineCommodity;
    }

    /**
     * The hazard item pair lists the Line getter before the Unit getter, the reverse of the other
     * pairs, so pick by name rather than by position.
     */
    public HazardItem getDldiscLineHazardItem() {
        return _dldiscLineHazardItem;
    }

    protected void setDldiscLineHazardItem(HazardItem dldiscLineHazardItem) {
        _dldiscLineHazardItem = dldiscLineHazardItem;
    }

    public HazardItem getDldiscUnitHazardItem() {
        return _dldiscUnitHazardItem;
    }

    protected void setDldiscUnitHazardItem(HazardItem dldiscUnitHazardItem) {
        _dldiscUnitHazardItem = dldiscUnitHazardItem;
    }

    public ScopedBizUnit getDldiscUnitAgent1() {
        return _dldiscUnitAgent1;
    }

    protected void setDldiscUnitAgent1(ScopedBizUnit dldiscUnitAgent1) {
        _dldiscUnitAgent1 = dldiscUnitAgent1;
    }

    public ScopedBizUnit getDldiscLineAgent1() {
        return _dldiscLineAgent1;
    }

    protected void setDldiscLineAgent1(ScopedBizUnit dldiscLineAgent1) {
        _dldiscLineAgent1 = dldiscLineAgent1;
    }

    public ScopedBizUnit getDldiscUnitAgent2() {
        return _dldiscUnitAgent2;
    }

    protected void setDldiscUnitAgent2(ScopedBizUnit dldiscUnitAgent2) {
        _dldiscUnitAgent2 = dldiscUnitAgent2;
    }

    public ScopedBizUnit getDldiscLineAgent2() {
        return _dldiscLineAgent2;
    }

    protected void setDldiscLineAgent2(ScopedBizUnit dldiscLineAgent2) {
        _dldiscLineAgent2 = dldiscLineAgent2;
    }

    public EquipType getDldiscUnitEqType() {
        return _dldiscUnitEqType;
    }

    protected void setDldiscUnitEqType(EquipType dldiscUnitEqType) {
        _dldiscUnitEqType = dldiscUnitEqType;
    }

    public EquipType getDldiscLineEqType() {
        return _dldiscLineEqType;
    }

    protected void setDldiscLineEqType(EquipType dldiscLineEqType) {
        _dldiscLineEqType = dldiscLineEqType;
    }

    /**
     * Null until a key is assigned; equals and hashCode treat a null key as an unkeyed record.
     */
    private Long _dldiscGkey;
    private String _dldiscUnitId;
    private String _dldiscFieldId;
    private UnitCategoryEnum _dldiscUnitCategory;
    private UnitCategoryEnum _dldiscLineCategory;

    private FreightKindEnum _dldiscUnitFreightKind;
    private FreightKindEnum _dldiscLineFreightKind;

    /**
     * Boxed numeric fields default to null rather than zero, so an unset weight, dimension or
     * temperature can be told apart from a recorded zero.
     */
    private Double _dldiscUnitGrossWtKg;
    private Double _dldiscLineGrossWtKg;
    private Long _dldiscUnitOogBackCm;
    private Long _dldiscLineOogBackCm;
    private Long _dldiscUnitOogFrontCm;
    private Long _dldiscLineOogFrontCm;
    private Long _dldiscUnitOogTopCm;
    private Long _dldiscLineOogTopCm;
    private Long _dldiscUnitOogRightCm;
    private Long _dldiscLineOogRightCm;
    private Long _dldiscUnitOogLeftCm;
    private Long _dldiscLineOogLeftCm;
    private Double _dldiscUnitTempReqdC;
    private Double _dldiscLineTempReqdC;
    private Double _dldiscUnitVgmWeight;
    private Double _dldiscLineVgmWeight;
    /**
     * No setter checks its argument, so any of these entity references may be null when read.
     */
    private LineDischargeList _dldiscDischargeList;

    private UnitFacilityVisit _dldiscUfv;
    private Complex _dldiscComplex;
    private ScopedBizUnit _dldiscUnitLineOp;
    private ScopedBizUnit _dldiscLineCtrOp;
    private RoutingPoint _dldiscUnitPol;
    private RoutingPoint _dldiscLinePol;
    private RoutingPoint _dldiscUnitPod;
    private RoutingPoint _dldiscLinePod;
    private Commodity _dldiscUnitCommodity;
    private Commodity _dldiscLineCommodity;
    private HazardItem _dldiscLineHazardItem;
    private HazardItem _dldiscUnitHazardItem;
    private ScopedBizUnit _dldiscUnitAgent1;
    private ScopedBizUnit _dldiscLineAgent1;
    private ScopedBizUnit _dldiscUnitAgent2;
    private ScopedBizUnit _dldiscLineAgent2;
    private EquipType _dldiscUnitEqType;
    private EquipType _dldiscLineEqType;

}
