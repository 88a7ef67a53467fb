/*
 * Describes a notification banner's visibility, text, status, actions and progress.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.ui.EditorNotificationPanel
import javax.swing.Icon

data class AgentPromptAgentUpdateState(
  val isVisible: Boolean,
  val message: String = "",
  val status: EditorNotificationPanel.Status = EditorNotificationPanel.Status.Info,
  val icon: Icon? = null,
  val actions: List<AgentPromptAgentUpdateAction> = emptyList(),
  val progress: AgentPromptAgentUpdateProgress? = null,
) {
  /**
   * An explicit icon wins; otherwise the status supplies the banner icon.
   */
  val bannerIcon: Icon?
    get() = icon ?: status.icon
}
