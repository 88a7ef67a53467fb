/*
 * Opens a managed worktree project, or reuses one that is already open, and can place it into
 * another project's tab group. Both public entry points go through openProjectAndPlace. It
 * normalizes the path, reuses an open source project or opens one in a new frame, and, when an
 * anchor is given, waits until both frames are displayable before asking
 * ManagedWorktreeProjectTabPlacement to place it. If placement fails, a project opened here is
 * closed on the EDT, a reused one stays open, and null is returned in both cases.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.findOpenSourceProject
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.RecentProjectsManager
import com.intellij.ide.RecentProjectsManagerBase
import com.intellij.ide.impl.OpenProjectTask
import com.intellij.ide.impl.ProjectUtilService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.wm.WindowManager
import com.intellij.openapi.wm.impl.IdeFrameImpl
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

internal object ManagedWorktreeProjectOpener {
  /**
   * A non-null anchor id that resolves to no live, undisposed project makes this return null
   * before any opening happens. A null id simply skips tab placement.
   */
  suspend fun openOrFocus(projectPath: String, tabAnchorProjectId: ProjectId?): Project? {
    val tabAnchorProject = tabAnchorProjectId?.findProjectOrNull()?.takeIf { !it.isDisposed }
    if (tabAnchorProjectId != null && tabAnchorProject == null) {
      // Check the requested tab anchor before opening anything.
      LOG.warn(
        "Cannot open AIR worktree project without its requested project-tab anchor: " +
        "projectPath=$projectPath, tabAnchorProjectId=$tabAnchorProjectId"
      )
      return null
    }

    return openProjectAndPlace(
      projectPath = projectPath,
      tabAnchorProject = tabAnchorProject,
      selectProject = true,
      reason = "explicit-project-open",
    )
  }

  /**
   * With no anchor, placement is never attempted and the window is not focused, so the project
   * only has to open.
   */
  suspend fun restoreAfterRestart(projectPath: String): Project? {
    return openProjectAndPlace(
      projectPath = projectPath,
      tabAnchorProject = null,
      selectProject = false,
      reason = "restart-recovery",
    )
  }

  private suspend fun openProjectAndPlace(
    projectPath: String,
    tabAnchorProject: Project?,
    selectProject: Boolean,
    reason: String,
  ): Project? {
    val normalizedPath = normalizeAirPath(projectPath)
    val alreadyOpenProject = findOpenSourceProject(normalizedPath)
    // Any failure while opening is logged and turned into null. rethrowControlFlowException first
    // lets cancellation and other control-flow exceptions propagate.
    val project = try {
      alreadyOpenProject ?: openProject(normalizedPath)
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("Cannot open managed AIR worktree project: projectPath=$normalizedPath, reason=$reason", error)
      null
    } ?: return null

    // A null anchor yields false, but the failure branch below also requires an anchor, so the
    // project is still returned. An anchor equal to the project counts as already placed.
    val placed = when {
      tabAnchorProject == null -> false
      tabAnchorProject == project -> true
      // Both frames must be displayable before the project can be placed into the anchor's tab group.
      !awaitProjectFrames(project, tabAnchorProject) -> false
      else -> ManagedWorktreeProjectTabPlacement.place(project, tabAnchorProject, selectProject = selectProject)
    }

    // alreadyOpenProject decides ownership: only a project opened by this call may be closed here.
    if (tabAnchorProject != null && !placed) {
      if (alreadyOpenProject == null) {
        // A newly-opened project that cannot join its requested project tab is closed again.
        LOG.warn("Closing a newly opened AIR worktree project that could not join its requested project-tab group: " +
                 "projectPath=$normalizedPath, project=${project.locationHash}, anchor=${tabAnchorProject.locationHash}, reason=$reason")
        withContext(Dispatchers.EDT) {
          ProjectManager.getInstance().closeAndDispose(project)
        }
      } else {
        // An already-open project is never closed just because tab placement failed.
        LOG.warn("Cannot focus an already-open AIR worktree project because it could not join the requested " +
                 "project-tab group: projectPath=$normalizedPath, project=${project.locationHash}, " +
                 "anchor=${tabAnchorProject.locationHash}, reason=$reason")
      }
      return null
    }

    // The service is fetched off the EDT. Disposal is rechecked on the EDT because the project may
    // have closed in between.
    if (selectProject) {
      val projectUtil = project.serviceAsync<ProjectUtilService>()
      withContext(Dispatchers.EDT) {
        if (!project.isDisposed) {
          projectUtil.focusProjectWindow()
        }
      }
    }

    LOG.debug("Managed AIR worktree project opened: projectPath=$normalizedPath, project=${project.locationHash}, " +
              "alreadyOpen=${alreadyOpenProject != null}, tabAnchorProject=${tabAnchorProject?.locationHash ?: "none"}, " +
              "placedInProjectTab=$placed, selectProject=$selectProject, reason=$reason")
    return project
  }

  private suspend fun openProject(normalizedPath: String): Project? {
    // A path that cannot be parsed returns null without logging, while a missing directory is
    // logged.
    val path = parseAirPathOrNull(normalizedPath) ?: return null
    if (!Files.isDirectory(path)) {
      LOG.warn("Cannot open a managed AIR worktree project because its directory is unavailable: " +
               "projectPath=$normalizedPath")
      return null
    }

    // If the registered manager is not RecentProjectsManagerBase, the cast throws, and the
    // caller's catch logs it and returns null.
    val recentProjectsManager = ApplicationManager.getApplication()
      .serviceAsync<RecentProjectsManager>() as RecentProjectsManagerBase

    // Open in a fresh frame; tab placement is done afterwards by the caller.
    val openProjectTask = OpenProjectTask {
      forceOpenInNewFrame = true
    }
    return recentProjectsManager.openProject(path, openProjectTask)
  }

  /**
   * Returns true only once both frames are displayable. A timeout or any non-control-flow error
   * returns false, so the caller treats the project as unplaceable.
   */
  private suspend fun awaitProjectFrames(project: Project, anchorProject: Project): Boolean {
    return try {
      // Polls every 50 ms on the UI dispatcher for at most 10 seconds, which is about 200 checks.
      // withTimeoutOrNull yields null on expiry, and that becomes false.
      withTimeoutOrNull(10.seconds) {
        while (!withContext(Dispatchers.UI) { hasDisplayableFrames(project, anchorProject) }) {
          delay(50.milliseconds)
        }
        true
      } ?: run {
        LOG.warn("Timed out waiting for AIR worktree project frames: " +
                 "project=${project.locationHash}, anchor=${anchorProject.locationHash}")
        false
      }
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("Timed out waiting for AIR worktree project frames: " +
               "project=${project.locationHash}, anchor=${anchorProject.locationHash}", error)
      false
    }
  }

  /**
   * A frame that is missing or is not an IdeFrameImpl counts as not displayable, so the poll keeps
   * waiting.
   */
  private fun hasDisplayableFrames(project: Project, anchorProject: Project): Boolean {
    val projectFrame = WindowManager.getInstance().getFrame(project) as? IdeFrameImpl
    val anchorFrame = WindowManager.getInstance().getFrame(anchorProject) as? IdeFrameImpl
    return projectFrame?.isDisplayable == true && anchorFrame?.isDisplayable == true
  }
}

/**
 * File-level logger shared by all methods of the object, named after ManagedWorktreeProjectOpener.
 */
private val LOG = logger<ManagedWorktreeProjectOpener>()
