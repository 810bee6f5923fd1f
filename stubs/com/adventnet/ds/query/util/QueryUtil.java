// Stand-in for the AdventNet framework's QueryUtil: SelectQueries read back from their stored rows.
package com.adventnet.ds.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class QueryUtil
{
    // one SelectQuery for each SelectQuery row: its SelectTable rows in TABLEINDEX order, the first
    // the base table and each other joined as its JoinTable and JoinColumns rows say, and its
    // SelectColumn rows; its criteria is left for the caller
    public static SelectQuery[] getSelectQueryFromDO(DataObject dataObject)
    {
        List<SelectQuery> queries = new ArrayList<>();
        Iterator queryIDs = dataObject.get("SelectQuery", "QUERYID");
        while (queryIDs.hasNext())
        {
            Object queryID = queryIDs.next();
            List<Row> tables = rows(dataObject, "SelectTable", queryID, null);
            tables.sort(Comparator.comparing(table -> (Integer) table.get("TABLEINDEX")));
            SelectQuery query = new SelectQueryImpl(new Table((String) tables.get(0).get("TABLEALIAS")));
            for (Row table : tables.subList(1, tables.size()))
            {
                String alias = (String) table.get("TABLEALIAS");
                Row join = rows(dataObject, "JoinTable", queryID, alias).get(0);
                List<Row> columns = rows(dataObject, "JoinColumns", queryID, alias);
                query.addJoin(new Join((String) join.get("BASETABLEALIAS"), alias,
                        columns.stream().map(c -> (String) c.get("BASECOLUMNNAME")).toArray(String[]::new),
                        columns.stream().map(c -> (String) c.get("COLUMNNAME")).toArray(String[]::new), (Integer) join.get("JOINTYPE")));
            }
            for (Row column : rows(dataObject, "SelectColumn", queryID, null))
            {
                query.addSelectColumn(new Column((String) column.get("TABLEALIAS"), (String) column.get("COLUMNNAME")));
            }
            queries.add(query);
        }
        return queries.toArray(new SelectQuery[0]);
    }

    private static List<Row> rows(DataObject dataObject, String tableName, Object queryID, String alias)
    {
        Criteria criteria = new Criteria(new Column(tableName, "QUERYID"), queryID, 0);
        if (alias != null)
        {
            criteria = criteria.and(new Criteria(new Column(tableName, "TABLEALIAS"), alias, 0));
        }
        List<Row> rows = new ArrayList<>();
        dataObject.getRows(tableName, criteria).forEachRemaining(row -> rows.add((Row) row));
        return rows;
    }
}
