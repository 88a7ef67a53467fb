/*
 * Cancels a GUI thread's running prompt from the IDE. Read-only projections are refused. Otherwise
 * the follow-up coordinator is told of the user stop, and then the session command service cancels
 * the session.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.log.SessionCommandService
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

internal suspend fun BackendThreadGuiApi.cancelPrompt(ref: ThreadGuiRef): Boolean {
  if (ref.isReadOnlyProjection()) return false
  val session = sessionRefOrNull(ref)
  // The coordinator hears of the stop before the cancel command is issued.
  ApplicationManager.getApplication().serviceAsync<FollowUpDeliveryCoordinator>().onUserStop(session)
  val outcome = SessionCommandService.getInstance().cancel(
    session,
    SessionOriginClient.IDE,
  )
  // This is true only if the cancel ended the current turn.
  return outcome.turnEnded
}
