/*
 * Reopens the managed worktree window that the platform picked as its restart target when that
 * window is no longer open. restoreAfterRestart first marks startup restore as complete, which
 * launches pending cleanup at most once and only when managed worktrees exist. It then schedules a
 * reconciliation coroutine. Each reconciliation runs under one mutex, so overlapping restart
 * transitions are handled one at a time. Dependencies arrive as lambdas, which the secondary
 * constructor binds to application services.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Opens a missing managed worktree window once the platform has chosen its restart target
 * and reopened the remaining saved projects.
 */
@Service(Service.Level.APP)
internal class ManagedWorktreeProjectTabRestoreService(
  private val scope: CoroutineScope,
  private val isFeatureEnabled: () -> Boolean,
  private val identities: () -> ManagedWorktreeIdentityService,
  private val resumePendingCleanup: suspend () -> Unit,
  private val statuses: () -> List<ManagedWorktreeStatus>,
  private val isLiveCheckout: suspend (ManagedWorktreeId) -> Boolean,
  private val openProject: suspend (String) -> Project?,
) {
  /**
   * Held for a whole reconciliation, so two scheduled restores never build the open-path set and
   * reopen a window at the same time.
   */
  private val restoreMutex = Mutex()
  /**
   * Set to true once; after that, completeStartupProjectRestore returns early, so cleanup is
   * resumed at most once per service instance.
   */
  private val startupProjectRestoreCompleted = AtomicBoolean()

  constructor(scope: CoroutineScope) : this(
    scope = scope,
    isFeatureEnabled = { service<AirWorktreeFeatureState>().isEnabled },
    identities = { service<ManagedWorktreeIdentityService>() },
    resumePendingCleanup = { service<ManagedWorktreeService>().resumePendingCleanup() },
    statuses = { service<ManagedWorktreeService>().statuses.value },
    isLiveCheckout = { id -> service<ManagedWorktreeService>().isLiveCheckout(id) },
    openProject = { path -> service<ManagedWorktreeService>().openProject(path) },
  )

  fun completeStartupProjectRestore(trigger: String) {
    if (!isFeatureEnabled()) return
    // compareAndSet checks and sets in one atomic step, so only one of several concurrent triggers
    // gets past it. When the feature is disabled, the method returns before this line and the flag
    // stays false.
    if (!startupProjectRestoreCompleted.compareAndSet(false, true)) return

    LOG.debug("Managed Air worktree startup project restore completed: trigger=$trigger")
    scope.launch {
      if (identities().hasManagedWorktrees()) {
        resumePendingCleanup()
      }
    }
  }

  fun restoreAfterRestart(activeProject: Project) {
    if (!isFeatureEnabled()) return
    completeStartupProjectRestore("last-projects-reopened")
    // Null when the project has no base path. It is normalized so it can be compared with the
    // normalized open-project paths and status paths.
    val activeProjectPath = activeProject.basePath?.normalizeAirPath()
    LOG.debug(
      "Managed Air worktree restart boundary received: activeProjectPath=${activeProjectPath ?: "none"}, " +
      "activeProjectOpen=${activeProject.isOpen}, activeProjectDisposed=${activeProject.isDisposed}"
    )
    scheduleRestore(activeProjectPath, activeProject)
  }

  /**
   * Serializes reconciliation after every restart transition.
   */
  private fun scheduleRestore(activeProjectPath: String?, triggeringProject: Project) {
    scope.launch {
      try {
        restoreMutex.withLock {
          restoreActiveProject(activeProjectPath, triggeringProject)
        }
      }
      catch (error: Throwable) {
        // Cancellation and other control-flow exceptions are rethrown rather than logged, so only
        // real failures reach the warning.
        rethrowControlFlowException(error)
        LOG.warn("Cannot restore the managed Air worktree window after startup", error)
      }
    }
  }

  private suspend fun restoreActiveProject(activeProjectPath: String?, triggeringProject: Project) {
    val hasManagedWorktrees = identities().hasManagedWorktrees()
    if (!hasManagedWorktrees) {
      LOG.debug("Managed Air worktree project restore skipped, no managed worktree exists")
      return
    }

    // Collects the normalized base paths of open projects that are neither disposed nor default;
    // projects without a base path are left out.
    val openProjectPaths = ProjectManager.getInstance()
      .openProjects
      .asSequence()
      .filterNot { it.isDisposed || it.isDefault }
      .mapNotNullTo(mutableSetOf()) { project -> project.basePath?.normalizeAirPath() }
    // The triggering project counts as open even if the project manager no longer lists it, unless
    // it is disposed or default.
    if (!triggeringProject.isDisposed && !triggeringProject.isDefault) {
      triggeringProject.basePath?.normalizeAirPath()?.let(openProjectPaths::add)
    }
    val activeStatus = statuses().firstOrNull { status -> status.worktreePath.normalizeAirPath() == activeProjectPath }
    // Reopens only when there is an active path, it is not open, and a status matches it. Example:
    // with active path /w/a, open paths {/w/b} and a status for /w/a, the window is reopened. If
    // /w/a were open, or no status matched, nothing happens.
    if (activeProjectPath != null && activeProjectPath !in openProjectPaths && activeStatus != null) {
      LOG.warn(
        "Reopening the managed Air worktree that the platform selected for restart but already closed: " +
        "managedId=${activeStatus.id.value}, projectPath=$activeProjectPath, session=${activeStatus.session?.threadId ?: "unbound"}"
      )
      restoreManagedWorktreeWindow(activeStatus, isLiveCheckout, openProject)
    }
  }
}
