/*
 * Carries what one tick produced: reads to record and newly seen lines.
 */
package com.intellij.air.frontend.session.toolwindow.ui

internal data class AgentSessionDiffReadsTick(
  val reads: List<AgentSessionChangedFileReadTarget>,
  val seenLines: List<AgentSessionSeenFileLines>,
)
