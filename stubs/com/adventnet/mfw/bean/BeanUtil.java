// Stand-in for the AdventNet framework's BeanUtil: serves the Persistence bean, and the select-query
// notification service under both of its names.
package com.adventnet.mfw.bean;

import com.adventnet.ds.notification.SelectQueryNotification;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;

public class BeanUtil
{
    private static final SelectQueryNotification NOTIFICATION = new SelectQueryNotification();

    public static Object lookup(String name) throws Exception
    {
        switch (name)
        {
            case "Persistence":
                return (Persistence) DataAccess::add;
            case "syncselectquerynotification":
            case "selectquerynotification":
                return NOTIFICATION;
            default:
                throw new Exception("No bean named " + name);
        }
    }
}
