/*
 * Runnable that ends the whole JVM with exit status -1 when run.
 */
package com.app.vfs.core;

class ExitTask implements Runnable {
    @Override
    public void run() {
        System.exit(-1);
    }
}
