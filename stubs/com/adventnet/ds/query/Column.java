// Stand-in for the AdventNet framework's query Column: a table's column, "*" for all of them.
package com.adventnet.ds.query;

public class Column
{
    private final String tableAlias;
    private final String columnName;

    public Column(String tableAlias, String columnName)
    {
        this.tableAlias = tableAlias;
        this.columnName = columnName;
    }

    public String getTableAlias()
    {
        return tableAlias;
    }

    public String getColumnName()
    {
        return columnName;
    }

    @Override
    public String toString()
    {
        return tableAlias + "." + columnName;
    }
}
