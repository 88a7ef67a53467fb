/*
 * Routes chained-session requests to a ChainedSessionCoordinatorCore that is built once with
 * concrete log-store, launcher, gate, telemetry and resolver implementations. Three triggers
 * re-evaluate workspace path keys: a registry flag fed through a state flow that switches the
 * feature on or off, message-bus session log events whose types can change satisfaction, and each
 * change of the combined active and archived thread state. rearmProject evaluates one project
 * directory on demand. Path keys come from a deduplicated, ordered set built from open, active and
 * archived projects.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.log.models.CreateChainedSessionRequest
import com.intellij.air.backend.session.log.models.CreateChainedSessionResult
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentArchivedThreadsService
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.statistics.AgentChainedSessionTelemetry
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/**
 * Application-scoped coordinator wiring the chained session log store, feature gate and the evaluator core.
 * Subscribes to SessionLogEvents and evaluates on active and archived thread state snapshot changes.
 */
@ApiStatus.Internal
@Service(Service.Level.APP)
class ChainedSessionCoordinator(private val cs: CoroutineScope) {
  /**
   * Declared above the init block so it is already initialized when subscribe runs; Kotlin runs
   * initializers and init blocks in declaration order.
   */
  private val core = ChainedSessionCoordinatorCore(
    cs = cs,
    logStore = ChainedSessionLogStoreImpl(),
    publisherPort = ChainedSessionPublisherImpl(),
    identitiesPort = SessionIdentityRegistryService.getInstance(),
    activationLauncher = ChainedSessionActivationLauncherImpl(),
    harnessFork = ChainedSessionHarnessForkImpl(),
    resumeLauncher = ChainedSessionResumeLauncherImpl(),
    featureGate = ChainedSessionFeatureGateImpl(),
    telemetryPort = AgentChainedSessionTelemetry,
    resolverPort = ChainedSessionPredecessorResolverImpl(),
  )

  /**
   * Seeded from the core's gate and then overwritten in subscribe with the registry value, so the
   * collector starts from the registry's view.
   */
  private val featureEnabled = MutableStateFlow(core.isEnabled())

  suspend fun create(request: CreateChainedSessionRequest): CreateChainedSessionResult =
    core.create(request)

  /**
   * Unlike the other triggers, this evaluates only the given directory and forwards currentProject
   * instead of null.
   */
  suspend fun rearmProject(path: String, currentProject: Project? = null) {
    // A blank or whitespace-only path, or one that normalizeAirPath rejects, returns without any
    // evaluation.
    val raw = path.trim().takeIf { it.isNotBlank() } ?: return
    val normalized = normalizeAirPath(raw) ?: return
    // Waits for ensureLoaded on the archived-threads service only while the feature is enabled,
    // before evaluating.
    if (core.isEnabled()) {
      ApplicationManager.getApplication().serviceAsync<AgentArchivedThreadsService>().ensureLoaded()
    }
    core.evaluatePath(SessionLogPathKey.ofProjectDirectory(normalized), AgentEntryPoint.TREE_ROW, currentProject)
  }

  init {
    subscribe()
  }

  private fun subscribe() {
    val registry = RegistryManager.getInstance()
    val key = "air.agentic.automations"
    val value = registry.get(key)
    val listener = object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        featureEnabled.value = value.asBoolean()
      }
    }
    // The listener is registered before the value is read again below, so a change made between
    // the first lookup and registration still reaches featureEnabled.
    value.addListener(listener, cs)
    featureEnabled.value = value.asBoolean()
    cs.launch {
      // When enabled, every known key is re-evaluated. When disabled, core.onFeatureDisabled is
      // called. Any failure is logged as a warning.
      ChainedSessionFeatureState.collect(
        enabled = featureEnabled,
        applyEnabled = { core.evaluatePaths(knownWorkspacePathKeys(), AgentEntryPoint.TREE_ROW, null) },
        applyDisabled = core::onFeatureDisabled,
        onError = { error -> LOG.warn("Failed to apply the chained session feature state", error) },
      )
    }

    // Evaluate satisfaction as soon as a thread produces a lifecycle event; the snapshot
    // subscription below remains the general state path.
    val bus = ApplicationManager.getApplication().messageBus
    bus.connect(cs).subscribe(SessionLogEvents.TOPIC, object : SessionLogEvents {
      override fun eventAppended(pathKey: SessionLogPathKey, event: SessionEvent) {
        // Both checks run on the publishing thread before a coroutine is launched, so irrelevant
        // events or a disabled feature cost no launch.
        if (!affectsSatisfaction(event.type)) return
        if (!core.isEnabled()) return
        cs.launch {
          // The event's own key goes in first and stays first even if it is also a known project
          // path.
          core.evaluatePaths(knownWorkspacePathKeys(pathKey), AgentEntryPoint.TREE_ROW, null)
        }
      }

      override fun eventsAppended(pathKey: SessionLogPathKey, events: List<SessionEvent>) {
        // A batch launches at most one evaluation, however many of its events qualify.
        if (events.none { affectsSatisfaction(it.type) }) return
        if (!core.isEnabled()) return
        cs.launch {
          core.evaluatePaths(knownWorkspacePathKeys(pathKey), AgentEntryPoint.TREE_ROW, null)
        }
      }

      // Projection updates never trigger evaluation.
      override fun projectionUpdated(threadId: AgentChatThreadId) = Unit
    })

    // Evaluate all known workspace scopes on every combined active+archived state snapshot.
    val stateStore = ApplicationManager.getApplication().service<AgentThreadsStateStore>()
    val archivedService = ApplicationManager.getApplication().service<AgentArchivedThreadsService>()
    cs.launch {
      // combine emits once both flows have produced a value, then again whenever either changes.
      combine(stateStore.state, archivedService.state) { activeState, archivedState ->
        ChainedSessionEvaluationSnapshot.from(activeState)
          .plus(ChainedSessionEvaluationSnapshot.from(AgentThreadsState(projects = archivedState.projects)))
      }.collect {
        core.evaluatePaths(knownWorkspacePathKeys(), AgentEntryPoint.TREE_ROW, null)
      }
    }
  }

  // Changed key first, then open projects, then active and archived projects with their worktrees.
  private fun knownWorkspacePathKeys(changedPathKey: SessionLogPathKey? = null): Set<SessionLogPathKey> = buildSet {
    // buildSet keeps insertion order and drops duplicates. A directory that is both open and
    // active therefore appears once, at its first position.
    changedPathKey?.let { add(it) }
    ProjectManager.getInstance().openProjects.forEach { project ->
      ChainedSessionCoordinatorStartupActivity.projectPath(project)?.let { path ->
        add(SessionLogPathKey.ofProjectDirectory(path))
      }
    }
    // Blank project or worktree paths are skipped. Open projects without a resolvable path are
    // skipped as well.
    ApplicationManager.getApplication().service<AgentThreadsStateStore>().snapshot().projects.forEach { project ->
      project.path.takeIf { it.isNotBlank() }?.let { path -> add(SessionLogPathKey.ofProjectDirectory(path)) }
      project.worktrees.forEach { worktree ->
        worktree.path.takeIf { it.isNotBlank() }?.let { path -> add(SessionLogPathKey.ofProjectDirectory(path)) }
      }
    }
    ApplicationManager.getApplication().service<AgentArchivedThreadsService>().snapshot().projects.forEach { project ->
      project.path.takeIf { it.isNotBlank() }?.let { path -> add(SessionLogPathKey.ofProjectDirectory(path)) }
      project.worktrees.forEach { worktree ->
        worktree.path.takeIf { it.isNotBlank() }?.let { path -> add(SessionLogPathKey.ofProjectDirectory(path)) }
      }
    }
  }

  companion object {
    private val LOG = Logger.getInstance(ChainedSessionCoordinator::class.java)

    /**
     * Covers thread lifecycle transitions plus chained-session registration and activation. Every
     * other type returns false, so it never triggers an event-driven evaluation.
     */
    internal fun affectsSatisfaction(type: SessionEventType): Boolean = when (type) {
      SessionEventType.ThreadCreated,
      SessionEventType.ThreadStarted,
      SessionEventType.ThreadWaiting,
      SessionEventType.ThreadCompleted,
      SessionEventType.ThreadFailed,
      SessionEventType.ThreadDisconnected,
      SessionEventType.ThreadCancelled,
      SessionEventType.ChainedSessionRegistered,
      SessionEventType.ChainedSessionActivated,
        -> true

      else -> false
    }

    /**
     * Returns the application-level service instance. Constructing it runs subscribe once.
     */
    fun getInstance(): ChainedSessionCoordinator =
      ApplicationManager.getApplication().service<ChainedSessionCoordinator>()
  }
}
