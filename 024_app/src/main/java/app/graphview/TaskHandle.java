/*
 * Lets callers reach a background task's thread, cancel it, and read its completion, error and
 * status.
 */
package app.graphview;

public interface TaskHandle {

  public Thread getThread();

  public void cancel();

  public boolean isDone();

  public Throwable getError();

  public app.task.TaskStatus getStatus();
}
