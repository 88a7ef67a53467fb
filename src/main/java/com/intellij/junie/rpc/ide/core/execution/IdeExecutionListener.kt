package com.intellij.junie.rpc.ide.core.execution

/**
 * Listener for IDE project/module execution.
 *
 * Receives process lifecycle callbacks (started, terminated, not started) and the
 * process output (stdout/stderr) as [IdeOutputEvent]s.
 */
interface IdeExecutionListener {
    /**
     * Called when the process has started.
     */

    fun onProcessStarted() {}

    /**
     * Called when output text is available from the process.
     *
     * @param output The output event containing the text chunk and its type (stdout/stderr)
     */
    fun onProcessOutput(output: IdeOutputEvent)

    /**
     * Called when the process has terminated.
     *
     * @param executorId The ID of the executor
     * @param exitCode The process exit code (0 typically means success)
     */
    fun onProcessTerminated(executorId: String, exitCode: Int)

    /**
     * Called when the process failed to start.
     *
     * @param executorId The ID of the executor
     * @param cause Optional error description
     */
    fun onProcessNotStarted(executorId: String, cause: String?)
}
