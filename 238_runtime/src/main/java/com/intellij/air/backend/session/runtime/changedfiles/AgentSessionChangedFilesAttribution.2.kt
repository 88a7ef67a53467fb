/*
 * Holds, as private constructor properties, the pipeline state, an enabled flag, caches, path
 * callbacks and retry and diagnostics helpers it is given; no behavior combining them is defined
 * here.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import kotlinx.coroutines.flow.StateFlow

/**
 * reconcileAssignments is a suspending callback that takes a snapshot, optional changed keys and
 * working-directory paths (null is allowed for both), and a scope-check callback, and returns a
 * Boolean; observeAwaitingPaths takes a path set plus separate callbacks for admitted evidence and
 * for changes.
 */
internal class AgentSessionChangedFilesAttribution(
  private val state: AgentSessionChangedFilesPipelineState,
  private val enabled: StateFlow<Boolean>,
  private val analysisCache: AgentSessionAnalysisCache,
  private val workingSet: AgentSessionAttributionWorkingSet,
  private val analysisInvalidations: AgentSessionAnalysisInvalidations,
  private val evidencePathFence: AwaitingEvidencePathFence,
  private val fileSystemCaseSensitivity: (String) -> Boolean,
  private val observeAwaitingPaths: (Set<String>, onEvidenceAdmitted: (Set<String>) -> Unit, onChange: (Set<String>) -> Unit) -> Unit,
  private val reconcileAssignments: suspend (
    snapshot: AgentSessionsChangedFilesSnapshot,
    changedPaths: Set<AgentSessionChangedFilesKey>?,
    changedWorkingDirectoryPaths: Set<String>?,
    scopeStillCurrent: (() -> Unit) -> Boolean,
  ) -> Boolean,
  private val beforePublication: suspend () -> Unit,
  private val retry: AgentSessionChangedFilesRetry,
  private val diagnostics: AgentSessionChangedFilesDiagnostics,
) {
}
