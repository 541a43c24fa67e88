// Stand-in for the platform class com.talbero.inventory.business.moves.MoveHistory.
package com.talbero.inventory.business.moves;

import java.io.Serializable;

/** Which pieces of equipment fetched, carried and put a move (a component of a work instruction). */
public class MoveHistory implements Serializable {

    private String mvhsFetchCheId;
    private String mvhsCarryCheId;
    private String mvhsPutCheId;
    private Long mvhsFetchCheIndex;

    public String getMvhsFetchCheId() {
        return mvhsFetchCheId;
    }

    public void setMvhsFetchCheId(String inValue) {
        mvhsFetchCheId = inValue;
    }

    public String getMvhsCarryCheId() {
        return mvhsCarryCheId;
    }

    public void setMvhsCarryCheId(String inValue) {
        mvhsCarryCheId = inValue;
    }

    public String getMvhsPutCheId() {
        return mvhsPutCheId;
    }

    public void setMvhsPutCheId(String inValue) {
        mvhsPutCheId = inValue;
    }

    public Long getMvhsFetchCheIndex() {
        return mvhsFetchCheIndex;
    }

    public void setMvhsFetchCheIndex(Long inValue) {
        mvhsFetchCheIndex = inValue;
    }
}
