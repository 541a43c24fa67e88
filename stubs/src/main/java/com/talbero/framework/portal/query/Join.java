// Stand-in for the platform class com.talbero.framework.portal.query.Join.
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;

import java.io.Serializable;

/** A join of a DomainQuery: the path joined, the kind of join and the alias its fields are named by. */
public class Join implements Serializable {

    private final JoinType _joinType;
    private final MetafieldId _field;
    private final String _alias;

    public Join(JoinType inJoinType, MetafieldId inField, String inAlias) {
        _joinType = inJoinType;
        _field = inField;
        _alias = inAlias;
    }

    public JoinType getJoinType() {
        return _joinType;
    }

    public MetafieldId getField() {
        return _field;
    }

    public String getAlias() {
        return _alias;
    }
}
