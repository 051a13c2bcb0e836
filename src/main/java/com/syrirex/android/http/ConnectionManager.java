package com.syrirex.android.http;

import java.util.ArrayList;

/**
 * Queues the requests HttpConnectionUtils pushes and runs each on a thread of its own, at most
 * MAX_CONNECTIONS at a time. A request's run() calls didComplete when it ends, which starts the
 * next queued one.
 */
public class ConnectionManager
{
    public static final int MAX_CONNECTIONS = 5;

    private static ConnectionManager instance;

    private final ArrayList<Runnable> active = new ArrayList<Runnable>();
    private final ArrayList<Runnable> queue = new ArrayList<Runnable>();

    public static synchronized ConnectionManager getInstance()
    {
        if (instance == null)
        {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public synchronized void push(Runnable runnable)
    {
        queue.add(runnable);
        if (active.size() < MAX_CONNECTIONS)
        {
            startNext();
        }
    }

    public synchronized void didComplete(Runnable runnable)
    {
        active.remove(runnable);
        startNext();
    }

    private void startNext()
    {
        if (!queue.isEmpty())
        {
            Runnable next = queue.remove(0);
            active.add(next);
            new Thread(next).start();
        }
    }
}
