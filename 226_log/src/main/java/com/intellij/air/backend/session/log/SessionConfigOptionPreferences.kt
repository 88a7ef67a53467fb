/*
 * Maps a session config option to the prompt preference it drives and to its normalized category.
 * Session-model options always map to the model target and category. Plain config options use
 * their category trimmed and lowercased, so " Thought_Level " selects reasoning effort.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionConfigOption
import com.intellij.air.backend.session.log.models.SessionConfigOptionKind
import com.intellij.air.shared.session.SessionPromptPreferenceTarget

import org.jetbrains.annotations.ApiStatus

private const val ACP_MODEL_CATEGORY = "model"
private const val ACP_THOUGHT_LEVEL_CATEGORY = "thought_level"
private const val ACP_ENVIRONMENT_CONFIG_CATEGORY = "env_config"

@ApiStatus.Internal
internal fun SessionConfigOption.promptPreferenceTarget(): SessionPromptPreferenceTarget {
  return when (kind) {
    SessionConfigOptionKind.SessionModel -> SessionPromptPreferenceTarget.MODEL
    // A null or unrecognized category falls back to a per-option target keyed by the option id.
    SessionConfigOptionKind.ConfigOption -> when (category?.trim()?.lowercase()) {
      ACP_THOUGHT_LEVEL_CATEGORY -> SessionPromptPreferenceTarget.REASONING_EFFORT
      ACP_MODEL_CATEGORY -> SessionPromptPreferenceTarget.MODEL
      ACP_ENVIRONMENT_CONFIG_CATEGORY -> SessionPromptPreferenceTarget.ENVIRONMENT_CONFIG
      else -> SessionPromptPreferenceTarget.configOption(id)
    }
  }
}

@ApiStatus.Internal
internal fun SessionConfigOption.acpCategory(): String? {
  return when (kind) {
    SessionConfigOptionKind.SessionModel -> ACP_MODEL_CATEGORY
    // A blank category becomes null rather than an empty string.
    SessionConfigOptionKind.ConfigOption -> category?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
  }
}
