/*
 * Runs tasks after a delay on one worker thread that exists only while the queue holds requests.
 * schedule appends a request with an absolute due time and either starts the worker or interrupts
 * it so it rescans. The worker runs the uncancelled request due earliest, otherwise sleeps until
 * then, and exits once the queue is empty. The queue Vector also serves as the lock for the worker
 * reference and for every queue change.
 */
package com.intellij.util;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class DelayedRunner {
  static class RequestInfo {
    final Runnable task;
    final long dueTime;

    /**
     * Set once a request has been handed to the event thread, so the worker skips it while it
     * still sits in the queue.
     */
    boolean cancelled = false;

    RequestInfo(Runnable task, long dueTime) {
      this.task = task;
      this.dueTime = dueTime;
    }
  }

  Vector queue = new Vector();
  private WorkerThread worker = null;
  private int priority = Thread.NORM_PRIORITY;
  private boolean useEventThread = false;

  public DelayedRunner() {
  }

  /**
   * Due time is absolute: scheduled at 1000 ms with delayMs 200 it is 1200, and a worker checking
   * at 1050 sleeps 150 ms. Zero or negative delays are due at once.
   */
  public void schedule(Runnable task, int delayMs) {
    synchronized (queue) {
      queue.add(new RequestInfo(task, System.currentTimeMillis() + delayMs));
      if (worker == null) {
        worker = new WorkerThread(this);
        worker.setPriority(priority);
        worker.start();
      } else {
        worker.interrupt();
      }
    }
  }

  /**
   * Matches by identity and removes only the first request for that Runnable; one already posted
   * to the event thread is then skipped there, because its removal fails.
   */
  public boolean cancelTask(Runnable task) {
    synchronized (queue) {
      for (int i = 0; i < queue.size(); i++) {
        RequestInfo request = (RequestInfo) queue.elementAt(i);
        if (request.task == task) {
          queue.remove(i);
          return true;
        }
      }
      return false;
    }
  }

  public int clear() {
    synchronized (queue) {
      int count = queue.size();
      queue.clear();
      return count;
    }
  }

  public int size() {
    return queue.size();
  }

  public void setPriority(int priority) {
    synchronized (queue) {
      this.priority = priority;
      if (worker != null) {
        worker.setPriority(priority);
      }
    }
  }

  public void setUseEventThread(boolean useEventThread) {
    this.useEventThread = useEventThread;
  }

  static class WorkerThread extends Thread {
    final DelayedRunner owner;

    private WorkerThread(DelayedRunner owner) {
      this.owner = owner;
    }

    public void run() {
      do {
        RequestInfo nextTask = null;
        long sleepTime = 0;
        synchronized (owner.queue) {
          if (owner.queue.isEmpty()) {
            // Cleared under the lock so that a concurrent schedule sees null and starts a fresh
            // worker.
            owner.worker = null;
            break;
          }
          long minTime = Long.MAX_VALUE;
          RequestInfo minRequest = null;
          for (int i = 0; i < owner.queue.size(); i++) {
            RequestInfo request = (RequestInfo) owner.queue.elementAt(i);
            if (!request.cancelled && request.dueTime < minTime) {
              minTime = request.dueTime;
              minRequest = request;
            }
          }
          // If every entry is cancelled, minTime stays Long.MAX_VALUE. The worker then sleeps
          // until the next schedule, or the event thread emptying the queue, interrupts it.
          sleepTime = minTime - System.currentTimeMillis();
          if (sleepTime <= 0) {
            nextTask = minRequest;
          }
        }

        if (nextTask != null) {
          if (owner.useEventThread) {
            final RequestInfo request = nextTask;
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                synchronized (owner.queue) {
                  // Whether the task runs depends on this removal, so a cancelTask or clear in the
                  // meantime still stops it.
                  boolean removed = owner.queue.remove(request);
                  if (owner.queue.isEmpty() && owner.worker != null) owner.worker.interrupt();
                  if (!removed) return;
                }
                request.task.run();
              }
            });
            nextTask.cancelled = true;
          } else {
            boolean isCancelled = false;
            synchronized (owner.queue) {
              if (!owner.queue.remove(nextTask)) {
                isCancelled = true;
              }
            }
            if (!isCancelled) {
              nextTask.task.run();
            }
          }
        } else {
          try {
            sleep(sleepTime);
          } catch (InterruptedException e) {
          }
        }
      } while (true);
    }

  }
}
