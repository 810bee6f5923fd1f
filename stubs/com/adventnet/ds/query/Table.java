// Stand-in for the AdventNet framework's query Table.
package com.adventnet.ds.query;

public class Table
{
    private final String tableName;

    public Table(String tableName)
    {
        this.tableName = tableName;
    }

    public String getTableName()
    {
        return tableName;
    }
}
