package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptResult

/**
 * Backend implementation of [ThreadGuiApi] for session-owned GUI refs.
 */
object BackendThreadGuiApi : ThreadGuiApi {

  /**
   * Send a prompt through the session that owns this GUI ref.
   * Read-only projections and refs without a session are rejected.
   */
  override suspend fun sendPrompt(ref: ThreadGuiRef, request: ThreadGuiSendPromptRequest): ThreadGuiSendPromptResult {
    // Rejection returns a result rather than throwing, and happens before any command is built or
    // sent.
    if (ref.isReadOnlyProjection()) {
      return ThreadGuiSendPromptResult(accepted = false)
    }
    val session = ref.sessionRefOrNull() ?: return ThreadGuiSendPromptResult(accepted = false)
    // Convert the updates once so the recorded command and the actual send get the same list.
    val preferenceUpdates = request.preferenceUpdates.map { it.toSessionUpdate() }
    val command = SessionUserCommand.SendPrompt(session, request, preferenceUpdates)
    // executeRecorded is given the command built above, and the lambda reduces each result to its
    // accepted flag.
    return executeRecorded(command, accepted = { result: ThreadGuiSendPromptResult -> result.accepted }) {
      sendPrompt(session, ref, request, preferenceUpdates)
    }
  }

  /**
   * Retry the prompt that owns one failed or stopped prompt revision.
   * The prompt is resent without preference updates, tagged with the failure id and revision.
   */
  suspend fun retrySessionFailure(
    ref: ThreadGuiRef,
    id: String,
    revision: Long,
    request: ThreadGuiSendPromptRequest,
  ): ThreadGuiSendPromptResult {
    if (ref.isReadOnlyProjection()) {
      return ThreadGuiSendPromptResult(accepted = false)
    }
    val session = ref.sessionRefOrNull() ?: return ThreadGuiSendPromptResult(accepted = false)
    // Retries skip executeRecorded, so no SessionUserCommand is built for them.
    return sendPrompt(
      session = session,
      ref = ref,
      request = request,
      preferenceUpdates = emptyList(),
      retry = id to revision,
    )
  }

}
