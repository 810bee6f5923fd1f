/*
 * Checks that GroupingService picks up a group stored before a restart. After storing an auto-sync
 * group, the test drops its member table's definition and its select-query notification
 * registration. It then expects create and start to define the table again and resume syncing, so
 * a router inserted afterwards lands in Restarted_M.
 */
package com.adventnet.grouping.service;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.notification.SelectQueryNotification;
import com.adventnet.grouping.GroupingBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import org.junit.jupiter.api.Test;

import static example.GroupingExample.addNode;
import static example.GroupingExample.defineTable;
import static example.GroupingExample.group;
import static example.GroupingExample.storeTemplate;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class GroupingServiceTest
{
    @Test
    void startSetsAStoredGroupGoingAgain() throws Exception
    {
        defineTable("NodeStart");
        new GroupingBean().addGroup(null, group("Restarted", "NodeStart", "Restarted_M", storeTemplate("NodeStart"), "NodeStart.TYPE = 'router'", true));
        // what a restart loses
        MetaDataUtil.removeTableDefinition("Restarted_M");
        ((SelectQueryNotification) BeanUtil.lookup("selectquerynotification")).unRegister("Restarted");

        GroupingService service = new GroupingService();
        service.create(null);
        service.start();
        assertNotNull(MetaDataUtil.getTableDefinitionByName("Restarted_M"));
        Row router = addNode("NodeStart", "r1", "router");
        // r1 is the only router in NodeStart, so Restarted_M should hold just its NODEID.
        assertEquals(router.get("NODEID"), DataAccess.get("Restarted_M", null).getFirstValue("Restarted_M", "MEMBERID"));
    }
}
