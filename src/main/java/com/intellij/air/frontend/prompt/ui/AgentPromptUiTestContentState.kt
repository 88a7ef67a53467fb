package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

/** Test-only view of whether prompt content is ready. */
@ApiStatus.Internal
data class AgentPromptUiTestContentState(
  val contentReady: Boolean,
  val contentBoundaryDurationMs: Long?,
)
