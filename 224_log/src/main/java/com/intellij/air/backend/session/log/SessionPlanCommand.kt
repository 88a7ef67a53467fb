package com.intellij.air.backend.session.log

import com.intellij.air.shared.session.core.models.SessionConfigOption
import com.intellij.air.shared.session.events.accepts

import org.jetbrains.annotations.ApiStatus

// A config option together with the values it takes when plan mode is enabled or disabled.
// [accepts] checks a value against the option's type and its choices.
@ApiStatus.Internal
data class SessionPlanCommand(
  val option: SessionConfigOption,
  val enabledValue: String?,
  val disabledValue: String?,
) {
  /**
   * Only the options' values are passed as choices, not the option objects themselves.
   */
  fun accepts(value: String): Boolean =
    option.type.accepts(value, option.options.map { it.value })
}
