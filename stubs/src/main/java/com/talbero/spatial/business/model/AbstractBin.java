// Stand-in for the platform class com.talbero.spatial.business.model.AbstractBin.
package com.talbero.spatial.business.model;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IObsoleteable;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.TransactionParms;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.spatial.BinField;
import com.talbero.spatial.business.api.IBinOwnedEntitiesFilter;
import com.talbero.spatial.business.atoms.BinNameTypeEnum;
import com.vividsolutions.jts.geom.Geometry;
import org.hibernate.Session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A bin of a bin model (model, block, section, stack): a named node in a tree of bins, each owned by
 * its parent bin and typed by a BinType.
 */
public abstract class AbstractBin extends HibernatingEntity implements IObsoleteable {

    private Long abnGkey;
    private String abnName;
    private String abnNameAlt;
    private String abnLongName;
    private BinType abnBinType;
    private AbstractBin abnParentBin;
    private Double abnGeodeticAnchorOrientation;
    private Long abnZIndexMin;
    private Long abnBinLevel;
    private Long abnZIndexMax;
    private Set abnBinNameTableSet = new HashSet();
    private Set abnBinAncestorSet = new HashSet();
    private String abnSubType;
    private Geometry abnPolygon;
    /** Persistent only (read by the SNX bin exporters' queries): centerline and geodetic anchor, vertical extent. */
    private Geometry abnCenterline;
    private Double abnGeodeticAnchorLatitude;
    private Double abnGeodeticAnchorLongitude;
    private Double abnVerticalMin;
    private Double abnVerticalMax;
    private LifeCycleStateEnum abnLifeCycleState = LifeCycleStateEnum.ACTIVE;

    /** The depth of this bin in its model: 1 for a model, 2 for a block and so on. */
    public abstract long getBinLevel();

    public Serializable getPrimaryKey() {
        return abnGkey;
    }

    public Long getAbnGkey() {
        return abnGkey;
    }

    protected void setAbnGkey(Long inAbnGkey) {
        abnGkey = inAbnGkey;
    }

    public String getAbnName() {
        return abnName;
    }

    protected void setAbnName(String inAbnName) {
        abnName = inAbnName;
    }

    public String getAbnNameAlt() {
        return abnNameAlt;
    }

    protected void setAbnNameAlt(String inAbnNameAlt) {
        abnNameAlt = inAbnNameAlt;
    }

    public String getAbnLongName() {
        return abnLongName;
    }

    protected void setAbnLongName(String inAbnLongName) {
        abnLongName = inAbnLongName;
    }

    public BinType getAbnBinType() {
        return abnBinType;
    }

    public void setAbnBinType(BinType inAbnBinType) {
        abnBinType = inAbnBinType;
    }

    public AbstractBin getAbnParentBin() {
        return abnParentBin;
    }

    public void setAbnParentBin(AbstractBin inAbnParentBin) {
        abnParentBin = inAbnParentBin;
    }

    public Double getAbnGeodeticAnchorOrientation() {
        return abnGeodeticAnchorOrientation;
    }

    protected void setAbnGeodeticAnchorOrientation(Double inOrientation) {
        abnGeodeticAnchorOrientation = inOrientation;
    }

    /** The level stored with the bin (1 for a model, 2 for a block and so on). */
    public Long getAbnBinLevel() {
        return abnBinLevel;
    }

    protected void setAbnBinLevel(Long inValue) {
        abnBinLevel = inValue;
    }

    /** The lowest and highest tier (z index) of the bin. */
    public Long getAbnZIndexMin() {
        return abnZIndexMin;
    }

    public void setAbnZIndexMin(Long inValue) {
        abnZIndexMin = inValue;
    }

    public Long getAbnZIndexMax() {
        return abnZIndexMax;
    }

    public void setAbnZIndexMax(Long inValue) {
        abnZIndexMax = inValue;
    }

    public Set getAbnBinNameTableSet() {
        return abnBinNameTableSet;
    }

    protected void setAbnBinNameTableSet(Set inSet) {
        abnBinNameTableSet = inSet;
    }

    public Set getAbnBinAncestorSet() {
        return abnBinAncestorSet;
    }

    protected void setAbnBinAncestorSet(Set inSet) {
        abnBinAncestorSet = inSet;
    }

    public String getAbnSubType() {
        return abnSubType;
    }

    protected void setAbnSubType(String inAbnSubType) {
        abnSubType = inAbnSubType;
    }

    public Geometry getAbnPolygon() {
        return abnPolygon;
    }

    protected void setAbnPolygon(Geometry inAbnPolygon) {
        abnPolygon = inAbnPolygon;
    }

    public LifeCycleStateEnum getAbnLifeCycleState() {
        return abnLifeCycleState;
    }

    protected void setAbnLifeCycleState(LifeCycleStateEnum inAbnLifeCycleState) {
        abnLifeCycleState = inAbnLifeCycleState;
    }

    public LifeCycleStateEnum getLifeCycleState() {
        return abnLifeCycleState;
    }

    public void setLifeCycleState(LifeCycleStateEnum inLifeCycleState) {
        abnLifeCycleState = inLifeCycleState;
    }

    /** Makes the given bin this bin's parent (owner). */
    public void setParentBin(AbstractBin inParentBin) {
        abnParentBin = inParentBin;
    }

    public void updateSubType(String inSubType) {
        abnSubType = inSubType;
    }

    public void updateBinPolygon(Geometry inPolygon) {
        abnPolygon = inPolygon;
    }

    public void updateZIndexMin(Long inZIndexMin) {
        abnZIndexMin = inZIndexMin;
    }

    public void updateZIndexMax(Long inZIndexMax) {
        abnZIndexMax = inZIndexMax;
    }

    public void updateName(String inName) {
        abnName = inName;
    }

    public void updateNameAlt(String inNameAlt) {
        abnNameAlt = inNameAlt;
    }

    public void updateGeodeticAnchorOrientation(Double inOrientation) {
        abnGeodeticAnchorOrientation = inOrientation;
    }

    /** The bin's own name; the alternate name where one is asked for and set. */
    public String computeInternalBinName(BinNameTypeEnum inBinNameType) {
        if (BinNameTypeEnum.ALTERNATE.equals(inBinNameType) && abnNameAlt != null) {
            return abnNameAlt;
        }
        return abnName;
    }

    /** The metafield that reaches, from this bin, the gkey of its ancestor at the given level. */
    public MetafieldId getTopBinField(long inTopBinLevel) {
        StringBuilder path = new StringBuilder();
        for (long level = getBinLevel(); level > inTopBinLevel; level--) {
            path.append("abnParentBin.");
        }
        return com.talbero.framework.metafields.MetafieldIdFactory.valueOf(path.append("abnGkey").toString());
    }

    /** The bins whose parent is this bin, of a bin type of the given context (any context if null). */
    public List<AbstractBin> findOwnedBins(BinContext inBinContext) {
        DomainQuery dq = QueryUtils.createDomainQuery("AbstractBin")
                .addDqPredicate(PredicateFactory.eq(BinField.ABN_PARENT_BIN, abnGkey));
        List<AbstractBin> result = new ArrayList<AbstractBin>();
        for (Object bin : HibernateApi.getInstance().findEntitiesByDomainQuery(dq)) {
            AbstractBin child = (AbstractBin) bin;
            if (isOfContext(child.getAbnBinType(), inBinContext)) {
                result.add(child);
            }
        }
        return result;
    }

    /** True when no context is asked for, or the bin type belongs to it (the same row, whichever session loaded either). */
    private static boolean isOfContext(BinType inBinType, BinContext inBinContext) {
        return inBinContext == null || inBinType != null && inBinType.getBtpContext() != null
                && inBinContext.getBcxGkey().equals(inBinType.getBtpContext().getBcxGkey());
    }

    /** As findOwnedBins(BinContext), sorted by bin name when asked. */
    public List<AbstractBin> findOwnedBins(BinContext inBinContext, boolean inSortByName) {
        List<AbstractBin> bins = findOwnedBins(inBinContext);
        if (inSortByName) {
            Collections.sort(bins, new Comparator<AbstractBin>() {
                public int compare(AbstractBin inA, AbstractBin inB) {
                    return String.valueOf(inA.getAbnName()).compareTo(String.valueOf(inB.getAbnName()));
                }
            });
        }
        return bins;
    }

    /** All descendants of this bin (depth first), of the given type. */
    public List<AbstractBin> findDescendantsOfBinType(BinType inBinType) {
        List<AbstractBin> result = new ArrayList<AbstractBin>();
        for (AbstractBin child : findOwnedBins(null)) {
            if (inBinType == null || inBinType.equals(child.getAbnBinType())) {
                result.add(child);
            }
            result.addAll(child.findDescendantsOfBinType(inBinType));
        }
        return result;
    }

    /** The descendants of this bin of the given type (any type if null) that have no polygon yet. */
    public List<AbstractBin> findDescendantBinsWNullPolygon(BinType inBinType) {
        List<AbstractBin> result = new ArrayList<AbstractBin>();
        for (AbstractBin bin : findDescendantsOfBinType(inBinType)) {
            if (bin.getAbnPolygon() == null) {
                result.add(bin);
            }
        }
        return result;
    }

    /** The descendant whose internal name is the given slot string, or null. */
    public AbstractBin findDescendantBinFromInternalSlotString(String inSlot, BinContext inBinContext) {
        for (AbstractBin child : findOwnedBins(inBinContext)) {
            if (inSlot != null && inSlot.equals(child.getAbnName())) {
                return child;
            }
            AbstractBin found = child.findDescendantBinFromInternalSlotString(inSlot, inBinContext);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The descendant with the given name, bin type and (if given) context, or null. */
    public AbstractBin findDescendantBinByNameAndType(String inName, BinContext inBinContext, BinType inBinType) {
        for (AbstractBin bin : findDescendantsOfBinType(inBinType)) {
            if (inName != null && inName.equals(bin.getAbnName())
                    && (inBinType == null || isOfContext(inBinType, inBinContext))) {
                return bin;
            }
        }
        return null;
    }

    /** A query over the descendants of this bin that belong to the given context. */
    public DomainQuery getAllDescendantBinsDq(BinContext inBinContext, boolean inIncludeSelf) {
        List<Serializable> keys = new ArrayList<Serializable>();
        if (inIncludeSelf) {
            keys.add(abnGkey);
        }
        for (AbstractBin bin : findDescendantsOfBinType(null)) {
            if (isOfContext(bin.getAbnBinType(), inBinContext)) {
                keys.add(bin.getAbnGkey());
            }
        }
        return QueryUtils.createDomainQuery("AbstractBin").addDqPredicate(PredicateFactory.in(BinField.ABN_GKEY, keys.toArray(new Serializable[keys.size()])));
    }

    /** This bin or its ancestor at the given level, or null. */
    public AbstractBin findAncestorBinAtLevel(long inLevel) {
        for (AbstractBin bin = this; bin != null; bin = bin.getAbnParentBin()) {
            if (bin.getBinLevel() == inLevel) {
                return bin;
            }
        }
        return null;
    }

    /** Rebuilds the ancestor set of this bin: every bin above it. */
    public void generateBinAncestors() {
        abnBinAncestorSet.clear();
        for (AbstractBin parent = abnParentBin; parent != null; parent = parent.getAbnParentBin()) {
            abnBinAncestorSet.add(parent);
        }
    }

    public static void generateBinAncestorsForAllDescendants(Serializable inBinGkey, MessageCollector inOutMessageCollector) {
        AbstractBin top = (AbstractBin) HibernateApi.getInstance().load(AbstractBin.class, inBinGkey);
        for (AbstractBin bin : top.findDescendantsOfBinType(null)) {
            bin.generateBinAncestors();
        }
    }

    /** Adds the keys of what this bin owns, children first, so that deleting them in list order is safe. */
    public void addOwnedObjectKeysToListInDeleteOrder(List<HibernatingObjRef> inOutKeysToDelete, boolean inExcludeBinAncestors) {
        addOwnedObjectKeysToListInDeleteOrder(inOutKeysToDelete, inExcludeBinAncestors, true);
    }

    public void addOwnedObjectKeysToListInDeleteOrder(List<HibernatingObjRef> inOutKeysToDelete, boolean inExcludeBinAncestors,
                                                      boolean inIncludeActiveFilter) {
        for (AbstractBin child : findOwnedBins(null)) {
            child.addOwnedObjectKeysToListInDeleteOrder(inOutKeysToDelete, inExcludeBinAncestors, inIncludeActiveFilter);
            inOutKeysToDelete.add(new HibernatingObjRef(child.getClass(), child.getAbnGkey()));
        }
        for (Object table : abnBinNameTableSet) {
            for (Object name : ((BinNameTable) table).getBntBinNameSet()) {
                inOutKeysToDelete.add(new HibernatingObjRef(BinName.class, ((BinName) name).getBnmGkey()));
            }
            inOutKeysToDelete.add(new HibernatingObjRef(BinNameTable.class, ((BinNameTable) table).getBntGkey()));
        }
    }

    /** Adds the keys of what this bin owns, parents first, so that copying them in list order is safe. */
    public void addOwnedObjectKeysToListInCopyOrder(List<HibernatingObjRef> inOutKeysToCopy, IBinOwnedEntitiesFilter inOwnedEntitiesFilter) {
        for (AbstractBin child : findOwnedBins(null)) {
            inOutKeysToCopy.add(new HibernatingObjRef(child.getClass(), child.getAbnGkey()));
            child.addOwnedObjectKeysToListInCopyOrder(inOutKeysToCopy, inOwnedEntitiesFilter);
        }
    }

    /** The keys of what the bin owns, in copy order, grouped by entity class (classes by name). */
    public SortedMap<Class<?>, List<Serializable>> getOwnedObjectKeysInCopyOrderForSnx() {
        List<HibernatingObjRef> refs = new ArrayList<HibernatingObjRef>();
        addOwnedObjectKeysToListInCopyOrder(refs, null);
        SortedMap<Class<?>, List<Serializable>> result = new TreeMap<Class<?>, List<Serializable>>(new Comparator<Class<?>>() {
            public int compare(Class<?> inA, Class<?> inB) {
                return inA.getName().compareTo(inB.getName());
            }
        });
        for (HibernatingObjRef ref : refs) {
            if (!result.containsKey(ref.getEntityClass())) {
                result.put(ref.getEntityClass(), new ArrayList<Serializable>());
            }
            result.get(ref.getEntityClass()).add(ref.getObjGkey());
        }
        return result;
    }

    /** Called on the source bin before it is merged into another bin. */
    public void doBeforeMergeProcessing(AbstractBin inToBin) {
    }

    public static void deleteBinAndOwnedObjects(Serializable inBinGkey, boolean inFlush) {
        deleteBinAndOwnedObjects(inBinGkey, null, inFlush);
    }

    /**
     * Deletes the bin and what it owns (its descendants and their owned objects, its name tables) from the
     * database, in the transaction running on the thread, else in one of its own (whose errors are collected).
     */
    public static void deleteBinAndOwnedObjects(final Serializable inBinGkey, MessageCollector inOutMessageCollector, final boolean inFlush) {
        runInTransaction(UserContextUtils.getSystemUserContext(), inOutMessageCollector, new Runnable() {
            public void run() {
                Session session = HibernateApi.getInstance().getCurrentSession();
                AbstractBin bin = (AbstractBin) session.get(AbstractBin.class, inBinGkey);
                if (bin == null) {
                    return;
                }
                List<HibernatingObjRef> keys = new ArrayList<HibernatingObjRef>();
                bin.addOwnedObjectKeysToListInDeleteOrder(keys, false);
                for (HibernatingObjRef ref : keys) {
                    Object owned = session.get(ref.getEntityClass(), ref.getObjGkey());
                    if (owned != null) {
                        session.delete(owned);
                    }
                }
                session.delete(bin);
                if (inFlush) {
                    session.flush();
                }
            }
        });
    }

    /** Runs the work in the transaction running on the thread, else in one of its own whose errors go to the collector (if given). */
    static void runInTransaction(UserContext inUserContext, MessageCollector inOutMessageCollector, final Runnable inWork) {
        HibernateApi api = HibernateApi.getInstance();
        if (TransactionParms.isBound() && api.hasCurrentSession() && api.getCurrentSession().getTransaction().isActive()) {
            inWork.run();
            return;
        }
        MessageCollector collector = new PersistenceTemplate(inUserContext).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                inWork.run();
            }
        });
        if (inOutMessageCollector != null) {
            MessageCollectorUtils.appendMessages(inOutMessageCollector, collector);
        }
    }

    public static boolean isBinInstanceOf(AbstractBin inBin, Class inClass) {
        return inBin != null && inClass.isInstance(Roastery.getHibernateApi().downcast(inBin, inClass));
    }

}
