/*
 * Runs a low-priority background thread that first polls every 200 ms until the panel is showing
 * with a nonzero width, then calls repaint and sleeps frameDelay between frames. The thread field
 * is the stop signal: stop clears it and interrupts the sleep, and each loop ends once the field
 * no longer names the running thread.
 */
package com.intellij.ui;

public abstract  class AnimatedComponent extends OffscreenPanel implements Runnable{
	
	  public Thread thread;
	  
	  public abstract  void update(int width,int height);
	  
	  public abstract  void drawFrame(int width,int height);
	  
	  public void start() {
		    if (thread == null && !flag)
		    {
		      thread = new Thread(this);
		      thread.setPriority(Thread.MIN_PRIORITY);
		      thread.setName(demoName + " Demo");
		      thread.start();
		    }
		  }

	  public synchronized  void stop()
	  {
	    if (thread != null) thread.interrupt();
	    thread = null;
	    notifyAll();
	  }
    public void run() {
	    Thread me = Thread.currentThread();
	    while (thread == me && (!isShowing() || getSize().width == 0)) {
	      try
	      {
	        Thread.sleep(200);
	      }
	      catch (InterruptedException e)
	      {
	      }
	    }
	    while (thread == me)
	    {
	      repaint();
	      try { Thread.sleep(frameDelay); }
	      catch (InterruptedException e) { }
	    }
	    // Cleared only if no new thread was started meanwhile.
	    synchronized (this) { if (thread == me) thread = null; }
	    
	  }
}
