// Stand-in for the platform class com.talbero.argo.EdiCraneStats.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * Statistics of one crane. Plain values, no schema.
 */
public class EdiCraneStats extends XmlAnyTypeImpl {
    private String _craneId;
    public String getCraneId() {
        return _craneId;
    }
    public void setCraneId(String inValue) {
        _craneId = inValue;
    }
    private String _craneLiftStartDate;
    public String getCraneLiftStartDate() {
        return _craneLiftStartDate;
    }
    public void setCraneLiftStartDate(String inValue) {
        _craneLiftStartDate = inValue;
    }
    private String _craneLiftEndDate;
    public String getCraneLiftEndDate() {
        return _craneLiftEndDate;
    }
    public void setCraneLiftEndDate(String inValue) {
        _craneLiftEndDate = inValue;
    }
    private String _totalMoves;
    public String getTotalMoves() {
        return _totalMoves;
    }
    public void setTotalMoves(String inValue) {
        _totalMoves = inValue;
    }
    private String _fullContainer;
    public String getFullContainer() {
        return _fullContainer;
    }
    public void setFullContainer(String inValue) {
        _fullContainer = inValue;
    }
    private String _emptyContainer;
    public String getEmptyContainer() {
        return _emptyContainer;
    }
    public void setEmptyContainer(String inValue) {
        _emptyContainer = inValue;
    }
    private String _fullTeus;
    public String getFullTeus() {
        return _fullTeus;
    }
    public void setFullTeus(String inValue) {
        _fullTeus = inValue;
    }
    private String _emptyTeus;
    public String getEmptyTeus() {
        return _emptyTeus;
    }
    public void setEmptyTeus(String inValue) {
        _emptyTeus = inValue;
    }
    private String _breakkBulkMoves;
    public String getBreakkBulkMoves() {
        return _breakkBulkMoves;
    }
    public void setBreakkBulkMoves(String inValue) {
        _breakkBulkMoves = inValue;
    }
    private String _genCargoMoves;
    public String getGenCargoMoves() {
        return _genCargoMoves;
    }
    public void setGenCargoMoves(String inValue) {
        _genCargoMoves = inValue;
    }
    private String _hatchCoverMoves;
    public String getHatchCoverMoves() {
        return _hatchCoverMoves;
    }
    public void setHatchCoverMoves(String inValue) {
        _hatchCoverMoves = inValue;
    }
    private RestowTerminal _restowTerminal;
    public RestowTerminal getRestowTerminal() {
        return _restowTerminal;
    }
    public void setRestowTerminal(RestowTerminal inValue) {
        _restowTerminal = inValue;
    }
    public RestowTerminal addNewRestowTerminal() {
        _restowTerminal = new RestowTerminal();
        return _restowTerminal;
    }
    private ShiftOnBoard _shiftOnBoard;
    public ShiftOnBoard getShiftOnBoard() {
        return _shiftOnBoard;
    }
    public void setShiftOnBoard(ShiftOnBoard inValue) {
        _shiftOnBoard = inValue;
    }
    public ShiftOnBoard addNewShiftOnBoard() {
        _shiftOnBoard = new ShiftOnBoard();
        return _shiftOnBoard;
    }
    private final List<Delay> _delay = new ArrayList<Delay>();
    public Delay[] getDelayArray() {
        return _delay.toArray(new Delay[_delay.size()]);
    }
    public Delay addNewDelay() {
        Delay v = new Delay();
        _delay.add(v);
        return v;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
