package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.runtime.service.normalizeOpenableSourceProjectPath
import com.intellij.air.backend.session.runtime.service.toLegacySourceProjectPath
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptComposerFolder
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

/**
 * Where a New Task would open.
 *
 * The writable prompt inside the Agent Sessions window is one place in that window, and it acts on the opened Session, not on the Current Project. A folder is
 * never assumed behind [None].
 */
sealed interface AirMobileDesktopTaskTarget {
  /**
   * Nothing can act on a New Task: the active window shows no folder, no window is focused, or there is no active window at all.
   */
  object None : AirMobileDesktopTaskTarget

  /**
   * A New Task opens in [workspace].
   */
  class Workspace(val workspace: SessionWorkspaceId) : AirMobileDesktopTaskTarget {
    /**
     * Equality is by workspace, so two targets for the same workspace compare equal.
     */
    override fun equals(other: Any?) = other is Workspace && workspace == other.workspace

    override fun hashCode() = workspace.hashCode()

    override fun toString() = "Workspace($workspace)"
  }
}

private val LOG = Logger.getInstance(AirMobileDesktopTaskTarget::class.java)

/**
 * Where a New Task from Air Mobile would open, re-resolved on every window change and every time [opened] emits.
 *
 * An activation reported before its project yields no target, so it never keeps acting on the previously focused Session.
 */
internal fun airMobileDesktopTaskTargets(windows: AirMobileDesktopWindows, opened: Flow<Unit>): Flow<AirMobileDesktopTaskTarget> {
  // The leading Reread makes the first target come from the focused window at subscription, before
  // any change is reported; each emission of opened re-reads that window the same way.
  val triggers: Flow<Trigger> = merge(flowOf(Trigger.Reread), windows.changes.map { Trigger.Changed(it) }, opened.map { Trigger.Reread })
  // transformLatest cancels the targets of the previous window as soon as another trigger arrives,
  // so a tab or composer update from a window no longer active is never emitted.
  return triggers.map { trigger -> activeWindowAfter(windows, trigger) }
    .transformLatest { window -> emitAll(targetsOf(windows, window)) }
}

/**
 * What a trigger means for the active window.
 *
 * A frame event carries the project, so it can act on that project without waiting for the workspace layout to have restored it. With no frame event (the
 * initial read, or a newly opened page) the focused window is read afresh.
 */
private fun activeWindowAfter(windows: AirMobileDesktopWindows, trigger: Trigger): ActiveWindow = when (trigger) {
  is Trigger.Changed -> when (val change = trigger.change) {
    is AirMobileWindowChange.Activated -> windowOf(change.project)
    // No target here, so the Session of the previously focused frame is not kept.
    AirMobileWindowChange.ActivatedBeforeItsProject -> ActiveWindow.None
    is AirMobileWindowChange.Closed -> {
      val lastFocused = windows.lastFocusedProject()
      // The closing project may still be reported as last focused, so it yields no target rather
      // than acting on a window that is going away.
      if (lastFocused == change.project) ActiveWindow.None else windowOf(lastFocused)
    }
  }
  is Trigger.Reread -> windowOf(windows.lastFocusedProject())
}

private fun windowOf(project: Project?): ActiveWindow {
  // A disposed project counts as no focused frame.
  return if (project == null || project.isDisposed) ActiveWindow.None else ActiveWindow.Frame(project)
}

/**
 * The focused frame, if any.
 */
private sealed interface ActiveWindow {
  /**
   * No frame is focused.
   */
  data object None : ActiveWindow

  /**
   * [project] is the focused frame.
   */
  class Frame(val project: Project) : ActiveWindow {
    /**
     * Equality is by project, so two frames for the same project compare equal.
     */
    override fun equals(other: Any?) = other is Frame && project == other.project

    override fun hashCode() = project.hashCode()

    override fun toString() = "Frame($project)"
  }
}

/**
 * What makes the active window be re-read.
 */
private sealed interface Trigger {
  data class Changed(val change: AirMobileWindowChange) : Trigger

  object Reread : Trigger
}

/**
 * The default New Task target of the frame of [project].
 *
 * In the Agent Sessions window it follows the selected tab; elsewhere it is the workspace of [project] itself.
 */
private fun defaultTargetsOf(windows: AirMobileDesktopWindows, project: Project): Flow<AirMobileDesktopTaskTarget> = flow {
  if (windows.isAgentSessionsWindow(project)) {
    windows.selectedTabs(project).map { tab ->
      if (tab == null) AirMobileDesktopTaskTarget.None else workspaceTarget(windows, toLegacySourceProjectPath(tab.workspaceId))
    }.let { emitAll(it) }
  }
  else {
    // This emits once and completes; combine keeps using that value.
    emit(workspaceTarget(windows, windows.identityPath(project)))
  }
}

private fun targetsOf(windows: AirMobileDesktopWindows, window: ActiveWindow): Flow<AirMobileDesktopTaskTarget> {
  if (window !is ActiveWindow.Frame) return flowOf(AirMobileDesktopTaskTarget.None)
  // A folder is only honoured when it belongs to this window, compared by this ID.
  val windowId = window.project.projectId()
  // combine emits nothing until both the composer folder and the default target have emitted once,
  // then re-emits on a change of either.
  return combine(windows.composerFolder, defaultTargetsOf(windows, window.project)) { folder, default ->
    //A folder shown in the composer of this window overrides the default target.
    val target = if (folder is AgentPromptComposerFolder.Shown && folder.window == windowId) {
      workspaceTarget(windows, toLegacySourceProjectPath(folder.workspaceId))
    }
    else {
      default
    }
    if (LOG.isDebugEnabled) {
      LOG.debug("the New Task target of the window $windowId is $target, with the composer folder $folder")
    }
    target
  }
}

/**
 * A resolved workspace, kept when it is Air-openable.
 */
private fun workspaceTarget(windows: AirMobileDesktopWindows, path: String): AirMobileDesktopTaskTarget {
  // Either step returning null means the path is not Air-openable, giving None.
  val name = normalizeOpenableSourceProjectPath(path) ?: return AirMobileDesktopTaskTarget.None
  //The shared workspace ID is taken from the selection path of the normalized path.
  val workspace = sessionWorkspaceIdFromBackendPathOrNull(windows.selectionPath(name)) ?: return AirMobileDesktopTaskTarget.None
  return AirMobileDesktopTaskTarget.Workspace(workspace)
}
