package com.adventnet.grouping;

/**
 * Names of the AaaGroups table and its columns; each _IDX value is the 1-based position of that
 * column, from GROUPID at 1 to DESCRIPTION at 6. Callers address columns by these names and
 * positions, so a change here must match the table definition. GroupingService spells "AaaGroups"
 * and "GROUPNAME" as literals, so renaming TABLE or GROUPNAME here does not reach that code.
 */
public final class AAAGROUPS
{
    /**
     * Never instantiated; the class only carries constants.
     */
    private AAAGROUPS() {
    }
    
    /** This field represents the name of the table AAAGROUPS in the database */
    public static final String TABLE = "AaaGroups";

    /** 
     * This field represents the name of the column GROUPID in the table AAAGROUPS.
     * field description :
     * Unique ID of the group
     */
    public static final String GROUPID = "GROUPID";

    /** The column index of the GROUPID field which is 1 */
    public static final int GROUPID_IDX = 1;

    /** 
     * This field represents the name of the column GROUPNAME in the table AAAGROUPS.
     * field description :
     * Name of the group
     */
    public static final String GROUPNAME = "GROUPNAME";

    /** The column index of the GROUPNAME field which is 2 */
    public static final int GROUPNAME_IDX = 2;

    /** 
     * This field represents the name of the column DOMINANTTABLENAME in the table AAAGROUPS.
     * field description :
     * Name of the Dominant Table. This is the table whose objects are required. For Eg; To get all Managed Objects 1ST Table has to create by giving the Group Name and Dominant Table Name. Group Member Table Name is not mandatory in the first place. Then To express the Managed Objects that belong to the First Created Group, Group Member Table name  has to be given ; To give the Group Name
     */
    public static final String DOMINANTTABLENAME = "DOMINANTTABLENAME";

    /** The column index of the DOMINANTTABLENAME field which is 3 */
    public static final int DOMINANTTABLENAME_IDX = 3;

    /** 
     * This field represents the name of the column GROUPMEMBERTABLENAME in the table AAAGROUPS.
     * field description :
     * Name of the table whose data is the member of the group. To give this data, dominant table name has to be given, such that the relation between the this and Dominant Table is specifed in the TableMetaData and TableConnector Tables. Say Managed Object is the Dominant Table and MO is the Group Name, To create MA group, Group Member Table Name should be "ManagedApplication".
     */
    public static final String GROUPMEMBERTABLENAME = "GROUPMEMBERTABLENAME";

    /** The column index of the GROUPMEMBERTABLENAME field which is 4 */
    public static final int GROUPMEMBERTABLENAME_IDX = 4;

    /** 
     * This field represents the name of the column AUTOSYNC in the table AAAGROUPS.
     * field description :
     * Flag to specify auto synchronization of the group data, if the data is added and deleted on regular basis in the dominant tables
     */
    public static final String AUTOSYNC = "AUTOSYNC";

    /** The column index of the AUTOSYNC field which is 5 */
    public static final int AUTOSYNC_IDX = 5;

    /** 
     * This field represents the name of the column DESCRIPTION in the table AAAGROUPS.
     * field description :
     * Description of the group that is to be given by user
     */
    public static final String DESCRIPTION = "DESCRIPTION";

    /** The column index of the DESCRIPTION field which is 6 */
    public static final int DESCRIPTION_IDX = 6;
}
