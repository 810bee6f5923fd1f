// Stand-in for the AdventNet framework's SQNSMessage: a notification for one listener ID, whose object
// is a List of ViewNotificationInfo.
package com.adventnet.ds.notification;

public class SQNSMessage
{
    private final String messageListenerID;
    private final Object object;

    public SQNSMessage(String messageListenerID, Object object)
    {
        this.messageListenerID = messageListenerID;
        this.object = object;
    }

    public String getMessageListenerID()
    {
        return messageListenerID;
    }

    public Object getObject()
    {
        return object;
    }
}
