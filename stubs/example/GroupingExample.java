// The example host. It does the part that the framework's host program would: it defines a dominant
// table (Node), starts GroupingService, stores a select query over Node, adds a group whose criteria
// picks the routers, adds nodes, and prints the group's members. Run it with the stand-in in stubs/;
// the README gives the command, and how to run it twice against a file database.
package example;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.grouping.GroupingAPI;
import com.adventnet.grouping.GroupingBean;
import com.adventnet.grouping.service.GroupingService;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;

public class GroupingExample
{
    public static void main(String[] args) throws Exception
    {
        defineTable("Node");
        GroupingService service = new GroupingService();
        service.create(null);
        service.start();
        GroupingAPI grouping = new GroupingBean();
        if (!grouping.getGroup("Routers").containsTable("AaaGroups"))
        {
            grouping.addGroup(null, group("Routers", "Node", null, storeTemplate("Node"), "Node.TYPE = 'router'", true));
        }
        addNode("Node", "core", "router");
        addNode("Node", "edge", "router");
        addNode("Node", "printer", "printer");
        Iterator members = grouping.getMembers("Routers").getRows("Routers_M");
        while (members.hasNext())
        {
            System.out.println("member of Routers: " + members.next());
        }
        service.stop();
        service.destroy();
    }

    // a dominant table as a host defines it: NODEID (generated), NAME and TYPE
    public static void defineTable(String tableName) throws Exception
    {
        TableDefinition td = new TableDefinition();
        td.setTableName(tableName);
        for (String columnName : new String[] {"NODEID", "NAME", "TYPE"})
        {
            ColumnDefinition cd = new ColumnDefinition();
            cd.setColumnName(columnName);
            cd.setDataType("NODEID".equals(columnName) ? "BIGINT" : "CHAR");
            td.addColumnDefinition(cd);
        }
        td.getColumnDefinitionByName("NODEID").setUniqueValueGeneration(tableName + ".NODEID");
        PrimaryKeyDefinition pk = new PrimaryKeyDefinition();
        pk.addColumnName("NODEID");
        td.setPrimaryKey(pk);
        MetaDataUtil.addTableDefinition(null, td);
        RelationalAPI.getInstance().createTable(td, null);
    }

    // stores a select query of all the table's columns and a Template for it; returns its TEMPLATEID
    public static Object storeTemplate(String tableName) throws Exception
    {
        DataObject template = DataAccess.constructDataObject();
        Row query = row("SelectQuery");
        Object queryID = query.get("QUERYID");
        template.addRow(query);
        template.addRow(row("SelectTable", "QUERYID", queryID, "TABLEALIAS", tableName, "TABLEINDEX", 0));
        template.addRow(row("SelectColumn", "QUERYID", queryID, "TABLEALIAS", tableName, "COLUMNNAME", "*"));
        template.addRow(row("Template", "TEMPLATENAME", tableName, "SELECTQUERYID", queryID));
        return DataAccess.add(template).getFirstValue("Template", "TEMPLATEID");
    }

    // a new group: its AaaGroups row, the NAME and TYPE of its own row in the dominant table, the
    // member table's aliases of the dominant table's key, and its template with the criteria
    public static DataObject group(String groupName, String tableName, String memberTableName, Object templateID, String criteria, boolean autoSync)
    {
        DataObject group = DataAccess.constructDataObject();
        Row groupRow = row("AaaGroups", "GROUPNAME", groupName, "DOMINANTTABLENAME", tableName, "GROUPMEMBERTABLENAME", memberTableName, "AUTOSYNC", autoSync);
        Object groupID = groupRow.get("GROUPID");
        group.addRow(groupRow);
        group.addRow(row("GroupAttributes", "GROUPID", groupID, "TABLENAME", tableName, "NAME", "NAME", "VALUE", groupName));
        group.addRow(row("GroupAttributes", "GROUPID", groupID, "TABLENAME", tableName, "NAME", "TYPE", "VALUE", "group"));
        group.addRow(row("GroupMetaData", "GROUPID", groupID, "COLUMNNAME", "NODEID", "MEMBERALIAS", "MEMBERID", "GROUPALIAS", "GROUPNODEID"));
        if (templateID != null)
        {
            group.addRow(row("GroupTemplate", "GROUPID", groupID, "TEMPLATEID", templateID, "CRITERIA", criteria));
        }
        return group;
    }

    public static Row addNode(String tableName, String name, String type) throws Exception
    {
        DataObject node = DataAccess.constructDataObject();
        node.addRow(row(tableName, "NAME", name, "TYPE", type));
        return DataAccess.add(node).getFirstRow(tableName);
    }

    public static Row row(String tableName, Object... columnsAndValues)
    {
        Row row = new Row(tableName);
        for (int i = 0; i < columnsAndValues.length; i += 2)
        {
            row.set((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return row;
    }
}
