/*
 * Names what a choice changes but not its value: either the setting being switched, or the class
 * of a session-list choice.
 */
package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.AgentSessionListChoice
import kotlin.reflect.KClass

sealed interface AgentHostFact {
  data class Switch(
    val setting: AgentHostSetting,
  ) : AgentHostFact

  data class SessionList(
    val option: KClass<out AgentSessionListChoice>,
  ) : AgentHostFact
}
