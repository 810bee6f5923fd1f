// Stand-in for the AdventNet framework's ColumnDefinition: a column of a TableDefinition.
package com.adventnet.db.persistence.metadata;

public class ColumnDefinition
{
    private String tableName;
    private String columnName;
    private String dataType;
    private int maxLength;
    private Object defaultValue;
    private Object allowedValues;
    private int constraints;
    private String uniqueValueGeneration;
    private boolean key;
    private boolean nullable = true;
    private boolean unique;

    public String getColumnName()
    {
        return columnName;
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    // BIGINT, INTEGER, BOOLEAN or CHAR (with its maximum length)
    public String getDataType()
    {
        return dataType;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public int getMaxLength()
    {
        return maxLength;
    }

    public void setMaxLength(int maxLength)
    {
        this.maxLength = maxLength;
    }

    public Object getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public Object getAllowedValues()
    {
        return allowedValues;
    }

    public void setAllowedValues(Object allowedValues)
    {
        this.allowedValues = allowedValues;
    }

    public int getConstraints()
    {
        return constraints;
    }

    public void setConstraints(int constraints)
    {
        this.constraints = constraints;
    }

    // the name of the generator; a column that has one gets its value when a Row is made
    public String getUniqueValueGeneration()
    {
        return uniqueValueGeneration;
    }

    public void setUniqueValueGeneration(String uniqueValueGeneration)
    {
        this.uniqueValueGeneration = uniqueValueGeneration;
    }

    public boolean isKey()
    {
        return key;
    }

    public void setKey(boolean key)
    {
        this.key = key;
    }

    public boolean isNullable()
    {
        return nullable;
    }

    public void setNullable(boolean nullable)
    {
        this.nullable = nullable;
    }

    public boolean isUnique()
    {
        return unique;
    }

    public void setUnique(boolean unique)
    {
        this.unique = unique;
    }
}
