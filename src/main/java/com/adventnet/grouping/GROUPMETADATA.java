package com.adventnet.grouping;

/**
 * Names of the GroupMetaData table and its columns. Each _IDX value is the 1-based position of
 * that column: GROUPID 1, COLUMNNAME 2, MEMBERALIAS 3, GROUPALIAS 4, COLUMNVALUE 5, COLUMNTYPE 6.
 * Reordering columns in the table needs the same change here, since code that reads by index would
 * otherwise get the wrong value.
 */
public final class GROUPMETADATA
{
    /**
     * Never instantiated; only the constants are used.
     */
    private GROUPMETADATA() {
    }
    
    /** This field represents the name of the table GROUPMETADATA in the database */
    public static final String TABLE = "GroupMetaData";

    /** 
     * This field represents the name of the column GROUPID in the table GROUPMETADATA.
     * field description :
     * Group Id
     */
    public static final String GROUPID = "GROUPID";

    /** The column index of the GROUPID field which is 1 */
    public static final int GROUPID_IDX = 1;

    /** 
     * This field represents the name of the column COLUMNNAME in the table GROUPMETADATA.
     * field description :
     * Column Name
     */
    public static final String COLUMNNAME = "COLUMNNAME";

    /** The column index of the COLUMNNAME field which is 2 */
    public static final int COLUMNNAME_IDX = 2;

    /** 
     * This field represents the name of the column MEMBERALIAS in the table GROUPMETADATA.
     * field description :
     * Member Alias
     */
    public static final String MEMBERALIAS = "MEMBERALIAS";

    /** The column index of the MEMBERALIAS field which is 3 */
    public static final int MEMBERALIAS_IDX = 3;

    /** 
     * This field represents the name of the column GROUPALIAS in the table GROUPMETADATA.
     * field description :
     * GroupAlias
     */
    public static final String GROUPALIAS = "GROUPALIAS";

    /** The column index of the GROUPALIAS field which is 4 */
    public static final int GROUPALIAS_IDX = 4;

    /** 
     * This field represents the name of the column COLUMNVALUE in the table GROUPMETADATA.
     * field description :
     * ColumnValue
     */
    public static final String COLUMNVALUE = "COLUMNVALUE";

    /** The column index of the COLUMNVALUE field which is 5 */
    public static final int COLUMNVALUE_IDX = 5;

    /** 
     * This field represents the name of the column COLUMNTYPE in the table GROUPMETADATA.
     * field description :
     * ColumnType
     */
    public static final String COLUMNTYPE = "COLUMNTYPE";

    /** The column index of the COLUMNTYPE field which is 6 */
    public static final int COLUMNTYPE_IDX = 6;
}
