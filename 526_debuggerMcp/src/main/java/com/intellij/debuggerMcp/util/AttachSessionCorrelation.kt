/*
 * Ties debug sessions to attach requests. duringAttachCall flags the current thread while an
 * action runs, and markRequestedExecution copies that flag onto an execution environment created
 * on that thread. isSessionFromAttach accepts a session if either flag matches.
 */
package com.intellij.debuggerMcp.util

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.xdebugger.XDebugSession

class AttachSessionCorrelation {
    /**
     * Compared by identity, so only this instance's own marker counts, even under the shared key.
     */
    private val marker = Any()
    private val markerOnCurrentThread = ThreadLocal<Any?>()

    fun markRequestedExecution(environment: ExecutionEnvironment) {
        if (markerOnCurrentThread.get() === marker) {
            environment.putUserData(ATTACH_REQUEST_MARKER, marker)
        }
    }

    fun isSessionFromAttach(session: XDebugSession): Boolean =
        markerOnCurrentThread.get() === marker || session.executionEnvironment?.getUserData(ATTACH_REQUEST_MARKER) === marker

    fun <T> duringAttachCall(action: () -> T): T {
        markerOnCurrentThread.set(marker)
        try {
            return action()
        } finally {
            // Runs even when the action throws, so later work on a reused thread is not taken for
            // an attach.
            markerOnCurrentThread.remove()
        }
    }
}
