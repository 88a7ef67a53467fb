package com.intellij.air.shared.core.statistics

import org.jetbrains.annotations.ApiStatus

/**
 * Fixed classification of agents for telemetry.
 */
@ApiStatus.Internal
enum class AgentTelemetryAgentCategory {
  CLAUDE,
  CODEX,
  JUNIE,
  OPENCODE,
  GEMINI,
  CURSOR,
  AIA_AGENT,
  OTHER,
  UNKNOWN,
}
