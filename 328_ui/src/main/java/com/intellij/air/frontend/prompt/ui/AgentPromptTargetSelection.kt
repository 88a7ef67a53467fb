/*
 * Distinguishes a prompt target chosen as a built-in mode from one chosen by extension id.
 */
package com.intellij.air.frontend.prompt.ui

import kotlin.jvm.JvmField

internal sealed interface AgentPromptTargetSelection {
  data class Mode(@JvmField val mode: PromptTargetMode) : AgentPromptTargetSelection
  data class Extension(@JvmField val id: String) : AgentPromptTargetSelection
}
