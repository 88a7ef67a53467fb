package com.intellij.junie.rpc.ide.core.execution

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project

/**
 * Keeps platform types out of callers. Listeners receive only strings and exit codes, never
 * ExecutionEnvironment or ProcessHandler. IntelliJExecutionService is the platform-backed
 * implementation.
 */
interface IdeExecutionService {
    /**
     * Registers a process lifecycle and output listener for IDE project/module execution (via `ExecutionManager` topic).
     *
     * ### Listener registration strategy
     * 1. Subscribes to `ExecutionManager.EXECUTION_TOPIC` for process lifecycle events
     *    (started, terminated, not-started) from project/module run configurations
     * 2. Adds a per-process `ProcessListener` to the `ProcessHandler` to capture stdout/stderr output
     *
     * The topic subscription is removed when [disposable] is disposed.
     *
     * @param project The IntelliJ project to register execution listener in
     * @param disposable Disposable that ends the topic subscription
     * @param listener Callback interface for process lifecycle events and output data
     */
    fun registerExecutionListener(
        project: Project,
        disposable: Disposable,
        listener: IdeExecutionListener
    )
}
