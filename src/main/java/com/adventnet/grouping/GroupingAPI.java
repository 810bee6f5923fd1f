/*
 * Declares the grouping contract: create, read, update and delete groups held as DataObjects, add
 * members to a group or override their info, and look up groups by table name or by a row, with
 * every failure raised as GroupingException.
 */
package com.adventnet.grouping;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

public interface GroupingAPI
{
    /**
     * GroupingService calls this with a null moduleName when it re-adds stored groups at startup.
     */
    public DataObject addGroup(String moduleName,DataObject dObj) throws GroupingException;
    public DataObject getGroups() throws GroupingException;
    public DataObject getGroup(String groupKey) throws GroupingException;
    public DataObject updateGroup(DataObject dObj) throws GroupingException;
    public void       deleteGroup(String groupKey) throws GroupingException;

    public Row    addMemberToGroup(String groupKey, Row memberRow)  throws GroupingException;
    public Row    overrideMemberInfo(Row memberRow)  throws GroupingException;
    public DataObject getMembers(String groupKey) throws GroupingException;

    public DataObject getAllGroups(String tableName) throws GroupingException;
    public DataObject getGroups(Row aRow) throws GroupingException;
}
