// Stand-in for the platform class com.talbero.spatial.business.model.BinName.
package com.talbero.spatial.business.model;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** One entry of a bin name table: the user name of a logical position. */
public class BinName extends HibernatingEntity {

    private Long bnmGkey;
    private BinNameTable bnmNameTable;
    private Long bnmLogicalPosition;
    private String bnmUserName;

    public Serializable getPrimaryKey() {
        return bnmGkey;
    }

    public Long getBnmGkey() {
        return bnmGkey;
    }

    protected void setBnmGkey(Long inBnmGkey) {
        bnmGkey = inBnmGkey;
    }

    public BinNameTable getBnmNameTable() {
        return bnmNameTable;
    }

    protected void setBnmNameTable(BinNameTable inBnmNameTable) {
        bnmNameTable = inBnmNameTable;
    }

    public Long getBnmLogicalPosition() {
        return bnmLogicalPosition;
    }

    protected void setBnmLogicalPosition(Long inBnmLogicalPosition) {
        bnmLogicalPosition = inBnmLogicalPosition;
    }

    public String getBnmUserName() {
        return bnmUserName;
    }

    protected void setBnmUserName(String inBnmUserName) {
        bnmUserName = inBnmUserName;
    }

    public static BinName findBinNameFromTableAndPosition(BinNameTable inTable, long inLogicalPosition) {
        return inTable.findBinNameFromLogicalPosition(inLogicalPosition);
    }

    public static BinName findOrCreateBinName(BinNameTable inTable, long inLogicalPosition, String inUserName) {
        BinName name = inTable.findBinNameFromLogicalPosition(inLogicalPosition);
        if (name == null) {
            name = new BinName();
            name.setBnmNameTable(inTable);
            name.setBnmLogicalPosition(inLogicalPosition);
            inTable.getBntBinNameSet().add(name);
            name.setBnmUserName(inUserName);
            HibernateApi.getInstance().save(name);
        }
        name.setBnmUserName(inUserName);
        return name;
    }

    /** Logical position to user name, for the table with the given gkey. */
    public static Map<Long, String> getLogicalToUserPositionMap(Long inBntGkey) {
        Map<Long, String> map = new HashMap<Long, String>();
        BinNameTable table = (BinNameTable) HibernateApi.getInstance().get(BinNameTable.class, inBntGkey);
        if (table != null) {
            for (Iterator it = table.getBntBinNameSet().iterator(); it.hasNext();) {
                BinName name = (BinName) it.next();
                map.put(name.getBnmLogicalPosition(), name.getBnmUserName());
            }
        }
        return map;
    }
}
