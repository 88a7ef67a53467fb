/*
 * Bundles a nullable events file stat and its analysis with a failure-reported flag that defaults
 * to false.
 */
package com.intellij.air.backend.junie.threads

private data class CachedEventsAnalysis(
  @JvmField val stat: EventsFileStat?,
  @JvmField val analysis: JunieThreadEventsAnalysis?,
  @JvmField val failureReported: Boolean = false,
)
