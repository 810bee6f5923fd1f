// Stand-in for the AdventNet framework's select-query notification service: it keeps the registered
// queries, and on each change that DataAccess makes to a table that a query reads it sends an
// SQNSMessage for that query's listener ID to Messenger's topic SyncViewDataNotificationTopic.
package com.adventnet.ds.notification;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mfw.message.Messenger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SelectQueryNotification
{
    private static final Map<String, SelectQuery> QUERIES = new ConcurrentHashMap<>();
    private static final AtomicLong REGISTRATIONS = new AtomicLong();

    public String registerForNotification(SelectQuery query, String listenerID)
    {
        QUERIES.put(listenerID, query);
        return listenerID + "-" + REGISTRATIONS.incrementAndGet();
    }

    public void unRegister(String listenerID)
    {
        QUERIES.remove(listenerID);
    }

    // operation 1 insert, 2 update, 3 delete
    public static void tableChanged(String tableName, int operation)
    {
        for (Map.Entry<String, SelectQuery> query : QUERIES.entrySet())
        {
            if (query.getValue().getTableList().stream().anyMatch(t -> t.getTableName().equalsIgnoreCase(tableName)))
            {
                List info = List.of(new ViewNotificationInfo(List.of(new ViewRowAction(operation))));
                Messenger.publish("SyncViewDataNotificationTopic", new SQNSMessage(query.getKey(), info));
            }
        }
    }
}
