package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.shared.core.thread.AgentThreadCost
import javax.swing.JComponent

/**
 * Facts about one conversation message, read by the message actions.
 *
 * @property owner       the component representing the message
 * @property isGoal      whether the user prompt is a goal message
 * @property updatedAt   when the message was last updated
 * @property editable    the editable content of a user prompt, or null if the prompt is not editable
 * @property planText    the textual content of a plan update, or null if there is none
 * @property canOpenInEditor whether the message content can be shown in an editor tab
 * @property turnCost    the cost of the agent turn, or null for messages that don't carry one
 */
internal class GuiMessageFacts(
  val owner: JComponent,
  val updatedAt: Long,
  val isGoal: Boolean = false,
  val editable: EditableUserMessage? = null,
  val planText: String? = null,
  val canOpenInEditor: Boolean = false,
  val turnCost: AgentThreadCost? = null,
)
