// Stand-in for the AdventNet framework's TableDefinition: a table's columns, primary key and foreign keys.
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class TableDefinition
{
    private String tableName;
    private final List<ColumnDefinition> columnList = new ArrayList<>();
    private PrimaryKeyDefinition primaryKey;
    private final List<ForeignKeyDefinition> foreignKeyList = new ArrayList<>();

    public String getTableName()
    {
        return tableName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    public List<ColumnDefinition> getColumnList()
    {
        return columnList;
    }

    public void addColumnDefinition(ColumnDefinition columnDefinition)
    {
        columnList.add(columnDefinition);
    }

    public ColumnDefinition getColumnDefinitionByName(String columnName)
    {
        return columnList.stream().filter(c -> c.getColumnName().equalsIgnoreCase(columnName)).findFirst().orElse(null);
    }

    public String getColumnType(String columnName)
    {
        return getColumnDefinitionByName(columnName).getDataType();
    }

    public PrimaryKeyDefinition getPrimaryKey()
    {
        return primaryKey;
    }

    public void setPrimaryKey(PrimaryKeyDefinition primaryKey)
    {
        this.primaryKey = primaryKey;
    }

    public List<ForeignKeyDefinition> getForeignKeyList()
    {
        return foreignKeyList;
    }

    public void addForeignKey(ForeignKeyDefinition foreignKey)
    {
        foreignKeyList.add(foreignKey);
    }
}
