package com.adventnet.grouping;

/**
 * Names of the GroupMemberAttributes table and its columns; the _IDX values are 1-based positions,
 * GROUPID at 1 through RELATIONSHIPVALUE at 3, kept in step with the table.
 */
public final class GROUPMEMBERATTRIBUTES
{
    /**
     * Never instantiated.
     */
    private GROUPMEMBERATTRIBUTES() {
    }
    
    /** This field represents the name of the table GROUPMEMBERATTRIBUTES in the database */
    public static final String TABLE = "GroupMemberAttributes";

    /** 
     * This field represents the name of the column GROUPID in the table GROUPMEMBERATTRIBUTES.
    */
    public static final String GROUPID = "GROUPID";

    /** The column index of the GROUPID field which is 1 */
    public static final int GROUPID_IDX = 1;

    /** 
     * This field represents the name of the column RELATIONSHIPNAME in the table GROUPMEMBERATTRIBUTES.
    */
    public static final String RELATIONSHIPNAME = "RELATIONSHIPNAME";

    /** The column index of the RELATIONSHIPNAME field which is 2 */
    public static final int RELATIONSHIPNAME_IDX = 2;

    /** 
     * This field represents the name of the column RELATIONSHIPVALUE in the table GROUPMEMBERATTRIBUTES.
    */
    public static final String RELATIONSHIPVALUE = "RELATIONSHIPVALUE";

    /** The column index of the RELATIONSHIPVALUE field which is 3 */
    public static final int RELATIONSHIPVALUE_IDX = 3;
}
