/*
 * Provides two helpers for the worktree banner. One builds a changed-file diff row from a session
 * coordinate, and the other maps each operation failure to a message bundle key. The file-level
 * `JvmName` gives Java callers a fixed class name, `AirWorktreeSessionBannerUiServiceKt`, through
 * which they reach these functions as static methods.
 */
@file:JvmName("AirWorktreeSessionBannerUiServiceKt")

package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffTreeContext
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure

/**
 * Builds a diff tree context from the coordinate's workspace, agent, launch target and thread,
 * then wraps that context in a `Session` row. Any id that cannot be parsed fails the whole call
 * through `checkNotNull`, which throws `IllegalStateException` rather than returning null.
 */
internal fun AirWorktreeSessionCoordinate.toDiffRow(projectDirectory: String): AgentSessionChangedFileDiffRow.Session {
  // Only this check carries a custom message. The agent and launch target checks below use the
  // default `checkNotNull` message.
  val workspaceId: SessionWorkspaceId = checkNotNull(projectPath.toBackendSessionWorkspaceIdOrNull()) { "The session names no workspace" }
  val agent = checkNotNull(AgentId.fromOrNull(agentId))
  val launchTarget = checkNotNull(AgentLaunchTargetId.fromOrNull(launchTargetId))
  // `threadId` is passed as it is, and the caller supplies `projectDirectory`. The sixth argument
  // is always null here.
  val context = AgentSessionChangedFileDiffTreeContext(workspaceId, agent, launchTarget, threadId, projectDirectory, null)
  return AgentSessionChangedFileDiffRow.Session(context)
}

/**
 * The `when` has no else branch, so adding a constant to `AirWorktreeSessionOperationFailure` will
 * not compile until it is mapped here. Most keys share the `worktree.session.banner.failure.`
 * prefix. For example, `CONFLICTS` maps to `worktree.session.banner.failure.conflicts`.
 */
fun AirWorktreeSessionOperationFailure.messageKey(): String = when (this) {
  AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND -> "worktree.session.banner.failure.session.not.found"
  AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE -> "worktree.session.banner.failure.worktree.unavailable"
  AirWorktreeSessionOperationFailure.HOST_PROJECT_UNAVAILABLE -> "worktree.session.banner.failure.host.project.unavailable"
  AirWorktreeSessionOperationFailure.SOURCE_PROJECT_CLOSED -> "worktree.session.banner.failure.source.project.closed"
  AirWorktreeSessionOperationFailure.SOURCE_REPOSITORY_UNAVAILABLE -> "worktree.session.banner.failure.source.repository.unavailable"
  AirWorktreeSessionOperationFailure.TARGET_BRANCH_UNAVAILABLE -> "worktree.session.banner.failure.target.branch.unavailable"
  AirWorktreeSessionOperationFailure.TARGET_REPOSITORY_BUSY -> "worktree.session.banner.failure.target.repository.busy"
  AirWorktreeSessionOperationFailure.STALE_STATE -> "worktree.session.banner.failure.stale.state"
  AirWorktreeSessionOperationFailure.NO_CHANGES -> "worktree.session.banner.failure.no.changes"
  AirWorktreeSessionOperationFailure.NO_COMMITS -> "worktree.session.banner.failure.no.commits"
  AirWorktreeSessionOperationFailure.CONFLICTS -> "worktree.session.banner.failure.conflicts"
  AirWorktreeSessionOperationFailure.REPOSITORY_OPERATION -> "worktree.session.banner.failure.repository.operation"
  AirWorktreeSessionOperationFailure.UNSUPPORTED_CHANGE -> "worktree.session.banner.failure.unsupported.change"
  AirWorktreeSessionOperationFailure.COMMAND_LINE_TOO_LARGE -> "worktree.session.banner.failure.command.line.too.large"
  AirWorktreeSessionOperationFailure.TOKEN_EXPIRED -> "worktree.session.banner.failure.token.expired"
  AirWorktreeSessionOperationFailure.EMPTY_MESSAGE -> "worktree.session.banner.failure.empty.message"
  AirWorktreeSessionOperationFailure.COMMIT_FAILED -> "worktree.session.banner.failure.commit.failed"
  AirWorktreeSessionOperationFailure.CHERRY_PICK_FAILED -> "worktree.session.banner.failure.cherry.pick.failed"
  // This key ends in `cherry.pick.history` rather than repeating the full constant name, so a
  // matching bundle entry must use exactly that text.
  AirWorktreeSessionOperationFailure.CHERRY_PICK_HISTORY_SAVE_FAILED -> "worktree.session.banner.failure.cherry.pick.history"
  // This is the only key outside the `banner.failure` prefix. It is also what the default
  // `showPushUnavailable` resolves to through `PUSH_FAILED`.
  AirWorktreeSessionOperationFailure.PUSH_FAILED -> "worktree.session.push.failed"
  AirWorktreeSessionOperationFailure.VCS_LOG_UNAVAILABLE -> "worktree.session.banner.failure.vcs.log.unavailable"
  AirWorktreeSessionOperationFailure.UNKNOWN -> "worktree.session.banner.failure.unknown"
}
