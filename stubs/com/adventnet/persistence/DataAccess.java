// Stand-in for the AdventNet framework's DataAccess: reads and writes DataObjects with SQL on the
// embedded H2 database (RelationalAPI), and tells SelectQueryNotification of each table it changes.
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.notification.SelectQueryNotification;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataAccess
{
    public static DataObject constructDataObject()
    {
        return new DataObject();
    }

    public static DataObject get(String tableName, Criteria criteria) throws DataAccessException
    {
        SelectQuery query = new SelectQueryImpl(new Table(tableName));
        query.addSelectColumn(new Column(tableName, "*"));
        query.setCriteria(criteria);
        return get(query);
    }

    // runs the query; its rows come back grouped by table, each stored row once, and a table
    // that an outer join left all NULL gives no row
    public static DataObject get(SelectQuery query) throws DataAccessException
    {
        List<Column> columns = new ArrayList<>();
        for (Column column : query.getSelectColumns())
        {
            TableDefinition td = MetaDataUtil.getTableDefinitionByName(column.getTableAlias());
            if (td == null)
            {
                throw new DataAccessException("No table " + column.getTableAlias(), null);
            }
            for (ColumnDefinition cd : td.getColumnList())
            {
                if ("*".equals(column.getColumnName()) || cd.getColumnName().equalsIgnoreCase(column.getColumnName()))
                {
                    columns.add(new Column(td.getTableName(), cd.getColumnName()));
                }
            }
        }
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < columns.size(); i++)
        {
            sql.append(i == 0 ? "" : ", ").append(columns.get(i));
        }
        sql.append(" FROM ").append(query.getTableList().get(0).getTableName());
        for (Join join : query.getJoins())
        {
            sql.append(join);
        }
        String where = query.getCriteria() == null ? null : query.getCriteria().toString();
        sql.append(where == null ? "" : " WHERE " + where);
        DataObject result = new DataObject();
        try (Statement statement = RelationalAPI.getInstance().getConnection().createStatement();
             ResultSet rs = statement.executeQuery(sql.toString()))
        {
            while (rs.next())
            {
                Map<String, Row> rows = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (int i = 0; i < columns.size(); i++)
                {
                    Row row = rows.computeIfAbsent(columns.get(i).getTableAlias(), t -> new Row(t, false));
                    if (rs.getObject(i + 1) != null)
                    {
                        row.values.put(columns.get(i).getColumnName(), rs.getObject(i + 1));
                    }
                }
                for (Row row : rows.values())
                {
                    if (!row.values.isEmpty() && result.rows(row.getTableName()).stream().noneMatch(r -> r.key().equals(row.key())))
                    {
                        result.addRow(row);
                    }
                }
            }
        }
        catch (SQLException e)
        {
            throw new DataAccessException(e.getMessage(), e);
        }
        result.added.clear();
        return result;
    }

    // inserts every row, a table after the tables its foreign keys reference
    public static DataObject add(DataObject dataObject) throws DataAccessException
    {
        return write(dataObject, true);
    }

    // inserts the rows added since, and updates by primary key the rows marked for update
    public static DataObject update(DataObject dataObject) throws DataAccessException
    {
        return write(dataObject, false);
    }

    // deletes the rows of the criteria's table that meet it
    public static void delete(Criteria criteria) throws DataAccessException
    {
        String tableName = criteria.getColumn().getTableAlias();
        execute("DELETE FROM " + tableName + " WHERE " + criteria, new ArrayList<>());
        SelectQueryNotification.tableChanged(tableName, 3);
    }

    // deletes the stored row with this row's primary key
    public static void delete(Row row) throws DataAccessException
    {
        List<Object> params = new ArrayList<>();
        execute("DELETE FROM " + row.getTableName() + " WHERE " + keyCondition(row, params), params);
        SelectQueryNotification.tableChanged(row.getTableName(), 3);
    }

    private static DataObject write(DataObject dataObject, boolean all) throws DataAccessException
    {
        Map<String, Integer> changed = new LinkedHashMap<>();
        for (String tableName : ordered(dataObject))
        {
            for (Row row : dataObject.rows(tableName))
            {
                List<Object> params = new ArrayList<>(row.values.values());
                if (all || dataObject.added.contains(row))
                {
                    execute("INSERT INTO " + tableName + " (" + String.join(", ", row.values.keySet()) + ") VALUES (" + "?, ".repeat(params.size() - 1) + "?)", params);
                    changed.put(tableName, 1);
                }
                else if (dataObject.updated.contains(row))
                {
                    execute("UPDATE " + tableName + " SET " + String.join(" = ?, ", row.values.keySet()) + " = ? WHERE " + keyCondition(row, params), params);
                    changed.putIfAbsent(tableName, 2);
                }
            }
        }
        dataObject.added.clear();
        dataObject.updated.clear();
        for (Map.Entry<String, Integer> table : changed.entrySet())
        {
            SelectQueryNotification.tableChanged(table.getKey(), table.getValue());
        }
        return dataObject;
    }

    private static String keyCondition(Row row, List<Object> params)
    {
        List<String> conditions = new ArrayList<>();
        for (String column : row.keyColumns())
        {
            conditions.add(column + " = ?");
            params.add(row.get(column));
        }
        return String.join(" AND ", conditions);
    }

    // the DataObject's tables, each after the tables that its foreign keys reference
    private static List<String> ordered(DataObject dataObject)
    {
        List<String> left = new ArrayList<>(dataObject.tables.keySet());
        List<String> ordered = new ArrayList<>();
        while (!left.isEmpty())
        {
            String next = left.get(0);
            for (String tableName : left)
            {
                TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
                List<ForeignKeyDefinition> fks = td == null ? List.of() : td.getForeignKeyList();
                if (fks.stream().noneMatch(fk -> !fk.getMasterTableName().equalsIgnoreCase(tableName)
                        && left.stream().anyMatch(fk.getMasterTableName()::equalsIgnoreCase)))
                {
                    next = tableName;
                    break;
                }
            }
            left.remove(next);
            ordered.add(next);
        }
        return ordered;
    }

    private static void execute(String sql, List<Object> params) throws DataAccessException
    {
        try (PreparedStatement statement = RelationalAPI.getInstance().getConnection().prepareStatement(sql))
        {
            for (int i = 0; i < params.size(); i++)
            {
                statement.setObject(i + 1, params.get(i));
            }
            statement.executeUpdate();
        }
        catch (SQLException e)
        {
            throw new DataAccessException(e.getMessage(), e);
        }
    }
}
