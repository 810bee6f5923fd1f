// Stand-in for the AdventNet framework's MessageListener.
package com.adventnet.mfw.message;

public interface MessageListener
{
    void onMessage(Object message);
}
