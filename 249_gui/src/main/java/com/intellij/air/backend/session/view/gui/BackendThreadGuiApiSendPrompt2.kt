/*
 * Sends a prompt for a thread GUI reference unless that reference is a read-only projection, then
 * delegates to sendPrompt.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptResult

internal suspend fun BackendThreadGuiApi.sendPromptLambda(
  ref: ThreadGuiRef,
  request: ThreadGuiSendPromptRequest,
): ThreadGuiSendPromptResult {
  // Read-only projections get a false result without ever reaching sendPrompt.
  if (isReadOnlyProjection(ref)) {
    return ThreadGuiSendPromptResult(false)
  }
  // The session here may be null, and preference updates are converted to session updates before
  // the call.
  return sendPrompt(
    session = ref.sessionRefOrNull(),
    ref = ref,
    request = request,
    preferenceUpdates = request.preferenceUpdates.map { it.toSessionUpdate() },
  )
}
