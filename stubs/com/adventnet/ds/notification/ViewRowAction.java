// Stand-in for the AdventNet framework's ViewRowAction: a change to a row that a query reads,
// operation 1 insert, 2 update, 3 delete.
package com.adventnet.ds.notification;

public class ViewRowAction
{
    private final int viewOperation;

    public ViewRowAction(int viewOperation)
    {
        this.viewOperation = viewOperation;
    }

    public int getViewOperation()
    {
        return viewOperation;
    }
}
