// Stand-in for the platform class com.talbero.argo.business.reference.LineOperator.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.framework.persistence.HibernateApi;

public class LineOperator extends ScopedBizUnit {

    private Boolean lineopIsLateCtrRolled;
    private Boolean lineopBkgAdhoc;

    /** Id of the line operator that stands for an unknown line. */
    public static final String UNKNOWN_ID = "UNK";

    public static LineOperator findLineOperatorById(String inId) {
        return (LineOperator) findScopedBizUnit(inId, BizRoleEnum.LINEOP);
    }

    public static LineOperator createLineOperator(String inId) {
        return (LineOperator) create(new LineOperator(), inId, inId, BizRoleEnum.LINEOP);
    }

    public static LineOperator findOrCreateLineOperator(String inId) {
        LineOperator line = findLineOperatorById(inId);
        return line != null ? line : createLineOperator(inId);
    }

    public static LineOperator getUnknownLineOperator() {
        return findOrCreateLineOperator(UNKNOWN_ID);
    }

    /** The line operator behind a business unit: itself when it is one, else the line with its id. */
    public static LineOperator resolveLineOprFromScopedBizUnit(ScopedBizUnit inBizu) {
        if (inBizu == null) {
            return null;
        }
        Object bizu = HibernateApi.getInstance().downcast(inBizu, ScopedBizUnit.class);
        return bizu instanceof LineOperator ? (LineOperator) bizu : findLineOperatorById(inBizu.getBzuId());
    }

    public boolean isLateCtrRolled() {
        return Boolean.TRUE.equals(lineopIsLateCtrRolled);
    }

    public Boolean getLineopIsLateCtrRolled() {
        return lineopIsLateCtrRolled;
    }

    public void setLineopIsLateCtrRolled(Boolean inLineopIsLateCtrRolled) {
        lineopIsLateCtrRolled = inLineopIsLateCtrRolled;
    }

    public Boolean getLineopBkgAdhoc() {
        return lineopBkgAdhoc;
    }

    public void setLineopBkgAdhoc(Boolean inLineopBkgAdhoc) {
        lineopBkgAdhoc = inLineopBkgAdhoc;
    }
}
