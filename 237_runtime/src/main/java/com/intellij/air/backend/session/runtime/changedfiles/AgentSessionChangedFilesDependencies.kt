/*
 * Gathers into one immutable value everything the changed-files runtime reads from outside: state
 * flows for threads, rendered and held session keys, the attribution setting and file assignments;
 * snapshot and update sources for workspace working trees; listener registration and invalidation
 * snapshots; assignment reconciliation; checkpoint storage; and project, commit-history and
 * head-revision lookups. The class itself has no behavior, so what each dependency does is decided
 * entirely by the values passed to its constructor.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidation
import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidationListener
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentSessionFileAssignmentService
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.backend.session.working.tree.api.AgentSessionResultsChangesSource
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceChangesSince
import com.intellij.air.backend.session.working.tree.api.WorkspaceHistorySource
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshotObserver
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Because every dependency is a constructor property, the data-class copy() can swap out a single
 * entry, such as a test snapshot source, while keeping the rest. The generated equals compares
 * function-typed properties as objects, so two instances built from separately created lambdas are
 * not equal.
 */
internal data class AgentSessionChangedFilesDependencies(
  val threadsState: StateFlow<AgentThreadsState>,
  val renderedSessionKeys: StateFlow<Set<SessionRowId>>,
  val heldSessionKeys: StateFlow<Set<SessionRowId>>,
  val threadSources: () -> List<AgentSessionSource>,
  val analysisFacade: AgentSessionAnalysisFacade,
  val workspaceWorkingTreeSnapshots: suspend (
    Collection<WorkspaceBinding>,
    String,
  ) -> Map<String, WorkspaceWorkingTreeSnapshot>,
  val workspaceWorkingTreeSnapshotUpdates: (
    Collection<WorkspaceBinding>,
    String,
  ) -> Flow<Map<String, WorkspaceWorkingTreeSnapshot>>,
  val snapshotObserver: WorkspaceWorkingTreeSnapshotObserver,
  val changedFileDiffInvalidator: (WorkspaceBinding, String) -> Unit,
  val externalTicks: Flow<Unit>,
  val registerSessionAnalysisInvalidationListener: (CoroutineScope, AgentSessionAnalysisInvalidationListener) -> Unit,
  val sessionAnalysisInvalidationSnapshot: () -> Collection<AgentSessionAnalysisInvalidation>,
  val awaitingPathsObserver: (Set<String>, (Set<String>) -> Unit, (Set<String>) -> Unit) -> Unit,
  val attributionSetting: StateFlow<Boolean>,
  val workspaceAdmission: ChangedFilesWorkspaceAdmission,
  val assignments: StateFlow<List<AgentSessionFileAssignmentService.FileAssignmentState>>,
  val reconcileAssignments: suspend (
    AgentSessionsChangedFilesSnapshot,
    Set<AgentSessionChangedFilesKey>,
    Set<String>,
    (() -> Unit) -> Boolean,
  ) -> Boolean,
  val checkpointStorage: AgentSessionAttributionCheckpointStorage,
  val resultsChangesSources: () -> List<AgentSessionResultsChangesSource>,
  val openSourceProject: (String) -> Project?,
  val committedChangesSince: suspend (String, String) -> WorkspaceChangesSince,
  val headRevisions: (String) -> Flow<String?>,
  val historySource: () -> WorkspaceHistorySource,
)
