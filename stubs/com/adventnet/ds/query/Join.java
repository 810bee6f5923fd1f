// Stand-in for the AdventNet framework's query Join: the referenced table joined to the base table
// on pairs of columns; type 2 is an inner join, 1 a left outer join. Its String form is the SQL clause.
package com.adventnet.ds.query;

public class Join
{
    private final String baseTableName;
    private final String referencedTableName;
    private final String[] baseColumns;
    private final String[] referencedColumns;
    private final int joinType;

    public Join(String baseTableName, String referencedTableName, String[] baseColumns, String[] referencedColumns, int joinType)
    {
        this.baseTableName = baseTableName;
        this.referencedTableName = referencedTableName;
        this.baseColumns = baseColumns;
        this.referencedColumns = referencedColumns;
        this.joinType = joinType;
    }

    public String getReferencedTableName()
    {
        return referencedTableName;
    }

    @Override
    public String toString()
    {
        StringBuilder sql = new StringBuilder(joinType == 2 ? " INNER JOIN " : " LEFT OUTER JOIN ").append(referencedTableName);
        for (int i = 0; i < baseColumns.length; i++)
        {
            sql.append(i == 0 ? " ON " : " AND ").append(baseTableName).append('.').append(baseColumns[i])
                    .append(" = ").append(referencedTableName).append('.').append(referencedColumns[i]);
        }
        return sql.toString();
    }
}
