/*
 * Holds one ship stack read from a ship file as strings: the slot name, the logical row and
 * column, tcg and lcg. The constructor uppercases the name, left-pads a one-character column with
 * "0", and derives a sort key, _newName, by moving the slot name's characters from index 4 onward
 * to the front. compareTo orders stacks by that key. hashCode is built from _newName and equals
 * compares _slotName.
 */
package com.talbero.vessel.business.operation;

/**
 * Represents a stack of a ship that contains slot, logical information tcg, lcg.
 *
 */
public class ShipFileStack implements  Comparable<ShipFileStack>{

    private String _slotName;

    private String _logicalRow;

    private String _logicalColumn;

    private String _tcg;

    private String _lcg;

    private String _newName;

    private final static  int PK_LENGTH = 5;


    private ShipFileStack() {
    }

    public String getLogicalColumn() {
        return _logicalColumn;
    }

    public void updateLogicalColumn(String inColumn) {
        this._logicalColumn = inColumn;
    }

    public String getNewName() {
        return _newName;
    }



    public String getSlotName() {
        return _slotName;
    }

    public void updateSlotName(String name) {

        // This accepts only a non-null, non-empty new name whose length is PK_LENGTH.
        // Any other case throws.
        if (null != name && (name == null || !name.isEmpty()) && PK_LENGTH == name.length()){
            // This stores the uppercased name but does not rebuild _newName, which initNewName
            // sets only in the constructor.
            this._slotName = name.toUpperCase();
        }else{
            throw new IllegalArgumentException("Name neither can be null nor empty nor length can be any " +
                    "different than " + PK_LENGTH) ;
        }

    }


    public String getLogicalRow() {
        return _logicalRow;
    }

    public void updateRow(String row) {
        this._logicalRow = row;
    }

    public String getTcg() {
        return _tcg;
    }

    public void updateTag(String tag) {
        this._tcg= tag;
    }

    public String getLcg() {
        return _lcg;
    }

    public void updateLcg(String lcg) {
        this._lcg = lcg;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ShipFileStack [newName=");
        builder.append(_newName);
        builder.append(", slotName=");
        builder.append(_slotName);
        builder.append(", logicalRow=");
        builder.append(_logicalRow);
        builder.append(", logicalColumn=");
        builder.append(_logicalColumn);
        builder.append(", tcg=");
        builder.append(_tcg);
        builder.append(", lcg=");
        builder.append(_lcg);
        builder.append("]");
        return builder.toString();
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_newName == null) ? 0 : _newName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ShipFileStack other = (ShipFileStack) obj;
        if (_slotName == null) {
            if (other._slotName != null)
                return false;
        } else if (!_slotName.equals(other._slotName))
            return false;
        return true;
    }

    /**
     *  C'tor that creates and inits all field of a ShipFileStack
     *
     * @param name
     *            name of the stack
     * @param row
     *            given by sparcs file
     * @param column
     *            given by sparcs file
     * @param tcg
     *            given by sparcs file
     * @param lcg
     *            given by sparcs file
     */
    public ShipFileStack( String name,  String row,  String column,  String tcg , String lcg ) {

        // Only null and empty names are rejected here; the length is not checked, but initNewName
        // needs at least four characters or substring throws.
        if (null != name && (name == null || !name.isEmpty())){
            this._slotName = name.toUpperCase();
        }else{
            throw new IllegalArgumentException("Name can not be null nor empty" ) ;
        }


        this._logicalRow = row;

        // Example: column "3" becomes "03". A null column throws NullPointerException here.
        if( column.length() == 1 ){
            column = "0"+column;
        }
        this._logicalColumn = column;
        this._tcg   = tcg;
        this._lcg   = lcg;
        this._logicalColumn = column;

        initNewName();
    }

    private String arrangeString (String inString, int inLength){

        StringBuffer bf = new StringBuffer();
        int howMany = inLength - inString.length();

        for(int i=0; i < howMany; i++){
            bf.append("0");
        }

        bf.append(inString);

        return bf.toString();
    }

    private void initNewName(){
        // Example: for "ABCDE" the key is "E" + "0" + "AB" + "CD" = "E0ABCD".
        _newName =  _slotName.substring(4) + "0" + _slotName.substring(0, 2) + _slotName.substring(2, 4);
    }

    @Override
    public int compareTo(ShipFileStack inObj) {
       // The keys are compared as strings. Example: "ZZZZA" gives "A0ZZZZ", which sorts before
       // "ABCDE" and its key "E0ABCD", because the trailing character of the slot name is compared
       // first.
       return   this._newName.compareTo(inObj._newName);
    }

}
