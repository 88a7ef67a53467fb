/*
 * Bundles what the agent picker needs to show its popup at an anchor and to hand the chosen launch
 * profile back through onChosen.
 */
package com.intellij.air.ui

import com.intellij.air.frontend.launch.AgentSessionPickerState
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentNewSessionAgentPickerRequest(
  val anchor: AgentNewSessionPopupAnchor,
  val event: AnActionEvent,
  val project: Project,
  val target: AgentNewSessionTarget,
  val pickerState: AgentSessionPickerState,
  val includeManageAction: Boolean = true,
  val extraRows: List<AgentNewSessionPickerRow> = emptyList(),
  val onChosen: (AgentPromptLaunchProfile) -> Unit,
) {
  /**
   * Null while the target still needs a project choice. It is non-null only once the target is an
   * AgentNewSessionContext.
   */
  val confirmedContext: AgentNewSessionContext?
    get() = target as? AgentNewSessionContext
}
