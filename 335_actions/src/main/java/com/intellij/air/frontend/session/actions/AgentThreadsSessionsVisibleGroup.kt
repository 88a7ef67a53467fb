/*
 * Offers one toggle per SessionsVisibleLimit entry, created once per instance, and labels the
 * group with the limit currently in the view state.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.settings.SessionsVisibleLimit
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

/** Sessions-visible single-choice group: one toggle per [SessionsVisibleLimit]. */
internal class AgentThreadsSessionsVisibleGroup : SessionListOptionGroup() {

  private val children: Array<AnAction> =
    SessionsVisibleLimit.entries.map { SessionsVisibleToggleAction(it) }.toTypedArray()

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = children

  /**
   * Reads viewState() on each call rather than keeping the limit.
   */
  override fun summary(e: AnActionEvent): String =
    sessionsVisibleSummary(viewState().sessionsVisibleLimit)
}
