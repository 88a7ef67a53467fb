/*
 * Base for menu groups: the inherited update runs first, then the group is disabled unless session
 * list options are writable.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.openapi.actionSystem.AnActionEvent

internal abstract class SessionListOptionGroup : AgentThreadsMenuValueGroup() {
  override fun update(e: AnActionEvent) {
    super.update(e)
    e.presentation.isEnabled = sessionListOptionsWritable()
  }
}
