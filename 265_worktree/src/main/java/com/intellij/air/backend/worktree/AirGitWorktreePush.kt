/*
 * Decides whether a worktree's current branch can be pushed, and pushes it. status reads git
 * config and the remote list to choose one push remote and URL, the target branch, and how many
 * commits HEAD is ahead of the tracked ref. When a step rules pushing out, it returns a reason in
 * place of a target. push runs status again and goes ahead only when the result still equals the
 * target it was given, so callers must pass a target taken from an earlier status call.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreePushStatus
import com.intellij.air.shared.worktree.AirWorktreePushTarget
import com.intellij.air.shared.worktree.AirWorktreePushUnavailableReason
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.openapi.project.Project
import git4idea.commands.Git
import git4idea.commands.GitCommand
import git4idea.commands.GitCommandResult
import git4idea.commands.GitLineHandler
import git4idea.validators.GitRefNameValidator
import java.nio.file.Path

internal class AirGitWorktreePush(
  private val git: AirGitWorktreeOperations = AirGitWorktreeOperations.getInstance(),
) {
  /**
   * Checks run in a fixed order and each failure returns early with a null target, so a detached
   * HEAD is reported before a missing remote.
   */
  fun status(root: Path, project: Project?): AirWorktreePushStatus {
    val branch = git.currentBranch(root, project) ?: return unavailable(AirWorktreePushUnavailableReason.DETACHED)
    val remotes = command(root, project, GitCommand.REMOTE).output
    if (remotes.isEmpty()) return unavailable(AirWorktreePushUnavailableReason.NO_REMOTE)
    // A remote of "." means the branch tracks another local branch, so it is not treated as an
    // upstream remote.
    val upstreamRemote = config(root, project, "branch.$branch.remote")?.takeIf { it != "." }
    // The order of precedence is branch pushRemote, then remote.pushDefault, then the upstream
    // remote, then the only remote, then origin if it exists. For example, with remotes origin and
    // fork and no config, origin is chosen; with only fork and upstream, the result is
    // AMBIGUOUS_REMOTE.
    val remote = config(root, project, "branch.$branch.pushRemote")
                 ?: config(root, project, "remote.pushDefault")
                 ?: upstreamRemote
                 ?: remotes.singleOrNull()
                 ?: "origin".takeIf(remotes::contains)
                 ?: return unavailable(AirWorktreePushUnavailableReason.AMBIGUOUS_REMOTE)
    // A name taken from config may point to a remote that git remote does not list.
    if (remote !in remotes) return unavailable(AirWorktreePushUnavailableReason.NO_REMOTE)
    val pushUrls = command(root, project, GitCommand.REMOTE, "get-url", "--push", "--all", remote)
    // Exactly one non-blank push URL is required, because push sends to that single URL.
    val remoteUrl = pushUrls.output.singleOrNull()?.takeIf { pushUrls.success() && it.isNotBlank() }
                    ?: return unavailable(AirWorktreePushUnavailableReason.UNSUPPORTED_REMOTE)
    // Mirror remotes and remotes with explicit push refspecs are refused.
    if (config(root, project, "remote.$remote.mirror") == "true" ||
        config(root, project, "remote.$remote.push") != null) {
      return unavailable(AirWorktreePushUnavailableReason.UNSUPPORTED_REMOTE)
    }
    val targetRef = "refs/heads/$branch"
    // The merge ref counts only when the upstream is on the chosen remote and names the same
    // branch. For example, branch feature with upstream origin/main drops it, which makes the push
    // a publish.
    val merge = config(root, project, "branch.$branch.merge")?.takeIf { upstreamRemote == remote && it == targetRef }
    if (!targetRef.startsWith("refs/heads/") || !GitRefNameValidator.getInstance().checkInput(targetRef)) {
      return unavailable(AirWorktreePushUnavailableReason.UNSUPPORTED_REMOTE)
    }
    val targetBranch = targetRef.removePrefix("refs/heads/")
    val head = git.exactRevision(root, "HEAD", project)
    // With a matching upstream, the tracking ref comes from for-each-ref; otherwise the usual
    // remote-tracking name refs/remotes/<remote>/<branch> is used.
    val trackingRef = if (merge != null) {
      command(root, project, GitCommand.FOR_EACH_REF, "--format=%(upstream)", "refs/heads/$branch").output.singleOrNull()
    }
    else "refs/remotes/$remote/$targetBranch"
    val fetchUrl = command(root, project, GitCommand.REMOTE, "get-url", remote).output.singleOrNull()
    // The tracking ref is used only when the push and fetch URLs are the same; a ref that does not
    // resolve to a commit leaves tracking null.
    val tracking = trackingRef?.takeIf { it.isNotBlank() && remoteUrl == fetchUrl }?.let { ref ->
      command(root, project, GitCommand.REV_PARSE, "--verify", "$ref^{commit}")
        .takeIf { it.success() }
        ?.outputAsJoinedString?.trim()
    }
    // Counts the commits reachable from HEAD but not from the tracking commit; the value is null
    // when the count cannot be read.
    val ahead = tracking?.let {
      command(root, project, GitCommand.REV_LIST, "--count", "$it..$head")
        .takeIf { result -> result.success() }?.outputAsJoinedString?.trim()?.toLongOrNull()
    }
    // publishBranch is true when there is no matching upstream or no resolvable tracking commit,
    // and it makes push add --set-upstream.
    val target = AirWorktreePushTarget(branch, head, remote, remoteUrl, targetBranch, ahead, merge == null || tracking == null)
    // Only a tracked branch with zero commits ahead is UP_TO_DATE: ahead 3 stays available, and an
    // unknown ahead count never gives UP_TO_DATE.
    return AirWorktreePushStatus(target, unavailableReason = if (!target.publishBranch && ahead == 0L) {
      AirWorktreePushUnavailableReason.UP_TO_DATE
    }
    else null)
  }

  /**
   * Comparing a fresh status with the expected target catches a branch, remote, URL or HEAD that
   * changed since the target was produced.
   */
  fun push(root: Path, project: Project, expected: AirWorktreePushTarget): AirWorktreeSessionOperationResult {
    val current = status(root, project)
    if (!current.available || current.target != expected) {
      return AirWorktreeSessionOperationResult(false, failure = AirWorktreeSessionOperationFailure.STALE_STATE)
    }
    val result = Git.getInstance().runCommand {
      GitLineHandler(project, root, GitCommand.PUSH).apply {
        setUrls(listOf(expected.remoteUrl))
        setSilent(false)
        // These flags push without force, tags or submodules; --porcelain gives machine-readable
        // output.
        addParameters("--porcelain", "--progress", "--no-force", "--no-follow-tags", "--recurse-submodules=no")
        if (expected.publishBranch) addParameters("--set-upstream")
        // The refspec maps the local branch onto the target branch, and placing it after -- stops
        // names being read as options.
        addParameters("--", expected.remote, "refs/heads/${expected.branch}:refs/heads/${expected.targetBranch}")
      }
    }
    return AirWorktreeSessionOperationResult(
      result.success(),
      failure = if (result.success()) null else AirWorktreeSessionOperationFailure.PUSH_FAILED,
    )
  }

  /**
   * git config --get fails when the key is unset; a failure and a blank value both become null,
   * which lets callers chain ?: fallbacks.
   */
  private fun config(root: Path, project: Project?, key: String): String? =
    command(root, project, GitCommand.CONFIG, "--get", key).takeIf(GitCommandResult::success)
      ?.outputAsJoinedString?.trim()?.takeIf { it.isNotBlank() }

  private fun command(root: Path, project: Project?, command: GitCommand, vararg args: String): GitCommandResult =
    Git.getInstance().runCommand(GitLineHandler(project, root, command).apply {
      // Unlike the push itself, which sets silent to false, these queries run silently.
      setSilent(true)
      addParameters(*args)
    })

  private fun unavailable(reason: AirWorktreePushUnavailableReason): AirWorktreePushStatus =
    AirWorktreePushStatus(null, reason)
}
