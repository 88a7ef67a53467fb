/*
 * Bundles what one parse of a thread's events yields: cost, activity, changed project file paths,
 * occurrence, and whether a turn completed.
 */
package com.intellij.air.backend.junie.threads

import com.intellij.air.shared.core.thread.AgentThreadCost

internal data class JunieThreadEventsAnalysis(
  @JvmField val cost: AgentThreadCost?,
  @JvmField val activity: JunieThreadEventsActivity?,
  @JvmField val changedProjectFilePaths: Set<String>?,
  @JvmField val occurrence: JunieThreadActivityOccurrence?,
  @JvmField val hasCompletedTurn: Boolean = false,
)
