// Stand-in for the platform class com.talbero.inventory.business.units.MoveInfoBean.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.atoms.WiMoveKindEnum;

import java.util.Date;

/** The facts of a move being recorded: its kind, when it happened and in which yard. */
public class MoveInfoBean {

    private final WiMoveKindEnum _moveKind;
    private final Date _timeOfMove;
    private Long _yardGkey;

    public MoveInfoBean(WiMoveKindEnum inMoveKind, Date inTimeOfMove) {
        _moveKind = inMoveKind;
        _timeOfMove = inTimeOfMove;
    }

    public static MoveInfoBean createDefaultMoveInfoBean(WiMoveKindEnum inMoveKind, Date inTimeOfMove) {
        return new MoveInfoBean(inMoveKind, inTimeOfMove);
    }

    public WiMoveKindEnum getMoveKind() {
        return _moveKind;
    }

    public Date getTimeOfMove() {
        return _timeOfMove;
    }

    public Long getYardGkey() {
        return _yardGkey;
    }

    public void setYardGkey(Long inYardGkey) {
        _yardGkey = inYardGkey;
    }
}
