/*
 * Builds the changed-files dependency bundle from IntelliJ application and project services.
 * analysisFacade and threadsState are small helpers. create looks up each service once and starts
 * legacy assignment resolution on the given scope. It then packs thread-state flows, working-tree
 * loaders, invalidation hooks, tick streams and workspace-history lookups into one
 * AgentSessionChangedFilesDependencies value. The lambdas and function references it stores
 * capture these services, so the services are reached again only when a consumer calls them. Every
 * lookup wrapped in checkNotNull throws IllegalStateException when that service is not registered.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidationListener
import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidationStore
import com.intellij.air.backend.session.api.AgentSessionAnalysisSource
import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.findOpenSourceProject
import com.intellij.air.backend.session.api.isAirOptionalFeatureLoaded
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentSessionFileAssignmentService
import com.intellij.air.backend.session.runtime.service.AgentSessionLiveRuntimeStateService
import com.intellij.air.backend.session.runtime.service.AgentSessionVfsObservationCoordinator
import com.intellij.air.backend.session.runtime.service.AgentThreadReadService
import com.intellij.air.backend.session.runtime.service.AgentThreadRenderedRowsService
import com.intellij.air.backend.session.runtime.service.agentSessionChangesAttributionEnabledFlow
import com.intellij.air.backend.session.runtime.service.filterEnabledForSessionDiscovery
import com.intellij.air.backend.session.runtime.service.isEnabledForSessionDiscovery
import com.intellij.air.backend.session.runtime.service.launchLegacyAssignmentResolution
import com.intellij.air.backend.session.working.tree.api.AgentSessionResultsChangesSource
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidation
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidationReason
import com.intellij.air.backend.session.working.tree.api.WorkspaceHistorySource
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.air.backend.settings.api.AgentSessionAnalysesState
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * Composes the changed-files dependencies from application and project services.
 */
internal object AgentSessionChangedFilesCompositionRoot {
  /**
   * The default argument resolves AgentIdSettingsService from the application. The facade receives
   * function references and a lambda rather than computed lists, so sources are read, and the
   * enablement check runs against the captured settings, each time the facade invokes them.
   */
  fun analysisFacade(
    agentIdSettings: AgentIdSettingsService =
      checkNotNull(
        ApplicationManager.getApplication()
          .getService(AgentIdSettingsService::class.java)
      ),
  ): AgentSessionAnalysisFacade = AgentSessionAnalysisFacade(
    sources = Agents::sessionSources,
    sessionFileSources = AgentSessionAnalysisSource::sessionFileSources,
    isAgentEnabled = { source -> source.isEnabledForSessionDiscovery(agentIdSettings) },
  )

  /**
   * Returns the thread state current at the moment of the call by reading .value once. Callers
   * that need later updates must collect AgentThreadReadService.stateFlow() instead.
   */
  fun threadsState(): AgentThreadsState =
    checkNotNull(
      ApplicationManager.getApplication()
        .getService(AgentThreadReadService::class.java)
    )
      .stateFlow()
      .value

  fun create(project: Project, scope: CoroutineScope): AgentSessionChangedFilesDependencies {
    val application = ApplicationManager.getApplication()
    val workingTree = WorkspaceWorkingTreeService.getInstance(project)
    // Only the assignment store is a project-level service, so assignments stay per project while
    // the thread, row, settings and analysis services are shared across the application.
    val assignmentStore = checkNotNull(project.getService(AgentSessionFileAssignmentService::class.java))
    val threadReadService = checkNotNull(application.getService(AgentThreadReadService::class.java))
    val renderedRows = checkNotNull(application.getService(AgentThreadRenderedRowsService::class.java))
    val agentIdSettings = checkNotNull(application.getService(AgentIdSettingsService::class.java))
    val sessionAnalyses = checkNotNull(application.getService(AgentSessionAnalysesState::class.java))
    val vfsObservationCoordinator = checkNotNull(application.getService(AgentSessionVfsObservationCoordinator::class.java))
    val analysisInvalidationStore = checkNotNull(application.getService(AgentSessionAnalysisInvalidationStore::class.java))
    val retention = AgentSessionRuntimeRetention.getInstance()
    val liveRuntimeState = checkNotNull(application.getService(AgentSessionLiveRuntimeStateService::class.java))
    // Legacy assignment resolution is launched before the dependencies are returned. It runs
    // against the same thread state flow handed to consumers below, and it lives as long as the
    // caller's scope.
    scope.launchLegacyAssignmentResolution(assignmentStore, threadReadService.stateFlow())
    // Passes the settings instance already fetched above, so the facade and the
    // readSessionAnalysisGraph filter check enablement against the same service object.
    val sessionAnalysisFacade = analysisFacade(agentIdSettings)
    // readSessionAnalysisGraph re-reads Agents.threadSources() on every call. Invalidating one
    // results-change file sends a single-path DIFF invalidation for the binding's project
    // directory. resultsChangesRelevantTicks merges the working-tree ticks, every retention
    // snapshot, every outlivesIdeExit emission and the presented-runtime ticks, all mapped to
    // Unit, so listeners learn only that something relevant changed and must reload to see what.
    return AgentSessionChangedFilesDependencies(
      threadState = threadReadService.stateFlow(),
      renderedThreadKeys = renderedRows.activeRenderedThreadKeysFlow,
      heldRenderedThreadKeys = renderedRows.heldThreadKeysFlow,
      readSessionAnalysisGraph = {
        Agents.threadSources().filterEnabledForSessionDiscovery(
          settings = agentIdSettings,
          flowName = "changed-files",
        )
      },
      analysisFacade = sessionAnalysisFacade,
      loadSessionAnalysis = workingTree::getSessionAnalysis,
      loadResultsChanges = workingTree::loadResultsChanges,
      resultsChangesSnapshots = workingTree,
      invalidateResultsChangeSource = { binding, filePath ->
        workingTree.invalidate(
          WorkingTreeInvalidation(
            binding.projectDirectory,
            setOf(filePath),
            WorkingTreeInvalidationReason.DIFF,
          ),
        )
      },
      resultsChangesRelevantTicks = merge(
        workingTree.ticks,
        retention.snapshots.map { Unit },
        liveRuntimeState.outlivesIdeExit.map { Unit },
        retention.snapshots
          .map { snapshot -> snapshot::isPresented }
          .presentedRuntimeTicks(threadReadService.stateFlow()),
      ),
      subscribeSessionAnalysisInvalidations = { listenerScope, listener ->
        application.messageBus.connect(listenerScope).subscribe(
          AgentSessionAnalysisInvalidationListener.TOPIC,
          listener,
        )
      },
      readSessionAnalysisInvalidationSnapshot = analysisInvalidationStore::snapshot,
      observeSessionEvidencePaths = { paths, onFenced, onAborted ->
        observeEvidencePathsViaWorkspaceSources(
          workingTree,
          scope,
          vfsObservationCoordinator,
          paths,
          onFenced,
          onAborted,
        )
      },
      agentSessionChangesAttributionEnabled =
        if (isAirOptionalFeatureLoaded(AirOptionalFeature.VCS)) {
          // When the VCS optional feature is loaded, the attribution switch follows
          // sessionAnalyses through a flow started in the caller's scope.
          agentSessionChangesAttributionEnabledFlow(scope, sessionAnalyses)
        } else {
          // Without the VCS feature, this is a fresh state flow holding false. Nothing here ever
          // sets it, so attribution stays disabled for this dependency set.
          MutableStateFlow(false)
        },
      liveSessionRuntimeAdmitted = liveSessionWorkspaceAdmission(retention, liveRuntimeState),
      sessionFileAssignments = assignmentStore.assignmentsFlow,
      reconcileSessionFileAssignments = assignmentStore::reconcileAssignments,
      sessionAttributionCheckpointStorage = DiskAgentSessionAttributionCheckpointStorage(),
      registeredResultsChangesSource = AgentSessionResultsChangesSource::registered,
      projectForSourceRoot = { projectDirectory -> findOpenSourceProject(projectDirectory) },
      committedChangesSince = { treePath, commitHash ->
        WorkspaceHistorySource.registered()?.let { source ->
          val sourceProject = findOpenSourceProject(treePath) ?: project
          // Yields null when no WorkspaceHistorySource is registered. When no open project matches
          // the tree path, the project passed to create is used instead. workspaceHeadRevisions
          // uses the same fallback and returns flowOf(null) when no history source exists. Path.of
          // throws InvalidPathException for a malformed path string.
          source.committedChangesSince(sourceProject, Path.of(treePath), commitHash)
        }
      },
      workspaceHeadRevisions = { treePath ->
        WorkspaceHistorySource.registered()
          ?.headRevisions(findOpenSourceProject(treePath) ?: project, Path.of(treePath))
          ?: flowOf(null)
      },
      registeredWorkspaceHistorySource = WorkspaceHistorySource::registered,
    )
  }
}
