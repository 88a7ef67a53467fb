package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import org.jetbrains.annotations.ApiStatus

/**
 * A session's changed files, with [computing] telling whether they are still being computed.
 */
@ApiStatus.Internal
data class AirAhpSessionChanges(
  val files: List<AgentSessionChangedFile>,
  val computing: Boolean,
)
