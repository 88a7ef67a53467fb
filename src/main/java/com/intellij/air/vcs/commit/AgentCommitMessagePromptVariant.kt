package com.intellij.air.vcs.commit

/**
 * Prompt variant selected by its registry value; unknown values fall back to [DEFAULT] ("off").
 */
enum class AgentCommitMessagePromptVariant(val registryValue: String) {
  DEFAULT("off"),
  EMPTY_RESPONSE("empty_response"),
  PERMISSION_REQUEST("permission_request"),
  MISSING_MARKERS("missing_markers");

  companion object {
    /**
     * A null or unknown value falls back to DEFAULT instead of failing.
     */
    fun fromRegistryValue(value: String?): AgentCommitMessagePromptVariant =
      entries.firstOrNull { it.registryValue == value } ?: DEFAULT
  }
}
