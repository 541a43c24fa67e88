// Stand-in for the platform class com.talbero.argo.EdiActivityContainer.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The container of an EDI activity. Plain values, no schema.
 */
public class EdiActivityContainer extends XmlAnyTypeImpl {
    private String _containerNbr;
    public String getContainerNbr() {
        return _containerNbr;
    }
    public void setContainerNbr(String inValue) {
        _containerNbr = inValue;
    }
    private String _containerRestowType;
    public String getContainerRestowType() {
        return _containerRestowType;
    }
    public void setContainerRestowType(String inValue) {
        _containerRestowType = inValue;
    }
    private String _containerCurrentPositionSlot;
    public String getContainerCurrentPositionSlot() {
        return _containerCurrentPositionSlot;
    }
    public void setContainerCurrentPositionSlot(String inValue) {
        _containerCurrentPositionSlot = inValue;
    }
    private String _containerArrivedPositionSlot;
    public String getContainerArrivedPositionSlot() {
        return _containerArrivedPositionSlot;
    }
    public void setContainerArrivedPositionSlot(String inValue) {
        _containerArrivedPositionSlot = inValue;
    }
    private String _toYardPosition;
    public String getToYardPosition() {
        return _toYardPosition;
    }
    public void setToYardPosition(String inValue) {
        _toYardPosition = inValue;
    }
    private EdiOperator _containerOperator;
    public EdiOperator getContainerOperator() {
        return _containerOperator;
    }
    public void setContainerOperator(EdiOperator inValue) {
        _containerOperator = inValue;
    }
    public EdiOperator addNewContainerOperator() {
        _containerOperator = new EdiOperator();
        return _containerOperator;
    }
    private EdiOperator _containerOwner;
    public EdiOperator getContainerOwner() {
        return _containerOwner;
    }
    public void setContainerOwner(EdiOperator inValue) {
        _containerOwner = inValue;
    }
    public EdiOperator addNewContainerOwner() {
        _containerOwner = new EdiOperator();
        return _containerOwner;
    }
    private EdiOperator _containerPreviousOperator;
    public EdiOperator getContainerPreviousOperator() {
        return _containerPreviousOperator;
    }
    public void setContainerPreviousOperator(EdiOperator inValue) {
        _containerPreviousOperator = inValue;
    }
    public EdiOperator addNewContainerPreviousOperator() {
        _containerPreviousOperator = new EdiOperator();
        return _containerPreviousOperator;
    }
    private Dimension _dimension;
    public Dimension getDimension() {
        return _dimension;
    }
    public void setDimension(Dimension inValue) {
        _dimension = inValue;
    }
    public Dimension addNewDimension() {
        _dimension = new Dimension();
        return _dimension;
    }
    private Temperature _temperature;
    public Temperature getTemperature() {
        return _temperature;
    }
    public void setTemperature(Temperature inValue) {
        _temperature = inValue;
    }
    public Temperature addNewTemperature() {
        _temperature = new Temperature();
        return _temperature;
    }
    private final List<EdiDamage> _damage = new ArrayList<EdiDamage>();
    public EdiDamage[] getDamageArray() {
        return _damage.toArray(new EdiDamage[_damage.size()]);
    }
    public EdiDamage getDamageArray(int inIndex) {
        return _damage.get(inIndex);
    }
    public EdiDamage addNewDamage() {
        EdiDamage v = new EdiDamage();
        _damage.add(v);
        return v;
    }
    private final List<EdiAttachedEquipment> _ediAttachedEquipment = new ArrayList<EdiAttachedEquipment>();
    public EdiAttachedEquipment[] getEdiAttachedEquipmentArray() {
        return _ediAttachedEquipment.toArray(new EdiAttachedEquipment[_ediAttachedEquipment.size()]);
    }
    public EdiAttachedEquipment getEdiAttachedEquipmentArray(int inIndex) {
        return _ediAttachedEquipment.get(inIndex);
    }
    public EdiAttachedEquipment addNewEdiAttachedEquipment() {
        EdiAttachedEquipment v = new EdiAttachedEquipment();
        _ediAttachedEquipment.add(v);
        return v;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
