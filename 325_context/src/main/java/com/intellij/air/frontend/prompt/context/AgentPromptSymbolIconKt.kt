/*
 * Holds the logger for AgentPromptSymbolIcon's debug messages.
 */
@file:JvmName("AgentPromptSymbolIconKt")

package com.intellij.air.frontend.prompt.context

import com.intellij.openapi.diagnostic.logger

internal val LOG = logger<AgentPromptSymbolIcon>()
