// Stand-in for the AdventNet framework's SelectQuery: tables joined, columns selected, and a Criteria.
package com.adventnet.ds.query;

import java.util.List;

public interface SelectQuery
{
    void addSelectColumn(Column column);

    void addJoin(Join join);

    void setCriteria(Criteria criteria);

    List<Column> getSelectColumns();

    // the base table, then each joined table
    List<Table> getTableList();

    List<Join> getJoins();

    Criteria getCriteria();
}
