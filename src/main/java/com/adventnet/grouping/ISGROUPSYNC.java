package com.adventnet.grouping;

/**
 * Names of the IsGroupSync table and its columns; GROUPID is position 1 and ISSYNC position 2.
 */
public final class ISGROUPSYNC
{
    private ISGROUPSYNC() {
    }
    
    /** This field represents the name of the table ISGROUPSYNC in the database */
    public static final String TABLE = "IsGroupSync";

    /** 
     * This field represents the name of the column GROUPID in the table ISGROUPSYNC.
    */
    public static final String GROUPID = "GROUPID";

    /** The column index of the GROUPID field which is 1 */
    public static final int GROUPID_IDX = 1;

    /** 
     * This field represents the name of the column ISSYNC in the table ISGROUPSYNC.
    */
    public static final String ISSYNC = "ISSYNC";

    /** The column index of the ISSYNC field which is 2 */
    public static final int ISSYNC_IDX = 2;
}
