// Stand-in for the platform class com.talbero.spatial.business.model.BinCopier.
package com.talbero.spatial.business.model;

import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.spatial.business.api.IBinOwnedEntitiesFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Merges one bin model into another. */
public class BinCopier {

    /**
     * Lets the source prepare the target (doBeforeMergeProcessing), then merges the source into the target (in
     * the transaction running on the thread, else in one of its own): the source's name tables into the
     * target's of the same index; each bin the source owns into the target's bin of the same name and kind
     * (its values copied there, its own bins merged in turn), or, when the target has none, moved under the
     * target. What is left of the source is for the caller to delete.
     */
    public void mergeBinIntoOtherBin(UserContext inUserContext, final Serializable inFromBinGkey, final Serializable inToBinGkey,
                                     IBinOwnedEntitiesFilter inOwnedEntitiesFilter, final MessageCollector inOutMessageCollector) {
        AbstractBin.runInTransaction(inUserContext, inOutMessageCollector, new Runnable() {
            public void run() {
                HibernateApi api = HibernateApi.getInstance();
                AbstractBin from = (AbstractBin) api.load(AbstractBin.class, inFromBinGkey);
                AbstractBin to = (AbstractBin) api.load(AbstractBin.class, inToBinGkey);
                from.doBeforeMergeProcessing(to);
                mergeBin(from, to, mergeNameTables(from, to));
                api.flush();
                AbstractBin.generateBinAncestorsForAllDescendants(inToBinGkey, inOutMessageCollector);
            }
        });
    }

    /** Merges the source's name tables into the target's; answers the target table of each source table (by gkey). */
    private static Map<Long, BinNameTable> mergeNameTables(AbstractBin inFrom, AbstractBin inTo) {
        Map<Long, BinNameTable> tables = new HashMap<Long, BinNameTable>();
        for (Object table : new ArrayList<Object>(inFrom.getAbnBinNameTableSet())) {
            BinNameTable source = (BinNameTable) table;
            BinNameTable target = BinNameTable.findBinNameTableFromTableIndex(source.getBntTableIndex(), inTo);
            if (target == null) {
                inFrom.getAbnBinNameTableSet().remove(source);
                source.setBntOwnerBin(inTo);
                inTo.getAbnBinNameTableSet().add(source);
                target = source;
            } else {
                target.setBntTableName(source.getBntTableName());
                for (Object name : source.getBntBinNameSet()) {
                    BinName.findOrCreateBinName(target, ((BinName) name).getBnmLogicalPosition(), ((BinName) name).getBnmUserName());
                }
            }
            tables.put(source.getBntGkey(), target);
        }
        return tables;
    }

    private static void mergeBin(AbstractBin inFrom, AbstractBin inTo, Map<Long, BinNameTable> inTables) {
        copyValues(inFrom, inTo, inTables);
        for (AbstractBin child : inFrom.findOwnedBins(null)) {
            AbstractBin target = findSameBin(inTo, child);
            if (target != null) {
                mergeBin(child, target, inTables);
            } else {
                child.setParentBin(inTo);
                List<AbstractBin> moved = child.findDescendantsOfBinType(null);
                moved.add(child);
                for (AbstractBin bin : moved) {
                    copyValues(bin, bin, inTables);
                }
            }
        }
    }

    /** The bin of the target with the name and kind (class) of the given bin, or null. */
    private static AbstractBin findSameBin(AbstractBin inTo, AbstractBin inBin) {
        Class kind = real(inBin).getClass();
        for (AbstractBin bin : inTo.findOwnedBins(null)) {
            if (bin.getAbnName() != null && bin.getAbnName().equals(inBin.getAbnName()) && real(bin).getClass() == kind) {
                return bin;
            }
        }
        return null;
    }

    /**
     * Copies the bin's values onto the other bin, or onto itself to re-point a moved bin: plain values as they
     * are, name tables through the table map; parent and bin type stay, and so do references to other entities
     * on a target bin, while a moved bin drops them (they belong to the source model).
     */
    private static void copyValues(AbstractBin inFrom, AbstractBin inTo, final Map<Long, BinNameTable> inTables) {
        final Object from = real(inFrom);
        final Object to = real(inTo);
        BinCopyableUtils.copyFields(from.getClass(), from, to, new Function<Object, Object>() {
            public Object apply(Object inValue) {
                if (inValue instanceof BinNameTable) {
                    BinNameTable target = inTables.get(((BinNameTable) inValue).getBntGkey());
                    return target == null ? inValue : target;
                }
                if (inValue instanceof Collection || inValue instanceof AbstractBin || inValue instanceof BinType) {
                    return BinCopyableUtils.KEEP;
                }
                return inValue instanceof Entity ? from == to ? null : BinCopyableUtils.KEEP : inValue;
            }
        });
    }

    private static Object real(AbstractBin inBin) {
        return HibernateApi.getInstance().downcast(inBin, Object.class);
    }
}
