// Stand-in for the platform class com.talbero.framework.portal.query.DomainQuery.
package com.talbero.framework.portal.query;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HiberCache;
import com.talbero.framework.portal.KeyValuePair;
import com.talbero.framework.portal.Ordering;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.type.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A query on one entity: the fields it selects, its conditions, joins and orderings, all by metafield id
 * (a Hibernate property path). HibernateApi runs it as HQL with named parameters.
 */
public class DomainQuery implements DataQuery {

    /** What a run of the query selects. */
    public enum Select { ENTITIES, KEYS, VALUES, COUNT }

    private final String _entityName;
    private final List<MetafieldId> _fields = new ArrayList<MetafieldId>();
    private final Map<MetafieldId, AggregateFunctionType> _aggregates = new LinkedHashMap<MetafieldId, AggregateFunctionType>();
    private final List<PredicateIntf> _predicates = new ArrayList<PredicateIntf>();
    private final List<Ordering> _orderings = new ArrayList<Ordering>();
    private final List<Join> _joins = new ArrayList<Join>();
    private boolean _distinct;
    private boolean _fullLeftOuterJoin;
    private boolean _requireTotalCount = true;
    private int _maxResults;
    private boolean _scopingEnabled = true;
    private IQueryFilter _filter;

    public DomainQuery(String inEntityName) {
        _entityName = inEntityName;
    }

    public String getEntityName() {
        return _entityName;
    }

    public String getQueryEntityName() {
        return _entityName;
    }

    /** The field and value of each field-to-value comparison among the query's conditions, in order. */
    public KeyValuePair[] getFieldValues() {
        List<KeyValuePair> pairs = new ArrayList<KeyValuePair>();
        for (PredicateIntf predicate : _predicates) {
            if (predicate instanceof PredicateFactory.FieldPredicate) {
                PredicateFactory.FieldPredicate fp = (PredicateFactory.FieldPredicate) predicate;
                pairs.add(new KeyValuePair(fp._field.getFieldId(), fp._value));
            }
        }
        return pairs.toArray(new KeyValuePair[pairs.size()]);
    }

    public DomainQuery addDqField(MetafieldId inField) {
        if (!_fields.contains(inField)) {
            _fields.add(inField);
        }
        return this;
    }

    public DomainQuery addDqFields(MetafieldIdList inFields) {
        for (MetafieldId field : inFields) {
            addDqField(field);
        }
        return this;
    }

    public DomainQuery addDqAggregateField(AggregateFunctionType inFunction, MetafieldId inField) {
        addDqField(inField);
        _aggregates.put(inField, inFunction);
        return this;
    }

    public DomainQuery addDqPredicate(PredicateIntf inPredicate) {
        _predicates.add(inPredicate);
        return this;
    }

    public DomainQuery addDqOrdering(Ordering inOrdering) {
        _orderings.add(inOrdering);
        return this;
    }

    public DomainQuery addDqOrderings(Ordering[] inOrderings) {
        _orderings.addAll(Arrays.asList(inOrderings));
        return this;
    }

    public void setOrderings(Ordering[] inOrderings) {
        _orderings.clear();
        _orderings.addAll(Arrays.asList(inOrderings));
    }

    public DomainQuery addDqJoin(Join inJoin) {
        _joins.add(inJoin);
        return this;
    }

    public DomainQuery setDqFieldsDistinct() {
        return setDqFieldsDistinct(true);
    }

    public DomainQuery setDqFieldsDistinct(boolean inDistinct) {
        _distinct = inDistinct;
        return this;
    }

    /** Fields and orderings on a path through a missing reference still give their rows (null). */
    public DomainQuery setFullLeftOuterJoin(boolean inFullLeftOuterJoin) {
        _fullLeftOuterJoin = inFullLeftOuterJoin;
        return this;
    }

    public boolean isFullLeftOuterJoin() {
        return _fullLeftOuterJoin;
    }

    public boolean isRequireTotalCount() {
        return _requireTotalCount;
    }

    public void setRequireTotalCount(boolean inRequireTotalCount) {
        _requireTotalCount = inRequireTotalCount;
    }

    public int getMaxResults() {
        return _maxResults;
    }

    public void setMaxResults(int inMaxResults) {
        _maxResults = inMaxResults;
    }

    /** Queries here are never narrowed to the user's scope; the flag only records the caller's wish. */
    public void setScopingEnabled(boolean inScopingEnabled) {
        _scopingEnabled = inScopingEnabled;
    }

    public void setFilter(IQueryFilter inFilter) {
        _filter = inFilter;
    }

    /** The fields whose values findValuesByDomainQuery answers (the primary key when none is named). */
    public MetafieldId[] getValueFields() {
        return _fields.toArray(new MetafieldId[_fields.size()]);
    }

    public Hql toHql(Select inSelect) {
        return new Hql(this, null, inSelect);
    }

    /** The HQL of the query (just the entity name when the mappings cannot be read). */
    public String toString() {
        try {
            return toHql(Select.ENTITIES).getText();
        } catch (RuntimeException e) {
            return "DomainQuery(" + _entityName + ")";
        }
    }

    /** The HQL text of a query (or sub-query) being written, and the named parameters it binds. */
    public static final class Hql {

        private final DomainQuery _query;
        private final Hql _outer;
        private final String _alias;
        private final Map<String, Object> _parameters;
        private final Map<String, String> _leftJoins = new LinkedHashMap<String, String>();
        private final Map<String, String> _leftJoinPaths = new LinkedHashMap<String, String>();
        private final String _text;

        private Hql(DomainQuery inQuery, Hql inOuter, Select inSelect) {
            _query = inQuery;
            _outer = inOuter;
            _alias = "e" + (inOuter == null ? 0 : Integer.parseInt(inOuter._alias.substring(1)) + 1);
            _parameters = inOuter == null ? new LinkedHashMap<String, Object>() : inOuter._parameters;
            _text = write(inSelect);
        }

        public String getText() {
            return _text;
        }

        public Map<String, Object> getParameters() {
            return _parameters;
        }

        public String getAlias() {
            return _alias;
        }

        /** Binds a value to a new named parameter and answers its reference. */
        public String param(Object inValue) {
            String name = "p" + _parameters.size();
            _parameters.put(name, inValue);
            return ":" + name;
        }

        /** The HQL path of a field: from its alias when it has one, else from this query's entity. */
        public String path(MetafieldId inField) {
            if (inField instanceof OuterQueryMetafieldId) {
                return _outer.path(((OuterQueryMetafieldId) inField).getOuterField());
            }
            String fieldId = inField.getFieldId();
            if (inField.getAlias() != null) {
                return inField.getAlias() + "." + fieldId;
            }
            return joinFor(fieldId.split("\\.")[0]) != null ? fieldId : _alias + "." + fieldId;
        }

        /** The path, ending in ".id" when it names a reference that is compared with a key (or selected). */
        public String keyPath(MetafieldId inField, Object inSample) {
            String path = path(inField);
            boolean entityValue = inSample instanceof Entity || inSample instanceof HibernateProxy;
            Type type = entityValue ? null : typeOf(inField);
            return type != null && type.isEntityType() ? path + ".id" : path;
        }

        /** The body of a sub-query of this query ("select ... from ... where ..."). */
        public String subQuery(DomainQuery inSubQuery) {
            return new Hql(inSubQuery, this, Select.VALUES)._text;
        }

        private Type typeOf(MetafieldId inField) {
            if (inField instanceof OuterQueryMetafieldId) {
                return _outer.typeOf(((OuterQueryMetafieldId) inField).getOuterField());
            }
            if (inField.getEntityId() != null) {
                return HiberCache.getPropertyType(inField.getEntityId().getEntityName(), inField.getFieldId());
            }
            String path = inField.getFieldId();
            int dot = path.indexOf('.');
            Join join = joinFor(dot < 0 ? path : path.substring(0, dot));
            if (join == null) {
                return HiberCache.getPropertyType(_query._entityName, path);
            }
            String entity = HiberCache.getAssociatedEntityName(typeOf(join.getField()));
            return entity == null || dot < 0 ? null : HiberCache.getPropertyType(entity, path.substring(dot + 1));
        }

        private Join joinFor(String inAlias) {
            for (Join join : _query._joins) {
                if (join.getAlias().equals(inAlias)) {
                    return join;
                }
            }
            return null;
        }

        /** A selected (or ordering) path; with full left outer join its references are joined "left". */
        private String selectPath(MetafieldId inField) {
            String path = keyPath(inField, null);
            if (!_query._fullLeftOuterJoin) {
                return path;
            }
            String[] parts = path.split("\\.");
            int keep = path.endsWith(".id") && parts.length > 2 ? 2 : 1;
            if (parts.length - keep < 2) {
                return path;
            }
            String prefix = parts[0];
            String joined = parts[0];
            for (int i = 1; i < parts.length - keep; i++) {
                prefix = prefix + "." + parts[i];
                String alias = _leftJoins.get(prefix);
                if (alias == null) {
                    alias = _alias + "lj" + _leftJoins.size();
                    _leftJoins.put(prefix, alias);
                    _leftJoinPaths.put(alias, joined + "." + parts[i]);
                }
                joined = alias;
            }
            StringBuilder rest = new StringBuilder(joined);
            for (int i = parts.length - keep; i < parts.length; i++) {
                rest.append('.').append(parts[i]);
            }
            return rest.toString();
        }

        private String write(Select inSelect) {
            DomainQuery q = _query;
            boolean manyRows = !q._joins.isEmpty() || q._distinct;
            String select;
            if (inSelect == Select.COUNT) {
                select = "count(distinct " + _alias + ".id)";
            } else if (inSelect == Select.ENTITIES) {
                select = (manyRows && q._orderings.isEmpty() ? "distinct " : "") + _alias;
            } else if (inSelect == Select.KEYS || q._fields.isEmpty()) {
                select = (manyRows ? "distinct " : "") + _alias + ".id";
            } else {
                StringBuilder fields = new StringBuilder(q._distinct ? "distinct " : "");
                for (int i = 0; i < q._fields.size(); i++) {
                    MetafieldId field = q._fields.get(i);
                    AggregateFunctionType function = q._aggregates.get(field);
                    String path = selectPath(field);
                    fields.append(i == 0 ? "" : ", ").append(function == null ? path : function.getHql() + "(" + path + ")");
                }
                select = fields.toString();
            }
            StringBuilder where = new StringBuilder();
            List<PredicateIntf> predicates = new ArrayList<PredicateIntf>(q._predicates);
            PredicateIntf filter = q._filter == null ? null : q._filter.getPredicate(q._entityName);
            if (filter != null) {
                predicates.add(filter);
            }
            for (PredicateIntf predicate : predicates) {
                where.append(where.length() == 0 ? " where " : " and ").append(predicate.toHql(this));
            }
            StringBuilder order = new StringBuilder();
            if (inSelect == Select.ENTITIES || inSelect == Select.VALUES && q._aggregates.isEmpty() && _outer == null) {
                for (Ordering ordering : q._orderings) {
                    order.append(order.length() == 0 ? " order by " : ", ").append(selectPath(ordering.getMetafieldId()))
                            .append(ordering.isAscending() ? " asc" : " desc");
                }
            }
            StringBuilder from = new StringBuilder(" from ").append(q._entityName).append(' ').append(_alias);
            for (Join join : q._joins) {
                from.append(' ').append(join.getJoinType().getHql()).append(' ').append(path(join.getField()))
                        .append(' ').append(join.getAlias());
            }
            for (Map.Entry<String, String> leftJoin : _leftJoinPaths.entrySet()) {
                from.append(" left outer join ").append(leftJoin.getValue()).append(' ').append(leftJoin.getKey());
            }
            return "select " + select + from + where + order;
        }
    }
}
