/*
 * Adapts a subagent screen to thread view content: the screen is the component, start installs
 * this object, and no prompt or context operations are overridden.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.thread.view.AgentThreadViewContent
import com.intellij.air.thread.view.AgentThreadViewContentInstallation

import javax.swing.JComponent

internal class AgentThreadViewSubagentGuiContent(
  private val screen: ThreadGuiSubagentScreen,
) : AgentThreadViewContent {
  override val component: JComponent = screen
  override val preferredFocusedComponent: JComponent = screen.preferredFocusedComponent

  override fun start(installation: AgentThreadViewContentInstallation) {
    installation.install(this)
  }
}
