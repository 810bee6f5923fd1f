// Stand-in for the AdventNet framework's MetaDataUtil: the table definitions. On first use it loads
// the data dictionaries, its own (the query-storage tables below) and each module's
// conf/data-dictionary.txt on the class path, and creates the tables that the database lacks.
// A dictionary names a table on a line of its own, then, indented, a line a column
// (NAME TYPE [generated] [notnull] [unique] [default=VALUE]), "pk COLUMN..." and
// "fk COLUMN MASTERTABLE.COLUMN [cascade]".
package com.adventnet.db.persistence.metadata.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class MetaDataUtil
{
    private static final String QUERY_TABLES = """
            SelectQuery
              QUERYID BIGINT generated
              pk QUERYID
            SelectTable
              QUERYID BIGINT
              TABLEALIAS CHAR(100)
              TABLEINDEX INTEGER notnull
              pk QUERYID TABLEALIAS
              fk QUERYID SelectQuery.QUERYID cascade
            SelectColumn
              QUERYID BIGINT
              TABLEALIAS CHAR(100)
              COLUMNNAME CHAR(100)
              pk QUERYID TABLEALIAS COLUMNNAME
              fk QUERYID SelectQuery.QUERYID cascade
            JoinTable
              QUERYID BIGINT
              TABLEALIAS CHAR(100)
              BASETABLEALIAS CHAR(100)
              JOINTYPE INTEGER
              pk QUERYID TABLEALIAS
              fk QUERYID SelectQuery.QUERYID cascade
            JoinColumns
              QUERYID BIGINT
              TABLEALIAS CHAR(100)
              COLUMNNAME CHAR(100)
              BASECOLUMNNAME CHAR(100)
              pk QUERYID TABLEALIAS COLUMNNAME
              fk QUERYID SelectQuery.QUERYID cascade
            Criteria
              QUERYID BIGINT
              CRITERIAID INTEGER
              pk QUERYID CRITERIAID
              fk QUERYID SelectQuery.QUERYID cascade
            RelationalCriteria
              QUERYID BIGINT
              CRITERIAID INTEGER
              pk QUERYID CRITERIAID
              fk QUERYID SelectQuery.QUERYID cascade
            SortColumn
              QUERYID BIGINT
              TABLEALIAS CHAR(100)
              COLUMNNAME CHAR(100)
              pk QUERYID TABLEALIAS COLUMNNAME
              fk QUERYID SelectQuery.QUERYID cascade
            """;
    private static final Map<String, TableDefinition> DEFINITIONS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    static
    {
        try
        {
            load(QUERY_TABLES);
            for (URL url : Collections.list(MetaDataUtil.class.getClassLoader().getResources("conf/data-dictionary.txt")))
            {
                try (InputStream in = url.openStream())
                {
                    load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        catch (IOException | SQLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static TableDefinition getTableDefinitionByName(String tableName)
    {
        return tableName == null ? null : DEFINITIONS.get(tableName);
    }

    public static void addTableDefinition(String moduleName, TableDefinition td)
    {
        DEFINITIONS.put(td.getTableName(), td);
    }

    public static void removeTableDefinition(String tableName) throws MetaDataException
    {
        if (DEFINITIONS.remove(tableName) == null)
        {
            throw new MetaDataException("No table definition for " + tableName);
        }
    }

    // the Java value of a column's text
    public static Object convert(String value, String type)
    {
        return switch (type)
        {
            case "BIGINT" -> Long.valueOf(value);
            case "INTEGER" -> Integer.valueOf(value);
            case "BOOLEAN" -> Boolean.valueOf(value);
            default -> value;
        };
    }

    private static void load(String dictionary) throws SQLException
    {
        TableDefinition td = null;
        for (String line : dictionary.split("\n"))
        {
            String[] words = line.trim().split("\\s+");
            if (line.isBlank() || line.startsWith("#"))
            {
                continue;
            }
            if (!Character.isWhitespace(line.charAt(0)))
            {
                define(td);
                td = new TableDefinition();
                td.setTableName(words[0]);
            }
            else if ("pk".equals(words[0]))
            {
                PrimaryKeyDefinition pk = new PrimaryKeyDefinition();
                pk.setTableName(td.getTableName());
                for (int i = 1; i < words.length; i++)
                {
                    pk.addColumnName(words[i]);
                }
                td.setPrimaryKey(pk);
            }
            else if ("fk".equals(words[0]))
            {
                String[] master = words[2].split("\\.");
                ForeignKeyColumnDefinition column = new ForeignKeyColumnDefinition();
                column.setLocalColumnDefinition(td.getColumnDefinitionByName(words[1]));
                column.setReferencedColumnDefinition(getTableDefinitionByName(master[0]).getColumnDefinitionByName(master[1]));
                ForeignKeyDefinition fk = new ForeignKeyDefinition();
                fk.addForeignKeyColumns(column);
                fk.setMasterTableName(master[0]);
                fk.setSlaveTableName(td.getTableName());
                fk.setConstraints(words.length > 3 && "cascade".equals(words[3]) ? 1 : 0);
                td.addForeignKey(fk);
            }
            else
            {
                ColumnDefinition cd = new ColumnDefinition();
                cd.setTableName(td.getTableName());
                cd.setColumnName(words[0]);
                String[] type = words[1].split("[()]");
                cd.setDataType(type[0]);
                cd.setMaxLength(type.length > 1 ? Integer.parseInt(type[1]) : 0);
                for (int i = 2; i < words.length; i++)
                {
                    switch (words[i])
                    {
                        case "generated" -> cd.setUniqueValueGeneration(td.getTableName() + "." + words[0]);
                        case "notnull" -> cd.setNullable(false);
                        case "unique" -> cd.setUnique(true);
                        default -> cd.setDefaultValue(words[i].substring("default=".length()));
                    }
                }
                td.addColumnDefinition(cd);
            }
        }
        define(td);
    }

    private static void define(TableDefinition td) throws SQLException
    {
        if (td != null)
        {
            addTableDefinition(null, td);
            RelationalAPI.getInstance().createTable(td, null);
        }
    }
}
