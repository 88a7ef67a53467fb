/*
 * Launches and feeds structured agent sessions through the runtime adapter that resolves for a
 * target id. Prepare uses the local session id as both the launch spec's session id and the thread
 * id, and leaves the initial prompt plan empty because execute passes the prompt to the adapter's
 * launch call. Execute and deliverPrompt first record prompt context items in durable session
 * storage for the project directory, on the IO dispatcher, and then hand them to the adapter.
 * Every adapter call goes through withAdapter, which turns a missing adapter or a thrown error
 * into an INTERNAL_ERROR failure.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.toSessionRef
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.session.events.SessionPromptContextItem
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

/**
 * Executes structured sessions through the runtime adapter resolved for their target.
 *
 * The prepare callback releases the session reference through the adapter when the
 * launch is abandoned before it completes.
 */
@ApiStatus.Internal
internal class StructuredSessionLaunchTargetExecutor : AgentLaunchTargetExecutor {
  /**
   * Uses the same lookup as withAdapter, so a target counts as supported exactly when an adapter
   * currently resolves for it.
   */
  override fun supports(targetId: String): Boolean =
    AgentSessionRuntimeAdapters.resolvedOrNull(targetId) != null

  override suspend fun prepare(context: AgentLaunchTargetPreparationContext): AgentLaunchTargetPreparation {
    // The session id is captured once. The abandon callback below releases the same session
    // reference that execute would launch.
    val sessionId = context.localSessionIdentity.localSessionId.value
    return AgentLaunchTargetPreparation.Prepared(
      launchSpec = context.plannedLaunch.launchSpec.copy(sessionId = sessionId),
      threadId = sessionId,
      initialPromptLaunchPlan = AgentInitialPromptLaunchPlan.EMPTY,
      abandonIfLaunchIncomplete = {
        releaseAbandonedLaunch(
          targetId = context.route.targetId,
          projectDirectory = context.projectDirectory,
          threadId = sessionId,
        )
      },
    )
  }

  override suspend fun execute(context: AgentLaunchTargetExecutionContext): AgentLaunchTargetExecutionOutcome {
    val sessionId = context.threadId
    // A blank thread id would build a SessionRef with no usable id, so the launch stops here with
    // INTERNAL_ERROR before any adapter is looked up.
    if (sessionId.isBlank()) {
      LOG.warn("Structured session execution has no local session id for ${context.route.targetId}")
      return AgentLaunchTargetExecutionOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    }
    val launchSettings = context.launchSettings.withoutStandardTerminalMode(context.route)
    val payload = context.payload
    // A blank prompt is sent as null. Context items are persisted before the launch call, so a
    // storage failure is caught by withAdapter as a failed launch.
    return withAdapter(context.route.targetId, "launch") { adapter ->
      adapter.launch(
        session = SessionRef(SessionLogPathKey.ofProjectDirectory(context.localSessionIdentity.projectDirectory), sessionId, null),
        agentId = context.route.targetId,
        prompt = payload.prompt?.takeIf { it.isNotBlank() },
        projectName = context.launchSpec.projectName,
        preserveDraft = context.launchSpec.preserveDraft,
        cwd = context.launchSpec.cwd,
        contextItems = durableContextItems(
          path = context.localSessionIdentity.projectDirectory,
          threadId = sessionId,
          payload = payload,
        ),
        launchSettings = launchSettings,
        launchSource = context.launchSpec.launchSource,
      )
    }
  }

  override suspend fun deliverPrompt(context: AgentSessionPromptDeliveryContext): AgentSessionPromptDelivery {
    return AgentSessionPromptDelivery.RuntimeOwned(sendPromptToRuntime(context))
  }

  private suspend fun sendPromptToRuntime(context: AgentSessionPromptDeliveryContext): AgentLaunchTargetExecutionOutcome {
    val payload = context.payload
    // An empty payload returns Ready without resolving an adapter. An unknown target therefore
    // only fails when there is something to send.
    if (payload.prompt.isNullOrBlank() && payload.contextItems.isEmpty()) return AgentLaunchTargetExecutionOutcome.Ready
    return withAdapter(context.route.targetId, "prompt delivery") { adapter ->
      val identity = context.localSessionIdentity
      val sessionRef = identity.toSessionRef()
      val contextItems = durableContextItems(
        path = identity.projectDirectory,
        threadId = identity.localSessionId.value,
        payload = payload,
      )
      // The prompt request carries the stored context items rather than the raw payload list. An
      // admission that is not accepted becomes a logged INTERNAL_ERROR failure.
      val admission = adapter.sendPrompt(sessionRef, payload.toSessionPromptRequest(contextItems))
      if (admission.accepted) AgentLaunchTargetExecutionOutcome.Ready else {
        LOG.warn("Structured runtime refused the prompt for ${context.route.targetId}:$sessionRef")
        AgentLaunchTargetExecutionOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
      }
    }
  }

  /**
   * When forDirectory returns null for the directory, the payload's items pass through unchanged.
   * Otherwise the result of appendPromptContextItems is used. Path.of can throw on a malformed
   * path, and callers inside withAdapter catch that.
   */
  private suspend fun durableContextItems(
    path: String,
    threadId: String,
    payload: AgentSessionPromptPayload,
  ): List<SessionPromptContextItem> = withContext(Dispatchers.IO) {
    DurableAgentSessions.forDirectory(Path.of(path))?.appendPromptContextItems(
      threadId = threadId,
      promptId = payload.promptId,
      items = payload.contextItems,
    ) ?: payload.contextItems
  }

  /**
   * The outcome from withAdapter is discarded, so a missing adapter or a failed release is only
   * logged and never reaches the caller of the abandon callback.
   */
  private suspend fun releaseAbandonedLaunch(targetId: String, projectDirectory: String, threadId: String) {
    val sessionRef = SessionRef(SessionLogPathKey.ofProjectDirectory(projectDirectory), threadId, null)
    withAdapter(targetId, "abandoned-launch release") { adapter ->
      adapter.releaseAbandonedLaunch(sessionRef)
      AgentLaunchTargetExecutionOutcome.Ready
    }
  }

  private suspend fun withAdapter(
    targetId: String,
    operation: String,
    block: suspend (AgentSessionRuntimeAdapter) -> AgentLaunchTargetExecutionOutcome,
  ): AgentLaunchTargetExecutionOutcome {
    // The adapter is resolved again on each call rather than cached, so every operation sees the
    // current registration.
    val adapter = AgentSessionRuntimeAdapters.resolvedOrNull(targetId) ?: run {
      LOG.warn("Structured session $operation has no runtime adapter for $targetId")
      return AgentLaunchTargetExecutionOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    }
    return try {
      block(adapter)
    } catch (cancelled: CancellationException) {
      throw cancelled
    } catch (t: Throwable) {
      LOG.warn("Structured session $operation failed for $targetId", t)
      AgentLaunchTargetExecutionOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
    }
  }

  private companion object {
    val LOG = Logger.getInstance(StructuredSessionLaunchTargetExecutor::class.java)
  }
}
