/*
 * Application-level service that plans how to resume an agent thread whose view lost its terminal,
 * and handles terminal-title thread observations per surface. Planning parses the request's thread
 * identity and filters out unusable cases, then runs the planning block on the default dispatcher.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentThreadViewTerminalTitleThreadRebindRequest
import com.intellij.air.shared.threads.model.isAgentThreadPendingThreadId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Service(Service.Level.APP)
internal class AgentThreadViewSurfaceService {

  companion object {
    @JvmStatic
    fun getInstance(): AgentThreadViewSurfaceService = service<AgentThreadViewSurfaceService>()

  }

  /**
   * Yields null, meaning no resume plan, when the identity cannot be parsed, is still pending, or
   * carries an agent id that AgentId.fromOrNull rejects.
   */
  private suspend fun resolveLostTerminalLaunchSpec(request: AgentThreadViewOpenRequest): AgentThreadLaunchSpec? {
    val identity = parseAgentThreadIdentity(request.descriptor.threadIdentity) ?: return null
    // A pending thread has no real thread id that could be resumed yet.
    if (isAgentThreadPendingThreadId(identity.threadId)) {
      return null
    }
    val agentId = AgentId.fromOrNull(identity.agentId) ?: return null
    return runCatching {
      withContext(Dispatchers.Default) { resolveLostTerminalLaunchSpecBlock(request, agentId, identity) }
    }.getOrElse {
      // Cancellation is rethrown so the caller's coroutine still stops. Any other failure is
      // logged and turned into null.
      if (it is CancellationException) throw it
      LOG.warn("Failed to plan a resume launch spec for lost terminal ${request.descriptor.threadIdentity}", it)
      null
    }
  }

  /**
   * The handling runs through onSurfaceLoop, keyed by the observation's surface key.
   */
  suspend fun terminalTitleThreadObserved(project: Project, observation: AgentThreadViewTerminalTitleThreadRebindRequest): Boolean = onSurfaceLoop(observation.surfaceKey) {
    doTerminalTitleThreadObserved(project, observation)
  }

}
