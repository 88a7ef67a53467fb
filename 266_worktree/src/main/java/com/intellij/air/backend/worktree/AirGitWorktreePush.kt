/*
 * Decides whether a worktree's current branch can be pushed, and where, and then performs the
 * push. `status` resolves the branch, the remote and its push URL from `git remote` and `git
 * config`. It then compares HEAD with a remote-tracking revision to count outgoing commits and to
 * decide whether the push must also publish the branch. `push` re-runs `status` and refuses to
 * push when the fresh target differs from the one the caller passes in, so callers are expected to
 * call `status` first and hand its target back unchanged.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreePushResult
import com.intellij.air.shared.worktree.AirWorktreePushStatus
import com.intellij.air.shared.worktree.AirWorktreePushTarget
import com.intellij.air.shared.worktree.AirWorktreePushUnavailableReason
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.openapi.project.Project

import git4idea.commands.Git
import git4idea.commands.GitCommand
import git4idea.commands.GitCommandResult
import git4idea.commands.GitLineHandler
import git4idea.validators.GitRefNameValidator

import java.nio.file.Path

internal class AirGitWorktreePush(private val git: AirGitWorktreeOperations) {
  fun status(root: Path, project: Project?): AirWorktreePushStatus {
    val branch = git.currentBranch(root, project)
      ?: return unavailable(AirWorktreePushUnavailableReason.DETACHED)
    val remotes = command(root, project, GitCommand.REMOTE).output
    if (remotes.isEmpty()) return unavailable(AirWorktreePushUnavailableReason.NO_REMOTE)
    val config = AirGitConfig.read(command(root, project, GitCommand.CONFIG, "--list", "-z"))
    // A remote of "." means the branch tracks a branch in the local repository, so it counts as
    // having no upstream remote.
    val upstreamRemote = config["branch.$branch.remote"]?.takeIf { it != "." }
    // The remote is resolved in this order: the branch's pushRemote, remote.pushDefault, the
    // upstream remote, the only remote, then "origin" if present. For example, remotes [origin,
    // fork] with no config resolve to origin, while [a, b] resolve to AMBIGUOUS_REMOTE.
    val remote = config["branch.$branch.pushRemote"]
      ?: config["remote.pushDefault"]
      ?: upstreamRemote
      ?: remotes.singleOrNull()
      ?: "origin".takeIf { it in remotes }
      ?: return unavailable(AirWorktreePushUnavailableReason.AMBIGUOUS_REMOTE)
    // A remote named in config may not exist among the listed remotes.
    if (remote !in remotes) return unavailable(AirWorktreePushUnavailableReason.NO_REMOTE)
    val urls = command(root, project, GitCommand.REMOTE, "get-url", "--push", "--all", remote)
    // Exactly one non-blank push URL is required; a failed lookup or several push URLs make the
    // remote unsupported.
    val url = urls.output.singleOrNull()?.takeIf { urls.success() && it.isNotBlank() } ?: return unavailable(AirWorktreePushUnavailableReason.UNSUPPORTED_REMOTE)
    // Mirror remotes and explicit push refspecs would change what `git push` sends, so they are
    // rejected.
    if (config.isTrue("remote.$remote.mirror") || config["remote.$remote.push"] != null) return unavailable(AirWorktreePushUnavailableReason.UNSUPPORTED_REMOTE)

    val targetRef = "refs/heads/$branch"
    // An upstream counts only if it is on the chosen remote and has the same branch name;
    // otherwise the push publishes the branch.
    val upstreamBranch = config["branch.$branch.merge"]?.takeIf { upstreamRemote == remote && it == targetRef }
    if (!targetRef.startsWith("refs/heads/") || !GitRefNameValidator.getInstance().checkInput(targetRef)) return unavailable(AirWorktreePushUnavailableReason.UNSUPPORTED_REMOTE)
    val targetBranch = targetRef.removePrefix("refs/heads/")
    val head = git.exactRevision(root, "HEAD", project)
    // With an upstream, git reports the real tracking ref; without one, the conventional
    // refs/remotes/<remote>/<branch> path is assumed.
    val trackingRef = if (upstreamBranch != null) {
      command(root, project, GitCommand.FOR_EACH_REF, "--format=%(upstream)", "refs/heads/$branch").output.singleOrNull()
    } else {
      "refs/remotes/$remote/$targetBranch"
    }
    val fetchUrl = command(root, project, GitCommand.REMOTE, "get-url", remote).output.singleOrNull()
    // The tracking ref reflects fetches, so it is trusted only when the push URL equals the fetch
    // URL; a missing ref yields null.
    val trackingRevision = trackingRef?.takeIf { it.isNotBlank() && url == fetchUrl }?.let {
      command(root, project, GitCommand.REV_PARSE, "--verify", "$it^{commit}").takeIf { result -> result.success() }?.outputAsJoinedString?.trim()
    }
    val outgoing = trackingRevision?.let {
      // Counts commits reachable from HEAD but not from the tracking revision; the result is null
      // when the count is unknown.
      command(root, project, GitCommand.REV_LIST, "--count", "$it..$head").takeIf { result -> result.success() }?.outputAsJoinedString?.trim()?.toLongOrNull()
    }
    // Publishing, which adds --set-upstream on push, is needed when there is no matching upstream
    // or its revision could not be resolved.
    val publish = upstreamBranch == null || trackingRevision == null
    val target = AirWorktreePushTarget(branch, head, remote, url, targetBranch, outgoing, publish, trackingRevision)
    // UP_TO_DATE is reported alongside the target, only when nothing needs publishing and zero
    // commits are outgoing.
    return AirWorktreePushStatus(target, AirWorktreePushUnavailableReason.UP_TO_DATE.takeIf { !publish && outgoing == 0L })
  }

  fun push(root: Path, project: Project, expected: AirWorktreePushTarget): AirWorktreePushResult {
    val current = status(root, project)
    current.unavailableReason?.let { return AirWorktreePushResult.Unavailable(it) }
    // Any change in HEAD, remote, URL or tracking state since the caller's `status` makes the push
    // stale.
    if (current.target != expected) return AirWorktreePushResult.Failed(AirWorktreeSessionOperationFailure.STALE_STATE)
    val result = Git.getInstance().runCommand {
      GitLineHandler(project, root, GitCommand.PUSH).apply {
        // Pushes to the URL validated in `status` rather than re-resolving the remote's URL.
        setUrls(listOf(expected.remoteUrl))
        setSilent(false)
        // Plain fast-forward push with machine-readable output; tags and submodules are not
        // pushed.
        addParameters("--porcelain", "--progress", "--no-force", "--no-follow-tags", "--recurse-submodules=no")
        if (expected.publishBranch) addParameters("--set-upstream")
        // "--" ends the options, and the explicit refspec maps the local branch onto the target
        // branch.
        addParameters("--", expected.remote, "refs/heads/${expected.branch}:refs/heads/${expected.targetBranch}")
      }
    }
    return if (result.success()) {
      AirWorktreePushResult.Pushed
    }
    else {
      AirWorktreePushResult.Failed(AirWorktreeSessionOperationFailure.PUSH_FAILED)
    }
  }

  /**
   * Shared runner for the read-only queries, all run silently.
   */
  private fun command(root: Path, project: Project?, command: GitCommand, vararg args: String): GitCommandResult =
    Git.getInstance().runCommand(GitLineHandler(project, root, command).apply { setSilent(true); addParameters(*args) })

  private fun unavailable(reason: AirWorktreePushUnavailableReason): AirWorktreePushStatus = AirWorktreePushStatus(null, reason)
}
