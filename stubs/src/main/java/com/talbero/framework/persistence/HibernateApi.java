// Stand-in for the platform class com.talbero.framework.persistence.HibernateApi.
package com.talbero.framework.persistence;

import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.query.common.impl.QueryResultImpl;
import com.talbero.framework.util.ValueObject;
import org.h2.tools.RunScript;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.hibernate.type.EntityType;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The persistence entry point: a Hibernate 3.6 session factory over every mapping found on the class path
 * under hbm/, a session bound to the current thread, and the DomainQuery finders (run as HQL).
 * The database URL is the system property vessel.db.url (an in-memory H2 database by default).
 */
public class HibernateApi {

    public static final String DB_URL_PROPERTY = "vessel.db.url";
    public static final String DEFAULT_DB_URL = "jdbc:h2:mem:vessel;DB_CLOSE_DELAY=-1";
    /** Setting: SQL scripts on the class path (comma-separated) run once the schema stands, such as data/visit-10.sql. */
    public static final String DB_DATA_PROPERTY = "vessel.db.data";
    private static final HibernateApi INSTANCE = new HibernateApi();

    private final ThreadLocal<Session> _session = new ThreadLocal<Session>();
    private volatile boolean _obsoletableDeleteEnabled = true;
    private Configuration _configuration;
    private SessionFactory _sessionFactory;

    protected HibernateApi() {
    }

    public static HibernateApi getInstance() {
        return INSTANCE;
    }

    public static String getDbUrl() {
        return System.getProperty(DB_URL_PROPERTY, DEFAULT_DB_URL);
    }

    /** The configuration of every *.hbm.xml under hbm/ on the class path. */
    public synchronized Configuration getConfiguration() {
        if (_configuration == null) {
            Configuration cfg = new Configuration();
            cfg.setProperty(Environment.DRIVER, "org.h2.Driver");
            cfg.setProperty(Environment.URL, getDbUrl());
            cfg.setProperty(Environment.USER, "sa");
            cfg.setProperty(Environment.PASS, "");
            cfg.setProperty(Environment.DIALECT, H2IdentityDialect.class.getName());
            cfg.setProperty(Environment.HBM2DDL_AUTO, "update");
            cfg.setProperty(Environment.POOL_SIZE, "5");
            try {
                Resource[] mappings = new PathMatchingResourcePatternResolver().getResources("classpath*:hbm/*.hbm.xml");
                for (Resource mapping : mappings) {
                    InputStream in = mapping.getInputStream();
                    try {
                        cfg.addInputStream(in);
                    } finally {
                        in.close();
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the Hibernate mappings", e);
            }
            cfg.buildMappings();
            _configuration = cfg;
        }
        return _configuration;
    }

    public synchronized SessionFactory getSessionFactory() {
        if (_sessionFactory == null) {
            _sessionFactory = getConfiguration().buildSessionFactory();
            runDataScripts();
        }
        return _sessionFactory;
    }

    private void runDataScripts() {
        String scripts = System.getProperty(DB_DATA_PROPERTY);
        if (scripts == null || scripts.trim().length() == 0) {
            return;
        }
        try {
            Connection connection = DriverManager.getConnection(getDbUrl(), "sa", "");
            try {
                for (String script : scripts.split(",")) {
                    InputStream in = HibernateApi.class.getClassLoader().getResourceAsStream(script.trim());
                    if (in == null) {
                        throw new IllegalStateException("no data script " + script.trim() + " on the class path");
                    }
                    try {
                        RunScript.execute(connection, new InputStreamReader(in, "UTF-8"));
                    } finally {
                        in.close();
                    }
                }
            } finally {
                connection.close();
            }
        } catch (SQLException e) {
            throw new IllegalStateException("cannot run the data scripts " + scripts, e);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the data scripts " + scripts, e);
        }
    }

    /** The session bound to this thread; opened (and bound) when there is none. */
    public Session getCurrentSession() {
        Session session = _session.get();
        if (session == null || !session.isOpen()) {
            session = getSessionFactory().openSession();
            _session.set(session);
        }
        return session;
    }

    public boolean hasCurrentSession() {
        Session session = _session.get();
        return session != null && session.isOpen();
    }

    /** Binds the given session to this thread (null unbinds) and answers the one bound before. */
    public Session bindSession(Session inSession) {
        Session before = _session.get();
        _session.set(inSession);
        return before;
    }

    public void closeCurrentSession() {
        Session session = _session.get();
        _session.remove();
        if (session != null && session.isOpen()) {
            session.close();
        }
    }

    public Object get(Class inClass, Serializable inKey) {
        return inKey == null ? null : getCurrentSession().get(inClass, inKey);
    }

    public Object load(Class inClass, Serializable inKey) {
        return getCurrentSession().load(inClass, inKey);
    }

    public Object load(String inEntityName, Serializable inKey) {
        return getCurrentSession().load(inEntityName, inKey);
    }

    public Serializable save(Object inEntity) {
        return getCurrentSession().save(inEntity);
    }

    public void saveOrUpdate(Object inEntity) {
        getCurrentSession().saveOrUpdate(inEntity);
    }

    public void update(Object inEntity) {
        getCurrentSession().update(inEntity);
    }

    public void delete(Object inEntity) {
        delete(inEntity, false);
    }

    /**
     * Deletes the entity (each one of a collection); with inFlush the delete is flushed at once. While
     * obsoletable delete is enabled (the default), an obsoletable entity is marked OBSOLETE instead.
     */
    public void delete(Object inEntity, boolean inFlush) {
        if (inEntity instanceof Iterable) {
            for (Object entity : (Iterable) inEntity) {
                delete(entity, false);
            }
        } else if (inEntity != null) {
            if (inEntity instanceof IObsoleteable && _obsoletableDeleteEnabled) {
                ((IObsoleteable) inEntity).setLifeCycleState(LifeCycleStateEnum.OBSOLETE);
            } else {
                getCurrentSession().delete(inEntity);
            }
        }
        if (inFlush) {
            flush();
        }
    }

    public void evict(Object inEntity) {
        getCurrentSession().evict(inEntity);
    }

    public void flush() {
        getCurrentSession().flush();
    }

    public void setFlushMode(FlushMode inFlushMode) {
        getCurrentSession().setFlushMode(inFlushMode);
    }

    public boolean getObsoletableDeleteEnabled() {
        return _obsoletableDeleteEnabled;
    }

    public void setObsoletableDeleteEnabled(boolean inEnabled) {
        _obsoletableDeleteEnabled = inEnabled;
    }

    /** The real (unproxied) object behind a possibly proxied reference, checked against the class. */
    public Object downcast(Object inEntity, Class inClass) {
        if (inEntity == null) {
            return null;
        }
        Object real = inEntity instanceof org.hibernate.proxy.HibernateProxy
                ? ((org.hibernate.proxy.HibernateProxy) inEntity).getHibernateLazyInitializer().getImplementation() : inEntity;
        return inClass.cast(real);
    }

    /** Applies the same field changes to every entity of the given name and keys. */
    public void batchUpdate(String inEntityName, Serializable[] inKeys, FieldChanges inChanges) {
        for (Serializable key : inKeys) {
            Entity entity = (Entity) load(HiberCache.entityName2EntityClass(inEntityName), key);
            for (Iterator<FieldChange> it = inChanges.getIterator(); it.hasNext(); ) {
                FieldChange change = it.next();
                entity.setFieldValue(change.getMetafieldId(), change.getNewValue());
            }
        }
    }

    /**
     * The entities the query finds. With full left outer join each row is an array instead: the entity, then
     * the references its conditions pass through, joined "left" (a path in an HQL condition joins "inner"),
     * so that a missing reference keeps the row.
     */
    public List findEntitiesByDomainQuery(DomainQuery inDq) {
        if (!inDq.isFullLeftOuterJoin()) {
            return createQuery(inDq, DomainQuery.Select.ENTITIES).list();
        }
        DomainQuery.Hql hql = inDq.toHql(DomainQuery.Select.ENTITIES);
        String root = " from " + inDq.getEntityName() + " " + hql.getAlias();
        Map<String, String> joins = new LinkedHashMap<String, String>();
        Matcher path = Pattern.compile("\\b" + hql.getAlias() + "((\\.\\w+)+)").matcher(hql.getText());
        StringBuffer text = new StringBuffer();
        while (path.find()) {
            path.appendReplacement(text, leftJoinedPath(inDq.getEntityName(), hql.getAlias(), path.group(1).substring(1), joins));
        }
        path.appendTail(text);
        StringBuilder select = new StringBuilder(text.substring(0, text.indexOf(root)));
        StringBuilder from = new StringBuilder(root);
        for (Map.Entry<String, String> join : joins.entrySet()) {
            select.append(", ").append(join.getValue());
            from.append(" left outer join ").append(join.getKey()).append(' ').append(join.getValue());
        }
        String hqlText = select.append(from).append(text.substring(text.indexOf(root) + root.length())).toString();
        List rows = new ArrayList();
        for (Object row : bind(getCurrentSession().createQuery(hqlText), hql, inDq, DomainQuery.Select.ENTITIES).list()) {
            rows.add(row instanceof Object[] ? row : new Object[]{row});
        }
        return rows;
    }

    /**
     * The path (below the alias) with each reference it passes through joined "left": the joins (joined path to
     * alias) are added to; a last reference compared by its key ("...ref.id") needs no join.
     */
    private static String leftJoinedPath(String inEntityName, String inAlias, String inPath, Map<String, String> inOutJoins) {
        String[] parts = inPath.split("\\.");
        int keep = parts.length > 1 && "id".equals(parts[parts.length - 1]) ? 2 : 1;
        String joined = inAlias;
        String property = null;
        int next = 0;
        for (; next < parts.length - keep; next++) {
            property = property == null ? parts[next] : property + "." + parts[next];
            if (!(HiberCache.getPropertyType(inEntityName, property) instanceof EntityType)) {
                break;
            }
            String joinPath = joined + "." + parts[next];
            if (!inOutJoins.containsKey(joinPath)) {
                inOutJoins.put(joinPath, inAlias + "oj" + inOutJoins.size());
            }
            joined = inOutJoins.get(joinPath);
        }
        StringBuilder rest = new StringBuilder(joined);
        for (int i = next; i < parts.length; i++) {
            rest.append('.').append(parts[i]);
        }
        return rest.toString();
    }

    public Object getUniqueEntityByDomainQuery(DomainQuery inDq) {
        return createQuery(inDq, DomainQuery.Select.ENTITIES).uniqueResult();
    }

    public Serializable[] findPrimaryKeysByDomainQuery(DomainQuery inDq) {
        List keys = createQuery(inDq, DomainQuery.Select.KEYS).list();
        return (Serializable[]) keys.toArray(new Serializable[keys.size()]);
    }

    public boolean existsByDomainQuery(DomainQuery inDq) {
        return !createQuery(inDq, DomainQuery.Select.KEYS).setMaxResults(1).list().isEmpty();
    }

    public int findCountByDomainQuery(DomainQuery inDq) {
        return ((Number) createQuery(inDq, DomainQuery.Select.COUNT).uniqueResult()).intValue();
    }

    /**
     * The rows of the query's fields (the primary key when it names none). A row of one entity (not of a distinct or
     * aggregate query) carries the entity's primary key: as the row's key and as the value of the entity's key field.
     */
    public QueryResult findValuesByDomainQuery(DomainQuery inDq) {
        DomainQuery.Hql hql = inDq.toHql(DomainQuery.Select.VALUES);
        String text = hql.getText();
        String select = text.substring(0, text.indexOf(" from "));
        MetafieldId[] fields = inDq.getValueFields();
        boolean keyed = fields.length == 0 || (!select.startsWith("select distinct ") && !select.contains("("));
        if (keyed && fields.length > 0) {
            text = "select " + hql.getAlias() + ".id, " + text.substring("select ".length());
        }
        List rows = bind(getCurrentSession().createQuery(text), hql, inDq, DomainQuery.Select.VALUES).list();
        int total = rows.size();
        if (inDq.isRequireTotalCount() && inDq.getMaxResults() > 0 && total >= inDq.getMaxResults()) {
            total = findCountByDomainQuery(inDq);
        }
        return keyed ? keyedValues(inDq.getEntityName(), fields, rows, total) : new QueryResultImpl(fields, rows, total);
    }

    /** The rows (each its key, then the fields' values) as holders of the entity's key and values. */
    private static QueryResult keyedValues(String inEntityName, MetafieldId[] inFields, List inRows, final int inTotal) {
        MetafieldId keyField = MetafieldIdFactory.valueOf(HiberCache.getClassMetadata(inEntityName).getIdentifierPropertyName());
        List<ValueObject> holders = new ArrayList<ValueObject>();
        for (Object row : inRows) {
            Object[] values = inFields.length == 0 ? new Object[]{row} : (Object[]) row;
            ValueObject holder = new ValueObject(inEntityName, (Serializable) values[0]);
            for (int i = 0; i < inFields.length; i++) {
                holder.setFieldValue(inFields[i], values[i + 1]);
            }
            holder.setFieldIfNotPresent(keyField, values[0]);
            holders.add(holder);
        }
        return new QueryResultImpl(holders) {
            public int getTotalResultCount() {
                return inTotal;
            }
        };
    }

    /** Deletes each entity the query finds; answers how many. */
    public int deleteByDomainQuery(DomainQuery inDq) {
        List entities = findEntitiesByDomainQuery(inDq);
        for (Object entity : entities) {
            delete(entity);
        }
        return entities.size();
    }

    /** The HQL query of a domain query, its named parameters bound. */
    public Query createQuery(DomainQuery inDq, DomainQuery.Select inSelect) {
        DomainQuery.Hql hql = inDq.toHql(inSelect);
        return bind(getCurrentSession().createQuery(hql.getText()), hql, inDq, inSelect);
    }

    /** The query of (a rewriting of) the domain query's HQL, its named parameters bound and its rows limited. */
    private static Query bind(Query inQuery, DomainQuery.Hql inHql, DomainQuery inDq, DomainQuery.Select inSelect) {
        for (java.util.Map.Entry<String, Object> param : inHql.getParameters().entrySet()) {
            Object value = param.getValue();
            if (value instanceof java.util.Collection) {
                inQuery.setParameterList(param.getKey(), (java.util.Collection) value);
            } else {
                inQuery.setParameter(param.getKey(), value);
            }
        }
        if (inSelect != DomainQuery.Select.COUNT && inDq.getMaxResults() > 0) {
            inQuery.setMaxResults(inDq.getMaxResults());
        }
        return inQuery;
    }


    /** The H2 dialect for H2 2.x, which takes no NULL for an identity column: the column is left out of inserts. */
    public static class H2IdentityDialect extends org.hibernate.dialect.H2Dialect {
        public String getIdentityInsertString() {
            return null;
        }
    }
}
