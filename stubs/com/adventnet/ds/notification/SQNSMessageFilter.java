// Stand-in for the AdventNet framework's SQNSMessageFilter: lets through the SQNSMessages for one listener ID.
package com.adventnet.ds.notification;

import java.util.function.Predicate;

public class SQNSMessageFilter implements Predicate<Object>
{
    private String messageListenerID;

    public void setMessageListenerID(String messageListenerID)
    {
        this.messageListenerID = messageListenerID;
    }

    @Override
    public boolean test(Object message)
    {
        return message instanceof SQNSMessage && ((SQNSMessage) message).getMessageListenerID().equals(messageListenerID);
    }
}
