/*
 * Groups the inputs of one prompt submission from the thread GUI into a single immutable value, so
 * callers pass them around together; it has no behaviour beyond data-class equality, copy and
 * destructuring.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget
import com.intellij.air.shared.prompt.AgentPromptInlineImagePlacement
import com.intellij.air.shared.prompt.AgentPromptSubmittedSkill
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.openapi.actionSystem.DataContext

/**
 * The target, display text and command source key are nullable and may be absent; the list fields
 * can be empty.
 */
internal data class ThreadGuiSendPromptRequestData(
  val contextTarget: AgentPromptContextTarget?,
  val text: String,
  val displayText: String?,
  val commandActionSourceKey: String?,
  val dataContext: DataContext,
  val orderedExplicitItems: List<AgentPromptContextItem>,
  val preferenceUpdates: List<ThreadGuiPromptPreferenceUpdate>,
  val inlineImagePlacements: List<AgentPromptInlineImagePlacement>,
  val skills: List<AgentPromptSubmittedSkill>,
)
