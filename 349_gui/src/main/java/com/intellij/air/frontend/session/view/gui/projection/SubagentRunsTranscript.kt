package com.intellij.air.frontend.session.view.gui.projection

import com.intellij.air.frontend.session.view.gui.navigation.ThreadGuiMessageNavigationService
import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.SessionTranscriptAddress
import com.intellij.air.shared.session.view.gui.ThreadGuiEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagent
import com.intellij.air.shared.threads.model.subagentAgentKey
import com.intellij.openapi.components.service

/**
 * Run "r1" gives "subagent-run:r1"; subagentTabOfRun navigates to this id.
 */
fun subagentRunMarkerId(runId: String): String = "subagent-run:$runId"

private fun sequenceGap(lastSeq: Long) = ThreadGuiEvent.Incremental(null, Long.MIN_VALUE, sequenceGap = lastSeq)

/**
 * Finds the subagent tab whose agent key matches the run's; when the tab's id differs from the run id,
 * requests navigation to the run's marker within that tab's transcript.
 */
internal fun subagentTabOfRun(
  session: LocalSessionId,
  subagents: List<ThreadGuiSubagent>,
  runId: String,
): ThreadGuiSubagent? {
  val key = subagentAgentKey(runId)
  // Runs sharing an agent key map to one tab and the first match wins; no match returns null and
  // requests no navigation.
  val tab = subagents.find { subagentAgentKey(it.id) == key } ?: return null
  // Navigation is requested only when the run is not the tab itself; the tab's transcript is
  // scrolled to the run's marker.
  if (tab.id != runId) service<ThreadGuiMessageNavigationService>()
    .request(SessionTranscriptAddress.Subagent(session, tab.id), subagentRunMarkerId(runId))
  return tab
}
