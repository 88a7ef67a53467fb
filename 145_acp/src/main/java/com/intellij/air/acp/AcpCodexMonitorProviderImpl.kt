/*
 * Opens a command monitor session for an ACP agent by sending a monitor request over the agent
 * extensions RPC and waiting for the first server the monitor stream emits. The stream keeps
 * running in the caller's scope. The returned session maps the server's executable path back from
 * the backend process. Once bindFullAccess is called, it pushes the current full-access flag and
 * every later change under the same monitor id.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpCommandMonitorProvider
import com.intellij.air.acp.api.AcpCommandMonitorSession
import com.intellij.air.acp.api.AcpCommandMonitorServer
import com.intellij.air.acp.api.AcpProcessLaunchContext
import com.intellij.air.acp.shared.AirAgentExtensionsApi
import com.intellij.air.acp.shared.AirCommandMonitorRequest
import com.intellij.air.acp.shared.AirCommandMonitorServer
import com.intellij.air.shared.core.airPathFromBackendProcess
import com.intellij.air.shared.core.toAirBackendProcessPath
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.nio.file.Path
import java.util.UUID

private val LOG: Logger = Logger.getInstance(AcpCodexMonitorProviderImpl::class.java)

/**
 * Opens command monitor sessions through the [AirAgentExtensionsApi] RPC and keeps the monitor's
 * full-access state in sync with the session.
 */
internal class AcpCodexMonitorProviderImpl(
  private val api: suspend () -> AirAgentExtensionsApi? = { AirAgentExtensionsApi.getInstanceOrNull() },
) : AcpCommandMonitorProvider {

  override suspend fun openSession(
    agentId: AcpAgentId,
    scope: CoroutineScope,
    cwd: Path,
    launchContext: AcpProcessLaunchContext?,
  ): AcpCommandMonitorSession? {
    // A missing RPC yields no session and is checked before the launch context, so that case logs
    // nothing.
    val agentApi = api() ?: return null
    if (launchContext == null) {
      LOG.debug("The ACP connection has no agent launch environment, so it gets no command monitor")
      return null
    }
    // A fresh random id ties later access updates to this monitor.
    val monitorId = UUID.randomUUID().toString()
    val request = AirCommandMonitorRequest(
      monitorId,
      acpSkillViewDirectoryName(agentId),
      toAirBackendProcessPath(cwd),
      launchContext.environment,
      toAirBackendProcessPath(launchContext.workingDirectory),
    )
    // Completed with the first server the monitor emits, or with null if it ends or fails first.
    val opened = CompletableDeferred<AirCommandMonitorServer?>()
    scope.launch {
      try {
        // Completing an already completed deferred has no effect, so only the first emitted server
        // counts; later emissions keep the stream alive without changing the result.
        agentApi.commandMonitor(request).collect { opened.complete(it) }
      }
      catch (t: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown instead of being logged as
        // failures.
        rethrowControlFlowException(t)
        LOG.warn("The command monitor of ${agentId.fullId} failed", t)
      }
      finally {
        // Unblocks the caller even if the monitor stopped before it ever offered a server.
        opened.complete(null)
      }
    }
    // Suspends until the first server arrives or the stream ends without one, which gives null.
    val server = opened.await() ?: return null
    return object : AcpCommandMonitorSession {
      override val server: AcpCommandMonitorServer = AcpCommandMonitorServer(
        server.name,
        server.command.mapIndexed { index, part -> if (index == 0) airPathFromBackendProcess(part).toString() else part },
        server.environment,
      )

      override fun bindFullAccess(isFullAccess: () -> Boolean, changes: Flow<Boolean>) {
        scope.launch {
          // Sends the current value before collecting changes, so the monitor starts in sync even
          // if the flow never emits; each call starts another coroutine in the session scope.
          agentApi.updateCommandMonitorAccess(monitorId, isFullAccess())
          changes.collect { agentApi.updateCommandMonitorAccess(monitorId, it) }
        }
      }
    }
  }
}
