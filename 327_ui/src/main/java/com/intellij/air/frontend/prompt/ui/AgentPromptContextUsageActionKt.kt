/*
 * Declares the presentation key that carries the usage view state to the indicator.
 */
@file:JvmName("AgentPromptContextUsageActionKt")

package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.util.Key

internal val STATE_KEY = Key.create<AgentPromptContextUsageViewState>("Air.Prompt.ContextUsage.State")
