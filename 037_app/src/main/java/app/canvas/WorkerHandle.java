/*
 * Wraps a WorkerThread behind the ThreadControl interface, passing stop requests on to it and
 * reading its error, thread, finished state and progress monitor each time they are asked for.
 */
package app.canvas;

import app.progress.ProgressMonitor;

/** A handle to a possibly pending worker thread.
 */
class WorkerHandle implements ThreadControl {
    private final WorkerThread worker;
    
    /* package */ WorkerHandle(WorkerThread worker) {
        this.worker = worker;
    }
    
    public void stop() {
        worker.stop();
    }
    
    public Throwable getError() {
        // Read from the worker on every call rather than stored in this handle.
        return worker.error;
    }
    
    public Thread getThread() {
        return WorkerThread.threadOf(worker);
    }
    
    public boolean isRunning() {
        return !WorkerThread.isFinished(worker);
    }
    
    public ProgressMonitor getMonitor() {
        return worker.monitor;
    }
}
