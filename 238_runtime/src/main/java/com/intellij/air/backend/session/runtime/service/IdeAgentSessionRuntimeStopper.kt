/*
 * Stops an agent session runtime in two phases. Beginning starts closing the thread's view
 * surfaces. Awaiting waits for that and, when a session reference can be built, closes the runtime
 * with a timeout. The returned operation must be closed afterward to release the surface stop.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.toSessionRef
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService

object IdeAgentSessionRuntimeStopper : AgentSessionRuntimeStopper {
    /**
     * Runs begin, await and close in that order; the finally block closes the operation even when
     * awaiting throws or is cancelled.
     */
    override suspend fun stopSessionRuntime(request: AgentSessionRuntimeStopRequest): Boolean {
        val operation = beginSessionRuntimeStop(request)
        try {
            return operation.awaitRuntimeStop()
        } finally {
            operation.close()
        }
    }

    override suspend fun beginSessionRuntimeStop(request: AgentSessionRuntimeStopRequest): AgentSessionRuntimeStopOperation {
        val surfaceStop = AgentThreadViewSurfaceService.getInstance().beginCloseSurfacesAndAwaitRuntimeStop(
            projectPath = request.projectPath,
            threadIdentity = request.threadIdentity,
            launchTargetId = request.launchTargetId,
            subAgentId = request.subAgentId,
        )
        return object : AgentSessionRuntimeStopOperation {
            override suspend fun awaitRuntimeStop(): Boolean =
                run {
                    val surfacesStopped = surfaceStop.awaitRuntimeStop()
                    // Prefers the local session identity; otherwise builds a reference from the
                    // thread id under the project directory's log path with no revision, and stays
                    // null when neither is set.
                    val sessionRef =
                        request.localSessionIdentity?.toSessionRef()
                        ?: request.sessionThreadId?.let { threadId ->
                            SessionRef(
                                pathKey = SessionLogPathKey.ofProjectDirectory(request.projectDirectory),
                                threadId = threadId,
                                revision = null,
                            )
                        }
                    // With no reference there is nothing to close, so that case counts as stopped;
                    // the runtime close runs even when the surfaces failed to stop.
                    val runtimeStopped = sessionRef == null || AgentSessionRuntimeAdapters.closeRuntimeAndAwait(
                        ref = sessionRef,
                        timeout = SESSION_RUNTIME_STOP_TIMEOUT,
                    )
                    surfacesStopped && runtimeStopped
                }

            override fun close() {
                surfaceStop.close()
            }
        }
    }
}
