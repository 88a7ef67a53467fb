/*
 * Reconciles the tab placement of managed worktree projects, both once startup has reopened the
 * last projects and each time a project opens later. restoreAfterRestart marks the startup restore
 * as done and schedules a run. reconcileOpenedProject does nothing until that mark is set. Each
 * scheduled run executes on the injected scope under a mutex. It maps open projects by normalized
 * path, may reopen the active worktree, asks planManagedWorktreeProjectTabRestore for placements
 * and hands the resolved requests to ManagedWorktreeProjectTabPlacement.placeAll. Every public
 * entry point returns early while AirWorktreeFeatureState is disabled.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
internal class ManagedWorktreeProjectTabRestoreService(
  private val scope: CoroutineScope,
) {
  /**
   * Lets only one restoreProjectTabs run at a time, so a later trigger waits and then plans
   * against the projects open at that moment.
   */
  private val restoreMutex = Mutex()
  /**
   * Flips to true at most once and is never reset; reconcileOpenedProject reads it to decide
   * whether to defer.
   */
  private val startupProjectRestoreCompleted = AtomicBoolean()

  /**
   * Marks the startup project restore as finished (only once) and resumes pending worktree cleanup.
   * Project-open reconciliation is deferred until this has happened.
   */
  fun completeStartupProjectRestore(trigger: String) {
    if (!service<AirWorktreeFeatureState>().isEnabled) {
      return
    }
    // compareAndSet ensures pending cleanup is resumed only once, even when several triggers call
    // this method.
    if (startupProjectRestoreCompleted.compareAndSet(false, true)) {
      LOG.debug("Managed AIR worktree startup project restore completed: trigger=$trigger")
      scope.launch {
        val service = serviceAsync<ManagedWorktreeService>()
        service.resumePendingCleanup()
      }
    }
  }

  fun restoreAfterRestart(activeProject: Project) {
    if (!service<AirWorktreeFeatureState>().isEnabled) {
      return
    }
    // The flag is set before scheduling, so projects that open after this point are reconciled
    // rather than deferred.
    completeStartupProjectRestore(trigger = "last-projects-reopened")
    val activeProjectPath = activeProject.basePath?.normalizeAirPath()
    LOG.debug(
      "Managed AIR worktree restart boundary received: " +
        "activeProjectPath=${activeProjectPath ?: "none"}, " +
        "activeProjectOpen=${activeProject.isOpen}, " +
        "activeProjectDisposed=${activeProject.isDisposed}",
    )
    scheduleRestore(
      trigger = "last-projects-reopened",
      activeProjectPath = activeProjectPath,
      triggeringProject = activeProject,
    )
  }

  fun reconcileOpenedProject(project: Project) {
    if (!service<AirWorktreeFeatureState>().isEnabled) {
      return
    }
    val projectPath = project.basePath?.normalizeAirPath()
    // A deferred project is not queued, but the restart run scans all open projects, including
    // those opened during startup.
    if (!startupProjectRestoreCompleted.get()) {
      LOG.debug(
        "Deferring managed AIR worktree project-tab reconciliation until all startup projects reopen: " +
          "projectPath=${projectPath ?: "none"}",
      )
      return
    }
    LOG.debug(
      "Managed AIR worktree project-open reconciliation requested: " +
        "projectPath=${projectPath ?: "none"}, " +
        "projectOpen=${project.isOpen}, " +
        "projectDisposed=${project.isDisposed}",
    )
    // With no active path, this run never tries to reopen a worktree and the planner gets no
    // active project.
    scheduleRestore(
      trigger = "project-opened",
      activeProjectPath = null,
      triggeringProject = project,
    )
  }

  private fun scheduleRestore(
    trigger: String,
    activeProjectPath: String?,
    triggeringProject: Project,
  ) {
    scope.launch {
      try {
        restoreMutex.withLock {
          restoreProjectTabs(
            trigger = trigger,
            activeProjectPath = activeProjectPath,
            triggeringProject = triggeringProject,
          )
        }
      } catch (cancellation: kotlinx.coroutines.CancellationException) {
        // Rethrowing keeps coroutine cancellation working instead of logging it as a failure.
        throw cancellation
      } catch (error: Throwable) {
        // Any other error is only logged, so one failed run does not cancel the shared scope or
        // block later runs.
        LOG.warn("Cannot reconcile managed AIR worktree project tabs: trigger=$trigger", error)
      }
    }
  }

  private suspend fun restoreProjectTabs(
    trigger: String,
    activeProjectPath: String?,
    triggeringProject: Project,
  ) {
    val startedAtNanos = System.nanoTime()
    // Keys are normalized base paths in ProjectManager order. Disposed, default and path-less
    // projects are dropped, and a duplicate path keeps the later project.
    val openProjectsByPath = ProjectManager.getInstance().openProjects.asSequence()
      .filterNot { project -> project.isDisposed || project.isDefault }
      .mapNotNull { project -> project.basePath?.normalizeAirPath()?.let { path -> path to project } }
      .toMap(LinkedHashMap())
    // The triggering project is put in the map even if openProjects does not list it yet, and it
    // replaces any entry with the same path.
    if (!triggeringProject.isDisposed && !triggeringProject.isDefault) {
      triggeringProject.basePath?.normalizeAirPath()?.let { path ->
        openProjectsByPath[path] = triggeringProject
      }
    }
    val statuses = service<ManagedWorktreeService>().statuses.value
    // Reopens only a worktree that has a status record and is missing from the map. For example,
    // if active path /w/a is closed and a status points at /w/a, it is reopened and added to the
    // map so the planner sees it as open.
    if (activeProjectPath != null && activeProjectPath !in openProjectsByPath) {
      val activeStatus = statuses.firstOrNull {
        it.worktreePath.normalizeAirPath() == activeProjectPath
      }
      if (activeStatus != null) {
        LOG.warn(
          "Reopening the managed AIR worktree that the platform selected for restart but already closed: " +
            "managedId=${activeStatus.id.value}, projectPath=$activeProjectPath, " +
            "session=${activeStatus.session?.threadId ?: "unbound"}",
        )
        ManagedWorktreeProjectOpener.restoreAfterRestart(activeProjectPath)?.let { restoredProject ->
          if (!restoredProject.isDisposed) {
            restoredProject.basePath?.normalizeAirPath()?.let { path -> openProjectsByPath[path] = restoredProject }
          }
        }
      }
    }
    val openProjectPaths = openProjectsByPath.keys
    val placements = planManagedWorktreeProjectTabRestore(
      statuses = statuses,
      openProjectPaths = openProjectPaths,
      activeProjectPath = activeProjectPath,
    )
    LOG.debug(
      "Planning managed AIR worktree project-tab reconciliation: trigger=$trigger, " +
        "records=${statuses.size}, openProjects=${openProjectsByPath.size}, " +
        "placements=${placements.size}, " +
        "activeProjectPath=${activeProjectPath ?: "none"}, " +
        "openProjectPaths=$openProjectPaths, " +
        "plan=${placements.map { "${it.projectPath}->${it.anchorProjectPath}" }}",
    )
    // A placement is skipped when its project or its anchor is not in the map, for example when it
    // closed after planning.
    val requests = placements.mapNotNull { placement ->
      val project = openProjectsByPath[placement.projectPath]
      val anchor = openProjectsByPath[placement.anchorProjectPath]
      if (project == null || anchor == null) {
        LOG.warn(
          "Skipping stale managed AIR worktree project-tab restore placement: " +
            "projectPath=${placement.projectPath}, " +
            "anchorProjectPath=${placement.anchorProjectPath}",
        )
        return@mapNotNull null
      }
      ManagedWorktreeProjectTabPlacementRequest(
        project = project,
        anchorProject = anchor,
        selectProject = placement.selectProject,
      )
    }
    val placed = ManagedWorktreeProjectTabPlacement.placeAll(requests)
    // Nanoseconds are converted to milliseconds by integer division, so 2_500_000 ns is logged as
    // 2.
    LOG.debug(
      "Managed AIR worktree project-tab reconciliation completed: trigger=$trigger, " +
        "planned=${placements.size}, requested=${requests.size}, placed=$placed, " +
        "elapsedMs=${(System.nanoTime() - startedAtNanos) / 1_000_000}",
    )
  }
}
