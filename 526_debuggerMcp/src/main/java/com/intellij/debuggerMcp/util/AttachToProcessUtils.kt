/*
 * Attaches a debugger to a process and suspends until the debug session produced by that attach is
 * registered, or until the timeout runs out. Before attaching, it subscribes on the project
 * message bus to execution requests and debug process starts. Both feed a correlation object that
 * decides which new session belongs to this attach. The first matching session completes a
 * deferred, which the timed wait then awaits, and the bus connection is dropped in every outcome.
 */
package com.intellij.debuggerMcp.util

import com.intellij.execution.impl.ExecutionManagerImpl
import com.intellij.execution.process.ProcessInfo
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.XDebuggerManagerListener
import com.intellij.xdebugger.attach.XAttachDebugger
import com.intellij.xdebugger.attach.XAttachHost
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal val ATTACH_REQUEST_MARKER: Key<Any> = Key.create("debugger.mcp.attach.request.marker")

suspend fun attachAndWaitForSession(
    project: Project,
    host: XAttachHost,
    processInfo: ProcessInfo,
    debugger: XAttachDebugger,
    timeout: Int,
): XDebugSession? {
    val sessionManager = XDebuggerManager.getInstance(project)
    // Sessions in this snapshot are never taken as the attached one, even if the correlation
    // matches them.
    val sessionsBefore = sessionManager.debugSessions.toSet()
    val correlation = AttachSessionCorrelation()
    val sessionCreated = CompletableDeferred<XDebugSession>()
    // Listeners are subscribed before the attach call so that events fired during the call are
    // delivered.
    val connection = project.messageBus.connect()

    connection.subscribe(
        ExecutionManagerImpl.ExecutionEnvironmentListener.TOPIC,
        object : ExecutionManagerImpl.ExecutionEnvironmentListener {
            override fun executionRequested(environment: ExecutionEnvironment) {
                // Each requested environment is recorded so that sessions started from it can
                // later be matched.
                correlation.markRequestedExecution(environment)
            }
        },
    )
    connection.subscribe(
        XDebuggerManager.TOPIC,
        object : XDebuggerManagerListener {
            override fun processStarted(debugProcess: XDebugProcess) {
                val newSession = debugProcess.session

                // Calling complete on an already completed deferred is ignored, so only the first
                // matching session is kept.
                if (newSession !in sessionsBefore && correlation.isSessionFromAttach(newSession)) {
                    sessionCreated.complete(newSession)
                }
            }
        },
    )

    try {
        // Wrapping the attach in duringAttachCall lets the correlation tie the events fired inside
        // it to this request.
        withContext(Dispatchers.EDT) {
            correlation.duringAttachCall {
                debugger.attachDebugSession(project, host, processInfo)
            }
        }

        // Also pick up a matching session that is already registered without a processStarted callback.
        sessionManager.debugSessions.firstOrNull { it !in sessionsBefore && correlation.isSessionFromAttach(it) }?.let(sessionCreated::complete)

        // The timeout is in milliseconds and covers both waits; when it expires the function
        // returns null.
        return withTimeoutOrNull(timeout.milliseconds) {
            val session = sessionCreated.await()

            // Wait until the session is registered in the debugger manager
            while (session !in sessionManager.debugSessions) {
                delay(10.milliseconds)
            }

            session
        }
    } finally {
        // This runs on success, timeout or exception, so the listeners never outlive the call.
        connection.disconnect()
    }
}
