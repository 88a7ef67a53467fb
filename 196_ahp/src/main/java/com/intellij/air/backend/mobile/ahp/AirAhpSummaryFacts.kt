package com.intellij.air.backend.mobile.ahp

import com.microsoft.agenthostprotocol.generated.ChangesSummary

/**
 * The [changes] counts of a summarized session and its [costUsd] figure; either is `null` when
 * unknown.
 */
internal data class AirAhpSummaryFacts(
  val changes: ChangesSummary? = null,
  val costUsd: Double? = null,
)
