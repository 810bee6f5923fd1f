// Stand-in for the AdventNet framework's DataAccessException: a failed read or write of the database.
package com.adventnet.persistence;

public class DataAccessException extends Exception
{
    public DataAccessException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
