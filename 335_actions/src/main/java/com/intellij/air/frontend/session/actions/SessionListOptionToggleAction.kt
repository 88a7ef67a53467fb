/*
 * Base for toggle items: the inherited update runs first, so the writability check gets the final
 * say on the enabled flag.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.openapi.actionSystem.AnActionEvent

internal abstract class SessionListOptionToggleAction(text: String) : AgentThreadsMenuValueToggleAction(text) {
  override fun update(e: AnActionEvent) {
    super.update(e)
    e.presentation.isEnabled = sessionListOptionsWritable()
  }
}
