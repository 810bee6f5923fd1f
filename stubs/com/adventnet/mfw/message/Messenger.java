// Stand-in for the AdventNet framework's Messenger: topics whose messages go, in the sender's thread,
// to each subscriber whose filter lets them through.
package com.adventnet.mfw.message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class Messenger
{
    private record Subscription(String topic, MessageListener listener, Predicate<Object> filter)
    {
    }

    private static final List<Subscription> SUBSCRIPTIONS = new CopyOnWriteArrayList<>();

    public static void subscribe(String topic, MessageListener listener, boolean durable, Predicate<Object> filter)
    {
        SUBSCRIPTIONS.add(new Subscription(topic, listener, filter));
    }

    public static void publish(String topic, Object message)
    {
        for (Subscription subscription : SUBSCRIPTIONS)
        {
            if (subscription.topic().equals(topic) && subscription.filter().test(message))
            {
                subscription.listener().onMessage(message);
            }
        }
    }
}
