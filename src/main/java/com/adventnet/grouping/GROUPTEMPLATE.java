package com.adventnet.grouping;

/**
 * Names of the GroupTemplate table and its columns; the _IDX values are 1-based positions, GROUPID
 * 1, TEMPLATEID 2, CRITERIA 3, kept in step with the table.
 */
public final class GROUPTEMPLATE
{
    private GROUPTEMPLATE() {
    }
    
    /** This field represents the name of the table GROUPTEMPLATE in the database */
    public static final String TABLE = "GroupTemplate";

    /** 
     * This field represents the name of the column GROUPID in the table GROUPTEMPLATE.
    */
    public static final String GROUPID = "GROUPID";

    /** The column index of the GROUPID field which is 1 */
    public static final int GROUPID_IDX = 1;

    /** 
     * This field represents the name of the column TEMPLATEID in the table GROUPTEMPLATE.
    */
    public static final String TEMPLATEID = "TEMPLATEID";

    /** The column index of the TEMPLATEID field which is 2 */
    public static final int TEMPLATEID_IDX = 2;

    /** 
     * This field represents the name of the column CRITERIA in the table GROUPTEMPLATE.
    */
    public static final String CRITERIA = "CRITERIA";

    /** The column index of the CRITERIA field which is 3 */
    public static final int CRITERIA_IDX = 3;
}
