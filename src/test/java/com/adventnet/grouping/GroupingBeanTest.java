/*
 * Tests GroupingBean through the GroupingAPI interface against a live database. Each test defines
 * a dominant table with defineTable, then stores a group built by group(name, dominant table,
 * member table, template id, criteria, auto-sync flag) through addGroup. It then checks the
 * outcome both through the API and by reading the tables directly with DataAccess. The helpers
 * values and stored turn one column of a DataObject, or of a whole stored table, into a list, so
 * assertions compare plain lists and sets.
 */
package com.adventnet.grouping;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import org.junit.jupiter.api.Test;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static example.GroupingExample.addNode;
import static example.GroupingExample.defineTable;
import static example.GroupingExample.group;
import static example.GroupingExample.row;
import static example.GroupingExample.storeTemplate;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Each test has a dominant table and groups of its own: the database and the framework's state last
// for the whole run.
class GroupingBeanTest
{
    /**
     * A new GroupingBean per test instance; under JUnit 5's default per-method lifecycle each test
     * gets its own bean, while the database behind it is shared.
     */
    private final GroupingAPI grouping = new GroupingBean();

    /**
     * Any checked exception the field initializer can throw must appear in this throws clause,
     * since Java applies that rule to every constructor of the class.
     */
    GroupingBeanTest() throws GroupingException
    {
    }

    /**
     * Copies one column of every row of the named table in the DataObject into a list, in the
     * order its iterator yields them; tests that cannot rely on that order wrap the result in a
     * set or sort it.
     */
    static List<Object> values(DataObject dataObject, String tableName, String columnName)
    {
        List<Object> values = new ArrayList<>();
        dataObject.get(tableName, columnName).forEachRemaining(values::add);
        return values;
    }

    /**
     * Reads the table straight from the database, so a check sees what was stored rather than what
     * the grouping API returns; the tests pass null to get every row, e.g. stored("NodeDelete",
     * "NAME") is expected to give ["r1"].
     */
    static List<Object> stored(String tableName, String columnName) throws Exception
    {
        return values(DataAccess.get(tableName, null), tableName, columnName);
    }

    @Test
    void addGroupStoresItsOwnDominantRowAnExtendedRowAndCreatesTheMemberTable() throws Exception
    {
        defineTable("NodeAdd");
        defineTable("NodeAddInfo");
        // The group is built first and given its GroupAttributes rows before addGroup, since those
        // rows carry the group's own GROUPID.
        DataObject group = group("Core", "NodeAdd", "Core_M", storeTemplate("NodeAdd"), null, false);
        Object groupID = group.getFirstValue("AaaGroups", "GROUPID");
        // The placeholder $NodeAdd.NODEID$ is expected to become the NODEID generated for the
        // group's own NodeAdd row, which the assertion on NodeAddInfo.NODEID checks.
        group.addRow(row("GroupAttributes", "GROUPID", groupID, "TABLENAME", "NodeAddInfo", "NAME", "NODEID", "VALUE", "$NodeAdd.NODEID$"));
        group.addRow(row("GroupAttributes", "GROUPID", groupID, "TABLENAME", "NodeAddInfo", "NAME", "NAME", "VALUE", "HQ"));
        grouping.addGroup(null, group);

        assertEquals(List.of("Core"), stored("NodeAdd", "NAME"));
        // The group's own row is the only row in NodeAdd, so index 0 is its id.
        Object ownID = stored("NodeAdd", "NODEID").get(0);
        assertEquals(List.of(ownID), stored("NodeAddInfo", "NODEID"));
        assertEquals(List.of("HQ"), stored("NodeAddInfo", "NAME"));
        // GroupMetaData keeps that id as text, hence the toString comparison.
        assertEquals(ownID.toString(), grouping.getGroup("Core").getFirstValue("GroupMetaData", "COLUMNVALUE"));
        assertNotNull(MetaDataUtil.getTableDefinitionByName("Core_M"));
        // The member table exists but is empty, because addGroup adds no members.
        assertEquals(List.of(), stored("Core_M", "MEMBERID"));
    }

    @Test
    void transientGroupHasNoMemberTableAndTakesItsMembersFromTheTemplateQuery() throws Exception
    {
        defineTable("NodeTransient");
        addNode("NodeTransient", "r1", "router");
        addNode("NodeTransient", "p1", "printer");
        // Both nodes exist before the group does; the criteria picks the router only.
        grouping.addGroup(null, group("Seen", "NodeTransient", "TRANSIENT", storeTemplate("NodeTransient"), "NodeTransient.TYPE = 'router'", false));

        // A transient group keeps no sync state, and "TRANSIENT" in the member-table position
        // defines no table of that name.
        assertFalse(grouping.getGroup("Seen").containsTable("IsGroupSync"));
        assertNull(MetaDataUtil.getTableDefinitionByName("TRANSIENT"));
        // Members of a transient group are rows of the dominant table itself, chosen by running
        // the template query, so r1 appears and p1 does not.
        assertEquals(List.of("r1"), values(grouping.getMembers("Seen"), "NodeTransient", "NAME"));
    }

    @Test
    void transientGroupRefusesAdhocMembersAndNeedsATemplateQuery() throws Exception
    {
        defineTable("NodeNoQuery");
        // A null template id leaves this transient group with no query to take members from.
        grouping.addGroup(null, group("NoQuery", "NodeNoQuery", "TRANSIENT", null, null, false));
        Row node = addNode("NodeNoQuery", "r1", "router");

        // Adding a member by hand is refused for a transient group, and listing its members fails
        // without a template query.
        assertThrows(GroupingException.class, () -> grouping.addMemberToGroup("NoQuery", node));
        assertThrows(GroupingException.class, () -> grouping.getMembers("NoQuery"));
    }

    @Test
    void getGroupReadsOneGroupAndGetGroupsReadsThemAll() throws Exception
    {
        defineTable("NodeGet");
        // One template row serves both groups; only their criteria differ.
        Object templateID = storeTemplate("NodeGet");
        grouping.addGroup(null, group("GetA", "NodeGet", "GetA_M", templateID, "NodeGet.TYPE = 'a'", false));
        grouping.addGroup(null, group("GetB", "NodeGet", "GetB_M", templateID, "NodeGet.TYPE = 'b'", false));

        DataObject group = grouping.getGroup("GetA");
        assertEquals(List.of("GetA"), values(group, "AaaGroups", "GROUPNAME"));
        assertEquals(List.of("NodeGet.TYPE = 'a'"), values(group, "GroupTemplate", "CRITERIA"));
        assertEquals(List.of("GROUPNODEID"), values(group, "GroupMetaData", "GROUPALIAS"));
        // ISSYNC starts false for a group that is not auto-synced and has not yet been synced.
        assertEquals(List.of(false), values(group, "IsGroupSync", "ISSYNC"));
        // containsAll rather than equality, because groups stored by other tests remain in the
        // shared database.
        assertTrue(values(grouping.getGroups(), "AaaGroups", "GROUPNAME").containsAll(List.of("GetA", "GetB")));
    }

    @Test
    void updateGroupStoresTheChangedGroup() throws Exception
    {
        defineTable("NodeUpdate");
        grouping.addGroup(null, group("Update", "NodeUpdate", "Update_M", storeTemplate("NodeUpdate"), null, false));
        DataObject group = grouping.getGroup("Update");
        group.set("AaaGroups", "DESCRIPTION", "changed");
        // Reading the group back afresh shows that updateGroup wrote the edit to the database, not
        // just to the DataObject.
        grouping.updateGroup(group);

        assertEquals("changed", grouping.getGroup("Update").getFirstValue("AaaGroups", "DESCRIPTION"));
    }

    @Test
    void deleteGroupRemovesTheGroupItsOwnDominantRowAndItsMemberTable() throws Exception
    {
        defineTable("NodeDelete");
        grouping.addGroup(null, group("Delete", "NodeDelete", "Delete_M", storeTemplate("NodeDelete"), null, true));
        addNode("NodeDelete", "r1", "router");
        // NodeDelete held the group's own row "Delete" and the node "r1"; after deleteGroup only
        // "r1" is left.
        grouping.deleteGroup("Delete");

        // getGroup on a deleted name is expected to return a DataObject without AaaGroups rows,
        // not null or an exception.
        assertFalse(grouping.getGroup("Delete").containsTable("AaaGroups"));
        assertEquals(List.of("r1"), stored("NodeDelete", "NAME"));
        assertNull(MetaDataUtil.getTableDefinitionByName("Delete_M"));
        // Both the definition and the SQL table are gone, so a direct query on Delete_M fails.
        assertThrows(SQLException.class, () -> RelationalAPI.getInstance().getConnection().createStatement().executeQuery("SELECT * FROM Delete_M"));
    }

    @Test
    void adhocMembersAreStoredAndStayThroughAResyncEvenWhenTheyMeetTheCriteria() throws Exception
    {
        defineTable("NodeAdhoc");
        grouping.addGroup(null, group("Adhoc", "NodeAdhoc", "Adhoc_M", storeTemplate("NodeAdhoc"), "NodeAdhoc.TYPE = 'router'", false));
        Row printer = addNode("NodeAdhoc", "p1", "printer");
        Row router = addNode("NodeAdhoc", "r1", "router");
        // ADHOC is true for a member added by hand.
        assertEquals(true, grouping.addMemberToGroup("Adhoc", printer).get("ADHOC"));
        // The router is added by hand too, even though it meets the criteria, so it counts as ad
        // hoc.
        grouping.addMemberToGroup("Adhoc", router);
        // r2 is only inserted into the dominant table; this group is not auto-synced, so it joins
        // at the next sync.
        Row synced = addNode("NodeAdhoc", "r2", "router");

        // getMembers is the first read of a group never synced, so it resyncs: members are p1 and
        // r1 (by hand) plus r2 (from the criteria).
        assertEquals(Set.of(printer.get("NODEID"), router.get("NODEID"), synced.get("NODEID")), Set.copyOf(values(grouping.getMembers("Adhoc"), "Adhoc_M", "MEMBERID")));
        // Booleans sort false first, so [false, true, true] means one synced member (r2) and two
        // ad hoc ones (p1, r1); the resync did not turn r1 into a synced member.
        assertEquals(List.of(false, true, true), stored("Adhoc_M", "ADHOC").stream().sorted().toList());
    }

    @Test
    void addMemberToGroupWithoutARowSyncsAnAutoSyncGroupAndMarksAnyOtherUnsynced() throws Exception
    {
        defineTable("NodeSync");
        addNode("NodeSync", "r1", "router");
        Object templateID = storeTemplate("NodeSync");
        grouping.addGroup(null, group("Manual", "NodeSync", "Manual_M", templateID, "NodeSync.TYPE = 'router'", false));
        grouping.addGroup(null, group("Auto", "NodeSync", "Auto_M", templateID, "NodeSync.TYPE = 'router'", true));
        // addGroup alone does not sync even an auto-sync group: r1 already exists but Auto_M is
        // empty.
        assertEquals(List.of(), stored("Auto_M", "MEMBERID"));
        // A null row asks for a sync: for the auto-sync group the call returns null and fills the
        // member table with r1.
        assertNull(grouping.addMemberToGroup("Auto", null));
        assertEquals(1, stored("Auto_M", "MEMBERID").size());

        // getMembers on the unsynced Manual group syncs it, giving one member and ISSYNC true.
        assertEquals(1, values(grouping.getMembers("Manual"), "Manual_M", "MEMBERID").size());
        assertEquals(true, grouping.getGroup("Manual").getFirstValue("IsGroupSync", "ISSYNC"));
        // For a group that is not auto-synced, the same null-row call only marks it unsynced; the
        // later getMembers then resyncs and picks up r2, giving 2.
        grouping.addMemberToGroup("Manual", null);
        assertEquals(false, grouping.getGroup("Manual").getFirstValue("IsGroupSync", "ISSYNC"));
        addNode("NodeSync", "r2", "router");
        assertEquals(2, values(grouping.getMembers("Manual"), "Manual_M", "MEMBERID").size());
    }

    @Test
    void overrideMemberInfoReplacesTheMemberRow() throws Exception
    {
        defineTable("NodeOverride");
        DataObject group = group("Override", "NodeOverride", "Override_M", storeTemplate("NodeOverride"), null, false);
        // This GroupMemberAttributes row makes each member row carry a ROLE column set to
        // "member".
        group.addRow(row("GroupMemberAttributes", "GROUPID", group.getFirstValue("AaaGroups", "GROUPID"), "RELATIONSHIPNAME", "ROLE", "RELATIONSHIPVALUE", "member"));
        grouping.addGroup(null, group);
        Row member = grouping.addMemberToGroup("Override", addNode("NodeOverride", "p1", "printer"));
        assertEquals("member", member.get("ROLE"));
        member.set("ROLE", "admin");
        grouping.overrideMemberInfo(member);

        // One row with ROLE admin: the stored member row was replaced, not duplicated.
        assertEquals(List.of("admin"), stored("Override_M", "ROLE"));
    }

    @Test
    void getAllGroupsReadsTheGroupsOfOneDominantTable() throws Exception
    {
        defineTable("NodeAll");
        defineTable("NodeOther");
        // Groups that are not transient accept a null template id here; the NodeOther group is the
        // one getAllGroups must leave out.
        grouping.addGroup(null, group("AllA", "NodeAll", "AllA_M", null, null, false));
        grouping.addGroup(null, group("AllB", "NodeAll", "AllB_M", null, null, false));
        grouping.addGroup(null, group("Other", "NodeOther", "Other_M", null, null, false));

        assertEquals(Set.of("AllA", "AllB"), Set.copyOf(values(grouping.getAllGroups("NodeAll"), "AaaGroups", "GROUPNAME")));
    }

    @Test
    void getGroupsOfARowAndGetMembersKeepToEachGroupOfASharedMemberTable() throws Exception
    {
        defineTable("NodeOf");
        Object templateID = storeTemplate("NodeOf");
        // Routers and Printers share the member table NodeOf_M; SeenRouters is transient with the
        // same criteria as Routers.
        grouping.addGroup(null, group("Routers", "NodeOf", "NodeOf_M", templateID, "NodeOf.TYPE = 'router'", true));
        grouping.addGroup(null, group("Printers", "NodeOf", "NodeOf_M", templateID, "NodeOf.TYPE = 'printer'", true));
        grouping.addGroup(null, group("SeenRouters", "NodeOf", "TRANSIENT", templateID, "NodeOf.TYPE = 'router'", false));
        // The nodes come after the groups, so the auto-sync groups take them in as they are
        // inserted.
        Row router = addNode("NodeOf", "r1", "router");
        Row printer = addNode("NodeOf", "p1", "printer");

        // getGroups(row) is expected to list each group whose criteria the row meets, transient
        // ones included.
        assertEquals(Set.of("Routers", "SeenRouters"), Set.copyOf(values(grouping.getGroups(router), "AaaGroups", "GROUPNAME")));
        assertEquals(List.of("Printers"), values(grouping.getGroups(printer), "AaaGroups", "GROUPNAME"));
        // A row that meets no group's criteria gives null, not an empty DataObject.
        assertNull(grouping.getGroups(addNode("NodeOf", "s1", "switch")));
        // The shared table holds both groups' members, yet getMembers returns only Routers' own:
        // r1 and not p1.
        assertEquals(List.of(router.get("NODEID")), values(grouping.getMembers("Routers"), "NodeOf_M", "MEMBERID"));
    }

    @Test
    void addingAMatchingRowToTheDominantTableResyncsTheGroup() throws Exception
    {
        defineTable("NodeWatch");
        grouping.addGroup(null, group("Watch", "NodeWatch", "Watch_M", storeTemplate("NodeWatch"), "NodeWatch.TYPE = 'router'", true));
        // Inserting into the dominant table is enough to resync an auto-sync group, with no
        // grouping call in between.
        Row router = addNode("NodeWatch", "r1", "router");
        addNode("NodeWatch", "p1", "printer");

        // Only the matching row is added: r1 is a member, p1 is not.
        assertEquals(List.of(router.get("NODEID")), stored("Watch_M", "MEMBERID"));
    }

    @Test
    void groupAddedWithoutAMemberTableNameKeepsTheDefaultTableThroughout() throws Exception
    {
        defineTable("NodeDefault");
        grouping.addGroup(null, group("Plain", "NodeDefault", null, storeTemplate("NodeDefault"), "NodeDefault.TYPE = 'router'", false));
        // With no member table named, the group gets its own name plus "_M".
        assertEquals("Plain_M", grouping.getGroup("Plain").getFirstValue("AaaGroups", "GROUPMEMBERTABLENAME"));
        grouping.addMemberToGroup("Plain", addNode("NodeDefault", "p1", "printer"));
        addNode("NodeDefault", "r1", "router");
        // One ad hoc printer plus the router r1 taken in by the resync gives 2.
        assertEquals(2, values(grouping.getMembers("Plain"), "Plain_M", "MEMBERID").size());

        grouping.deleteGroup("Plain");
        // The default table is also the one deleteGroup drops.
        assertNull(MetaDataUtil.getTableDefinitionByName("Plain_M"));
    }
}
