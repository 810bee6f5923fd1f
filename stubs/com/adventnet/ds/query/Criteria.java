// Stand-in for the AdventNet framework's Criteria: a column compared with a value (comparator 0 equal,
// 1 not equal), or the text of an SQL condition such as "Node.TYPE = 'router'" (null meaning none),
// and the criteria joined to it with and(). Its String form is the SQL condition, null for none.
package com.adventnet.ds.query;

import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Criteria
{
    private Column column;
    private Object value;
    private int comparator;
    private String condition;
    private final List<Criteria> others = new ArrayList<>();

    public Criteria(Column column, Object value, int comparator)
    {
        this.column = column;
        this.value = value;
        this.comparator = comparator;
    }

    public Criteria(String condition)
    {
        this.condition = condition;
    }

    public Column getColumn()
    {
        return column;
    }

    // returns a new criteria that joins this one and the other; this one is left as it is
    public Criteria and(Criteria other)
    {
        Criteria joined = new Criteria(column, value, comparator);
        joined.condition = condition;
        joined.others.addAll(others);
        joined.others.add(other);
        return joined;
    }

    // whether a row meets the column conditions; conditions in SQL text are left to the database
    public boolean matches(Row row)
    {
        Object own = column == null ? null : row.get(column.getColumnName());
        boolean same = Objects.equals(own, value) || own != null && value != null && own.toString().equals(value.toString());
        return (column == null || same == (comparator == 0)) && others.stream().allMatch(c -> c.matches(row));
    }

    @Override
    public String toString()
    {
        List<String> parts = new ArrayList<>();
        if (column != null)
        {
            parts.add(column + (comparator == 1 ? " <> " : " = ") + literal(value));
        }
        else if (condition != null)
        {
            parts.add(condition);
        }
        for (Criteria other : others)
        {
            if (other.toString() != null)
            {
                parts.add(other.toString());
            }
        }
        return parts.isEmpty() ? null : "(" + String.join(") AND (", parts) + ")";
    }

    private static String literal(Object value)
    {
        if (value instanceof Number || value instanceof Boolean)
        {
            return value.toString();
        }
        return value == null ? "NULL" : "'" + value.toString().replace("'", "''") + "'";
    }
}
