// Stand-in for the platform class com.talbero.argo.business.model.EdiPostingContext.
package com.talbero.argo.business.model;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiMessageClassEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.configuration.CodedConfig;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.BizWarning;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.inventory.business.units.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * What an EDI posting knows while it runs: the message, where and for whom it posts, the unit
 * being posted, and the violations and warnings gathered so far.
 */
public class EdiPostingContext {

    private EdiMessageClassEnum _ediMessageClass;
    private DataSourceEnum _incomingDataSource;
    private Facility _facility;
    private UserContext _userContext;
    private TimeZone _timeZone;
    private Long _bizContextGkey;
    private final List _violations;
    private final List _warnings = new ArrayList();
    private final Map _attributes;
    private CarrierVisit _inBoundCv;
    private CarrierVisit _outBoundCv;
    private boolean _postingToNewlyCreatedUnit;
    private boolean _postingToNewlyCreatedUfv;
    private UfvTransitStateEnum _ufvTransitState;
    private UnitVisitStateEnum _unitVisitState;
    private UnitCategoryEnum _unitCategory;
    private FreightKindEnum _unitFreightKind;
    private String _unitGrossWeightSource;

    public EdiPostingContext() {
        this(null, null, null, new ArrayList(), null, new HashMap());
    }

    public EdiPostingContext(EdiMessageClassEnum inMessageClass, DataSourceEnum inDataSource, Facility inFacility,
                             List inViolations, UserContext inUserContext, Map inAttributes) {
        _ediMessageClass = inMessageClass;
        _incomingDataSource = inDataSource;
        _facility = inFacility != null ? inFacility : ContextHelper.getThreadFacility();
        _violations = inViolations != null ? inViolations : new ArrayList();
        _userContext = inUserContext != null ? inUserContext : ContextHelper.getThreadUserContext();
        _attributes = inAttributes != null ? inAttributes : new HashMap();
    }

    public void updateField(Entity inEntity, MetafieldId inField, Object inValue) {
        updateField(inEntity, inField, inValue, false, null);
    }

    /**
     * Sets the entity's field to the value (when inOnlyIfUnset, only while the field has none),
     * then runs the callback if the field was set.
     */
    public void updateField(Entity inEntity, MetafieldId inField, Object inValue, boolean inOnlyIfUnset, ICallBack inCallBack) {
        if (inOnlyIfUnset && inEntity.getFieldValue(inField) != null) {
            return;
        }
        inEntity.setFieldValue(inField, inValue);
        if (inCallBack != null) {
            inCallBack.execute();
        }
    }

    /** The general rule: post while no violation has been found. */
    public boolean isOkToPostPerGeneralRule(Unit inUnit) {
        return _violations.isEmpty();
    }

    public void addViolation(BizViolation inViolation) {
        _violations.add(inViolation);
    }

    public void addWarning(BizWarning inWarning) {
        _warnings.add(inWarning);
    }

    public void addAllWarnings(List inWarnings) {
        if (inWarnings != null) {
            _warnings.addAll(inWarnings);
        }
    }

    public List getWarnings() {
        return _warnings;
    }

    /** Throws the first violation gathered, with the others chained to it. */
    public void throwIfAnyViolations() throws BizViolation {
        if (_violations.isEmpty()) {
            return;
        }
        BizViolation first = (BizViolation) _violations.get(0);
        for (int i = 1; i < _violations.size(); i++) {
            first.appendToChain((BizViolation) _violations.get(i));
        }
        throw first;
    }

    public String getConfigValue(CodedConfig inConfig) {
        return inConfig.getSetting(_userContext);
    }

    public Object getAttribute(Object inName) {
        return _attributes.get(inName);
    }

    public EdiMessageClassEnum getEdiMessageClass() {
        return _ediMessageClass;
    }

    public DataSourceEnum getIncomingDataSource() {
        return _incomingDataSource;
    }

    public void setIncomingDataSource(DataSourceEnum inDataSource) {
        _incomingDataSource = inDataSource;
    }

    public Facility getFacility() {
        return _facility;
    }

    public void setFacility(Facility inFacility) {
        _facility = inFacility;
    }

    public UserContext getUserContext() {
        return _userContext;
    }

    /** The zone the message's local times are in: the one set, else the facility's. */
    public TimeZone getTimeZone() {
        return _timeZone != null ? _timeZone : _facility != null ? _facility.getTimeZone() : TimeZone.getDefault();
    }

    public void setTimeZone(TimeZone inTimeZone) {
        _timeZone = inTimeZone;
    }

    public Long getBizContextGkey() {
        return _bizContextGkey;
    }

    public void setBizContextGkey(Long inGkey) {
        _bizContextGkey = inGkey;
    }

    public CarrierVisit getInBoundCvPostingContext() {
        return _inBoundCv;
    }

    public void setInBoundCvPostingContext(CarrierVisit inCv) {
        _inBoundCv = inCv;
    }

    public CarrierVisit getOutBoundCvPostingContext() {
        return _outBoundCv;
    }

    public void setOutBoundCvPostingContext(CarrierVisit inCv) {
        _outBoundCv = inCv;
    }

    public boolean isPostingToNewlyCreatedUnit() {
        return _postingToNewlyCreatedUnit;
    }

    public void setPostingToNewlyCreatedUnit(boolean inNew) {
        _postingToNewlyCreatedUnit = inNew;
    }

    public boolean isPostingToNewlyCreatedUfv() {
        return _postingToNewlyCreatedUfv;
    }

    public void setPostingToNewlyCreatedUfv(boolean inNew) {
        _postingToNewlyCreatedUfv = inNew;
    }

    public UfvTransitStateEnum getUfvTransitState() {
        return _ufvTransitState;
    }

    public void setUfvTransitState(UfvTransitStateEnum inState) {
        _ufvTransitState = inState;
    }

    public UnitVisitStateEnum getUnitVisitState() {
        return _unitVisitState;
    }

    public void setUnitVisitState(UnitVisitStateEnum inState) {
        _unitVisitState = inState;
    }

    public UnitCategoryEnum getUnitCategory() {
        return _unitCategory;
    }

    public void setUnitCategory(UnitCategoryEnum inCategory) {
        _unitCategory = inCategory;
    }

    public FreightKindEnum getUnitFreightKind() {
        return _unitFreightKind;
    }

    public void setUnitFreightKind(FreightKindEnum inFreightKind) {
        _unitFreightKind = inFreightKind;
    }

    public String getUnitGrossWeightSource() {
        return _unitGrossWeightSource;
    }

    public void setUnitGrossWeightSource(String inSource) {
        _unitGrossWeightSource = inSource;
    }
}
