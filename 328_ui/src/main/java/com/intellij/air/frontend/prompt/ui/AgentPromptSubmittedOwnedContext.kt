/*
 * Pairs a context target with the context items submitted for it; @JvmField exposes both as plain
 * Java fields.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget

import kotlin.jvm.JvmField

internal data class AgentPromptSubmittedOwnedContext(
  @JvmField val target: AgentPromptContextTarget,
  @JvmField val items: List<AgentPromptContextItem>,
)
