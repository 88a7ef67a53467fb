/*
 * Holds one selectable option for a session prompt control: a stored value with its displayed name
 * and optional grouping, mode, badge, effort and eco details, readable as a model choice through
 * SessionModelChoiceFacts.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.AgentModelEco
import com.intellij.air.shared.core.thread.AgentOptionBadge
import com.intellij.air.shared.prompt.AgentPromptEffortTraits
import com.intellij.air.shared.session.SessionModelChoiceFacts
import org.jetbrains.annotations.ApiStatus

/**
 * Only value and name are required; all other properties default to null, false or
 * AgentPromptEffortTraits.NONE.
 */
@ApiStatus.Internal
data class SessionPromptControlChoice(
  val value: String,
  val name: String,
  val description: String? = null,
  override val groupId: String? = null,
  override val groupName: String? = null,
  val displaySuffix: String? = null,
  val isRecommended: Boolean = false,
  val modeKind: AgentModeKind? = null,
  val badge: AgentOptionBadge? = null,
  val effortTraits: AgentPromptEffortTraits = AgentPromptEffortTraits.NONE,
  val eco: AgentModelEco? = null,
  val modelDisplayName: String? = null,
) : SessionModelChoiceFacts {
  /**
   * Reports name, not value or modelDisplayName, as the model name.
   */
  override val modelName: String
    get() = name
}
