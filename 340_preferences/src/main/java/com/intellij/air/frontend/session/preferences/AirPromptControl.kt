/*
 * Models the controls a prompt can show as a sealed hierarchy, so a `when` over AirPromptControl
 * or Config can be exhaustive. Choice is a single option and is not itself a Config. Only Toggle
 * and Select are Config types, and Select holds its items as Choice values.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.core.thread.AgentOptionBadge
import com.intellij.openapi.util.NlsSafe
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AirPromptControl {
  val id: String
  val title: String?
  val description: String?

  sealed interface Config : AirPromptControl

  /**
   * Unlike Toggle and Select, a Choice may have a null title.
   */
  data class Choice(
    override val id: String,
    override val title: String?,
    override val description: String?,
    @NlsSafe val displaySuffix: String? = null,
    val isRecommended: Boolean = false,
    val resolvesTo: String? = null,
    val badge: AgentOptionBadge? = null,
  ) : AirPromptControl

  data class Toggle(
    override val id: String,
    override val title: String,
    override val description: String?,
    val selected: Boolean,
  ) : Config

  data class Select(
    override val id: String,
    override val title: String,
    override val description: String?,
    val items: List<Choice>,
    val selected: Choice?,
  ) : Config
}
