// Stand-in for the AdventNet framework's Persistence bean, served by BeanUtil.lookup("Persistence").
package com.adventnet.persistence;

public interface Persistence
{
    DataObject add(DataObject dataObject) throws DataAccessException;
}
