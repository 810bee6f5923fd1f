// Stand-in for the AdventNet framework's ForeignKeyDefinition: a slave table's reference to a master
// table; constraints 1 deletes the slave rows with their master row.
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class ForeignKeyDefinition
{
    private String name;
    private String masterTableName;
    private String slaveTableName;
    private int constraints;
    private boolean bidirectional;
    private final List<ForeignKeyColumnDefinition> foreignKeyColumns = new ArrayList<>();

    public void setName(String name)
    {
        this.name = name;
    }

    public String getMasterTableName()
    {
        return masterTableName;
    }

    public void setMasterTableName(String masterTableName)
    {
        this.masterTableName = masterTableName;
    }

    public void setSlaveTableName(String slaveTableName)
    {
        this.slaveTableName = slaveTableName;
    }

    public int getConstraints()
    {
        return constraints;
    }

    public void setConstraints(int constraints)
    {
        this.constraints = constraints;
    }

    public void setBidirectional(boolean bidirectional)
    {
        this.bidirectional = bidirectional;
    }

    public List<ForeignKeyColumnDefinition> getForeignKeyColumns()
    {
        return foreignKeyColumns;
    }

    public void addForeignKeyColumns(ForeignKeyColumnDefinition foreignKeyColumn)
    {
        foreignKeyColumns.add(foreignKeyColumn);
    }
}
