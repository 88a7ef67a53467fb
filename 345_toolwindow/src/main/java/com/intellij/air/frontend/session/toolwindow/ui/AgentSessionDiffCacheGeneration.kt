/*
 * Keys a cached session diff by scope, turn report entry and a generation counter.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionDiffScope

private data class AgentSessionDiffCacheGeneration(
  val scope: AgentSessionDiffScope,
  val turnReportEntryId: String?,
  val generation: Long,
)
