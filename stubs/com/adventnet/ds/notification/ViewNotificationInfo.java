// Stand-in for the AdventNet framework's ViewNotificationInfo: the ViewRowActions of one change.
package com.adventnet.ds.notification;

import java.util.List;

public class ViewNotificationInfo
{
    private final List viewRowActions;

    public ViewNotificationInfo(List viewRowActions)
    {
        this.viewRowActions = viewRowActions;
    }

    public List getViewRowActions()
    {
        return viewRowActions;
    }
}
