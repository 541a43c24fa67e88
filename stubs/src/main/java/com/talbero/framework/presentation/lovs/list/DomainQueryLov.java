// Stand-in for the platform class com.talbero.framework.presentation.lovs.list.DomainQueryLov.
package com.talbero.framework.presentation.lovs.list;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.Style;

import java.util.ArrayList;
import java.util.List;

/**
 * The entities a query finds, each as its primary key (or the key field's value) with a label
 * made of the query's fields in the list's style.
 */
public class DomainQueryLov extends AbstractLov {

    private final DomainQuery _query;
    private final Style _style;
    private MetafieldId _keyFieldId;

    public DomainQueryLov(DomainQuery inQuery, Style inStyle) {
        _query = inQuery;
        _style = inStyle;
    }

    public DomainQuery getDomainQuery() {
        return _query;
    }

    /** The field whose value is each entry's value (instead of the primary key). */
    public void setKeyFieldId(MetafieldId inKeyFieldId) {
        _keyFieldId = inKeyFieldId;
    }

    public Style getStyle() {
        return _style;
    }

    /**
     * The entry's label from the query's fields: the first only (LABEL_ONLY), "first (second)"
     * (LABEL1_PAREN_LABEL2) or all joined by blanks; the entity's text when the query names none.
     */
    private String label(Entity inEntity) {
        MetafieldId[] fields = _query.getValueFields();
        if (fields.length == 0) {
            return FrameworkPresentationUtils.getEntityDisplayText(inEntity);
        }
        String first = String.valueOf(inEntity.getFieldValue(fields[0]));
        if (Style.LABEL_ONLY == _style || fields.length == 1) {
            return first;
        }
        if (Style.LABEL1_PAREN_LABEL2 == _style) {
            return first + " (" + inEntity.getFieldValue(fields[1]) + ")";
        }
        StringBuilder label = new StringBuilder(first);
        for (int i = 1; i < fields.length; i++) {
            label.append(' ').append(inEntity.getFieldValue(fields[i]));
        }
        return label.toString();
    }

    /** Whether an entity found is listed; all are by default. */
    protected boolean accept(Entity inEntity) {
        return true;
    }

    protected List<LovValue> readValues(RequestContext inContext) {
        final List<LovValue> values = new ArrayList<LovValue>();
        new PersistenceTemplate(inContext == null ? null : inContext.getUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                for (Object found : HibernateApi.getInstance().findEntitiesByDomainQuery(_query)) {
                    Entity entity = (Entity) found;
                    if (accept(entity)) {
                        values.add(new LovValue(_keyFieldId == null ? entity.getPrimaryKey() : entity.getFieldValue(_keyFieldId), label(entity)));
                    }
                }
            }
        });
        return values;
    }
}
