/*
 * Logs changed-files recompute diagnostics and suppresses repeats. Each method remembers the last
 * value it logged, whether that is the gate state, the summary, the detail text or a per-path
 * failure fingerprint. When the same value arrives again, it stays silent or drops to debug.
 * clearDetails forgets the last detail text, so the next logDetails call logs again even if the
 * text is unchanged.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import java.util.concurrent.ConcurrentHashMap

internal class AgentSessionChangedFilesDiagnostics {
  /**
   * Nullable so the first logEnabled call logs whether it gets true or false, since null equals
   * neither.
   */
  private var lastEnabled: Boolean? = null
  private var lastSummary: String? = null
  private var lastDetails: String? = null
  /**
   * Maps each path to the last failure fingerprint logged for it; entries are overwritten on a new
   * failure but never removed in this class.
   */
  private val attributionFailures = ConcurrentHashMap<String, String>()

  fun logEnabled(enabled: Boolean) {
    if (enabled == lastEnabled) return
    lastEnabled = enabled
    LOG.info("Agent session changed-files recompute gate: enabled=$enabled")
  }

  fun logSummary(summary: String) {
    // A repeated summary still reaches debug, marked unchanged, so a debug log shows every
    // recompute.
    if (summary == lastSummary) {
      if (LOG.isDebugEnabled) LOG.debug("Agent session changed-files recompute (unchanged): $summary")
      return
    }
    lastSummary = summary
    if (LOG.isDebugEnabled) LOG.debug("Agent session changed-files recompute: $summary")
  }

  fun logDetails(
    observations: List<SessionAnalysisObservation>,
    workingTreeChanges: List<WorkingTreeFileChange>,
    snapshot: AgentSessionsChangedFilesSnapshot,
    replayDiagnostics: List<AgentSessionAttributionWorkingSet.FileReplayDiagnostic>,
    awaitingVcsPaths: Set<String>,
  ) {
    val evidenceInOther = diagnosticEvidenceInOtherPaths(observations, snapshot)
    // Skips building the detail string when nothing would log it: no evidence remains in Other and
    // debug is off.
    if (evidenceInOther.isEmpty() && !LOG.isDebugEnabled) return
    val details = buildChangedFilesDebugDetails(
      observations,
      workingTreeChanges,
      snapshot,
      replayDiagnostics,
      awaitingVcsPaths,
    )
    // Deduplicates on the full detail text; lastDetails is updated even when the text goes only to
    // debug.
    if (details == lastDetails) return
    lastDetails = details
    // Evidence still sitting in Other changes escalates to info; every other detail stays at
    // debug.
    if (evidenceInOther.isNotEmpty()) {
      LOG.info("Agent session changed-files evidence remained in Other changes: $details")
    }
    else {
      LOG.debug("Agent session changed-files diagnostics: $details")
    }
  }

  fun clearDetails() {
    lastDetails = null
  }

  fun logAttributionFailure(path: String, failure: Throwable) {
    // For example, an IllegalStateException with message "x" gives
    // "java.lang.IllegalStateException: x", and a null message gives the text "null" in the
    // template.
    val fingerprint = "${failure.javaClass.name}: ${failure.message}"
    // Warn only when the failure fingerprint for this path changes; repeats of the same failure go to debug.
    if (attributionFailures.put(path, fingerprint) != fingerprint) {
      LOG.warn(
        "Agent session change attribution failed for $path; the file stays under Other changes",
        failure,
      )
    } else if (LOG.isDebugEnabled) {
      LOG.debug("Agent session change attribution still failing for $path", failure)
    }
  }

  fun logConfirmedClean(files: Set<WorkspaceFileId>) {
    if (files.isEmpty() || !LOG.isDebugEnabled) return
    LOG.debug(
      "Agent session evidence paths confirmed clean (fence passed or path unobservable); " +
        "retiring ${diagnosticPaths(files.map(WorkspaceFileId::filePath))}"
    )
  }

  fun logObservationRequest(paths: Collection<String>) {
    if (LOG.isDebugEnabled) {
      LOG.debug("Requesting explicit VFS/VCS observation of awaiting evidence ${diagnosticPaths(paths.toList())}")
    }
  }
}
