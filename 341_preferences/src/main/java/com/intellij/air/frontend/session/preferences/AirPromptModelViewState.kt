/*
 * Snapshot of the model selector: current choice, all choices, default-group and availability
 * flags, plus two values derived from them.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.core.thread.AgentModelDefaultGroup
import com.intellij.air.shared.session.showsProviderNames

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal data class AirPromptModelViewState(
  val currentModel: AirPromptControl.Choice?,
  val modelItems: List<AirPromptControl.Choice>,
  val pendingDefaultModel: Boolean = false,
  val modelsUnavailable: Boolean = false,
  val modelsReportedEmpty: Boolean = false,
  val defaultGroup: AgentModelDefaultGroup? = null,
  val lastDefaultGroupValue: String? = null,
) {
  /**
   * With a default group, items sharing its groupId are dropped: groups a, b, a with default a
   * leave only the b item.
   */
  val explicitModelItems: List<AirPromptControl.Choice>
    get() = defaultGroup?.let { group -> modelItems.filterNot { choice -> group.contains(choice) } } ?: modelItems

  /**
   * Judged on explicit items only, so default-group members never affect it.
   */
  val showProviderName: Boolean
    get() = showsProviderNames(explicitModelItems.map { it.modelChoiceFacts() })
}
