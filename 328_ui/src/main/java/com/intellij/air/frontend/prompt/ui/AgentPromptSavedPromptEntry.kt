/*
 * Serializable record of a saved prompt's text and its creation time in milliseconds.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.serialization.Serializable

@Serializable
data class AgentPromptSavedPromptEntry(
  @JvmField val promptText: String,
  @JvmField val createdAtMs: Long,
)
