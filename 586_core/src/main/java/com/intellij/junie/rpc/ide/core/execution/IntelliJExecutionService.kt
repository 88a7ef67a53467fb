/*
 * Connects the IDE's run/debug execution events to an IdeExecutionListener. A project message-bus
 * subscription forwards process start, termination and failed-start events. Each process that
 * starts also gets its own ProcessListener, which forwards stdout and stderr text as
 * IdeOutputEvent chunks. The subscription ends when the given Disposable is disposed.
 */
package com.intellij.junie.rpc.ide.core.execution

import com.intellij.execution.ExecutionListener
import com.intellij.execution.ExecutionManager
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.process.ProcessOutputType
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key

class IntelliJExecutionService : IdeExecutionService {

    companion object {
        private val LOG = logger<IntelliJExecutionService>()
    }

    override fun registerExecutionListener(
        project: Project,
        disposable: Disposable,
        listener: IdeExecutionListener
    ) {
        // Connecting with the disposable ties the subscription's lifetime to it, so no more events
        // arrive once it is disposed.
        val connection = project.messageBus.connect(disposable)

        connection.subscribe(ExecutionManager.EXECUTION_TOPIC, createExecutionListener(listener))
    }

    private fun createExecutionListener(listener: IdeExecutionListener): ExecutionListener = object : ExecutionListener {
        override fun processStarting(executorId: String, env: ExecutionEnvironment, handler: ProcessHandler) {
            LOG.info("processStarting: executorId=$executorId, env=$env")
            listener.onProcessStarted()

            // Output capture is attached per handler inside processStarting, so only processes
            // that start after registration have their output forwarded.
            handler.addProcessListener(object : ProcessListener {
                override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
                    // Only stderr and stdout are forwarded; any other output type returns early
                    // without calling the listener.
                    val type = when {
                        ProcessOutputType.isStderr(outputType) -> IdeOutputType.Stderr
                        ProcessOutputType.isStdout(outputType) -> IdeOutputType.Stdout
                        else -> return
                    }
                    listener.onProcessOutput(IdeOutputEvent(event.text, type))
                }
            })
        }

        // Only executorId and exitCode are passed on; the environment is only logged.
        override fun processTerminated(executorId: String, env: ExecutionEnvironment, handler: ProcessHandler, exitCode: Int) {
            LOG.info("Process terminated: executorId: $executorId, env: $env, exitCode: $exitCode")
            listener.onProcessTerminated(executorId, exitCode)
        }

        // This overload has no cause, so the message names only the executor and the environment.
        override fun processNotStarted(executorId: String, env: ExecutionEnvironment) {
            listener.onProcessNotStarted(executorId, "$executorId failed to start $env")
        }

        // The cause is logged as a warning and also appended to the message that is passed on.
        override fun processNotStarted(executorId: String, env: ExecutionEnvironment, cause: Throwable) {
            LOG.warn("processNotStarted: executorId: $executorId, env: $env, cause: $cause")
            listener.onProcessNotStarted(executorId, "$executorId failed to start $env: $cause")
        }
    }
}
