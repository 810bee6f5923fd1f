// Stand-in for the AdventNet framework's Service: a module's start, which the framework creates and calls.
package com.adventnet.mfw.service;

import com.adventnet.persistence.DataObject;

public interface Service
{
    void create(DataObject serviceDO) throws Exception;

    void start() throws Exception;

    void stop();

    void destroy() throws Exception;
}
