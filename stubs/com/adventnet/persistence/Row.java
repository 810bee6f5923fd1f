// Stand-in for the AdventNet framework's Row: one row of a table, its values by column name,
// compared without regard to case. A column with unique value generation gets its value when
// the Row is made, from a database sequence, so that it can be copied before anything is stored.
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Row
{
    private final String tableName;
    final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Row(String tableName)
    {
        this(tableName, true);
    }

    Row(String tableName, boolean generate)
    {
        TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
        this.tableName = td == null ? tableName : td.getTableName();
        for (ColumnDefinition cd : td == null || !generate ? List.<ColumnDefinition>of() : td.getColumnList())
        {
            if (cd.getUniqueValueGeneration() != null)
            {
                values.put(cd.getColumnName(), RelationalAPI.getInstance().nextValue(this.tableName, cd.getColumnName()));
            }
        }
    }

    public String getTableName()
    {
        return tableName;
    }

    public Object get(String columnName)
    {
        return values.get(columnName);
    }

    public void set(String columnName, Object value)
    {
        values.put(columnName, value);
    }

    // the primary key's columns, or all columns for a table with no primary key
    List<String> keyColumns()
    {
        TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
        return td == null || td.getPrimaryKey() == null ? new ArrayList<>(values.keySet()) : td.getPrimaryKey().getColumnList();
    }

    List<Object> key()
    {
        List<Object> key = new ArrayList<>();
        for (String column : keyColumns())
        {
            key.add(values.get(column));
        }
        return key;
    }

    @Override
    public String toString()
    {
        return tableName + values;
    }
}
