/*
 * Banner progress, with an optional fraction that defaults to null.
 */
package com.intellij.air.frontend.prompt.ui

data class AgentPromptAgentUpdateProgress(
  val fraction: Double? = null,
)
