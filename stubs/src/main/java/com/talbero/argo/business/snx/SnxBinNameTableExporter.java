// Stand-in for the platform class com.talbero.argo.business.snx.SnxBinNameTableExporter.
package com.talbero.argo.business.snx;

import com.talbero.argo.util.XmlUtil;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.spatial.BinField;
import org.jdom.Element;

/** Exports bin name tables ("bin-name-table" with its index), leaving obsolete ones out unless asked. */
public class SnxBinNameTableExporter extends AbstractSnxXmlExporter {

    private boolean _wantObsolete;
    private boolean _wantLifeCycleStateAttribute;

    public SnxBinNameTableExporter() {
        super(null, XmlUtil.ARGO_NAMESPACE);
    }

    public void setWantObsolete(boolean inWantObsolete) {
        _wantObsolete = inWantObsolete;
    }

    public void setWantLifeCycleStateAttribute(boolean inWant) {
        _wantLifeCycleStateAttribute = inWant;
    }

    protected DomainQuery createScalarQuery() {
        DomainQuery dq = QueryUtils.createDomainQuery("BinNameTable")
                .addDqField(BinField.BNT_GKEY)
                .addDqField(BinField.BNT_TABLE_INDEX)
                .addDqField(BinField.BNT_LIFE_CYCLE_STATE);
        if (!_wantObsolete) {
            dq.addDqPredicate(PredicateFactory.ne(BinField.BNT_LIFE_CYCLE_STATE, LifeCycleStateEnum.OBSOLETE));
        }
        return dq;
    }

    protected Element createOneEntityElement() {
        Element e = createElement("bin-name-table");
        setAttributeFromField(e, "index", BinField.BNT_TABLE_INDEX);
        if (_wantLifeCycleStateAttribute) {
            setOptionalAttributeFromField(e, "life-cycle-state", BinField.BNT_LIFE_CYCLE_STATE);
        }
        return e;
    }
}
