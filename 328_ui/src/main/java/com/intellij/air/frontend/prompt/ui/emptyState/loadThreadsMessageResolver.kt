/*
 * Builds a fresh AgentPromptThreadsMessageResolver on every call.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.ui.AgentPromptPalettePopup
import com.intellij.air.frontend.prompt.ui.AgentPromptThreadsMessageResolver

/**
 * Passes the class loader that loaded AgentPromptPalettePopup to the resolver.
 */
internal suspend fun loadThreadsMessageResolver(): AgentPromptThreadsMessageResolver =
  AgentPromptThreadsMessageResolver(AgentPromptPalettePopup::class.java.classLoader)
