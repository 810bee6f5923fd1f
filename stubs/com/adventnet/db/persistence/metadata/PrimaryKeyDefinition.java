// Stand-in for the AdventNet framework's PrimaryKeyDefinition: the primary key of a TableDefinition.
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class PrimaryKeyDefinition
{
    private String name;
    private String tableName;
    private final List<String> columnList = new ArrayList<>();

    public void setName(String name)
    {
        this.name = name;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    public void addColumnName(String columnName)
    {
        columnList.add(columnName);
    }

    public List<String> getColumnList()
    {
        return columnList;
    }
}
