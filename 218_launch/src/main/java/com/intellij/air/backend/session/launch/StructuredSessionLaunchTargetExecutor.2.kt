/*
 * Routes agent launches and prompt deliveries to a structured session runtime adapter, resolved
 * from the route's target id. prepare hands back a plan plus a release callback, execute builds a
 * SessionLaunchRequest and asks the adapter to prepare the launch, and prompt delivery sends a
 * SessionPromptRequest to a running session. Before either adapter call, context items are
 * persisted on the IO dispatcher and a private MCP context is bound for the session. That binding
 * is the shared state: it is removed when a launch does not become ready or when an abandoned
 * launch is released.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.backend.session.api.AgentSessionMcpContextService
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionLaunchOutcome
import com.intellij.air.backend.session.api.SessionLaunchRequest
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionPromptContextItem
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.sessionRef
import com.intellij.air.backend.session.api.toSessionPromptContextItem
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path
import java.util.concurrent.CancellationException

@ApiStatus.Internal
class StructuredSessionLaunchTargetExecutor : AgentLaunchTargetExecutor {
  /**
   * A target counts as supported exactly when an adapter resolves for its id, the same lookup
   * withAdapter repeats for every operation.
   */
  override fun supports(targetId: String): Boolean {
    return AgentSessionRuntimeAdapters.resolvedOrNull(targetId) != null
  }

  override suspend fun prepare(context: AgentLaunchTargetPreparationContext): AgentLaunchTargetPreparation {
    val sessionId = context.plannedSessionId
    // The initial-prompt plan stays EMPTY because execute carries the initial prompt inside the
    // launch request itself; the trailing lambda is the cleanup to run if this prepared launch is
    // abandoned.
    return AgentLaunchTargetPreparation.Prepared(
      launchSpec = context.plannedLaunch.launchSpec,
      threadId = sessionId,
      initialPromptLaunch = AgentInitialPromptLaunchPlan.EMPTY,
      routeControlReady = true,
    ) {
      // A null planned session id is passed on as an empty thread id.
      releaseAbandonedLaunch(
        targetId = context.route.targetId,
        projectDirectory = context.projectDirectory,
        threadId = sessionId.orEmpty(),
      )
    }
  }

  override suspend fun execute(context: AgentLaunchTargetExecutionContext): AgentLaunchTargetExecutionOutcome {
    val settings = context.launchSettings
    val payload = context.payload
    // Authorization is asked only when session-folder access was requested; a refusal returns
    // before any MCP binding or adapter call, so there is nothing to undo.
    return withAdapter(targetId = context.route.targetId, operation = "launch") { adapter ->
      if (context.sessionFolderAccessRequested &&
          !ApplicationManager.getApplication().serviceAsync<AgentLaunchAccessService>()
            .authorizeSessionFolderLaunch(
              agentId = context.route.agentId,
              threadId = context.threadId,
              projectDirectory = Path.of(context.projectDirectory),
            )) {
        LOG.warn("Session-folder launch authorization failed for ${context.route.targetId}")
        return@withAdapter AgentLaunchTargetExecutionOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
      }
      // Context items are persisted before the request is built; takeIf then drops the initial
      // prompt to null when it has no content to send.
      val launchRequest = SessionLaunchRequest(
        threadId = context.threadId,
        route = context.route,
        workspaceId = context.workspaceId,
        projectDirectory = context.projectDirectory,
        launchMode = context.launchMode,
        shareSessionFolderWithWorkspace = context.sessionFolderAccessRequested,
        requestedSessionModeId = settings.sessionModeId,
        requestedSessionModeKind = context.sessionModeKind,
        generationPreferences = settings.generationPreferences,
        initialPromptPreferences = buildInitialPromptPreferences(settings),
        initialPrompt = payload.toSessionPromptRequest(
          durableContextItems(
            path = context.projectDirectory,
            threadId = context.threadId,
            payload = payload,
          )
        ).takeIf(SessionPromptRequest::hasContentToSend),
      )
      val mcpContextService = ApplicationManager.getApplication().serviceAsync<AgentSessionMcpContextService>()
      // Binding precedes prepareLaunch, and a bind failure returns before the try block, so remove
      // is never called for a context that was not bound.
      if (!mcpContextService.bind(launchRequest)) {
        LOG.warn("Private MCP context binding failed for ${launchRequest.sessionRef}")
        return@withAdapter AgentLaunchTargetExecutionOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
      }
      // The MCP context binding is dropped again unless the runtime reports a ready launch.
      var launched = false
      // The finally also runs when prepareLaunch throws, so the binding is removed before
      // withAdapter logs the exception as an internal error or rethrows a cancellation.
      try {
        when (val outcome = adapter.prepareLaunch(context.project, launchRequest)) {
          is SessionLaunchOutcome.Failed -> AgentLaunchTargetExecutionOutcome.Failed(outcome.error)
          SessionLaunchOutcome.Ready -> {
            launched = true
            AgentLaunchTargetExecutionOutcome.Ready
          }
        }
      }
      finally {
        if (!launched) {
          mcpContextService.remove(launchRequest.sessionRef)
        }
      }
    }
  }

  override suspend fun deliverPrompt(context: AgentSessionPromptDeliveryContext): AgentSessionPromptDelivery {
    return AgentSessionPromptDelivery.RuntimeOwned(sendPromptToRuntime(context))
  }

  private suspend fun sendPromptToRuntime(context: AgentSessionPromptDeliveryContext): AgentLaunchTargetExecutionOutcome {
    val payload = context.payload
    // A payload with a null or blank prompt and no context items is reported as delivered without
    // resolving an adapter or binding an MCP context.
    if (payload.prompt.isNullOrBlank() && payload.contextItems.isEmpty()) {
      return AgentLaunchTargetExecutionOutcome.Ready
    }
    return withAdapter(context.route.targetId, "prompt delivery") { adapter ->
      val sessionRef = context.sessionRef
      val mcpContextService = ApplicationManager.getApplication().serviceAsync<AgentSessionMcpContextService>()
      // Unlike execute, the binding here is keyed by the existing session ref, workspace id and
      // project path rather than by a launch request.
      if (!mcpContextService.bind(sessionRef, context.workspaceId, Path.of(context.projectDirectory))) {
        LOG.warn("Private MCP context binding failed for $sessionRef before prompt delivery")
        return@withAdapter AgentLaunchTargetExecutionOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
      }
      // No takeIf filter here: the early return already ensured there is a non-blank prompt or at
      // least one context item.
      val request =
        payload.toSessionPromptRequest(
          durableContextItems(
            path = context.projectDirectory,
            threadId = context.threadId,
            payload = payload,
          )
        )
      // The adapter's admission decides the outcome; a refusal is logged with target and thread id
      // and reported as an internal error.
      val admission = adapter.sendPrompt(sessionRef, request)
      if (admission.accepted) {
        AgentLaunchTargetExecutionOutcome.Ready
      }
      else {
        LOG.warn("Structured runtime refused the prompt for ${context.route.targetId}:${context.threadId}")
        AgentLaunchTargetExecutionOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
      }
    }
  }

  /**
   * The items are converted to SessionPromptContextItem and persisted under the project path and
   * thread id on the IO dispatcher; the list persist returns is what the callers pass to
   * toSessionPromptRequest.
   */
  private suspend fun durableContextItems(
    path: String,
    threadId: String,
    payload: AgentSessionPromptPayload,
  ): List<SessionPromptContextItem> = withContext(Dispatchers.IO) {
    ApplicationManager.getApplication()
      .serviceAsync<SessionPromptContextFilePersistence>()
      .persist(
        path = path,
        threadId = threadId,
        items = payload.contextItems.map { it.toSessionPromptContextItem() },
      )
  }

  private suspend fun releaseAbandonedLaunch(targetId: String, projectDirectory: String, threadId: String) {
    // The ref is rebuilt from the project directory and thread id, because preparation has no
    // launch request to take a sessionRef from.
    val sessionRef =
      SessionRef(
        logPathKey = SessionLogPathKey.ofProjectDirectory(projectDirectory),
        threadId = threadId,
      )
    withAdapter(targetId, "abandoned-launch release") { adapter ->
      adapter.releaseAbandonedLaunch(sessionRef)
      // The MCP context is removed only after the adapter release returns; if that release throws,
      // the removal is skipped and withAdapter logs the failure.
      ApplicationManager.getApplication().serviceAsync<AgentSessionMcpContextService>().remove(sessionRef)
      // The Ready outcome only satisfies withAdapter's signature; releaseAbandonedLaunch discards
      // it.
      AgentLaunchTargetExecutionOutcome.Ready
    }
  }

  /** Runs [operationBlock] with the target's runtime adapter; a missing adapter or any non-cancellation failure yields an internal error. */
  private suspend fun withAdapter(
    targetId: String,
    operation: String,
    operationBlock: suspend (AgentSessionRuntimeAdapter) -> AgentLaunchTargetExecutionOutcome,
  ): AgentLaunchTargetExecutionOutcome {
    val adapter =
      AgentSessionRuntimeAdapters.resolvedOrNull(targetId)
    if (adapter == null) {
      LOG.warn("Structured session $operation has no runtime adapter for $targetId")
      return AgentLaunchTargetExecutionOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    }
    return try {
      operationBlock(adapter)
    }
    catch (t: CancellationException) {
      throw t
    }
    catch (t: Throwable) {
      LOG.warn("Structured session $operation failed for $targetId", t)
      AgentLaunchTargetExecutionOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    }
  }

  private companion object {
    private val LOG = Logger.getInstance(StructuredSessionLaunchTargetExecutor::class.java)
  }
}
