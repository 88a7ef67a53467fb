/*
 * Turns a GUI send-prompt request into a session prompt request and hands it to a caller-supplied
 * store, and looks up runtime adapters for sessions. withDurablePrompt reads the session
 * projection's available commands, calls resolvePrompt, which builds the request via
 * toSessionPromptRequest and, for a command action, prefixes it with the matching command. A ready
 * request gets its explicit context replaced by durable items before it is stored. A rejected
 * request is answered with a non-accepted result carrying the follow-up coordinator's snapshot.
 * resolveRuntimeAdapter refuses dispatch when the projection has no persisted launch target.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.backend.session.view.gui.mapping.toThreadGuiCommandSourceKey
import com.intellij.air.shared.prompt.AgentPromptAuthor
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate
import com.intellij.air.shared.session.toPromptPreferences
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.events.SessionCommandDescriptor
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.events.SessionPromptSkill
import com.intellij.air.shared.session.events.isPrefixPromptState
import com.intellij.air.shared.session.events.prefixing
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueError
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Backend implementation of the remote facing thread GUI API. */
class BackendThreadGuiApi : ThreadGuiApi {

  /**
   * The store callback runs only on the Ready path. On Rejected, the result is built here and
   * store is never called.
   */
  private suspend fun ThreadGuiSendPromptRequest.withDurablePrompt(
    ref: ThreadGuiRef,
    session: SessionRef,
    store: suspend (SessionPromptRequest) -> ThreadGuiFollowUpQueueMutationResult,
  ): ThreadGuiFollowUpQueueMutationResult {
    // Commands come from the projection at call time, so a command the agent stopped listing since
    // the item was queued leads to rejection.
    val availableCommands = getSessionProjection(session)
      .projection(ref.sessionId())
      .availableCommands
    // GUI preference updates are mapped to session updates before resolution, so resolvePrompt
    // only sees the session-level type.
    return when (val resolution = resolvePrompt(availableCommands,
                                                preferenceUpdates.map(ThreadGuiPromptPreferenceUpdate::toSessionUpdate))) {
      is PromptResolution.Ready -> {
        // Durable items are derived on the IO dispatcher before the prompt is stored.
        val durableRequest = resolution.request.copy(explicitContext = withContext(Dispatchers.IO) {
          // The returned items replace the request's explicitContext wholesale via copy. Text,
          // preferences and any command prefixing from resolvePrompt are kept.
          durableItems(session, resolution.request)
        })
        store(durableRequest)
      }
      is PromptResolution.Rejected -> {
        LOG.warn("[${ref.localSessionId}] a queued follow-up names a command that the agent no longer lists: sourceKey=${resolution.sourceKey}")
        // The coordinator service is fetched only on this path, so the rejected result can carry
        // the current queue snapshot for the GUI to redisplay.
        val coordinator = (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(FollowUpDeliveryCoordinator::class.java)
        ThreadGuiFollowUpQueueMutationResult(accepted = false,
                                             snapshot = coordinator.snapshot(session),
                                             error = ThreadGuiFollowUpQueueError.CommandUnavailable)
      }
    }
  }

  /**
   * With no commandActionSourceKey there is no lookup and the result is always Ready. With a key,
   * the first command that is a prefix prompt state and maps to that key wins. If none matches,
   * the `?: return` inside let exits the whole function with Rejected(sourceKey).
   */
  private fun ThreadGuiSendPromptRequest.resolvePrompt(
    commands: List<SessionCommandDescriptor>,
    preferenceUpdates: List<SessionPromptPreferenceUpdate>,
    redeliveredMessageId: String? = null,
  ): PromptResolution {
    // A command action must still be offered by the agent as a prefix prompt.
    val command = commandActionSourceKey?.let { sourceKey ->
      commands.firstOrNull { it.isPrefixPromptState && it.toThreadGuiCommandSourceKey() == sourceKey }
      ?: return PromptResolution.Rejected(sourceKey)
    }
    // Preferences and redeliveredMessageId set here override whatever toSessionPromptRequest
    // produced. The message id stays null unless a caller passes one.
    val request = toSessionPromptRequest().copy(redeliveredMessageId = redeliveredMessageId,
                                                preferences = preferenceUpdates.toPromptPreferences())
    return PromptResolution.Ready(if (command == null) request else command.prefixing(request))
  }

  /**
   * Text is always trimmed, and displayText only when present. Author and client are fixed to USER
   * and IDE regardless of the GUI input.
   */
  private fun ThreadGuiSendPromptRequest.toSessionPromptRequest(): SessionPromptRequest = SessionPromptRequest(
    text = text.trim(),
    displayText = displayText?.trim(),
    context = contextItems.map { it.toSessionContextItem() },
    explicitContext = explicitContextItems.map { it.toSessionContextItem() },
    inlineImages = inlineImagePlacements,
    skills = skills.map { SessionPromptSkill(it.reference, it.name, it.source, it.description, it.path) },
    author = AgentPromptAuthor.USER,
    client = SessionOriginClient.IDE,
  )

  /**
   * Rejects with DeliveryFailed and a snapshot at version 0 built locally, without asking the
   * coordinator for real queue state.
   */
  private fun unavailableQueueResult(): ThreadGuiFollowUpQueueMutationResult = ThreadGuiFollowUpQueueMutationResult(accepted = false,
                                                                                                                    snapshot = ThreadGuiFollowUpQueueSnapshot(
                                                                                                                      version = 0),
                                                                                                                    error = ThreadGuiFollowUpQueueError.DeliveryFailed)

  /**
   * A missing runtimeBinding and a binding without launchTargetId both yield null. The quiet flag
   * only suppresses the warning; it does not change the result.
   */
  private fun resolveRuntimeAdapter(session: SessionRef,
                                    operation: String,
                                    projection: SessionProjection,
                                    quiet: Boolean): AgentSessionRuntimeAdapter? {
    val launchTargetId = projection.runtimeBinding?.launchTargetId
    if (launchTargetId == null) {
      if (!quiet) {
        LOG.warn("[$session] Thread GUI RPC $operation has no persisted launch target; refusing dispatch")
      }
      return null
    }
    // Delegates to the overload keyed by launch target id and the raw local session id, passing
    // quiet through.
    return resolveRuntimeAdapter(launchTargetId, session.localSessionId.value, operation, quiet)
  }

  private companion object {
    val LOG = Logger.getInstance(BackendThreadGuiApi::class.java)
  }
}
