/*
 * Background reader that loops while running and the network is up, blocking on the shared
 * tunnel's read and passing each packet to the owning connection's handlePacket. The running,
 * paused and sleeping flags are guarded by the thread's own monitor. pause, unpause and stopThread
 * set them and then interrupt the thread, so a sleep or a blocking wait ends early. While paused,
 * or while the tunnel is down, it sleeps instead of reading. A failed read triggers a tunnel
 * reopen, and if that also fails the connection is reset.
 */
package com.aldelio.pns;

import com.aldelio.pns.bean.MessageBean;

class ListenThread extends Thread {
    final PushConnection connection;
    private boolean running = true;
    private boolean paused = false;
    /**
     * Set only when the thread really enters its paused sleep. PushConnection.wakeUp checks it to
     * choose between reopening in place and a full stop and start.
     */
    private boolean sleeping = false;

    ListenThread(PushConnection connection) {
        this.connection = connection;
    }

    private synchronized boolean isRunning() {
        return running;
    }

    private synchronized boolean isPaused() {
        return paused;
    }

    final synchronized boolean isSleeping() {
        return sleeping;
    }

    public synchronized void pause() {
        paused = true;
        sleeping = false;

        interrupt();
    }

    public synchronized void unpause() {
        paused = false;
        sleeping = false;
        interrupt();
    }

    public synchronized void stopThread() {
        Logger.i("PushConnection", "Stop ListenThread.");
        running = false;
        paused = false;
        sleeping = false;
        // wake up.
        interrupt();
    }

    @Override
    public void run() {

        // The loop also ends when the network is down, so the thread can finish without stopThread
        // being called.
        while (isRunning() && NetworkUtil.isNetworkConnected()) {
            if (isPaused() || !connection.tunnel.isConnected()) {
                try {
                    Logger.i("PushConnection", "ListenThread paused.");
                    synchronized (this) {
                        // sleeping is recorded only for a real pause, not when the thread idles
                        // merely because the tunnel is disconnected.
                        if (paused)
                            sleeping = true;
                    }
                    Thread.sleep(730000L);
                } catch (InterruptedException ignore) { // it's ok since we use interrupt to wake up.
                    Logger.i("PushConnection", "ListenThread recovered");
                }
            } else {
                try {
                    Logger.i("PushConnection", "Hudee 2 ListenThread read msg !");
                    MessageBean packet = connection.tunnel.read();
                    connection.handlePacket(packet);
                } catch (Exception e) {
                    try {
                        // Reconnect only when no stop or pause was requested, since those paths
                        // may close the tunnel on purpose and the read then fails as expected.
                        if (isRunning() && !isPaused()) {
                            Logger.d("PushConnection", "Exception when readMsg, try reOpen", e);
                            connection.reconnectPending = true;
                            connection.tunnel.reopen(connection.reconnectPending);
                        }
                    } catch (Exception ex) {
                        Logger.d("PushConnection", "ListenThread IOException reOpen failed. ", ex);
                        if (isRunning() && !isPaused())
                            connection.resetConnection();
                    }
                }
            }
        }
        Logger.i("PushConnection", "End ListenThread run.");
    }
}
