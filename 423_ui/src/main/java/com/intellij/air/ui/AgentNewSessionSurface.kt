/*
 * Describes one new-session entry surface: its id, its quick-start and picker entry points, and
 * how a target is resolved from an event. It also holds optional install, trailing-action,
 * pre-launch and minimum-size settings.
 */
package com.intellij.air.ui

import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.actionSystem.AnActionEvent
import java.awt.Dimension
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentNewSessionSurface(
  val id: String,
  val quickStartEntryPoint: AgentEntryPoint,
  val pickerEntryPoint: AgentEntryPoint,
  val resolveContext: (AnActionEvent) -> AgentNewSessionTarget?,
  val includeManageAction: Boolean = true,
  val offersAgentInstall: Boolean = false,
  val trailingActionIds: List<String> = emptyList(),
  val beforeLaunch: () -> Unit = {},
  val minimumButtonSize: (() -> Dimension)? = null,
)
