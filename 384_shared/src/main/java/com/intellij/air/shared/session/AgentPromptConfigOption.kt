/*
 * Helpers that decide whether a config option is the fast-mode option by normalizing its id, so
 * that preference targets and fast-mode selections all use the same matching rule.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.prompt.AgentPromptFastModeSelection
import org.jetbrains.annotations.ApiStatus

/**
 * Lowercases the id and keeps only letters and digits, so "Fast_Mode" becomes "fastmode" and
 * matches, while "faster" does not.
 */
@ApiStatus.Internal
fun isAgentFastModeOptionId(optionId: String): Boolean =
  optionId.lowercase().filter(Char::isLetterOrDigit).let { it == "fast" || it == "fastmode" }

@ApiStatus.Internal
fun isModelToggleOption(optionId: String, isEcoOption: Boolean): Boolean =
  isAgentFastModeOptionId(optionId) || isEcoOption

@ApiStatus.Internal
internal val SessionPromptPreferenceTarget.isFastMode: Boolean
  get() = kind == SessionPromptPreferenceKind.ConfigOption &&
          optionId?.let(::isAgentFastModeOptionId) == true

@ApiStatus.Internal
fun AgentPromptFastModeSelection.validatedOrNull(): AgentPromptFastModeSelection? =
  this.takeIf { isAgentFastModeOptionId(it.optionId) && it.value.isNotBlank() }
