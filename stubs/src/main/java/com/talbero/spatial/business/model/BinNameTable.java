// Stand-in for the platform class com.talbero.spatial.business.model.BinNameTable.
package com.talbero.spatial.business.model;

import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.spatial.BinField;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** A naming scheme owned by a bin: maps logical positions (rows, columns, tiers) to user names. */
public class BinNameTable extends HibernatingEntity {

    private Long bntGkey;
    private Long bntTableIndex;
    private String bntTableName;
    private AbstractBin bntOwnerBin;
    private Set bntBinNameSet = new HashSet();
    /** Persistent only: the exporters select active (non-obsolete) tables by it. */
    private LifeCycleStateEnum bntLifeCycleState = LifeCycleStateEnum.ACTIVE;

    public Serializable getPrimaryKey() {
        return bntGkey;
    }

    public Long getBntGkey() {
        return bntGkey;
    }

    protected void setBntGkey(Long inBntGkey) {
        bntGkey = inBntGkey;
    }

    public Long getBntTableIndex() {
        return bntTableIndex;
    }

    protected void setBntTableIndex(Long inBntTableIndex) {
        bntTableIndex = inBntTableIndex;
    }

    public String getBntTableName() {
        return bntTableName;
    }

    protected void setBntTableName(String inBntTableName) {
        bntTableName = inBntTableName;
    }

    public AbstractBin getBntOwnerBin() {
        return bntOwnerBin;
    }

    protected void setBntOwnerBin(AbstractBin inBntOwnerBin) {
        bntOwnerBin = inBntOwnerBin;
    }

    public Set getBntBinNameSet() {
        return bntBinNameSet;
    }

    protected void setBntBinNameSet(Set inBntBinNameSet) {
        bntBinNameSet = inBntBinNameSet;
    }

    public BinName findBinNameFromLogicalPosition(long inLogicalPosition) {
        for (Iterator it = bntBinNameSet.iterator(); it.hasNext();) {
            BinName name = (BinName) it.next();
            if (name.getBnmLogicalPosition() != null && name.getBnmLogicalPosition() == inLogicalPosition) {
                return name;
            }
        }
        return null;
    }

    public BinName findBinNameFromUserName(String inUserName) {
        for (Iterator it = bntBinNameSet.iterator(); it.hasNext();) {
            BinName name = (BinName) it.next();
            if (inUserName != null && inUserName.equals(name.getBnmUserName())) {
                return name;
            }
        }
        return null;
    }

    public static BinNameTable findBinNameTableFromTableIndex(Long inTableIndex, AbstractBin inOwnerBin) {
        DomainQuery dq = QueryUtils.createDomainQuery("BinNameTable")
                .addDqPredicate(PredicateFactory.eq(BinField.BNT_TABLE_INDEX, inTableIndex))
                .addDqPredicate(PredicateFactory.eq(BinField.BNT_OWNER_BIN, inOwnerBin.getAbnGkey()));
        return (BinNameTable) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    public static BinNameTable findOrCreateBinNameTable(long inTableIndex, String inTableName, AbstractBin inOwnerBin) {
        BinNameTable table = findBinNameTableFromTableIndex(inTableIndex, inOwnerBin);
        if (table == null) {
            table = new BinNameTable();
            table.setBntTableIndex(inTableIndex);
            table.setBntTableName(inTableName);
            table.setBntOwnerBin(inOwnerBin);
            inOwnerBin.getAbnBinNameTableSet().add(table);
            HibernateApi.getInstance().save(table);
        }
        return table;
    }

}
