/*
 * Works out what a session header shows: it matches the header path to a snapshot workspace, picks
 * a source workspace and the branches to display, and also provides a worktree-open confirmation,
 * a greyed project icon and the host project path. The helpers share no state.
 */
package com.intellij.air.frontend.worktree.ui.header

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionWorkspace
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.frontend.worktree.AirWorktreeBundle
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.ide.RecentProjectsManagerBase
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.util.IconUtil
import javax.swing.Icon
import kotlin.io.path.invariantSeparatorsPathString

private const val SOURCE_PROJECT_MAX_LENGTH = 20

private data class HeaderIdentity(
  val workspace: SessionWorkspace?,
  val sourceBranch: String?,
  val worktreeBranch: String?,
)

// The source workspace is the parent project of the header workspace when one is known.
private fun headerIdentity(
  sourcePath: String,
  sessionId: SessionId,
  snapshot: SessionsSnapshot,
  projection: AgentSessionTreeWorkspaceProjection,
): HeaderIdentity {
  /**
   * sourcePath must already be normalized, since only workspace ids are normalized here; with no
   * match, every field except a session origin branch is null.
   */
  val headerWorkspace = snapshot.workspaces().firstOrNull { it.id.value.normalizeAirPath() == sourcePath }
  /**
   * A projection answer equal to the header's own id is dropped, so a worktree falls back to its
   * parent id and a project gets none.
   */
  val sourceWorkspaceId = headerWorkspace?.let { projection.sourceWorkspaceId(it.id) }?.takeIf { it != headerWorkspace?.id }
    ?: (headerWorkspace as? WorktreeWorkspace)?.parentWorkspaceId
  /**
   * An id that resolves to nothing or to a non-project workspace falls back to the header
   * workspace itself.
   */
  val sourceWorkspace = sourceWorkspaceId?.let(snapshot::getWorkspace) as? ProjectWorkspace ?: headerWorkspace
  val sourceBranch = when (sourceWorkspace) {
    is ProjectWorkspace -> sourceWorkspace.branch
    is WorktreeWorkspace -> sourceWorkspace.branch
    else -> null
  }
  val sessionOriginBranch = snapshot.getSession(sessionId)?.originBranch
  /**
   * The session's origin branch overrides the source workspace branch.
   */
  return HeaderIdentity(
    workspace = sourceWorkspace,
    sourceBranch = sessionOriginBranch ?: sourceBranch,
    worktreeBranch = when (headerWorkspace) {
      is ProjectWorkspace -> headerWorkspace.branch
      is WorktreeWorkspace -> headerWorkspace.branch
      else -> null
    },
  )
}

/**
 * Only the Yes button returns true; closing the dialog counts as No.
 */
private fun confirmOpenWorktree(project: Project): Boolean =
  Messages.showYesNoDialog(
    project,
    AirWorktreeBundle.message("worktree.action.open.confirm.message"),
    AirWorktreeBundle.message("worktree.action.open.confirm.title"),
    AirWorktreeBundle.message("worktree.action.open.confirm.action"),
    AirWorktreeBundle.message("worktree.action.open.confirm.cancel"),
    Messages.getQuestionIcon(),
  ) == Messages.YES

/**
 * The icon is looked up by project directory when one is set, else by workspace id, then
 * desaturated.
 */
private fun SessionWorkspace.projectIcon(): Icon =
  RecentProjectsManagerBase.getInstanceEx()
    .getProjectIcon(projectDirectory?.let(::toLegacyBackendPathString) ?: toLegacyBackendPathString(id), true, 16, displayName)
    .let(IconUtil::desaturate)

/**
 * Any exception yields null, as does an unknown path; separators become forward slashes.
 */
private fun resolveHostProjectPath(project: Project): String? =
  runCatching { RecentProjectsManagerBase.getInstanceEx().getProjectPath(project)?.invariantSeparatorsPathString }.getOrNull()
