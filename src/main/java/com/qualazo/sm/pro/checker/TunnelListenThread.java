/*
 * Runs a background loop that reads lines from the owner's connection while it reports connected,
 * and passes each line to owner.handleTunnelMessage. A read IOException puts the owner into retry
 * mode and asks a disconnected connection to reopen. If reopening throws, owner.enterRetryMode is
 * called instead. stopListening clears the running flag and interrupts the thread, and the loop
 * checks both on every pass. Any other exception ends the loop and the thread.
 */
package com.qualazo.sm.pro.checker;

import com.qualazo.sm.pro.util.Logger;

import java.io.IOException;

class TunnelListenThread extends Thread {

	final PushChecker owner;
	private boolean running = true;

	TunnelListenThread(PushChecker pushChecker){
		this.owner = pushChecker;
	}

	/**
	 * 重新打开连接,有可能产生异常
	 * @param error
	 * @throws IOException 
	 */
	private synchronized void reOpen(String error) throws IOException{
		// Once stopped or interrupted, do nothing, so a shutdown is not undone by a late
		// reconnect.
		if(!isRunning() || isInterrupted()){
			return;
		}
		// markReopen passes true to owner.setRetryMode and returns true, so reopen below receives
		// true.
		boolean markReopen=markReopen();
		Logger.i(PushChecker.TAG, "ListenThread IOException begin reOpen");
		Logger.i(PushChecker.TAG, "reOpen TimeOut = "+markReopen);
		// Reopen only when a connection exists and says it is disconnected; in every other case
		// just log the state.
		if(owner.connection!=null && !owner.connection.isConnected()){
			owner.connection.reopen(error,markReopen);
		}else{
			Logger.e(PushChecker.TAG, 
					"reopen failed  tunnel status :"+owner.connection+" connect = "+(owner.connection!=null && owner.connection.isConnected()));
		}
	}

	private boolean markReopen(){
		boolean reOpenTimeout = true;
		owner.setRetryMode(reOpenTimeout);
		return reOpenTimeout;
	}

	/**
	 * Synchronized together with isRunning, so the reading thread sees the cleared flag on its
	 * next loop check.
	 */
	public synchronized void stopListening() {
		Logger.i(PushChecker.TAG,"Stop ListenThread.");
		running=false;
		this.interrupt();
	}

	public synchronized boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		Logger.i(PushChecker.TAG,"Begin ListenThread running....");
		try{
			while(isRunning() && !isInterrupted()){
				if(owner.connection!=null && owner.connection.isConnected()){
					Logger.i(PushChecker.TAG, "ListenThread before readMsg.");
					try{
						// Blocks until a line arrives; a failed read lands in the IOException
						// handler rather than ending the loop.
						String buffer = owner.connection.readLine();
						owner.handleTunnelMessage(buffer);
					}catch(IOException e){
						Logger.i(PushChecker.TAG, "ListenThread IOException occur current running status is: "+running);
						Logger.e(PushChecker.TAG, "ListenThread IOException", e);
						try{
							reOpen(e.getLocalizedMessage());
						}catch(IOException e1){
							Logger.e(PushChecker.TAG, "ListenThread IOException reOpen failed.", e1);
							// Reached only when reopen itself throws; the owner then handles
							// recovery through its retry mode.
							owner.enterRetryMode();
						}
					}
				}
			}
		}catch(Exception e){
			// Exceptions other than the handled read failures end the loop, and the thread
			// finishes after logging.
			Logger.e(PushChecker.TAG ,"error in listenThread ignored...", e);
		}
		Logger.i(PushChecker.TAG,"End ListenThread run.");
	}

}
