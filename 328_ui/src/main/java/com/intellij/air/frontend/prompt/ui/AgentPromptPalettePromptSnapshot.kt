/*
 * Captures a prompt's text along with its optional tab key and draft state.
 */
package com.intellij.air.frontend.prompt.ui

import kotlin.jvm.JvmField

internal data class AgentPromptPalettePromptSnapshot(
  @JvmField val tabKey: String?,
  @JvmField val tabState: AgentPromptTabDraftState?,
  @JvmField val promptText: String,
)
