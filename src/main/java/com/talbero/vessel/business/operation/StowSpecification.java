/*
 * Holds one set of stowing criteria: unit category, equipment type, bays, deck, count, carrier
 * visits, ports, transit state, area, operator, service and a start index. Instances are made only
 * through the nested SpecificationBuilder, whose build copies the builder's current values into a
 * new object via the private constructor. There are getters but no setters, so a built
 * specification's fields are not reassigned. The builder starts from defaults that build keeps
 * unless a setter or a direct field write changes them.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Class specifying what types of units should be stowed and inside what limits
 *
 */
public class StowSpecification {

    private UnitCategoryEnum _category;
    private String _equipmentType;
    /**
     * This is the same List object the builder held, not a copy, so later changes to that list
     * through the builder, the caller or getBays show up in this specification.
     */
    private List<String> _bays;
    private String _deck;
    private int _count;
    private String _planningNotes;
    private String _inBoundCarrierVisit;
    private String _outBoundCarrierVisit;
    private String _pol;
    private String _pod;
    private UfvTransitStateEnum _transitStateEnum;
    private String _logicalArea;
    private String _lineOperator;
    private String _carrierService;
    private int _startIndex;

    private StowSpecification(@NotNull SpecificationBuilder inSpecificationBuilder) {
        this._category = inSpecificationBuilder._category;
        this._equipmentType = inSpecificationBuilder._equipmentType;
        this._bays = inSpecificationBuilder._bays;
        this._deck = inSpecificationBuilder._deck;
        this._count = inSpecificationBuilder._count;
        this._planningNotes = inSpecificationBuilder._planningNotes;
        this._inBoundCarrierVisit = inSpecificationBuilder._inBoundCarrierVisit;
        this._outBoundCarrierVisit = inSpecificationBuilder._outBoundCarrierVisit;
        this._pol = inSpecificationBuilder._pol;
        this._pod = inSpecificationBuilder._pod;
        this._transitStateEnum = inSpecificationBuilder._transitStateEnum;
        this._logicalArea = inSpecificationBuilder._logicalArea;
        this._lineOperator = inSpecificationBuilder._lineOperator;
        this._carrierService = inSpecificationBuilder._carrierService;
        this._startIndex = inSpecificationBuilder._startIndex;
    }

    public String getLineOperator() {
        return _lineOperator;
    }

    public String getCarrierService() {
        return _carrierService;
    }


    public UfvTransitStateEnum getTransitStateEnum() {
        return _transitStateEnum;
    }

    public int getStartIndex() {
        return _startIndex;
    }

    public UnitCategoryEnum getCategory() {
        return _category;
    }

    public String getEquipmentType() {
        return _equipmentType;
    }

    /**
     * Returns the stored list itself, so callers can change this specification's bays through it.
     */
    public List<String> getBays() {
        return _bays;
    }

    public String getDeck() {
        return _deck;
    }

    public int getCount() {
        return _count;
    }

    public String getPlanningNotes() {
        return _planningNotes;
    }

    public String getInBoundCarrierVisit() {
        return _inBoundCarrierVisit;
    }

    public String getOutBoundCarrierVisit() {
        return _outBoundCarrierVisit;
    }

    public String getPol() {
        return _pol;
    }

    public String getPod() {
        return _pod;
    }

    public String getLogicalArea() {
        return _logicalArea;
    }


    /**
     * Fields are public, so callers may assign them directly as well as through the setters, each
     * of which returns this for chaining; new
     * SpecificationBuilder().setCount(3).setDeck("A").build() gives count 3, deck "A", equipment
     * type "2200" and logical area "EC".
     */
    public static class SpecificationBuilder {
        public UnitCategoryEnum _category;
        /**
         * Defaults kept when not set: equipment type "2200", an empty bays list, deck "B" and
         * logical area "EC"; count and start index start at 0 and the other fields at null.
         */
        public String _equipmentType = "2200";
        public List<String> _bays = new ArrayList<>();
        public String _deck = "B";
        public int _count;
        public String _planningNotes;
        public String _inBoundCarrierVisit;
        public String _outBoundCarrierVisit;
        public String _pol;
        public String _pod;
        public UfvTransitStateEnum _transitStateEnum;
        public String _logicalArea = "EC";
        public String _lineOperator;
        public String _carrierService;
        public int _startIndex;

        public SpecificationBuilder setStartIndex(int inStartIndex) {
            _startIndex = inStartIndex;
            return this;
        }

        public SpecificationBuilder setLineOperator(String inLineOperator) {
            _lineOperator = inLineOperator;
            return this;
        }

        public SpecificationBuilder setCarrierService(String inCarrierService) {
            _carrierService = inCarrierService;
            return this;
        }

        public SpecificationBuilder setLogicalArea(String inLogicalArea) {
            _logicalArea = inLogicalArea;
            return this;
        }


        public SpecificationBuilder setTransitStateEnum(UfvTransitStateEnum inTransitStateEnum) {
            _transitStateEnum = inTransitStateEnum;
            return this;
        }

        public SpecificationBuilder setCategory(UnitCategoryEnum inCategory) {
            _category = inCategory;
            return this;
        }

        public SpecificationBuilder setEquipmentType(String inEquipmentType) {
            _equipmentType = inEquipmentType;
            return this;
        }

        /**
         * Replaces the default list with the caller's list as-is; passing null leaves the built
         * specification with null bays.
         */
        public SpecificationBuilder setBays(List<String> inBays) {
            _bays = inBays;
            return this;
        }

        public SpecificationBuilder setDeck(String inDeck) {
            _deck = inDeck;
            return this;
        }

        public SpecificationBuilder setCount(int inCount) {
            _count = inCount;
            return this;
        }

        public SpecificationBuilder setPlanningNotes(String inPlanningNotes) {
            _planningNotes = inPlanningNotes;
            return this;
        }

        public SpecificationBuilder setInBoundCarrierVisit(String inInBoundCarrierVisit) {
            _inBoundCarrierVisit = inInBoundCarrierVisit;
            return this;
        }

        public SpecificationBuilder setOutBoundCarrierVisit(String inOutBoundCarrierVisit) {
            _outBoundCarrierVisit = inOutBoundCarrierVisit;
            return this;
        }

        public SpecificationBuilder setPol(String inPol) {
            _pol = inPol;
            return this;
        }

        public SpecificationBuilder setPod(String inPod) {
            _pod = inPod;
            return this;
        }


        /**
         * Each call makes a new specification from the current values, so one builder can build
         * several, and those built without a new setBays share one bays list. The body throws
         * nothing itself, but callers must still handle the declared Exception.
         */
        public StowSpecification build() throws Exception {
            return new StowSpecification(this);
        }


    }

}
