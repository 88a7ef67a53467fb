/*
 * Builds the dependency set for one project's agent-session changed-files feature. It resolves one
 * project service and several application services, fails fast if any is absent, and hands them to
 * AgentSessionChangedFilesDependencies as flows, lambdas and method references. Most lambdas and
 * method references do their work only when invoked later. The given scope bounds the message-bus
 * subscriptions, the evidence-path observation and the enabled-setting flow.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidationListener
import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidationStore
import com.intellij.air.backend.session.api.AgentSessionAnalysisSource
import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.runtime.service.AgentSessionFileAssignmentService
import com.intellij.air.backend.session.runtime.service.AgentSessionVfsObservationCoordinator
import com.intellij.air.backend.session.runtime.service.AgentThreadReadService
import com.intellij.air.backend.session.runtime.service.AgentThreadRenderedRowsService
import com.intellij.air.backend.session.runtime.service.agentSessionChangedFilesEnabledFlow
import com.intellij.air.backend.session.runtime.service.filterEnabledForSessionDiscovery
import com.intellij.air.backend.session.runtime.service.isEnabledForSessionDiscovery
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidation
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidationReason
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.settings.AgentSettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * Keeps no state, so every call to create builds an independent set of dependencies.
 */
internal object AgentSessionChangedFilesCompositionRoot {
  /**
   * The caller's scope outlives whatever is built from it; cancelling the scope ends those
   * subscriptions and observations.
   */
  fun create(
    project: Project,
    scope: CoroutineScope,
  ): AgentSessionChangedFilesDependencies {
    val application = ApplicationManager.getApplication()
    val workingTreeService = WorkspaceWorkingTreeService.getInstance(project)
    // The file-assignment store is looked up per project, while the lookups below are
    // application-wide; checkNotNull throws IllegalStateException when a service is not
    // registered, so create fails before anything is wired.
    val fileAssignmentStore = checkNotNull(project.getService(AgentSessionFileAssignmentService::class.java))
    val readService = checkNotNull(application.getService(AgentThreadReadService::class.java))
    val renderedRowsService = checkNotNull(application.getService(AgentThreadRenderedRowsService::class.java))
    val idSettingsService = checkNotNull(application.getService(AgentIdSettingsService::class.java))
    val agentSettings = checkNotNull(application.getService(AgentSettings::class.java))
    val vfsObservationCoordinator = checkNotNull(application.getService(AgentSessionVfsObservationCoordinator::class.java))
    val analysisInvalidationStore = checkNotNull(application.getService(AgentSessionAnalysisInvalidationStore::class.java))
    // Retention supplies both the snapshot flow feeding invalidation ticks and the live-workspace
    // admission check passed below.
    val runtimeRetention = AgentSessionRuntimeRetention.getInstance()
    // resumeLookup yields null when no agent matches the id or when its thread source is not an
    // AgentSessionAnalysisSource, because of the safe cast; discovery enablement is judged against
    // the id settings.
    val analysisFacade = AgentSessionAnalysisFacade(
      sourceFinder = Agents::threadSourceFor,
      resumeLookup = { agentId -> Agents.find(agentId)?.threadSource as? AgentSessionAnalysisSource },
      sourceEnabledForDiscovery = { source -> source.isEnabledForSessionDiscovery(idSettingsService) },
    )
    // readService.stateFlow() is called twice, once for threadTicks and once for
    // presentedRuntimeTicks. workingTreeInvalidationTicks merges three flows: working-tree ticks,
    // every retention snapshot reduced to a bare signal, and presented-runtime ticks over the
    // retained keys. An emission from any one of them counts as a tick. listEnabledAnalysisSources
    // re-reads Agents.threadSources on each call, so newly registered agents are seen.
    // invalidateWorkingTreePath marks a single path dirty with the DIFF reason, inside the
    // binding's project directory.
    return AgentSessionChangedFilesDependencies(
      threadTicks = readService.stateFlow(),
      presentedRuntimeTicks = renderedRowsService.activeRenderedThreadKeysFlow,
      listEnabledAnalysisSources = {
        Agents.threadSources()
          .filterEnabledForSessionDiscovery(idSettingsService, "changed-files")
      },
      analysisFacade = analysisFacade,
      isWorkingTreeFenceRegistered = workingTreeService::isWorkingTreeFenceRegistered,
      invalidateWorkingTreeAfterAbortedClosedTurn = workingTreeService::invalidateWorkingTreeAfterAbortedClosedTurn,
      workingTreeSnapshots = workingTreeService,
      invalidateWorkingTreePath = { binding, path ->
        workingTreeService.invalidate(
            WorkingTreeInvalidation(
              workspace = binding.projectDirectory,
              paths = setOf(path),
              reason = WorkingTreeInvalidationReason.DIFF,
            )
        )
      },
      workingTreeInvalidationTicks = merge(
        workingTreeService.ticks,
        runtimeRetention.snapshots.map { },
        presentedRuntimeTicks(
          runtimeRetention.snapshots.map { snapshots -> snapshots.keys },
          readService.stateFlow(),
        ),
      ),
      subscribeToAnalysisInvalidations = { listener ->
        application.messageBus.connect(scope).subscribe(
          AgentSessionAnalysisInvalidationListener.TOPIC,
          listener,
        )
      },
      analysisInvalidationTicks = analysisInvalidationStore::invalidationTicks,
      observeEvidencePathFence = { capturedPaths, sourceInputsFenced, onAbortedFence ->
        observeEvidencePathsViaWorkspaceSources(
          workingTreeService,
          scope,
          vfsObservationCoordinator,
          capturedPaths,
          sourceInputsFenced,
          onAbortedFence,
        )
      },
      agentSessionChangedFilesEnabled = agentSessionChangedFilesEnabledFlow(scope, agentSettings),
      hasLiveAgentSessionWorkspace = runtimeRetention.liveSessionWorkspaceAdmission(),
      assignmentsFlow = fileAssignmentStore.assignmentsFlow,
      reconcileWorkingTreeAssignments = fileAssignmentStore::reconcileAssignments,
      checkpointStorage = DiskAgentSessionAttributionCheckpointStorage(),
    )
  }
}
