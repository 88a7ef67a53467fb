/*
 * Handles the thread GUI's request to send a prompt on the backend. The send routine reads the
 * thread's session-log projection and refuses the request when it has no content, when an expected
 * retry failure is no longer active, when the thread cannot take prompts, when a named command
 * action is unavailable, or when no runtime adapter resolves. Otherwise it builds a session prompt
 * request and passes it to the prompt preference coordinator. On acceptance it registers any
 * prepared session, records a retry event, and returns only the model and reasoning-effort
 * preferences.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionUserPromptKind
import com.intellij.air.backend.session.log.SessionPromptPreferenceCoordinator
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.registerAndPublishIfPrepared
import com.intellij.air.backend.session.projection.toThreadGuiCommandSourceKey
import com.intellij.air.backend.session.projection.toThreadGuiContextItem
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceValue
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptResult
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject

/**
 * The registry is used only to register and publish a prepared session after an accepted prompt.
 */
class BackendThreadGuiApi(
  private val sessionIdentityRegistry: SessionIdentityRegistryService,
) : ThreadGuiApi {

  // Validates the request against the thread's state, sends the prompt through the runtime adapter
  // and records the accepted request as the thread's retry payload.
  private suspend fun sendPrompt(
    session: SessionRef,
    ref: ThreadGuiRef,
    request: ThreadGuiSendPromptRequest,
    preferenceUpdates: List<SessionPromptPreferenceUpdate>,
    expectedFailure: Pair<String, Long>?,
  ): ThreadGuiSendPromptResult {
    // The trimmed text, not the raw text, becomes the outgoing prompt body and the fallback
    // display text for command prompts.
    val promptText = request.text.trim()
    if (!request.hasContentToSend) return ThreadGuiSendPromptResult(false)

    // Binding happens before every rejection check below, so it also runs for prompts that end up
    // refused.
    bindMcpContext(ref, session)
    val sessionId = threadId(ref)
    val projection = getSessionLog(session).projection(sessionId)
    // The pair holds a failure id and an event sequence; a retry goes through only while the
    // projection still offers "retry" for that exact failure and sequence, so a stale retry is
    // refused.
    if (expectedFailure != null && !projection.hasActiveSessionFailureAction(
        expectedFailureId = expectedFailure.first,
        expectedEventSequence = expectedFailure.second,
        actionId = "retry",
      )
    ) {
      LOG.warn("[$sessionId] typed session failure retry is no longer active: failureId=${expectedFailure.first}")
      return ThreadGuiSendPromptResult(false)
    }
    if (!canSendPrompt(session, projection)) {
      LOG.warn("[$sessionId] Thread GUI RPC rejected prompt: ${promptRejectionDetails(session, projection)}")
      return ThreadGuiSendPromptResult(false)
    }

    // A given source key must match an available command whose action is a "prefixPrompt" shown as
    // "state"; otherwise the return inside the lambda exits the whole method with a refusal.
    val sourceKey = request.commandActionSourceKey
    val action = sourceKey
      ?.let { expected ->
        projection.availableCommands.firstOrNull { command ->
          val action = command.action
          action != null &&
            command.toThreadGuiCommandSourceKey() == expected &&
            action.kind == "prefixPrompt" &&
            action.presentation == "state"
        } ?: return ThreadGuiSendPromptResult(false)
      }
    // A name of "goal" becomes "/goal", while "/goal" stays unchanged.
    val commandName = action?.name?.trim()?.let { if (it.startsWith('/')) it else "/$it" }
    val adapter = resolveRuntimeAdapter(session, "prompt", projection) ?: run {
      LOG.warn("[$sessionId] Thread GUI RPC cannot send prompt: no runtime adapter")
      return ThreadGuiSendPromptResult(false)
    }
    val displayText = request.displayText?.trim()
    val baseRequest = request.toSessionPromptRequest(session)
    // With command "/goal" and text "ship it", the sent text is "/goal ship it", the display text
    // is the caller's or else "ship it", and the kind is Goal; any other case sets the kind to
    // null, overriding the base request.
    val sessionRequest = baseRequest.copy(
      text = if (commandName == null) promptText else "$commandName $promptText",
      displayText = if (commandName == null) displayText else (displayText ?: promptText),
      userPromptKind = when (commandName) {
        "/goal" -> SessionUserPromptKind.Goal
        else -> null
      },
    )
    // This runs only after every rejection check has passed.
    saveAllDocumentsBeforeAgentContinues()
    val coordinator = SessionPromptPreferenceCoordinator.getInstance()
    val result = coordinator.sendPrompt(session, adapter, sessionRequest, preferenceUpdates)
    if (result.accepted) {
      if (registerAndPublishIfPrepared(session, sessionIdentityRegistry)) {
        LOG.info("[$sessionId] registered and published the prepared session after its first Thread GUI prompt")
      }

      // Record the accepted request, with its explicit context items, as the thread's retry payload.
      val durableRetryRequest = durableRetryRequest(
        request,
        sessionRequest.explicitContextItems.map { it.toThreadGuiContextItem() },
      )
      // Stored with source User as an object whose "request" field holds the serialized request.
      getSessionLog(session).recordEvent(
        sessionId,
        EventSource.User,
        SessionEventType.PromptRetryRequestUpdated,
        buildJsonObject {
          put("request", Json.encodeToJsonElement(ThreadGuiSendPromptRequest.serializer(), durableRetryRequest))
        },
      )
    }
    // The accepted flag is passed back even when false, and preferences for any other target are
    // dropped.
    return ThreadGuiSendPromptResult(
      accepted = result.accepted,
      durablePreferences = result.durablePreferences.mapNotNull { preference ->
        when (preference.target) {
          SessionPromptPreferenceTarget.MODEL,
          SessionPromptPreferenceTarget.REASONING_EFFORT -> ThreadGuiPromptPreferenceValue(
            target = preference.target,
            value = preference.requestedValue,
          )
          else -> null
        }
      },
    )
  }

}
