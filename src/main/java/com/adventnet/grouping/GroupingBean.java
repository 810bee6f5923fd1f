package com.adventnet.grouping;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.notification.SQNSMessage;
import com.adventnet.ds.notification.SQNSMessageFilter;
import com.adventnet.ds.notification.SelectQueryNotification;
import com.adventnet.ds.notification.ViewNotificationInfo;
import com.adventnet.ds.notification.ViewRowAction;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of the Grouping API.
 * <p>
 * Table name AaaGroups
 * <p>
 * Table name GroupMemberAttributes
 * <p>
 * Table name GroupMetaData : Information about various members of a group
 * <p>
 * Table name Template : Information about SelectQuery for a group
 */

public class GroupingBean implements GroupingAPI
{
    private String className = GroupingBean.class.getName();
    private Persistence persistence = null;
    private Logger logger = Logger.getLogger(className);

    public GroupingBean() throws GroupingException
    {
        getPersistence();
    }

    /**
     * Adds a new group into the existing system. The input is a DataObject
     * containing AaaGroups table with GROUPNAME, DOMINANTTABLENAME column set.
     * Other columns can be set as desired. The DataObject can also contain data
     * from GroupAttributes joined with AaaGroups. AaaGroups-GroupAttributes are
     * the depiction of attribute-relationship between the dominant table and
     * extended table. If GROUPMEMBERTABLENAME is null this will generate a
     * table name based on <groupname> + "_M" and create it. The contract
     * between this table and the dominant table is depicted by the columns in
     * AaaGroups and rows in GroupMetaData table. This will create a table based
     * on the information in the GroupMetaData table with the required columns in
     * it.
     * 
     * @param moduleName -
     *            can be null
     * @param group -
     *            DataObject containing AaaGroups with GROUPNAME,
     *            DOMINANTTABLENAME.
     * @return DataObject with the AaaGroups rows having GROUPNAME,
     *         DOMINANTTABLENAME (Primary key of dominant table)* and
     *         GROUPMEMBERTABLENAME
     */
    @Override
    public DataObject addGroup(String moduleName, DataObject group) throws GroupingException
    {
        try
        {
            if (!group.containsTable("AaaGroups"))
            {
                return group;
            }
            if (populateDataDictionary(group))
            {
                return group;
            }
            String groupMemberTableName = (String) group.getFirstValue("AaaGroups", "GROUPMEMBERTABLENAME");
            String dominantTableName = (String) group.getFirstValue("AaaGroups", "DOMINANTTABLENAME");
            String groupName = (String) group.getFirstValue("AaaGroups", "GROUPNAME");
            if (groupMemberTableName == null)
            {
                groupMemberTableName = groupName + "_M";
                group.set("AaaGroups", "GROUPMEMBERTABLENAME", groupMemberTableName);
            }
            // Upon adding a group, the dominant table must have a row
            // where the value of a field in GroupAttribute must be inserted in
            // the dominant table.
            // If its a relationship column, just copy it down.
            // adding values for dominanttable from groupAttribute
            Criteria domCri = new Criteria(new Column("GroupAttributes", "TABLENAME"), dominantTableName, 0);
            Iterator domValues = group.getRows("GroupAttributes", domCri);
            TableDefinition td = MetaDataUtil.getTableDefinitionByName(dominantTableName);
            Row dominantTableRow = new Row(dominantTableName);
            while (domValues.hasNext())
            {
                Row attrRow = (Row) domValues.next();
                String columnName = (String) attrRow.get("NAME");
                String type = td.getColumnType(columnName);
                Object realValue = attrRow.get("VALUE");
                if (realValue instanceof String)
                {
                    String value = (String) realValue;
                    realValue = MetaDataUtil.convert(value, type);
                }
                dominantTableRow.set(columnName, realValue);
            }
            group.addRow(dominantTableRow);

            // take all the values from groupDO corresponding to Extended Table.
            Criteria extCri = new Criteria(new Column("GroupAttributes", "TABLENAME"), dominantTableName, 1);
            Iterator extValues = group.getRows("GroupAttributes", extCri);
            List extListTables = new ArrayList();
            while (extValues.hasNext())
            {
                Row attrRow = (Row) extValues.next();
                String tableName = (String) attrRow.get("TABLENAME");
                if (extListTables.contains(tableName))
                {
                    continue;
                }
                extListTables.add(tableName);
            }
            for (int i = 0; i < extListTables.size(); i++)
            {
                String tableName = (String) extListTables.get(i);
                Criteria cri = new Criteria(new Column("GroupAttributes", "TABLENAME"), tableName, 0);
                Iterator iter = group.getRows("GroupAttributes", cri);
                // create row
                Row extRow = new Row(tableName);
                while (iter.hasNext())
                {
                    Row iterRow = (Row) iter.next();
                    // setvalues
                    String value = (String) iterRow.get("VALUE");
                    // parse for token and find the info
                    if (hasToken(value))
                    {
                        // from dominant table, get the value
                        extRow.set((String) iterRow.get("NAME"), dominantTableRow.get(getToken(value)));
                    }
                    else
                    {
                        extRow.set((String) iterRow.get("NAME"), iterRow.get("VALUE"));
                    }
                }
                group.addRow(extRow);
            }
            if (!"TRANSIENT".equals(groupMemberTableName))
            {
                // add the row in isgroupsync table with ISSYNC false for this
                // group
                Row groupRow = group.getFirstRow("AaaGroups");
                Row isGroupSync = new Row("IsGroupSync");
                isGroupSync.set("GROUPID", groupRow.get("GROUPID"));
                isGroupSync.set("ISSYNC", new Boolean(false));
                group.addRow(isGroupSync);
            }
            // added all the rows including dominant table
            DataObject addedDO = persistence.add(group);
            // This adds the meta data information into meta data table
            TableDefinition dominantTableDef = MetaDataUtil.getTableDefinitionByName(dominantTableName);
            Row addedDominantRow = addedDO.getFirstRow(dominantTableName);
            Iterator groupMetaIter = addedDO.getRows("GroupMetaData");
            // for all columns in group meta get the value from dominant table
            // and set the coltype in metadata.
            while (groupMetaIter.hasNext())
            {
                Row groupMetaRow = (Row) groupMetaIter.next();
                String colName = (String) groupMetaRow.get("COLUMNNAME");
                Object colValue = addedDominantRow.get(colName);
                groupMetaRow.set("COLUMNVALUE", colValue);
                String colType = dominantTableDef.getColumnDefinitionByName(colName).getDataType();
                groupMetaRow.set("COLUMNTYPE", colType);
                addedDO.updateRow(groupMetaRow);
            }
            DataObject groupMemberMetaData = DataAccess.update(addedDO); 
            if ("TRANSIENT".equals(groupMemberTableName))
            {
                return groupMemberMetaData;
            }
            if (MetaDataUtil.getTableDefinitionByName(groupMemberTableName) != null)
            {
                // the member table is shared: only register the group for notification
                populateDataDictionary(groupMemberMetaData);
                return groupMemberMetaData;
            }
            TableDefinition groupMemberTableDef = new TableDefinition();

            groupMemberTableDef.setTableName(groupMemberTableName);

            // create a primarykey
            PrimaryKeyDefinition pkDef = new PrimaryKeyDefinition();
            pkDef.setName(groupMemberTableName + "_PK");
            // iterate over groupmetadataDO for GROUPALIAS and MEMBERALIAS
            Iterator gPkColumns = groupMemberMetaData.get("GroupMetaData", "GROUPALIAS");
            while (gPkColumns.hasNext())
            {
                pkDef.addColumnName((String) gPkColumns.next());
            }
            Iterator mPkColumns = groupMemberMetaData.get("GroupMetaData", "MEMBERALIAS");
            while (mPkColumns.hasNext())
            {
                pkDef.addColumnName((String) mPkColumns.next());
            }
            pkDef.setTableName(groupMemberTableName);

            groupMemberTableDef.setPrimaryKey(pkDef);

            List pkList = dominantTableDef.getPrimaryKey().getColumnList();

            // for each of the primary key create both global alias and member
            // alias as column definitions
            String fkName = groupMemberTableName + "_FK";
            for (int i = 0; i < pkList.size(); i++)
            {
                String pkColumnName = (String) pkList.get(i);
                Row rowCond = new Row("GroupMetaData");
                rowCond.set("GROUPID", groupMemberMetaData.getFirstValue("AaaGroups", "GROUPID"));
                rowCond.set("COLUMNNAME", pkColumnName);
                Row metaDataRow = groupMemberMetaData.getFirstRow("GroupMetaData", rowCond);
                ColumnDefinition refColDef = dominantTableDef.getColumnDefinitionByName(pkColumnName);

                // group alias
                ColumnDefinition locGrColDef = new ColumnDefinition();
                locGrColDef.setColumnName((String) metaDataRow.get("GROUPALIAS"));
                locGrColDef.setDataType(refColDef.getDataType());

                ForeignKeyDefinition fkGDef = new ForeignKeyDefinition();
                ForeignKeyColumnDefinition gFkGColDef = new ForeignKeyColumnDefinition();
                gFkGColDef.setLocalColumnDefinition(locGrColDef);
                gFkGColDef.setReferencedColumnDefinition(refColDef);

                fkGDef.addForeignKeyColumns(gFkGColDef);
                fkGDef.setBidirectional(false);
                fkGDef.setConstraints(1);
                fkGDef.setMasterTableName(dominantTableName);
                fkGDef.setSlaveTableName(groupMemberTableName);
                fkGDef.setName(fkName + "_G" + i);

                groupMemberTableDef.addForeignKey(fkGDef);
                groupMemberTableDef.addColumnDefinition(locGrColDef);

                // member alias
                ColumnDefinition locMrColDef = new ColumnDefinition();
                locMrColDef.setColumnName((String) metaDataRow.get("MEMBERALIAS"));
                locMrColDef.setDataType(refColDef.getDataType());

                ForeignKeyDefinition fkMDef = new ForeignKeyDefinition();
                ForeignKeyColumnDefinition gFkMColDef = new ForeignKeyColumnDefinition();
                gFkMColDef.setLocalColumnDefinition(locMrColDef);
                gFkMColDef.setReferencedColumnDefinition(refColDef);

                fkMDef.addForeignKeyColumns(gFkMColDef);
                fkMDef.setBidirectional(false);
                fkMDef.setConstraints(1);
                fkMDef.setMasterTableName(dominantTableName);
                fkMDef.setSlaveTableName(groupMemberTableName);
                fkMDef.setName(fkName + "_M" + i);

                groupMemberTableDef.addForeignKey(fkMDef);
                groupMemberTableDef.addColumnDefinition(locMrColDef);
            }
            // add columns from memberattributes
            if (groupMemberMetaData.containsTable("GroupMemberAttributes"))
            {
                Iterator relIter = groupMemberMetaData.getRows("GroupMemberAttributes");
                while (relIter.hasNext())
                {
                    Row relRow = (Row) relIter.next();
                    String relName = (String) relRow.get("RELATIONSHIPNAME");
                    ColumnDefinition domColDef = MetaDataUtil.getTableDefinitionByName("GroupMemberAttributes").
                            getColumnDefinitionByName("RELATIONSHIPVALUE");
                    ColumnDefinition colDef = new ColumnDefinition();
                    colDef.setColumnName(relName);
                    colDef.setAllowedValues(domColDef.getAllowedValues());
                    colDef.setConstraints(domColDef.getConstraints());
                    colDef.setDataType(domColDef.getDataType());
                    colDef.setDefaultValue(domColDef.getDefaultValue());
                    colDef.setMaxLength(domColDef.getMaxLength());
                    colDef.setTableName(groupMemberTableName);
                    colDef.setUniqueValueGeneration(domColDef.getUniqueValueGeneration());
                    colDef.setKey(domColDef.isKey());
                    colDef.setNullable(domColDef.isNullable());
                    colDef.setUnique(domColDef.isUnique());
                    groupMemberTableDef.addColumnDefinition(colDef);
                }
            }
            // system will always control only adhoc(null is false) users/nodes;
            // value is used to view dynamic members
            ColumnDefinition adHocColDef = new ColumnDefinition();
            adHocColDef.setColumnName("ADHOC");
            adHocColDef.setDataType("BOOLEAN");
            adHocColDef.setDefaultValue("false");
            groupMemberTableDef.addColumnDefinition(adHocColDef);
            MetaDataUtil.addTableDefinition(moduleName, groupMemberTableDef);
            List relatedTables = new ArrayList();
            relatedTables.add(dominantTableName);
            RelationalAPI relApi = RelationalAPI.getInstance();
            relApi.createTable(groupMemberTableDef, relatedTables);
            // register for notification on the group's select query
            DataObject queryDO = DataAccess.get(getSelectQuery(groupName));
            SelectQuery[] queryArr = QueryUtil.getSelectQueryFromDO(queryDO);
            if (queryArr.length == 0)
            {
                logger.log(Level.INFO, "No SelectQuery was found in {0} group. Not registering for Select Query Notification.", groupName);
            }
            else
            {
                SelectQuery selectQuery = queryArr[0];
                selectQuery.setCriteria(new Criteria((String) groupMemberMetaData.getFirstValue("GroupTemplate", "CRITERIA")));
                try
                {
                    SelectQueryNotification selectQueryNotification = (SelectQueryNotification) BeanUtil.lookup("syncselectquerynotification");
                    String selectQueryID = selectQueryNotification.registerForNotification(selectQuery, groupName);
                    logger.log(Level.FINEST, "Registered for notification {0}", selectQueryID);
                    new GroupingListener(groupName, groupName);
                }
                catch (Exception nse)
                {
                    throw new GroupingException(nse.getMessage(), nse);
                }
            }
            return groupMemberMetaData;
        }
        catch (Exception dae)
        {
            throw new GroupingException(dae.getMessage(), dae);
        }
    }

    /**
     * Get a list of all the groups in the system.
     * 
     * @return DataObject with all the groups
     */
    @Override
    public DataObject getGroups() throws GroupingException
    {
        return getGroup(null);
    }

    /**
     * Get a group of all the records based on groupname.
     * 
     * @param groupName -
     *            a valid group name, or null for all groups
     * @return DataObject with the AaaGroups rows for "groupName" and their
     *         template, member attribute, meta data, attribute and sync rows
     */
    @Override
    public DataObject getGroup(String groupName) throws GroupingException
    {
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("AaaGroups"));
            query.addSelectColumn(new Column("AaaGroups", "*"));
            query.addSelectColumn(new Column("Template", "*"));
            query.addSelectColumn(new Column("GroupTemplate", "*"));
            query.addSelectColumn(new Column("GroupMemberAttributes", "*"));
            query.addSelectColumn(new Column("GroupMetaData", "*"));
            query.addSelectColumn(new Column("GroupAttributes", "*"));
            query.addSelectColumn(new Column("IsGroupSync", "*"));
            Join jgt = new Join("AaaGroups", "GroupTemplate", new String[]
                            {"GROUPID"}
                    , new String[]
                    {"GROUPID"}, 1);
            query.addJoin(jgt);
            Join jt = new Join("GroupTemplate", "Template", new String[]
                            {"TEMPLATEID"}
                    , new String[]
                    {"TEMPLATEID"}, 1);
            query.addJoin(jt);
            Join jgma = new Join("AaaGroups", "GroupMemberAttributes", new String[]
                            {"GROUPID"}
                    , new String[]
                    {"GROUPID"}, 1);
            query.addJoin(jgma);
            Join jgmd = new Join("AaaGroups", "GroupMetaData", new String[]
                            {"GROUPID"}
                    , new String[]
                    {"GROUPID"}, 1);
            query.addJoin(jgmd);
            Join jga = new Join("AaaGroups", "GroupAttributes", new String[]
                            {"GROUPID"}
                    , new String[]
                    {"GROUPID"}, 1);
            query.addJoin(jga);
            Join jigs = new Join("AaaGroups", "IsGroupSync", new String[]
                            {"GROUPID"}
                    , new String[]
                    {"GROUPID"}, 1);
            query.addJoin(jigs);
            if (groupName != null)
            {
                Criteria cri = new Criteria(new Column("AaaGroups", "GROUPNAME"), groupName, 0);
                query.setCriteria(cri);
            }
            return DataAccess.get(query);
        }
        catch (DataAccessException e)
        {
            throw new GroupingException(e.getMessage(), e);
        }
    }

    /**
     * Update a group record definition in the system. The input DataObject
     * contains a modified group data that needs to be updated in the system.
     * The group information contains AaaGroups and GroupAttributes.
     * 
     * @param group -
     *            a valid Grouping DataObject that needs to be updated
     * @return DataObject with updated AaaGroups row
     */
    @Override
    public DataObject updateGroup(DataObject group) throws GroupingException
    {
        try
        {
            return DataAccess.update(group);

        }
        catch (DataAccessException e)
        {
            throw new GroupingException(e.getMessage(), e);
        }
    }

    /**
     * Delete the group by the group name. The group name is always a unique
     * record in the system. There is a Criteria that is added to the
     * "GroupTemplate" that specifies what members belong to the group. There is
     * a unique row in the dominant table for this group, which is deleted. If
     * there are other groups based on this dominant table, then avoid deletion
     * of the group member table.
     * 
     * @param groupName
     */
    @Override
    public void deleteGroup(String groupName) throws GroupingException
    {
        try
        {
            DataObject dao = getGroup(groupName);
            String dominantTableName = (String) dao.getFirstValue("AaaGroups", "DOMINANTTABLENAME");
            DataObject groupsDO = DataAccess.get("AaaGroups", new Criteria(new Column("AaaGroups", "DOMINANTTABLENAME"), dominantTableName, 0));
            Iterator groupNameIter = groupsDO.getRows("AaaGroups");
            String gMTableName = (String) dao.getFirstValue("AaaGroups", "GROUPMEMBERTABLENAME");

            DataObject queryDO = DataAccess.get(getSelectQuery(groupName));
            SelectQuery[] queryArr = QueryUtil.getSelectQueryFromDO(queryDO);
            Row dominantRow = new Row(dominantTableName);
            Iterator iter = dao.getRows("GroupMetaData");
            while (iter.hasNext())
            {
                Row rowIter = (Row) iter.next();
                String type = (String) rowIter.get("COLUMNTYPE");
                if ("BOOLEAN".equals(type))
                {
                    dominantRow.set((String) rowIter.get("COLUMNNAME"), new Boolean(rowIter.get("COLUMNVALUE").toString()));
                }
                else
                {
                    dominantRow.set((String) rowIter.get("COLUMNNAME"), rowIter.get("COLUMNVALUE"));
                }
            }
            DataAccess.delete(dominantRow);
            // Delete the group in AaaGroups.
            DataAccess.delete(new Criteria(new Column("AaaGroups", "GROUPNAME"), groupName, 0));

            // 1. if no other groups refer to this group member table name,
            // delete the table
            // 2. if other groups refer to this table, so leave it as it is,
            
            if ("TRANSIENT".equals(gMTableName))
            {
                return;
            }
            
            // unregister for notification
            if (queryArr.length != 0)
            {
                try{
                SelectQueryNotification selectQueryNotification = (SelectQueryNotification) BeanUtil.lookup("selectquerynotification");
                selectQueryNotification.unRegister(groupName);
                } catch (Exception ne) {
                    throw new GroupingException(ne.getMessage(), ne);
                }
            }
            if (groupNameIter.hasNext())
            {
                groupNameIter.next();
                if (!groupNameIter.hasNext())
                {
                    MetaDataUtil.removeTableDefinition(gMTableName);
                    RelationalAPI relApi = RelationalAPI.getInstance();
                    relApi.dropTable(gMTableName, true, null);
                }
            }
            else
            {
                Row groupMData = dao.getFirstRow("GroupMetaData");
                Criteria delCri = new Criteria(new Column(gMTableName, (String) groupMData.get("GROUPALIAS")), groupMData.get("COLUMNVALUE"), 0);
                DataAccess.delete(delCri);
            }
        }
        catch (MetaDataException mde)
        {
            throw new GroupingException(mde.getMessage(), mde);
        }
        catch (SQLException sqe)
        {
            throw new GroupingException(sqe.getMessage(), sqe);
        }
        catch (DataAccessException e)
        {
            throw new GroupingException(e.getMessage(), e);
        }
    }

    /**
     * Add an adhoc entry into the group member table for this group. This also
     * sets the "ADHOC" flag to true in GroupMemberTable. This flag indicates
     * that the record is added explicitly to the group. TRANSIENT groups
     * cannot have adhoc members.
     * 
     * @param groupName -
     *            a valid group name
     * @param memberRow -
     *            Row object that contains a dominant table row that needs to be
     *            added as additional row. If the row is null, the group is
     *            synchronized when AUTOSYNC is set, otherwise it is marked as
     *            not synchronized.
     * @return a Row object that specifies the row that was added
     */
    @Override
    public Row addMemberToGroup(String groupName, Row memberRow) throws GroupingException
    {
        try
        {
            DataObject groupDO = getGroup(groupName);
            String groupMemberTableName = (String) groupDO.getFirstValue("AaaGroups", "GROUPMEMBERTABLENAME");
            if("TRANSIENT".equals(groupMemberTableName)) {
                 throw new GroupingException("Group is TRANSIENT, cannot add adhoc members to " + groupName);
            }
            if (memberRow == null)
            {
                boolean isAuto = (Boolean) groupDO.getFirstValue("AaaGroups", "AUTOSYNC");
                if (isAuto)
                {
                    return updateMemberGroup(groupMemberTableName, groupName, groupDO, null);
                }
                else
                {
                    boolean isGroupSync = (Boolean) groupDO.getFirstValue("IsGroupSync", "ISSYNC");
                    if (isGroupSync)
                    {
                        groupDO.set("IsGroupSync", "ISSYNC", new Boolean(false));
                        DataAccess.update(groupDO);
                    }
                    return memberRow;
                }
            }
            Iterator colNames = groupDO.getRows("GroupMetaData");
            Row groupMRow = new Row(groupMemberTableName);
            while (colNames.hasNext())
            {
                Row groupRow = (Row) colNames.next();
                groupMRow.set((String) groupRow.get("GROUPALIAS"), groupRow.get("COLUMNVALUE"));
                groupMRow.set((String) groupRow.get("MEMBERALIAS"), memberRow.get((String) groupRow.get("COLUMNNAME")));

                groupMRow.set("ADHOC", new Boolean(true));

                Iterator relationshipAttr = groupDO.getRows("GroupMemberAttributes");
                while (relationshipAttr.hasNext())
                {
                    Row relRow = (Row) relationshipAttr.next();
                    groupMRow.set((String) relRow.get("RELATIONSHIPNAME"), relRow.get("RELATIONSHIPVALUE"));
                }
            }
            DataObject dao = DataAccess.constructDataObject();
            dao.addRow(groupMRow);
            DataAccess.add(dao);
            return groupMRow;
        }
        catch (DataAccessException e)
        {
            throw new GroupingException(e.getMessage(), e);
        }
    }

    /**
     * Updates information of a member, for a given group. If there are members
     * for a group whose information has to be enriched, then the row can be
     * used to override values. While adding the row through addMemberToGroup()
     * GroupingAPI assigns default value. This operation should be done for
     * individual member entry, the member row should contain enough information
     * to identify the unique record for this group.
     * 
     * @param relationshipRow
     * @return the member Row that was stored
     */
    @Override
    public Row overrideMemberInfo(Row relationshipRow) throws GroupingException
    {
        try
        {
            DataAccess.delete(relationshipRow);
            DataObject dao = DataAccess.constructDataObject();
            dao.addRow(relationshipRow);
            DataAccess.add(dao);
            return relationshipRow;
        }
        catch (DataAccessException e)
        {
            throw new GroupingException(e.getMessage(), e);
        }

    }

    /**
     * Get a list of all the members for a group. Returns a list of members as
     * DataObject. Each row in the DataObject can be queried using the
     * Row(memberTablename) or by specific column name.
     * 
     * @param groupName
     * @return a DataObject with all the members of this group. For a failure,
     *         it can throw an error or return empty DataObject
     */
    @Override
    public DataObject getMembers(String groupName) throws GroupingException
    {
        try
        {
            DataObject groupDO = getGroup(groupName);
            String groupMemberTableName = (String) groupDO.getFirstValue("AaaGroups", "GROUPMEMBERTABLENAME");
            if("TRANSIENT".equals(groupMemberTableName)) {
                DataObject queryDO = DataAccess.get(getSelectQuery(groupName));
                SelectQuery[] queryArr = QueryUtil.getSelectQueryFromDO(queryDO);
                if (queryArr.length == 0)
                {
                    throw new GroupingException("No Members were found in "+groupName+" group.");
                }
                SelectQuery selectQuery = queryArr[0];
                selectQuery.setCriteria(new Criteria((String) groupDO.getFirstValue("GroupTemplate", "CRITERIA")));
                return DataAccess.get(selectQuery);
            }            
            boolean isSync = (Boolean) groupDO.getFirstValue("IsGroupSync", "ISSYNC");
            if (!isSync)
            {
                updateMemberGroup(groupMemberTableName, groupName, groupDO, null);
            }
            if (groupMemberTableName == null)
            {
                groupMemberTableName = groupName + "_M";
            }
            return getGroupMembers(groupDO, groupMemberTableName);
        }
        catch (DataAccessException e)
        {
            throw new GroupingException(e.getMessage(), e);
        }

    }

    /**
     * Get a list of all the groups corresponding to a particular dominant
     * tablename, which contains all the groups created so far with
     * dominanttablename as dominantTable;
     * 
     * @param dominantTable -
     *            a valid dominant table name
     * @return a DataObject with "AaaGroups" and members of the corresponding
     *         groups.
     */
    @Override
    public DataObject getAllGroups(String dominantTable) throws GroupingException
    {
        try
        {
            DataObject groupsDO = DataAccess.get("AaaGroups", new Criteria(new Column("AaaGroups", "DOMINANTTABLENAME"), dominantTable, 0));
            Iterator groupNameIter = groupsDO.getRows("AaaGroups");
            DataObject allGroupsDO = DataAccess.constructDataObject();
            while (groupNameIter.hasNext())
            {
                Row groupRow = (Row) groupNameIter.next();
                DataObject groupDO = getGroup((String) groupRow.get("GROUPNAME"));
                allGroupsDO.merge(groupDO);
            }
            return allGroupsDO;
        }
        catch (DataAccessException e)
        {
            throw new GroupingException(e.getMessage(), e);
        }
    }

    /**
     * Returns a list of groups a node will be part of.
     * 
     * @param memberRow
     *            Row value
     * @return a DataObject which contains "AaaGroups" and members of the
     *         corresponding groups, or null if the row is in no group.
     */
    @Override
    public DataObject getGroups(Row memberRow) throws GroupingException
    {
        try
        {
            String dominantTableName = memberRow.getTableName();
            DataObject dao = getAllGroups(dominantTableName);
            DataObject result = null;
            Iterator it = dao.getRows("AaaGroups");
            while (it.hasNext())
            {
                Row groupRow = (Row) it.next();
                String gmTableName = (String) groupRow.get("GROUPMEMBERTABLENAME");
                Iterator gmIt = dao.getRows("GroupMetaData", new Criteria(new Column("GroupMetaData", "GROUPID"), groupRow.get("GROUPID"), 0));
                SelectQuery query = new SelectQueryImpl(new Table(gmTableName));
                query.addSelectColumn(new Column(gmTableName, "*"));
                Criteria criteria = null;
                Criteria keyCri = null;
                while (gmIt.hasNext())
                {
                    Row gmData = (Row) gmIt.next();
                    String columnName = (String) gmData.get("COLUMNNAME");
                    Object value = memberRow.get(columnName);
                    Criteria key = new Criteria(new Column(dominantTableName, columnName), value, 0);
                    keyCri = keyCri == null ? key : keyCri.and(key);
                    Criteria cri = new Criteria(new Column(gmTableName, (String) gmData.get("MEMBERALIAS")), value, 0);
                    cri = cri.and(new Criteria(new Column(gmTableName, (String) gmData.get("GROUPALIAS")), gmData.get("COLUMNVALUE"), 0));
                    if (criteria == null)
                    {
                        criteria = cri;
                    }
                    else
                    {
                        criteria = criteria.and(cri);
                    }
                }
                query.setCriteria(criteria);
                // a TRANSIENT group has no member table: the row is looked for among the rows its query finds
                DataObject resultDO = "TRANSIENT".equals(gmTableName) ? getMembers((String) groupRow.get("GROUPNAME")) : DataAccess.get(query);
                Iterator rIt = "TRANSIENT".equals(gmTableName) ? resultDO.getRows(dominantTableName, keyCri) : resultDO.getRows(gmTableName);
                if (rIt.hasNext())
                {
                    DataObject temp = getGroup((String) groupRow.get("GROUPNAME"));
                    if (result == null)
                    {
                        result = temp;
                    }
                    else
                    {
                        result.merge(temp);
                    }
                }
            }
            return result;
        }
        catch (DataAccessException dae)
        {
            throw new GroupingException(dae.getMessage(), dae);
        }
    }

    // ---------- private helpers -------------

    private DataObject getGroupMembers(DataObject groupDO, String groupMemberTableName) throws DataAccessException
    {
        SelectQuery query = new SelectQueryImpl(new Table(groupMemberTableName));
        query.addSelectColumn(new Column(groupMemberTableName, "*"));
        Iterator groupMDataRows = groupDO.getRows("GroupMetaData");
        Criteria gMCri = null;
        while (groupMDataRows.hasNext())
        {
            Row groupMDataRow = (Row) groupMDataRows.next();
            String colName = (String) groupMDataRow.get("GROUPALIAS");
            Object colValue = groupMDataRow.get("COLUMNVALUE");
            if (gMCri == null)
            {
                gMCri = new Criteria(new Column(groupMemberTableName, colName), colValue, 0);
            }
            else
            {
                gMCri = gMCri.and(new Criteria(new Column(groupMemberTableName, colName), colValue, 0));
            }
        }        
        query.setCriteria(gMCri);
        return DataAccess.get(query);
    }

    // builds the query that fetches the stored SelectQuery template of a group
    private SelectQuery getSelectQuery(String groupName)
    {
        SelectQuery sqForConfiguration = new SelectQueryImpl(new Table("AaaGroups"));
        sqForConfiguration.addSelectColumn(new Column("SelectQuery", "*"));
        sqForConfiguration.addSelectColumn(new Column("SelectTable", "*"));
        sqForConfiguration.addSelectColumn(new Column("SelectColumn", "*"));
        sqForConfiguration.addSelectColumn(new Column("JoinTable", "*"));
        sqForConfiguration.addSelectColumn(new Column("JoinColumns", "*"));
        sqForConfiguration.addSelectColumn(new Column("Criteria", "*"));
        sqForConfiguration.addSelectColumn(new Column("RelationalCriteria", "*"));
        sqForConfiguration.addSelectColumn(new Column("SortColumn", "*"));
        sqForConfiguration.addJoin(new Join("AaaGroups", "GroupTemplate", new String[]
                        {"GROUPID"}
                , new String[]
                {"GROUPID"}, 2));
        sqForConfiguration.addJoin(new Join("GroupTemplate", "Template", new String[]
                        {"TEMPLATEID"}
                , new String[]
                {"TEMPLATEID"}, 2));
        sqForConfiguration.addJoin(new Join("Template", "SelectQuery", new String[]
                        {"SELECTQUERYID"}
                , new String[]
                {"QUERYID"}, 2));
        sqForConfiguration.addJoin(new Join("SelectQuery", "SelectTable", new String[]
                        {"QUERYID"}
                , new String[]
                {"QUERYID"}, 2));
        sqForConfiguration.addJoin(new Join("SelectTable", "SelectColumn", new String[]
                        {"QUERYID", "TABLEALIAS"}
                , new String[]
                {"QUERYID", "TABLEALIAS"}, 1));
        sqForConfiguration.addJoin(new Join("SelectTable", "JoinTable", new String[]
                        {"QUERYID", "TABLEALIAS"}
                , new String[]
                {"QUERYID", "TABLEALIAS"}, 1));
        sqForConfiguration.addJoin(new Join("JoinTable", "JoinColumns", new String[]
                        {"QUERYID", "TABLEALIAS"}
                , new String[]
                {"QUERYID", "TABLEALIAS"}, 1));
        sqForConfiguration.addJoin(new Join("SelectQuery", "Criteria", new String[]
                        {"QUERYID"}
                , new String[]
                {"QUERYID"}, 1));
        sqForConfiguration.addJoin(new Join("Criteria", "RelationalCriteria", new String[]
                        {"QUERYID", "CRITERIAID"}
                , new String[]
                {"QUERYID", "CRITERIAID"}, 1));
        sqForConfiguration.addJoin(new Join("SelectTable", "SortColumn", new String[]
                        {"QUERYID", "TABLEALIAS"}
                , new String[]
                {"QUERYID", "TABLEALIAS"}, 1));
        Criteria templateCri = new Criteria(new Column("AaaGroups", "GROUPNAME"), groupName, 0);
        sqForConfiguration.setCriteria(templateCri);
        return sqForConfiguration;
    }

    private Row updateMemberGroup(String groupMemberTableName, String groupName, DataObject groupDO, Row memberRow) throws DataAccessException
    {
        if (memberRow == null)
        {        
            DataObject queryDO = DataAccess.get(getSelectQuery(groupName));
            SelectQuery[] queryArr = QueryUtil.getSelectQueryFromDO(queryDO);
            if(queryArr.length==0)
                return memberRow;
            SelectQuery selectQuery = queryArr[0];
            String dominantTableName = (String) groupDO.getFirstValue("AaaGroups", "DOMINANTTABLENAME");
            // select all the rows based on criteria from dominant table and insert the row into GroupmemberTable.
            Criteria cri = new Criteria((String) groupDO.getFirstValue("GroupTemplate", "CRITERIA"));
            selectQuery.setCriteria(cri);
            DataObject groupMembers = DataAccess.get(selectQuery);
            DataObject groupMemberAddDO = DataAccess.constructDataObject();
            Iterator ir = groupMembers.getRows(dominantTableName);
            while (ir.hasNext()){
                Row groupMemberRow = new Row(groupMemberTableName);
                Row grM = (Row)ir.next();
                Iterator columns = groupDO.getRows("GroupMetaData");
                Criteria adhocCri = new Criteria(new Column(groupMemberTableName, "ADHOC"), new Boolean(true), 0);
                while (columns.hasNext()){
                    Row groupMetaRow = (Row) columns.next();                                        
                    groupMemberRow.set((String) groupMetaRow.get("GROUPALIAS"), groupMetaRow.get("COLUMNVALUE"));
                    groupMemberRow.set((String) groupMetaRow.get("MEMBERALIAS"), grM.get((String) groupMetaRow.get("COLUMNNAME")));
                    adhocCri = adhocCri.and(new Criteria(new Column(groupMemberTableName, (String) groupMetaRow.get("GROUPALIAS")), groupMetaRow.get("COLUMNVALUE"), 0))
                            .and(new Criteria(new Column(groupMemberTableName, (String) groupMetaRow.get("MEMBERALIAS")), grM.get((String) groupMetaRow.get("COLUMNNAME")), 0));

                    Iterator relationshipAttr = groupDO.getRows("GroupMemberAttributes");
                    while (relationshipAttr.hasNext()){
                        Row relRow = (Row) relationshipAttr.next();
                        groupMemberRow.set((String) relRow.get("RELATIONSHIPNAME"), relRow.get("RELATIONSHIPVALUE"));
                    }
                }
                // an adhoc member that also meets the criteria is kept as it is
                if (!DataAccess.get(groupMemberTableName, adhocCri).getRows(groupMemberTableName).hasNext()){
                    groupMemberAddDO.addRow(groupMemberRow);
                }
            }
            Row groupMData = groupDO.getFirstRow("GroupMetaData");
            Criteria delCri = new Criteria(new Column(groupMemberTableName, (String) groupMData.get("GROUPALIAS")), groupMData.get("COLUMNVALUE"), 0);
            delCri = delCri.and(new Criteria(new Column(groupMemberTableName, "ADHOC"),new Boolean(false), 0));
            DataAccess.delete(delCri);
            DataAccess.add(groupMemberAddDO);
            // set ISSYNC true;
            Row isGroupSync = groupDO.getFirstRow("IsGroupSync");
            isGroupSync.set("ISSYNC",new Boolean(true));
            groupDO.updateRow(isGroupSync);
            DataAccess.update(groupDO);            
        }        
        return memberRow;
    }

    private boolean hasToken(String colName)
    {
        if (colName.indexOf("$") != -1)
        {
            return true;
        }
        return false;
    }

    // takes the part between '$' signs and returns the column after the first '.'
    private String getToken(String colName)
    {
        StringTokenizer tokens = new StringTokenizer(colName, "$");
        if (tokens.hasMoreTokens())
        {
            colName = tokens.nextToken();
            StringTokenizer token = new StringTokenizer(colName, ".");
            if (token.hasMoreTokens())
            {
                token.nextToken();
                if (token.hasMoreTokens())
                {
                    colName = token.nextToken();
                }
            }
            return colName;
        }
        return colName;
    }

    private Persistence getPersistence() throws GroupingException
    {
        try
        {
            if (persistence == null)
            {
                persistence = (Persistence) BeanUtil.lookup("Persistence");
            }
            return persistence;
        }
        catch (Exception ne)
        {
            throw new GroupingException(ne.getMessage(), ne);
        }
    }

    private boolean populateDataDictionary(DataObject group) throws GroupingException, DataAccessException, MetaDataException
    {
        // The data dictionary should be populated only if the user gives
        // data for "GroupMetaData"-COLUMNVALUE
        if (group.getFirstValue("GroupMetaData", "COLUMNVALUE") == null)
        {
            return false;
        }
        String groupMemberTableName = (String) group.getFirstValue("AaaGroups", "GROUPMEMBERTABLENAME");
        String dominantTableName = (String) group.getFirstValue("AaaGroups", "DOMINANTTABLENAME");
        if ("TRANSIENT".equals(groupMemberTableName))
        {
            return true;
        }
        TableDefinition dominantTableDef = MetaDataUtil.getTableDefinitionByName(dominantTableName);
        String groupName = (String) group.getFirstValue("AaaGroups", "GROUPNAME");
        if (groupMemberTableName == null)
        {
            groupMemberTableName = groupName + "_M";
        }
        if (MetaDataUtil.getTableDefinitionByName(groupMemberTableName) == null)
        {
            TableDefinition groupMemberTableDef = new TableDefinition();

            groupMemberTableDef.setTableName(groupMemberTableName);

            // create a primarykey
            PrimaryKeyDefinition pkDef = new PrimaryKeyDefinition();
            pkDef.setName(groupMemberTableName + "_PK");
            // iterate over groupmetadataDO for GROUPALIAS and MEMBERALIAS
            Iterator gPkColumns = group.get("GroupMetaData", "GROUPALIAS");
            while (gPkColumns.hasNext())
            {
                pkDef.addColumnName((String) gPkColumns.next());
            }
            Iterator mPkColumns = group.get("GroupMetaData", "MEMBERALIAS");
            while (mPkColumns.hasNext())
            {
                pkDef.addColumnName((String) mPkColumns.next());
            }
            pkDef.setTableName(groupMemberTableName);

            groupMemberTableDef.setPrimaryKey(pkDef);

            List pkList = dominantTableDef.getPrimaryKey().getColumnList();

            // for each of the primary key create both global alias and member
            // alias as column definitions
            String fkName = groupMemberTableName + "_FK";
            for (int i = 0; i < pkList.size(); i++)
            {
                String pkColumnName = (String) pkList.get(i);
                Row rowCond = new Row("GroupMetaData");
                rowCond.set("GROUPID", group.getFirstValue("AaaGroups", "GROUPID"));
                rowCond.set("COLUMNNAME", pkColumnName);
                Row metaDataRow = group.getFirstRow("GroupMetaData", rowCond);
                ColumnDefinition refColDef = dominantTableDef.getColumnDefinitionByName(pkColumnName);

                // group alias
                ColumnDefinition locGrColDef = new ColumnDefinition();
                locGrColDef.setColumnName((String) metaDataRow.get("GROUPALIAS"));
                locGrColDef.setDataType(refColDef.getDataType());

                ForeignKeyDefinition fkGDef = new ForeignKeyDefinition();
                ForeignKeyColumnDefinition gFkGColDef = new ForeignKeyColumnDefinition();
                gFkGColDef.setLocalColumnDefinition(locGrColDef);
                gFkGColDef.setReferencedColumnDefinition(refColDef);

                fkGDef.addForeignKeyColumns(gFkGColDef);
                fkGDef.setBidirectional(false);
                fkGDef.setConstraints(1);
                fkGDef.setMasterTableName(dominantTableName);
                fkGDef.setSlaveTableName(groupMemberTableName);
                fkGDef.setName(fkName + "_G" + i);

                groupMemberTableDef.addForeignKey(fkGDef);
                groupMemberTableDef.addColumnDefinition(locGrColDef);

                // member alias
                ColumnDefinition locMrColDef = new ColumnDefinition();
                locMrColDef.setColumnName((String) metaDataRow.get("MEMBERALIAS"));
                locMrColDef.setDataType(refColDef.getDataType());

                ForeignKeyDefinition fkMDef = new ForeignKeyDefinition();
                ForeignKeyColumnDefinition gFkMColDef = new ForeignKeyColumnDefinition();
                gFkMColDef.setLocalColumnDefinition(locMrColDef);
                gFkMColDef.setReferencedColumnDefinition(refColDef);

                fkMDef.addForeignKeyColumns(gFkMColDef);
                fkMDef.setBidirectional(false);
                fkMDef.setConstraints(1);
                fkMDef.setMasterTableName(dominantTableName);
                fkMDef.setSlaveTableName(groupMemberTableName);
                fkMDef.setName(fkName + "_M" + i);

                groupMemberTableDef.addForeignKey(fkMDef);
                groupMemberTableDef.addColumnDefinition(locMrColDef);
            }
            // add columns from memberattributes
            if (group.containsTable("GroupMemberAttributes"))
            {
                Iterator relIter = group.getRows("GroupMemberAttributes");
                while (relIter.hasNext())
                {
                    Row relRow = (Row) relIter.next();
                    String relName = (String) relRow.get("RELATIONSHIPNAME");
                    ColumnDefinition domColDef = MetaDataUtil.getTableDefinitionByName("GroupMemberAttributes").
                            getColumnDefinitionByName("RELATIONSHIPVALUE");
                    ColumnDefinition colDef = new ColumnDefinition();
                    colDef.setColumnName(relName);
                    colDef.setAllowedValues(domColDef.getAllowedValues());
                    colDef.setConstraints(domColDef.getConstraints());
                    colDef.setDataType(domColDef.getDataType());
                    colDef.setDefaultValue(domColDef.getDefaultValue());
                    colDef.setMaxLength(domColDef.getMaxLength());
                    colDef.setTableName(groupMemberTableName);
                    colDef.setUniqueValueGeneration(domColDef.getUniqueValueGeneration());
                    colDef.setKey(domColDef.isKey());
                    colDef.setNullable(domColDef.isNullable());
                    colDef.setUnique(domColDef.isUnique());
                    groupMemberTableDef.addColumnDefinition(colDef);
                }
            }
            // system will always control only adhoc(null is false) users/nodes;
            // value is used to view dynamic members
            ColumnDefinition adHocColDef = new ColumnDefinition();
            adHocColDef.setColumnName("ADHOC");
            adHocColDef.setDataType("BOOLEAN");
            adHocColDef.setDefaultValue("false");
            groupMemberTableDef.addColumnDefinition(adHocColDef);

            String moduleName = null;
            MetaDataUtil.addTableDefinition(moduleName, groupMemberTableDef);
        }

        DataObject queryDO = DataAccess.get(getSelectQuery(groupName));
        SelectQuery[] queryArr = QueryUtil.getSelectQueryFromDO(queryDO);
        if (queryArr.length == 0)
        {
            logger.log(Level.INFO, "No SelectQuery was found in {0} group. Not registering for Select Query Notification.", groupName);
        }
        else
        {
            SelectQuery selectQuery = queryArr[0];
            selectQuery.setCriteria(new Criteria((String) group.getFirstValue("GroupTemplate", "CRITERIA")));
            try
            {
                SelectQueryNotification selectQueryNotification = (SelectQueryNotification) BeanUtil.lookup("syncselectquerynotification");
                String selectQueryID = selectQueryNotification.registerForNotification(selectQuery, groupName);
                logger.log(Level.FINEST, "Registered for notification {0}", selectQueryID);
                new GroupingListener(groupName, groupName);
            }
            catch (Exception nse)
            {
                throw new GroupingException(nse.getMessage(), nse);
            }
        }
        return true;
    }
    private class GroupingListener implements MessageListener
    {
        private transient Logger logger = Logger.getLogger(GroupingListener.class.getName());
        private String groupname = null;
        
        public GroupingListener(String groupName, String messageListenerID) throws GroupingException
        {
            try{
                groupname = groupName;
                SQNSMessageFilter filter = new SQNSMessageFilter();
                filter.setMessageListenerID(messageListenerID);
                Messenger.subscribe("SyncViewDataNotificationTopic", this, true, filter);
            }catch (Exception jmse){
                logger.log(Level.SEVERE, "Exception while subscribing for SelectQueryNotification Service ", jmse);            
                throw new GroupingException(jmse.getMessage(), jmse);
            }
        }
        public void onMessage(Object message)
        {
            try
            {
                if (message instanceof SQNSMessage)
                {
                    SQNSMessage om = (SQNSMessage) message;
                    Object o = om.getObject();
                    if (o instanceof List)
                    {
                        logger.log(Level.FINEST, "Received Notification for Grouping.");
                        List viewNList = (List) o;
                        boolean toUpdate = false;
                        for (int j = 0; j < viewNList.size(); j++)
                        {
                            ViewNotificationInfo info = (ViewNotificationInfo) viewNList.get(j);
                            List actions = info.getViewRowActions();
                            for (int i = 0; i < actions.size() && !toUpdate; i++)
                            {
                                ViewRowAction rowAction = (ViewRowAction) actions.get(i);
                                int oper = rowAction.getViewOperation();
                                if (oper == 1 || oper == 2)
                                {
                                    toUpdate = true;
                                    break;
                                }
                            }
                        }
                        try
                        {
                            if (toUpdate )
                            {                                
                                addMemberToGroup(groupname, null);
                            }
                        }catch (GroupingException ge){
                            logger.log(Level.SEVERE, "Exception while update of Group ", ge);
                        }
                    }
                }
            }catch (Exception jmse){
                logger.log(Level.SEVERE, "Exception while processing Notification Message ", jmse);            
            }
        }
    }
}
