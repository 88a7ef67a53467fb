/*
 * Keeps one immutable snapshot of the open new-session composers, their focus order and the
 * current project in a state flow, which track, focused, shown and projectClosing replace
 * atomically through update. latestFolder and values are derived from that snapshot. Only the
 * front of the focus order counts, and only while it is marked shown. values merges that
 * composer's launch profile with the default values read for the held project, or for the projects
 * model's project when none is held. Composer identity, not equality, is used throughout, since
 * each tracked composer gets a fresh key.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerKey
import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerTracker
import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerValues
import com.intellij.air.shared.prompt.AgentPromptComposerChoice
import com.intellij.air.shared.prompt.AgentPromptComposerFolder
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener
import com.intellij.platform.project.projectId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job

private val LOG = logger<AgentNewSessionComposerTrackerImpl>()

/**
 * Tracks the open new-session composers and exposes the values of the latest focused one that is
 * shown.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class AgentNewSessionComposerTrackerImpl(
  private val scope: CoroutineScope,
  private val defaultsForTest: AgentNewSessionComposerDefaultsService?,
  private val projectsForTest: AgentNewSessionComposerProjectsModel?,
) : AgentNewSessionComposerTracker {

  // open maps each composer to whether it is shown, focused lists composers most recent first, and
  // project is the current project; all start empty.
  private val tracked = MutableStateFlow(Tracked(emptyMap(), emptyList(), null))

  // Read outside the lock in values, so it must be volatile for the double-checked initialisation
  // to publish the built flow.
  @Volatile
  private var builtValues: StateFlow<AgentNewSessionComposerValues>? = null

  // Only this constructor listens for project closes; callers of the test constructor must call
  // projectClosing themselves.
  constructor(scope: CoroutineScope) : this(scope, null, null) {
    ApplicationManager.getApplication().messageBus.connect(scope).subscribe(ProjectCloseListener.TOPIC, ClosingProjects())
  }

  override val values: StateFlow<AgentNewSessionComposerValues>
    get() = builtValues ?: synchronized(this) {
      // The second check under the lock stops two racing readers from each starting an eager
      // stateIn collection.
      builtValues ?: buildValues().also { builtValues = it }
    }

  // Each read builds a new cold flow; distinctUntilChanged compares composers by identity, so
  // flatMapLatest only resubscribes when the visible latest composer changes.
  override val latestFolder: Flow<AgentPromptComposerFolder>
    get() = tracked
      .map { it.visibleLatest() }
      .distinctUntilChanged()
      .flatMapLatest { composer -> composer?.folder?.map(composer::folderOf) ?: flowOf(AgentPromptComposerFolder.None) }

  private fun buildValues(): StateFlow<AgentNewSessionComposerValues> {
    // The default services are created on the first read of values, not at construction.
    val defaults = defaultsForTest ?: AgentNewSessionComposerDefaultsServiceImpl()
    val projects = projectsForTest ?: AgentNewSessionComposerProjectsModelImpl(scope)
    // A held project wins: after focusing a composer of project A, the model switching to project
    // B still yields the defaults of A.
    val defaultValues = combine(tracked, projects.project) { held, project ->
      held.project ?: project
    }.distinctUntilChanged().flatMapLatest { project ->
      defaultValuesOf(defaults, project)
    }
    // Falls back to the NONE profile whenever the latest focused composer is hidden or no composer
    // is focused.
    val focusedProfiles = tracked
      .map { it.visibleLatest() }
      .distinctUntilChanged()
      .flatMapLatest { it?.profile ?: flowOf(AgentPromptLaunchProfile.NONE) }
    // The state starts as NONE and is collected eagerly in scope until that scope ends.
    return combine(
      focusedProfiles,
      defaultValues,
    ) { profile, defaultValues -> defaultValues.copy(profile = profile) }
      .distinctUntilChanged()
      .stateIn(scope, SharingStarted.Eagerly, AgentNewSessionComposerValues.NONE)
  }

  /**
   * The default values of [project]; a failing read degrades to [AgentNewSessionComposerValues.NONE].
   */
  private fun defaultValuesOf(
    defaults: AgentNewSessionComposerDefaultsService,
    project: Project?,
  ): Flow<AgentNewSessionComposerValues> {
    // A null or disposed project yields NONE without touching the defaults service.
    if (project != null && !project.isDisposed) {
      val values = try {
        defaults.defaultsOf(project).values
      }
      catch (error: Throwable) {
        // Control-flow exceptions propagate rather than being logged as a read failure.
        rethrowControlFlowException(error)
        LOG.warn("the new-composer values of ${project.name} could not be read", error)
        return flowOf(AgentNewSessionComposerValues.NONE)
      }
      // After a failure during collection, NONE is emitted and the flow completes, so it stays
      // NONE until the project changes.
      return values.catch { failure ->
        rethrowControlFlowException(failure)
        LOG.warn("the new-composer values of ${project.name} could not be read", failure)
        emit(AgentNewSessionComposerValues.NONE)
      }
    }
    return flowOf(AgentNewSessionComposerValues.NONE)
  }

  override fun track(
    scope: CoroutineScope,
    project: Project,
    profile: StateFlow<AgentPromptLaunchProfile>,
    folder: Flow<AgentPromptComposerChoice>,
  ): AgentNewSessionComposerKey {
    // Every call creates a new key, so tracking the same editor twice gives two independent
    // entries.
    val composer = Composer(AgentNewSessionComposerKey(), project, profile, folder)
    // A new composer starts hidden and outside the focus order, so it affects nothing until
    // focused and shown.
    tracked.update { it.copy(open = it.open + (composer to false)) }
    LOG.debug { "tracks the composer ${composer.key} of ${project.name}" }
    // Removal runs when the caller's job completes; the held project is left as it was.
    scope.coroutineContext.job.invokeOnCompletion {
      LOG.debug { "forgets the closed composer ${composer.key}" }
      tracked.update { current ->
        current.copy(
          open = current.open - composer,
          focused = current.focused.filterNot { it === composer },
        )
      }
    }
    return composer.key
  }

  /**
   * Moves the composer of [key] to the front of the focus order and makes its project the current one.
   */
  override fun focused(key: AgentNewSessionComposerKey) {
    // getAndUpdate returns the prior state, which is used below to log only when focus really
    // moved.
    val before = tracked.getAndUpdate { current ->
      val composer = current.open.keys.firstOrNull { it.key === key }
      when {
        composer == null -> current
        // Already in front: the state is returned unchanged, so no flow emits.
        current.focused.firstOrNull() === composer -> current
        else -> current.copy(
          focused = listOf(composer) + current.focused.filterNot { it === composer },
          project = composer.project,
        )
      }
    }
    // An unknown key, for example one already forgotten, ends here without logging.
    val composer = before.open.keys.firstOrNull { it.key === key } ?: return
    if (before.focused.firstOrNull() !== composer) {
      LOG.debug { "the composer $key is focused last" }
    }
  }

  override fun shown(key: AgentNewSessionComposerKey, showing: Boolean) {
    LOG.debug { "the composer $key is shown: $showing" }
    // Showing changes for unknown keys are ignored rather than re-adding the composer.
    tracked.update { current ->
      val composer = current.open.keys.firstOrNull { it.key === key }
      if (composer == null) current
      else current.copy(open = current.open + (composer to showing))
    }
  }

  /**
   * Drops every composer of the closing [project]; if it was the current project, the project of the
   * next focused composer takes over.
   */
  fun projectClosing(project: Project) {
    // Example: with focused [a of P, b of Q], current P, closing P leaves focused [b] and current
    // Q.
    tracked.update { current ->
      val focused = current.focused.filterNot { it.project === project }
      Tracked(
        open = current.open.filterKeys { it.project !== project },
        focused = focused,
        project = (current.project.takeUnless { it === project } ?: focused.firstOrNull()?.project),
      )
    }
  }

  // Forwards close events from the message bus to projectClosing.
  private inner class ClosingProjects : ProjectCloseListener {
    override fun projectClosing(project: Project) {
      this@AgentNewSessionComposerTrackerImpl.projectClosing(project)
    }
  }

  /**
   * A tracked composer together with the project that opened it.
   */
  private class Composer(
    val key: AgentNewSessionComposerKey,
    val project: Project,
    val profile: StateFlow<AgentPromptLaunchProfile>,
    val folder: Flow<AgentPromptComposerChoice>,
  ) {
    /**
     * Only a Shown choice becomes a folder, keyed by this composer's project id and the chosen
     * workspace; any other choice maps to None.
     */
    fun folderOf(choice: AgentPromptComposerChoice): AgentPromptComposerFolder =
      (choice as? AgentPromptComposerChoice.Shown)
        ?.let { AgentPromptComposerFolder.Shown(project.projectId(), it.workspaceId) }
      ?: AgentPromptComposerFolder.None
  }

  // Replaced as a whole on every change, so a collector never sees open and focused out of step.
  private data class Tracked(
    val open: Map<Composer, Boolean>,
    val focused: List<Composer>,
    val project: Project?,
  ) {
    /**
     * The latest focused composer, if it is currently shown.
     */
    fun visibleLatest(): Composer? = focused.firstOrNull()?.takeIf { open[it] == true }
  }
}
