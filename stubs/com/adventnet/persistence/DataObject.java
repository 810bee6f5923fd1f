// Stand-in for the AdventNet framework's DataObject: rows grouped by table (names compared without
// regard to case), with the rows added or marked for update since it was last written by DataAccess.
package com.adventnet.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DataObject
{
    final Map<String, List<Row>> tables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final Set<Row> added = Collections.newSetFromMap(new IdentityHashMap<>());
    final Set<Row> updated = Collections.newSetFromMap(new IdentityHashMap<>());

    public boolean containsTable(String tableName)
    {
        return !rows(tableName).isEmpty();
    }

    public Iterator getRows(String tableName)
    {
        return new ArrayList<>(rows(tableName)).iterator();
    }

    // only a Criteria's column conditions are applied here; a null Criteria takes every row
    public Iterator getRows(String tableName, Criteria criteria)
    {
        List<Row> found = new ArrayList<>();
        for (Row row : rows(tableName))
        {
            if (criteria == null || criteria.matches(row))
            {
                found.add(row);
            }
        }
        return found.iterator();
    }

    public Row getFirstRow(String tableName)
    {
        List<Row> rows = rows(tableName);
        return rows.isEmpty() ? null : rows.get(0);
    }

    // the first row that holds every value the condition row holds
    public Row getFirstRow(String tableName, Row condition)
    {
        Criteria criteria = null;
        for (Map.Entry<String, Object> value : condition.values.entrySet())
        {
            Criteria equal = new Criteria(new Column(tableName, value.getKey()), value.getValue(), 0);
            criteria = criteria == null ? equal : criteria.and(equal);
        }
        Iterator found = getRows(tableName, criteria);
        return found.hasNext() ? (Row) found.next() : null;
    }

    public Object getFirstValue(String tableName, String columnName)
    {
        Row row = getFirstRow(tableName);
        return row == null ? null : row.get(columnName);
    }

    // the values of one column, a value for each row
    public Iterator get(String tableName, String columnName)
    {
        List<Object> found = new ArrayList<>();
        for (Row row : rows(tableName))
        {
            found.add(row.get(columnName));
        }
        return found.iterator();
    }

    // sets the value in the table's first row and marks that row for update
    public void set(String tableName, String columnName, Object value)
    {
        Row row = getFirstRow(tableName);
        row.set(columnName, value);
        updateRow(row);
    }

    public void addRow(Row row)
    {
        tables.computeIfAbsent(row.getTableName(), t -> new ArrayList<>()).add(row);
        added.add(row);
    }

    public void updateRow(Row row)
    {
        if (!added.contains(row))
        {
            updated.add(row);
        }
    }

    // takes in the other's rows that this one lacks, by primary key
    public void merge(DataObject other)
    {
        for (List<Row> rows : other.tables.values())
        {
            for (Row row : rows)
            {
                List<Row> own = tables.computeIfAbsent(row.getTableName(), t -> new ArrayList<>());
                if (own.stream().noneMatch(r -> r.key().equals(row.key())))
                {
                    own.add(row);
                }
            }
        }
    }

    List<Row> rows(String tableName)
    {
        return tables.getOrDefault(tableName, List.of());
    }
}
