package com.adventnet.grouping;

/**
 * Names of the Template table and its columns; the _IDX values are 1-based positions, TEMPLATEID
 * 1, TEMPLATENAME 2, SELECTQUERYID 3, DESCRIPTION 4. Keep them in step with the table definition.
 */
public final class TEMPLATE
{
    /**
     * Never instantiated; only the constants are used.
     */
    private TEMPLATE() {
    }
    
    /** This field represents the name of the table TEMPLATE in the database */
    public static final String TABLE = "Template";

    /** 
     * This field represents the name of the column TEMPLATEID in the table TEMPLATE.
    */
    public static final String TEMPLATEID = "TEMPLATEID";

    /** The column index of the TEMPLATEID field which is 1 */
    public static final int TEMPLATEID_IDX = 1;

    /** 
     * This field represents the name of the column TEMPLATENAME in the table TEMPLATE.
    */
    public static final String TEMPLATENAME = "TEMPLATENAME";

    /** The column index of the TEMPLATENAME field which is 2 */
    public static final int TEMPLATENAME_IDX = 2;

    /** 
     * This field represents the name of the column SELECTQUERYID in the table TEMPLATE.
    */
    public static final String SELECTQUERYID = "SELECTQUERYID";

    /** The column index of the SELECTQUERYID field which is 3 */
    public static final int SELECTQUERYID_IDX = 3;

    /** 
     * This field represents the name of the column DESCRIPTION in the table TEMPLATE.
    */
    public static final String DESCRIPTION = "DESCRIPTION";

    /** The column index of the DESCRIPTION field which is 4 */
    public static final int DESCRIPTION_IDX = 4;
}
