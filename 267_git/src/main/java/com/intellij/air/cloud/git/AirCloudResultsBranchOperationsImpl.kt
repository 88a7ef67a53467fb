/*
 * Finds the Git repository and remote in the open project whose URL matches a given repository
 * URL, force-fetches a named branch from that remote, then runs one results-branch action. The
 * action is building a text diff between two commits, opening a VCS log tab for a commit range, or
 * handing a commit range to a branch-selection popup that adds the commits to a chosen remote
 * branch. Each public method calls findRepositoryRemote first and fetchBranch second. Errors go
 * through failed, which may show an error notification and returns a Failed outcome. Blocking Git
 * work runs on Dispatchers.IO and log UI work on EDT.
 */
package com.intellij.air.cloud.git

import com.intellij.air.acp.api.AirCloudResultsBranchDiff
import com.intellij.air.acp.api.AirCloudResultsBranchDiffFile
import com.intellij.air.acp.api.AirCloudResultsBranchOperations
import com.intellij.air.acp.api.AirCloudResultsBranchOutcome
import com.intellij.air.cloud.CloudGitBundle
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.dvcs.repo.repositoryId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diff.impl.patch.IdeaTextPatchBuilder
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.VcsNotifier
import com.intellij.vcs.git.repo.GitRepositoriesHolder
import com.intellij.vcs.log.impl.VcsProjectLog
import com.intellij.vcs.log.visible.filters.VcsLogFilterObject
import git4idea.GitCommit
import git4idea.actions.addCommit.GitAddCommitToRemoteBranchOperation
import git4idea.changes.GitChangeUtils
import git4idea.fetch.GitFetchSupport
import git4idea.history.GitCommitRequirements
import git4idea.history.GitLogUtil
import git4idea.remote.hosting.GitHostingUrlUtil
import git4idea.repo.GitRemote
import git4idea.repo.GitRepository
import git4idea.repo.GitRepositoryManager
import git4idea.ui.branch.addCommit.showRemoteBranchSelectionPopup
import java.net.URI
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Git-side results-branch workflow: locating the repository whose remote matches the
 * given repository URL, fetching the results branch, then diffing / opening
 * the log / opening the cherry-pick dialog.
 */
internal class AirCloudResultsBranchOperationsImpl : AirCloudResultsBranchOperations {
  override suspend fun loadDiff(
    project: Project,
    repositoryUrl: String,
    branchName: String,
    commitHash: String,
    baseCommitHash: String,
  ): AirCloudResultsBranchDiff? {
    // Unlike the other operations, a missing remote here yields a plain null with no notification.
    val match = findRepositoryRemote(project, repositoryUrl) ?: return null
    val (repository, remote) = match

    val outcome = fetchBranch(project, repository, remote, branchName)
    // fetchBranch has already notified about the failure (notifyFailures defaults to true), so the
    // failure only needs mapping to null here.
    if (outcome is AirCloudResultsBranchOutcome.Failed) return null

    return try {
      withContext(Dispatchers.IO) {
        val files = ArrayList<AirCloudResultsBranchDiffFile>()
        // Diff against the given base commit rather than the checked-out HEAD; binary changes are skipped.
        for (change in GitChangeUtils.getDiff(project, repository.root, baseCommitHash, commitHash, null)) {
          if (IdeaTextPatchBuilder.isBinaryRevision(change.beforeRevision) ||
              IdeaTextPatchBuilder.isBinaryRevision(change.afterRevision)) continue
          // Only one path is null for added or deleted files: an added file has no before side and
          // a deleted file has no after side. Contents are read inside the IO context.
          files.add(
            AirCloudResultsBranchDiffFile(
              beforePath = change.beforeRevision?.file?.path,
              afterPath = change.afterRevision?.file?.path,
              beforeContent = change.beforeRevision?.content,
              afterContent = change.afterRevision?.content,
            )
          )
        }
        // An empty list becomes null, so callers get null both when there are no text changes and
        // when loading fails.
        files.takeUnless { it.isEmpty() }?.let { AirCloudResultsBranchDiff(it) }
      }
    }
    catch (ce: CancellationException) {
      // Cancellation is rethrown so that cancelling the coroutine is not logged as a warning and
      // turned into null.
      throw ce
    }
    catch (throwable: Throwable) {
      LOG.warn("Failed to load results branch diff for $branchName from $baseCommitHash", throwable)
      null
    }
  }

  override suspend fun prefetch(
    project: Project,
    repositoryUrl: String,
    branchName: String,
    notifyFailures: Boolean,
  ): AirCloudResultsBranchOutcome {
    // notifyFailures is passed to both the not-found path and fetchBranch, so a silent prefetch
    // shows no notification at all.
    val match = findRepositoryRemote(project, repositoryUrl)
                ?: return failed(project, CloudGitBundle.message("cloud.git.repository.remote.not.found", repositoryUrl), notifyFailures)
    val (repository, remote) = match
    return fetchBranch(project, repository, remote, branchName, notifyFailures)
  }

  override suspend fun openLog(
    project: Project,
    repositoryUrl: String,
    branchName: String,
    commitHash: String,
  ): AirCloudResultsBranchOutcome {
    val match = findRepositoryRemote(project, repositoryUrl)
                ?: return failed(project, CloudGitBundle.message("cloud.git.repository.remote.not.found", repositoryUrl))
    val (repository, remote) = match

    val fetchOutcome = fetchBranch(project, repository, remote, branchName)
    // The Failed outcome is returned as-is, because fetchBranch has already reported it.
    if (fetchOutcome is AirCloudResultsBranchOutcome.Failed) return fetchOutcome

    // Log range starts at the current branch, or the current revision when detached.
    val base = repository.currentBranch?.name
               ?: repository.currentRevision
               ?: return failed(project, CloudGitBundle.message("cloud.git.current.revision.not.found"))

    // The log shows commits reachable from commitHash but not from base, limited to this
    // repository's root. For example, with base "main" it shows only the results commits that are
    // not on main.
    val logFilter = VcsLogFilterObject.collection(
      VcsLogFilterObject.fromRange(base, commitHash),
      VcsLogFilterObject.fromRoots(listOf(repository.root)),
    )

    // A null log UI means the log is unavailable; that becomes a notified Failed outcome, and
    // otherwise the result is Opened.
    return withContext(Dispatchers.EDT) {
      val logUi = VcsProjectLog.getInstance(project).openLogTab(logFilter)
      if (logUi != null) AirCloudResultsBranchOutcome.Opened
      else failed(project, CloudGitBundle.message("cloud.git.vcs.log.not.available"))
    }
  }

  override suspend fun integrate(
    scope: CoroutineScope,
    project: Project,
    repositoryUrl: String,
    branchName: String,
    commitHash: String,
    baseCommitHash: String,
  ): AirCloudResultsBranchOutcome {
    val match = findRepositoryRemote(project, repositoryUrl)
                ?: return failed(project, CloudGitBundle.message("cloud.git.repository.remote.not.found", repositoryUrl))
    val (repository, remote) = match

    val fetchOutcome = fetchBranch(project, repository, remote, branchName)
    if (fetchOutcome is AirCloudResultsBranchOutcome.Failed) return fetchOutcome

    // Commits oldest -> newest.
    val commits: List<GitCommit> = try {
      withContext(Dispatchers.IO) {
        // The range "$baseCommitHash..$commitHash" selects the commits in commitHash that are not
        // in the base. Git log lists the newest commits first, so reversing the list gives the
        // oldest-first order that the comment above states.
        val hashes = GitLogUtil.collectMetadata(project, repository.root, "$baseCommitHash..$commitHash")
          .commits
          .reversed()
          .map { it.id.asString() }
        val result = ArrayList<GitCommit>()
        GitLogUtil.readFullDetailsForHashes(project, repository.root, hashes, GitCommitRequirements.DEFAULT) {
          result.add(it)
        }
        result
      }
    }
    catch (ce: CancellationException) {
      throw ce
    }
    catch (throwable: Throwable) {
      LOG.warn("Failed to collect commits to cherry-pick for $branchName from $baseCommitHash", throwable)
      // The exception's own message is shown to the user when it has one; otherwise the bundle
      // text is used.
      return failed(project,
                    throwable.message ?: CloudGitBundle.message("cloud.git.commits.collect.failed"))
    }

    // Make sure the repositories holder is initialized and knows this repository
    GitRepositoriesHolder.getInstance(project).awaitInitialization()
    // If the holder does not know this repository after initialization, no popup is shown and a
    // Failed notification is raised instead.
    GitRepositoriesHolder.getInstance(project).get(repository.repositoryId()) ?: return failed(project,
                                                                                               CloudGitBundle.message(
                                                                                                 "cloud.git.repository.not.loaded",
                                                                                                 repository.root.presentableUrl))

    // The callback launches the operation in the caller's scope on Dispatchers.Default, so it runs
    // after this method has returned HandedOff. This method never waits for the operation or sees
    // its result.
    showRemoteBranchSelectionPopup(project, repository, commits.size) { branch ->
      scope.launch(Dispatchers.Default) {
        GitAddCommitToRemoteBranchOperation(
          project = project,
          repository = repository,
          commits = commits,
          targetBranch = branch,
          reportingScope = scope
        ).execute()
      }
    }
    return AirCloudResultsBranchOutcome.HandedOff
  }

  /**
   * Fetches [branchName] from [remote] and returns [AirCloudResultsBranchOutcome.Opened] or [AirCloudResultsBranchOutcome.Failed].
   */
  private suspend fun fetchBranch(
    project: Project,
    repository: GitRepository,
    remote: GitRemote,
    branchName: String,
    notifyFailures: Boolean = true,
  ): AirCloudResultsBranchOutcome {
    // The leading "+" forces the update even when it is not a fast-forward. For example, remote
    // "origin" and branch "res" give "+refs/heads/res:refs/remotes/origin/res".
    val refspec = "+refs/heads/$branchName:refs/remotes/${remote.name}/$branchName"
    val fetchResult = try {
      withContext(Dispatchers.IO) {
        GitFetchSupport.fetchSupport(project).fetch(repository, remote, refspec)
      }
    }
    catch (t: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown before anything is logged or
      // reported.
      t.rethrowControlFlowException()
      LOG.warn("Failed to fetch results branch $branchName from ${remote.name}", t)
      return failed(project, t.message ?: "Fetch failed", notifyFailures)
    }

    val errorMessage = CloudGitBundle.message("cloud.git.results.branch.fetch.failed")
    if (notifyFailures) {
      // showNotificationIfFailed shows the notification on failure and returns whether the fetch
      // succeeded. The silent branch below checks isSuccessful without notifying.
      if (!fetchResult.showNotificationIfFailed(errorMessage)) return AirCloudResultsBranchOutcome.Failed(errorMessage)
    }
    else {
      if (!fetchResult.isSuccessful) return AirCloudResultsBranchOutcome.Failed(errorMessage)
    }
    // The repository state is refreshed after the fetch so that the diff, log and commit
    // collection run against the updated state.
    withContext(Dispatchers.IO) { repository.update() }
    return AirCloudResultsBranchOutcome.Opened // diverted to an early return only on failure, so at this point the fetch succeeded
  }

  private fun failed(
    project: Project,
    message: String,
    notifyFailures: Boolean = true,
  ): AirCloudResultsBranchOutcome.Failed {
    // With notifyFailures false, the message is still carried in the returned Failed outcome but
    // nothing is shown.
    if (notifyFailures) {
      VcsNotifier.getInstance(project).notifyError(
        "git.apply.changes.error",
        CloudGitBundle.message("cloud.git.results.branch.notification.title"),
        message,
      )
    }
    return AirCloudResultsBranchOutcome.Failed(message)
  }

  /**
   * Finds the `(repository, remote)` pair whose remote matches [repositoryUrl].
   */
  private fun findRepositoryRemote(project: Project, repositoryUrl: String): Pair<GitRepository, GitRemote>? {
    // A repositoryUrl that cannot be parsed matches nothing, so callers report that the remote was
    // not found.
    val expected = GitHostingUrlUtil.getUriFromRemoteUrl(repositoryUrl) ?: return null
    // The first matching remote wins, scanning repositories in the manager's order and then each
    // repository's remotes and URLs.
    for (repository in GitRepositoryManager.getInstance(project).repositories) {
      for (remote in repository.remotes) {
        if (remote.urls.any { remoteUrlMatches(expected, it) }) return repository to remote
      }
    }
    return null
  }

  private fun remoteUrlMatches(expected: URI, actualUrl: String): Boolean {
    val actual = GitHostingUrlUtil.getUriFromRemoteUrl(actualUrl) ?: return false
    // The host must be equal ignoring case, and the paths must be equal ignoring case and leading
    // or trailing slashes. For example, "/org/repo/" matches "org/repo". Scheme and port are not
    // compared, and an expected URI without a host never matches.
    return expected.host?.equals(actual.host, ignoreCase = true) == true &&
           (expected.path ?: "").trim('/').equals((actual.path ?: "").trim('/'), ignoreCase = true)
  }

}
