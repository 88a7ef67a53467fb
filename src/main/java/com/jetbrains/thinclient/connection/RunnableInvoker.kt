/*
 * Function object that runs a given Runnable synchronously on the calling thread.
 */
package com.jetbrains.thinclient.connection

private object RunnableInvoker : (Runnable) -> Unit {
    override fun invoke(runnable: Runnable) {
        runnable.run()
    }
}
