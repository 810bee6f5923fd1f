// Stand-in for the AdventNet framework's RelationalAPI: the one connection to the embedded H2 database,
// whose JDBC URL is the system property adventnet.db.url (in memory by default), and the tables'
// DDL. Names are left unquoted, so that they compare without regard to case.
package com.adventnet.db.api;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class RelationalAPI
{
    private static RelationalAPI instance;
    private final Connection connection;

    private RelationalAPI() throws SQLException
    {
        connection = DriverManager.getConnection(System.getProperty("adventnet.db.url", "jdbc:h2:mem:grouping;DB_CLOSE_DELAY=-1"), "sa", "");
        execute("SET NON_KEYWORDS VALUE");
    }

    public static synchronized RelationalAPI getInstance()
    {
        if (instance == null)
        {
            try
            {
                instance = new RelationalAPI();
            }
            catch (SQLException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public Connection getConnection()
    {
        return connection;
    }

    // creates the table, and a sequence for each generated column, unless the database has them
    public void createTable(TableDefinition td, List relatedTables) throws SQLException
    {
        List<String> parts = new ArrayList<>();
        for (ColumnDefinition cd : td.getColumnList())
        {
            boolean chars = "CHAR".equals(cd.getDataType());
            String type = chars ? "VARCHAR(" + (cd.getMaxLength() > 0 ? cd.getMaxLength() : 255) + ")" : cd.getDataType();
            Object value = cd.getDefaultValue();
            parts.add(cd.getColumnName() + " " + type + (value == null ? "" : " DEFAULT " + (chars ? "'" + value + "'" : value))
                    + (cd.isNullable() ? "" : " NOT NULL") + (cd.isUnique() ? " UNIQUE" : ""));
            if (cd.getUniqueValueGeneration() != null)
            {
                execute("CREATE SEQUENCE IF NOT EXISTS " + sequence(td.getTableName(), cd.getColumnName()));
            }
        }
        parts.add("PRIMARY KEY (" + String.join(", ", td.getPrimaryKey().getColumnList()) + ")");
        for (ForeignKeyDefinition fk : td.getForeignKeyList())
        {
            List<String> local = new ArrayList<>();
            List<String> referenced = new ArrayList<>();
            for (ForeignKeyColumnDefinition column : fk.getForeignKeyColumns())
            {
                local.add(column.getLocalColumnDefinition().getColumnName());
                referenced.add(column.getReferencedColumnDefinition().getColumnName());
            }
            parts.add("FOREIGN KEY (" + String.join(", ", local) + ") REFERENCES " + fk.getMasterTableName()
                    + " (" + String.join(", ", referenced) + ")" + (fk.getConstraints() == 1 ? " ON DELETE CASCADE" : ""));
        }
        execute("CREATE TABLE IF NOT EXISTS " + td.getTableName() + " (" + String.join(", ", parts) + ")");
    }

    public void dropTable(String tableName, boolean cascade, List relatedTables) throws SQLException
    {
        execute("DROP TABLE IF EXISTS " + tableName + (cascade ? " CASCADE" : ""));
    }

    // the next value of a generated column
    public Object nextValue(String tableName, String columnName)
    {
        try (Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery("SELECT NEXT VALUE FOR " + sequence(tableName, columnName)))
        {
            rs.next();
            return rs.getObject(1);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static String sequence(String tableName, String columnName)
    {
        return tableName + "_" + columnName + "_SEQ";
    }

    private void execute(String sql) throws SQLException
    {
        try (Statement statement = connection.createStatement())
        {
            statement.execute(sql);
        }
    }
}
