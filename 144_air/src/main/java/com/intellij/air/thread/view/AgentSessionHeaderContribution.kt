package com.intellij.air.thread.view

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.DataSink

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

/**
 * Optional header metadata for an agent session view.
 *
 * @property projectName Optional short project name.
 * @property fullProjectName Optional full project name.
 * @property workspace Optional workspace metadata.
 * @property actionGroup Optional header actions.
 * @property actionDataSnapshot Optional callback that supplies data for actions.
 * @property menuActions Optional menu actions.
 * @property navigateToProject Optional action that navigates to the project.
 * @property projectIcon Optional project icon.
 */
@ApiStatus.Internal
data class AgentSessionHeaderContribution(
  val projectName: String?,
  val fullProjectName: String?,
  val workspace: AgentSessionHeaderWorkspace? = null,
  val actionGroup: ActionGroup? = null,
  val actionDataSnapshot: ((DataSink) -> Unit)? = null,
  val menuActions: List<AgentSessionHeaderMenuAction> = emptyList(),
  val navigateToProject: (() -> Unit)? = null,
  val projectIcon: Icon? = null,
)
