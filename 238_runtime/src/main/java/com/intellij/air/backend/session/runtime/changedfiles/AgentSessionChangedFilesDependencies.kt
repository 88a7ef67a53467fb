/*
 * Gathers the inputs of the changed-files runtime into one immutable value. These are observable
 * state (thread state, rendered session keys, the enabled flag, file assignments), suspend and
 * plain function hooks that fetch working-tree snapshots or their update flows for a set of
 * workspace bindings and a String, and callbacks that invalidate diffs or register
 * analysis-invalidation listeners. Admission, snapshot-observer and checkpoint-storage
 * collaborators are included too. Consumers read the StateFlows for current values and collect the
 * Flows for changes; this class holds no logic itself.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidation
import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidationListener
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.runtime.service.AgentSessionFileAssignmentService
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshotObserver

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * As a data class, equals and hashCode compare all seventeen properties. Function-typed properties
 * compare by instance, so two bundles built from separate lambdas differ even when the lambdas
 * behave the same. copy can swap one dependency while keeping the rest.
 */
internal data class AgentSessionChangedFilesDependencies(
  val threadsState: StateFlow<AgentThreadsState>,
  val renderedSessionKeys: StateFlow<Set<AgentSessionChangedFilesKey>>,
  val threadSources: () -> List<AgentSessionSource>,
  val analysisFacade: AgentSessionAnalysisFacade,
  val workspaceWorkingTreeSnapshots: suspend (Collection<WorkspaceBinding>, String) -> Map<String, WorkspaceWorkingTreeSnapshot>,
  val workspaceWorkingTreeSnapshotUpdates: (Collection<WorkspaceBinding>, String) -> Flow<Map<String, WorkspaceWorkingTreeSnapshot>>,
  val snapshotObserver: WorkspaceWorkingTreeSnapshotObserver,
  val changedFileDiffInvalidator: (WorkspaceBinding, String) -> Unit,
  val externalTicks: Flow<Unit>,
  val registerSessionAnalysisInvalidationListener: (AgentSessionAnalysisInvalidationListener) -> Unit,
  val sessionAnalysisInvalidationSnapshot: () -> Collection<AgentSessionAnalysisInvalidation>,
  val awaitingPathsObserver: (Set<String>, (Set<String>) -> Unit, (Set<String>) -> Unit) -> Unit,
  val enabled: StateFlow<Boolean>,
  val workspaceAdmission: ChangedFilesWorkspaceAdmission,
  val assignments: StateFlow<List<AgentSessionFileAssignmentService.FileAssignmentState>>,
  val reconcileAssignments: suspend (AgentSessionsChangedFilesSnapshot, Set<AgentSessionChangedFilesKey>, Set<String>, (() -> Unit) -> Boolean) -> Boolean,
  val checkpointStorage: AgentSessionAttributionCheckpointStorage,
)
