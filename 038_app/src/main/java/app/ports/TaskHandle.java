/*
 * Exposes a running task's thread, cancellation, error and runtime information.
 */
package app.ports;

import T.runtime.RuntimeInfo;

public interface TaskHandle {

    public Thread getThread();

    public void cancel();

    public boolean isCancelled();

    public Throwable getError();

    public RuntimeInfo getRuntimeInfo();
}
