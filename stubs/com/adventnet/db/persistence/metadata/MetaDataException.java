// Stand-in for the AdventNet framework's MetaDataException: a table definition that cannot be had.
package com.adventnet.db.persistence.metadata;

public class MetaDataException extends Exception
{
    public MetaDataException(String message)
    {
        super(message);
    }
}
