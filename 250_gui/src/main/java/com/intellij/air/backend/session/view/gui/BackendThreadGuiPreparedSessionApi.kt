/*
 * Prepares an agent session for a GUI New Session screen and streams its state as a flow. `open`
 * first checks that a runtime adapter and a live project exist and that the project directory is
 * trusted. It then binds a private MCP context, registers a `PreparedGuiSessionResource` with the
 * ownership service and asks the adapter to prepare the launch. It emits `Starting`, then `Ready`
 * or `Failed`. The resource's `settle` either keeps the session or closes it and deletes its log,
 * and it releases the lease counter that `open` took.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.AgentSessionMcpContextService
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionLaunchOutcome
import com.intellij.air.backend.session.api.SessionLaunchRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.sessionRef
import com.intellij.air.backend.session.launch.buildInitialPromptPreferences
import com.intellij.air.backend.session.log.StructuredSessionLaunchSpecs
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.runtime.service.PreparedSessionOwnershipService
import com.intellij.air.backend.session.runtime.service.PreparedSessionResource
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.session.logUntrustedAgentProject
import com.intellij.air.shared.session.view.gui.ThreadGuiPreparedSessionApi
import com.intellij.air.shared.session.view.gui.ThreadGuiPreparedSessionRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiPreparedSessionState
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.findProjectOrNull
import java.nio.file.Path
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext

/**
 * Every collaborator is a constructor parameter with a platform default, so resolution, trust, id
 * generation and services can be replaced independently.
 */
class BackendThreadGuiPreparedSessionApi(
  private val resolveAdapter: (AgentLaunchTargetId) -> AgentSessionRuntimeAdapter? = AgentSessionRuntimeAdapters::adapterFor,
  private val resolveProject: (ThreadGuiPreparedSessionRequest) -> Project? = { request ->
    request.frameProject.findProjectOrNull()?.takeIf { !it.isDisposed }
  },
  private val newThreadId: () -> SessionId = StructuredSessionLaunchSpecs::newStructuredSessionId,
  private val leases: PreparedSessionLeaseState = PreparedSessionLeaseState.getInstance(),
  private val isProjectDirectoryTrusted: (Path) -> Boolean = ::projectDirectoryTrustCheck,
  private val mcpContextServiceProvider: suspend () -> AgentSessionMcpContextService = {
    (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AgentSessionMcpContextService::class.java)
  },
  private val ownership: PreparedSessionOwnershipService = service<PreparedSessionOwnershipService>(),
) : ThreadGuiPreparedSessionApi {
  // Every early failure sends one `Failed` state and closes the channel. It still calls
  // `awaitClose`, because `callbackFlow` throws if its block returns without it.
  override suspend fun open(request: ThreadGuiPreparedSessionRequest): Flow<ThreadGuiPreparedSessionState> = callbackFlow {
    val adapter = resolveAdapter(request.route.targetId)
    val project = resolveProject(request)
    // A missing adapter and a missing or disposed project are reported the same way, as
    // `UNSUPPORTED_LAUNCH_MODE`.
    if (adapter == null || project == null) {
      LOG.info("no structured runtime for ${request.route.targetId}; the New Session screen gets no agent controls")
      send(ThreadGuiPreparedSessionState.Failed(AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE))
      close()
      awaitClose()
      return@callbackFlow
    }
    // Nothing is prepared for an untrusted project directory.
    if (!isProjectDirectoryTrusted(Path.of(request.projectDirectory))) {
      logUntrustedAgentProject("${request.projectDirectory} is not trusted; the New Session screen prepares no session and gets no agent controls")
      send(ThreadGuiPreparedSessionState.Failed(AgentPromptLaunchError.WORKSPACE_UNTRUSTED))
      close()
      awaitClose()
      return@callbackFlow
    }
    // `Starting` is sent only after both rejection checks pass, so a collector never sees
    // `Starting` followed by an untrusted-workspace failure.
    send(ThreadGuiPreparedSessionState.Starting)

    val launchRequest = SessionLaunchRequest(
      localSessionId = newThreadId().value,
      route = request.route,
      sessionWorkspaceId = request.sessionWorkspaceId,
      projectDirectory = request.projectDirectory,
      launchMode = request.launchSettings.launchMode,
      sessionModeId = request.launchSettings.sessionModeId,
      generationPreferences = request.launchSettings.generationPreferences,
      initialPromptPreferences = buildInitialPromptPreferences(request.launchSettings),
      systemPromptFromPlatform = false,
    )
    // The ref comes from the freshly generated local session id, so each `open` call prepares a
    // distinct session.
    val ref = launchRequest.sessionRef
    // Bind the session's private MCP context before the launch is prepared.
    val mcpContextService = mcpContextServiceProvider()
    // A false result from `bind` means a conflicting context exists. Nothing has been registered
    // with ownership or leases yet, so the flow just fails.
    if (!mcpContextService.bind(launchRequest)) {
      LOG.warn("[$ref] preparing the New Session screen refused a conflicting private MCP context")
      send(ThreadGuiPreparedSessionState.Failed(AgentPromptLaunchError.INTERNAL_ERROR))
      close()
      awaitClose()
      return@callbackFlow
    }
    // Ownership is acquired before the launch is prepared, so a failure or cancellation during
    // `prepareLaunch` still leaves a resource whose `settle` can clean up. The matching
    // `leases.release` is in `settle`.
    val resource = PreparedGuiSessionResource(adapter, ref, leases, mcpContextServiceProvider)
    val lease = ownership.acquireLease(ref, resource)
    leases.acquire(ref)
    try {
      val outcome = try {
        adapter.prepareLaunch(project, launchRequest)
      }
      catch (t: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown. Any other throwable becomes
        // an `INTERNAL_ERROR` outcome instead of escaping the flow.
        rethrowControlFlowException(t)
        LOG.warn("[$ref] preparing the New Session screen's session failed", t)
        SessionLaunchOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
      }
      when (outcome) {
        is SessionLaunchOutcome.Failed -> {
          send(ThreadGuiPreparedSessionState.Failed(outcome.error))
          close()
        }
        SessionLaunchOutcome.Ready -> {
          // A session parked awaiting provisioning cannot be driven by agent controls yet, so it is
          // reported unavailable rather than ready.
          if (getSessionLog(ref).projection(SessionId(ref.localSessionId.value)).awaitingProvisioning != null) {
            LOG.info("[$ref] the prepared session is parked pending provisioning; no agent controls")
            send(ThreadGuiPreparedSessionState.Failed(AgentPromptLaunchError.PROVIDER_UNAVAILABLE))
            close()
          }
          else {
            // The `Ready` branch does not close the channel, so the flow stays open until the
            // collector cancels it.
            send(ThreadGuiPreparedSessionState.Ready(
              ThreadGuiRef(
                localSessionId = ref.localSessionId.value,
                sessionWorkspaceId = request.sessionWorkspaceId,
                projectDirectory = request.projectDirectory,
                frameProject = request.frameProject,
              )
            ))
          }
        }
      }
      // Suspends until the channel is closed or the collector cancels; the ownership lease is held
      // for that whole time.
      awaitClose()
    }
    catch (e: Throwable) {
      // Cancellation surfaces here as a throwable from `awaitClose`. The lease is released on that
      // path too before the exception is rethrown.
      ownership.releaseLease(lease)
      throw e
    }
    // Reached after the failure branches close the channel and `awaitClose` returns normally.
    ownership.releaseLease(lease)
  }

  // Cleanup handle that the ownership service holds for one prepared session.
  private class PreparedGuiSessionResource(
    private val adapter: AgentSessionRuntimeAdapter,
    private val ref: SessionRef,
    private val leases: PreparedSessionLeaseState,
    private val mcpContextServiceProvider: suspend () -> AgentSessionMcpContextService,
  ) : PreparedSessionResource {
    override suspend fun settle(adopted: Boolean) {
      // `NonCancellable` lets the log lookup, adapter release, MCP removal and log deletion finish
      // even when the caller is being cancelled.
      withContext(NonCancellable) {
        try {
          val projection = getSessionLog(ref).projection(SessionId(ref.localSessionId.value))
          // `&&` binds tighter than `||`, so the session is kept if it was adopted, or if it has
          // `lastSeq >= 0` and is published. For example, `adopted = false`, `lastSeq = 3`,
          // `published = false` leads to cleanup, while `lastSeq = 0`, `published = true` keeps
          // it.
          if (adopted || projection.lastSeq >= 0 && projection.published) {
            LOG.info("[$ref] prepared resource was adopted or published; the session keeps running")
          }
          else {
            LOG.info("[$ref] prepared resource has no owner; closing the session and deleting its log")
            // A failure to close the abandoned launch is logged rather than rethrown, so the MCP
            // context is still removed and the log still deleted.
            try {
              adapter.releaseAbandonedLaunch(ref)
            }
            catch (t: Throwable) {
              rethrowControlFlowException(t)
              LOG.warn("[$ref] failed to close the unpublished prepared session", t)
            }
            mcpContextServiceProvider().remove(ref)
            getSessionLog(ref).deleteSession(SessionId(ref.localSessionId.value))
          }
        }
        finally {
          // Released only after the session's fate is settled.
          leases.release(ref)
        }
      }
    }
  }

  // One logger shared by the API and its nested resource class.
  private companion object {
    private val LOG = logger<BackendThreadGuiPreparedSessionApi>()
  }
}
