/*
 * Client-side helpers that send agent-thread terminal requests to the backend API and track the
 * runtime launch owner the backend hands out. prepareAgentThreadTuiRuntimeLaunch registers a
 * random owner id with the backend and wraps the response in AgentThreadTuiPreparedLaunch. That
 * object sends a heartbeat every 30 seconds until attach or release ends the launch; whichever of
 * the two runs first wins and the other does nothing. The notify and check functions return false
 * instead of throwing when the agent id is null or the backend API cannot be obtained.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.view.tui.AgentThreadTuiBackendApi
import com.intellij.air.shared.session.view.tui.AgentThreadTuiHeartbeatRuntimeLaunchRequest
import com.intellij.air.shared.session.view.tui.AgentThreadTuiPrepareRuntimeLaunchRequest
import com.intellij.air.shared.session.view.tui.AgentThreadTuiPromptRequest
import com.intellij.air.shared.session.view.tui.AgentThreadTuiScopedRefreshRequest
import com.intellij.air.shared.session.view.tui.AgentThreadTuiTerminalOutputProcessingRequest
import com.intellij.air.shared.session.view.tui.AgentThreadTuiThreadRef
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.projectId
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
suspend fun prepareAgentThreadTuiRuntimeLaunch(
  file: AgentThreadViewVirtualFile,
  startupLaunchSpec: AgentThreadLaunchSpec,
): AgentThreadTuiPreparedLaunch? {
  // Without an agent id there is no backend call. The result has no owner, so it never heartbeats
  // and attach does nothing.
  val agentId = file.agentId ?: return AgentThreadTuiPreparedLaunch(launchSpec = startupLaunchSpec)
  // A blank thread id is sent as null.
  val threadId = file.threadId.takeIf(String::isNotBlank)
  // The owner id is created here rather than by the backend, so the catch block can release it
  // even when no response ever arrived.
  val ownerId = UUID.randomUUID().toString()
  return try {
    val response = AgentThreadTuiBackendApi.getInstance().prepareRuntimeLaunch(
      AgentThreadTuiPrepareRuntimeLaunchRequest(
        ownerId = ownerId,
        sessionWorkspaceId = file.sessionWorkspaceId,
        projectDirectory = file.projectDirectory,
        agentId = agentId,
        threadId = threadId,
        startupLaunchSpec = startupLaunchSpec,
      ),
    )
    // If the response carries no owner id, the prepared launch gets no owner and starts no
    // heartbeat.
    AgentThreadTuiPreparedLaunch(
      launchSpec = response.launchSpec,
      runtimeLaunchOwner = response.ownerId?.let(::AgentThreadTuiRuntimeLaunchOwner),
    )
  }
  catch (error: Throwable) {
    // The backend may already have registered this owner; release it before rethrowing.
    cancelAgentThreadTuiRuntimeLaunch(ownerId)
    // The owner is released first in every case. Control-flow exceptions are then rethrown without
    // a warning, while other errors are logged and then rethrown unchanged.
    rethrowControlFlowException(error)
    LOG.warn("Failed to prepare terminal runtime launch for $agentId:${file.threadId}", error)
    throw error
  }
}

@ApiStatus.Internal
open class AgentThreadTuiPreparedLaunch(
  val launchSpec: AgentThreadLaunchSpec,
  private val runtimeLaunchOwner: AgentThreadTuiRuntimeLaunchOwner? = null,
) : CoroutineScope {
  /**
   * This context has no Job, so coroutines launched here have no parent. They end on their own or
   * through heartbeatJob.cancel.
   */
  override val coroutineContext: CoroutineContext =
    CoroutineName("Agent Thread TUI runtime launch heartbeat") + Dispatchers.Default

  /**
   * This runs during construction, before finished is assigned. The heartbeat reads finished only
   * after its first full delay.
   */
  private val heartbeatJob = startRuntimeLaunchOwnerHeartbeat(runtimeLaunchOwner?.ownerId)
  /**
   * Flips from false to true at most once. It is shared by attach, release, the heartbeat loop and
   * isCurrentLaunch.
   */
  private val finished = AtomicBoolean(false)

  open fun isCurrentLaunch(): Boolean = !finished.get()

  open fun attach(terminalSessionId: String?, requestedThreadId: String? = null) {
    // With no owner this returns before finished is set, so isCurrentLaunch stays true after
    // attaching.
    val owner = runtimeLaunchOwner ?: return
    // Only the first of attach or release gets past this check. Later calls return without doing
    // anything.
    if (!finished.compareAndSet(false, true)) return
    heartbeatJob?.cancel()
    launch {
      try {
        val response = owner.attach(terminalSessionId = terminalSessionId, requestedThreadId = requestedThreadId)
        response.error?.let { error ->
          LOG.warn("Failed to attach terminal runtime launch owner: ${error.message}")
        }
      }
      catch (cancellation: CancellationException) {
        throw cancellation
      }
      catch (error: Throwable) {
        rethrowControlFlowException(error)
        LOG.warn("Failed to attach terminal runtime launch owner", error)
      }
      finally {
        // close runs even if the coroutine is cancelled, so the owner is closed after both a
        // failed and a successful attach.
        withContext(NonCancellable) {
          owner.close()
        }
      }
    }
  }

  open fun release() {
    // Unlike attach, this sets finished even when there is no owner.
    if (!finished.compareAndSet(false, true)) return
    heartbeatJob?.cancel()
    runtimeLaunchOwner?.let { owner ->
      @Suppress("RAW_SCOPE_CREATION")
      CoroutineScope(Dispatchers.Default).launch {
        try {
          owner.release()
        }
        catch (cancellation: CancellationException) {
          throw cancellation
        }
        catch (error: Throwable) {
          rethrowControlFlowException(error)
          LOG.warn("Failed to release terminal runtime launch owner", error)
        }
        finally {
          withContext(NonCancellable) {
            owner.close()
          }
        }
      }
    }
  }

  private fun startRuntimeLaunchOwnerHeartbeat(ownerId: String?): Job? {
    if (ownerId == null) return null
    return launch(CoroutineName("Agent Thread TUI runtime launch heartbeat")) {
      // Each round waits first and then checks finished. Cancelling heartbeatJob interrupts the
      // delay directly.
      while (true) {
        delay(RUNTIME_LAUNCH_OWNER_HEARTBEAT_INTERVAL)
        if (finished.get()) return@launch
        try {
          val response = AgentThreadTuiBackendApi.getInstance().heartbeatRuntimeLaunch(
            AgentThreadTuiHeartbeatRuntimeLaunchRequest(ownerId = ownerId),
          )
          // An error returned in the response is only logged, and the loop keeps sending
          // heartbeats.
          response.error?.let { error ->
            LOG.warn("Failed to heartbeat terminal runtime launch owner: ${error.message}")
          }
        }
        catch (cancellation: CancellationException) {
          throw cancellation
        }
        catch (error: Throwable) {
          rethrowControlFlowException(error)
          LOG.warn("Failed to heartbeat terminal runtime launch owner", error)
          // A thrown non-cancellation error stops the heartbeat for the rest of the launch. The
          // loop does not start again.
          return@launch
        }
      }
    }
  }
}

private val LOG = logger<AgentThreadTuiBackendRequestsLog>()
private val RUNTIME_LAUNCH_OWNER_HEARTBEAT_INTERVAL = 30.seconds
private val RUNTIME_LAUNCH_OWNER_RPC_RETRY_DELAY = 250.milliseconds
private const val RUNTIME_LAUNCH_OWNER_RPC_ATTEMPTS = 3

/**
 * NonCancellable lets the release finish even when it is called from a catch handling the caller's
 * own cancellation.
 */
private suspend fun cancelAgentThreadTuiRuntimeLaunch(ownerId: String) {
  withContext(NonCancellable) {
    AgentThreadTuiRuntimeLaunchOwner(ownerId).release()
  }
}

@ApiStatus.Internal
suspend fun notifyAgentThreadTuiScopedRefresh(
  project: Project?,
  agentId: String?,
  launchTargetId: String,
  projectDirectory: String,
  threadId: String? = null,
  threadTitle: String? = null,
  activity: AgentSessionActivity? = null,
): Boolean {
  val actualAgentId = agentId ?: return false
  // A null interop means getInstance threw. The request is skipped and the caller sees false, the
  // same as for a missing agent id.
  val interop = resolveAgentThreadTuiBackendApiOrNull("notify scoped refresh") ?: return false
  return interop.notifyScopedRefresh(
    AgentThreadTuiScopedRefreshRequest(
      projectId = project?.safeProjectId(),
      agentId = actualAgentId,
      launchTargetId = launchTargetId,
      projectDirectory = projectDirectory,
      threadId = threadId,
      threadTitle = threadTitle,
      activity = activity?.name,
    ),
  )
}

@ApiStatus.Internal
suspend fun notifyAgentThreadTuiTerminalOutputProcessing(
  project: Project?,
  agentId: String?,
  launchTargetId: String,
  projectDirectory: String,
  threadId: String?,
): Boolean {
  val actualAgentId = agentId ?: return false
  val interop = resolveAgentThreadTuiBackendApiOrNull("notify terminal output processing") ?: return false
  return interop.notifyTerminalOutputProcessing(
    AgentThreadTuiTerminalOutputProcessingRequest(
      projectId = project?.safeProjectId(),
      agentId = actualAgentId,
      launchTargetId = launchTargetId,
      projectDirectory = projectDirectory,
      threadId = threadId,
    ),
  )
}

@ApiStatus.Internal
suspend fun isAgentThreadTuiMenuCommandPrompt(agentId: String?, message: String): Boolean {
  val actualAgentId = agentId ?: return false
  val interop = resolveAgentThreadTuiBackendApiOrNull("check menu command prompt") ?: return false
  return interop.isMenuCommandPrompt(
    AgentThreadTuiPromptRequest(
      agentId = actualAgentId,
      message = message,
    ),
  )
}

@ApiStatus.Internal
fun AgentThreadViewVirtualFile.toAgentThreadTuiThreadRef(project: Project): AgentThreadTuiThreadRef? {
  val actualAgentId = agentId ?: return null
  // A null result at any step makes the whole result null: a missing launch profile, a profile
  // with no launch route, or a route with no target.
  val actualLaunchTargetId = agentLaunchRouteOrNull(launchProfile ?: return null)?.targetId ?: return null
  val workspaceId = sessionWorkspaceId ?: return null
  return AgentThreadTuiThreadRef(
    projectId = project.safeProjectId(),
    agentId = actualAgentId,
    launchTargetId = actualLaunchTargetId,
    sessionWorkspaceId = workspaceId,
    projectDirectory = projectDirectory,
    threadIdentity = threadIdentity,
    threadId = threadId,
    sessionId = sessionId,
    subAgentId = subAgentId,
  )
}

private suspend fun resolveAgentThreadTuiBackendApiOrNull(operationName: String): AgentThreadTuiBackendApi? {
  return try {
    AgentThreadTuiBackendApi.getInstance()
  }
  catch (cancellation: CancellationException) {
    throw cancellation
  }
  catch (error: Throwable) {
    // This is logged at debug level because a missing backend is an expected case for these
    // optional notifications.
    LOG.debug("Skipping Agent Thread TUI backend request '$operationName': backend API is unavailable", error)
    null
  }
}

/**
 * Any Throwable from projectId() is swallowed and turned into null. This function is not
 * suspending, so there is no cancellation to rethrow.
 */
private fun Project.safeProjectId(): ProjectId? {
  return try {
    projectId()
  }
  catch (_: Throwable) {
    null
  }
}
