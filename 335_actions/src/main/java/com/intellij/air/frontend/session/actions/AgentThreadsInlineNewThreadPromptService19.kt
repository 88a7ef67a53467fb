/*
 * Reports a terminal session failure message for the project through notifyTerminalSessionFailure,
 * without suspending.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.prompt.ui.notifyTerminalSessionFailure
import com.intellij.openapi.project.Project

internal fun AgentThreadsInlineNewThreadPromptService19(project: Project, message: String) {
  notifyTerminalSessionFailure(project, message)
}
