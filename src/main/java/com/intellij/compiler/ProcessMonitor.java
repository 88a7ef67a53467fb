/*
 * Polls a progress indicator every 100 milliseconds on its own thread and destroys the process as
 * soon as the indicator reports cancellation.
 */
package com.intellij.compiler;

import com.intellij.progress.ProgressIndicator;

class ProcessMonitor extends Thread {
    private ProgressIndicator indicator;
    private Process process;
    private volatile boolean stopRequested;

    public ProcessMonitor(ProgressIndicator indicator, Process process) {
        this.indicator = indicator;
        this.process = process;
    }

    /**
     * The flag is volatile so the polling thread sees it; that thread then exits within one sleep
     * interval without touching the process.
     */
    public void requestStop() {
        stopRequested = true;
    }

    public void run() {
        while (!stopRequested) {
            if (indicator.isCanceled()) {
                process.destroy();
                return;
            }
            else {
                try {
                    // Interrupts are swallowed, so only cancellation or requestStop end the loop.
                    Thread.sleep(100);
                }
                catch(InterruptedException e) {
                    // ignore
                }
            }
        }
    }
}
