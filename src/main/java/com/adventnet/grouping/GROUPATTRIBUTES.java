package com.adventnet.grouping;

/**
 * Names of the GroupAttributes table and its columns; the _IDX values are 1-based positions,
 * GROUPID at 1 through VALUE at 4, and must match the table definition.
 */
public final class GROUPATTRIBUTES
{
    /**
     * Never instantiated; only the constants are used.
     */
    private GROUPATTRIBUTES() {
    }
    
    /** This field represents the name of the table GROUPATTRIBUTES in the database */
    public static final String TABLE = "GroupAttributes";

    /** 
     * This field represents the name of the column GROUPID in the table GROUPATTRIBUTES.
    */
    public static final String GROUPID = "GROUPID";

    /** The column index of the GROUPID field which is 1 */
    public static final int GROUPID_IDX = 1;

    /** 
     * This field represents the name of the column TABLENAME in the table GROUPATTRIBUTES.
    */
    public static final String TABLENAME = "TABLENAME";

    /** The column index of the TABLENAME field which is 2 */
    public static final int TABLENAME_IDX = 2;

    /** 
     * This field represents the name of the column NAME in the table GROUPATTRIBUTES.
    */
    public static final String NAME = "NAME";

    /** The column index of the NAME field which is 3 */
    public static final int NAME_IDX = 3;

    /** 
     * This field represents the name of the column VALUE in the table GROUPATTRIBUTES.
    */
    public static final String VALUE = "VALUE";

    /** The column index of the VALUE field which is 4 */
    public static final int VALUE_IDX = 4;
}
