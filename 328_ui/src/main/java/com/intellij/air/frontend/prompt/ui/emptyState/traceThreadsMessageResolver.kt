/*
 * Builds a new threads message resolver inside a startup span named from stage.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.ui.AgentPromptThreadsMessageResolver
import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend

/**
 * Shares the air.emptyState.prologue. span prefix with the other trace helpers.
 */
internal suspend fun traceThreadsMessageResolver(stage: String): AgentPromptThreadsMessageResolver =
  airStartupSpanSuspend("air.emptyState.prologue.$stage") {
    loadThreadsMessageResolver()
  }
