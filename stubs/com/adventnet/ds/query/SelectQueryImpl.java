// Stand-in for the AdventNet framework's SelectQueryImpl.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQueryImpl implements SelectQuery
{
    private final List<Table> tables = new ArrayList<>();
    private final List<Column> columns = new ArrayList<>();
    private final List<Join> joins = new ArrayList<>();
    private Criteria criteria;

    public SelectQueryImpl(Table baseTable)
    {
        tables.add(baseTable);
    }

    public void addSelectColumn(Column column)
    {
        columns.add(column);
    }

    public void addJoin(Join join)
    {
        joins.add(join);
        tables.add(new Table(join.getReferencedTableName()));
    }

    public void setCriteria(Criteria criteria)
    {
        this.criteria = criteria;
    }

    public List<Column> getSelectColumns()
    {
        return columns;
    }

    public List<Table> getTableList()
    {
        return tables;
    }

    public List<Join> getJoins()
    {
        return joins;
    }

    public Criteria getCriteria()
    {
        return criteria;
    }
}
