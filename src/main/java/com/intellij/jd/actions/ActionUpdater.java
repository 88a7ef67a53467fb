/*
 * Periodically refreshes registered actions: register stores each ActionBase with a context object
 * and starts a repeating 500 ms Swing timer, and each tick calls update(context) on every entry.
 * The map is guarded by synchronizing on itself, and unregistering the last action stops the
 * timer.
 */
package com.intellij.jd.actions;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * An action updating helper class
 *
 */
public class ActionUpdater
{

  public ActionUpdater()
  {
    pendingValues = new HashMap();
    timer = new Timer(500, new UpdateTickListener());
    timer.setRepeats(true);
  }

  public void register(ActionBase source, Object context)
  {
    synchronized(pendingValues)
    {
      // Registering the same action again replaces its context.
      pendingValues.put(source, context);
      // The start is posted to the Swing event thread instead of running on the caller's thread.
      if(!timer.isRunning())
        SwingUtilities.invokeLater(new Runnable() {

          public void run()
          {
            timer.start();
          }
        });
    }
  }

  public void unregister(ActionBase source)
  {
    synchronized(pendingValues)
    {
      pendingValues.remove(source);
      if(pendingValues.size() == 0)
        timer.stop();
    }
  }

  public void startUpdates()
  {
    // Starts the timer even when no action is registered.
    timer.start();
  }

  public void stopUpdates()
  {
    timer.stop();
  }

  private HashMap pendingValues;
  private Timer timer;


  private class UpdateTickListener
    implements ActionListener
  {

    // Updates the registered actions only while no other events are waiting
    public void actionPerformed(ActionEvent event)
    {
      if(Toolkit.getDefaultToolkit().getSystemEventQueue().peekEvent() == null)
      {
        synchronized(pendingValues)
        {
          for(Iterator iterator = pendingValues.keySet().iterator(); iterator != null && iterator.hasNext();)
          {
            ActionBase action = (ActionBase)iterator.next();
            // Runs on the event thread while holding the map lock, so register and unregister from
            // other threads wait until every update has finished.
            action.update(pendingValues.get(action));
          }

        }
      }
    }
  }

}
