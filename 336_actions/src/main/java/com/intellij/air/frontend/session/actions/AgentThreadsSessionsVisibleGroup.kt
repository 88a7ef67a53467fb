/*
 * Builds the visible-sessions-limit submenu. It makes one SessionsVisibleToggleAction per
 * SessionsVisibleLimit entry once, then reuses it. The summary text comes from the limit currently
 * stored in viewState.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.SessionsVisibleLimit
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

class AgentThreadsSessionsVisibleGroup : AgentThreadsMenuValueGroup() {
  private val children: Array<AnAction> = SessionsVisibleLimit.entries
    .map { limit -> SessionsVisibleToggleAction(limit) }
    .toTypedArray()

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = children

  override fun summary(e: AnActionEvent): String {
    return viewState().sessionsVisibleLimit.sessionsVisibleSummary()
  }
}
