/*
 * Refreshes the given processing task when run.
 */
package app.graph.edit;

class RefreshTask implements Runnable {
    private final ProcessingTask task;

    RefreshTask(ProcessingTask task) {
        this.task = task;
    }

    public void run() {
        task.refresh();
    }
}
