/*
 * Enumerates five roles a prompt option can be classified under.
 */
package com.intellij.air.frontend.session.preferences

private enum class PromptOptionRole {
  MODEL,
  REASONING_EFFORT,
  MODE,
  ENVIRONMENT_CONFIG,
  AGENT_OPTION,
}
