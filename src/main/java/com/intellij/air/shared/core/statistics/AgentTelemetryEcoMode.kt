package com.intellij.air.shared.core.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentTelemetryEcoMode {
  ON,

  /**
   * OFF means the session has Eco but it did not run.
   */
  OFF,

  /** The session has no Eco. */
  UNSUPPORTED,
}
