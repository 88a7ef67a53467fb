/*
 * Reads a workspace directory's Git history and the changes committed since a given commit, and
 * streams the HEAD revision of the directory's repository. Both history reads go through withGit,
 * which moves to the IO dispatcher, picks the nearest existing directory, requires that directory
 * to be trusted, finds the repository top level and passes a RepositoryGit to the read lambda. Any
 * error that is not control flow is logged and becomes null. headRevisions pairs message-bus
 * events with an initial lookup, and commitOf turns a Git content revision back into its full
 * hash.
 */
package com.intellij.air.backend.session.working.tree.git

import com.intellij.air.backend.session.working.tree.api.WorkspaceChangesSince
import com.intellij.air.backend.session.working.tree.api.WorkspaceHistory
import com.intellij.air.backend.session.working.tree.api.WorkspaceHistorySource
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.threads.model.AgentSessionChangedFileSource
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vcs.changes.Change
import com.intellij.openapi.vcs.changes.ContentRevision
import com.intellij.openapi.vcs.changes.CurrentContentRevision
import git4idea.GitRevisionNumber
import git4idea.commands.GitCommand
import git4idea.config.GitExecutable
import git4idea.config.GitExecutableManager
import git4idea.repo.GitRepository
import git4idea.repo.GitRepositoryChangeListener
import git4idea.repo.GitRepositoryManager
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

/**
 * Builds the command runner for the chosen Git executable; withGit calls it once per read.
 */
internal class GitWorkspaceHistorySource(
  private val newRunner: (GitExecutable) -> GitCommandRunner = ::GitCommandRunner,
) : WorkspaceHistorySource {

  override suspend fun history(project: Project, directory: Path, limit: Int): WorkspaceHistory? {
    // A git log result from readGitLogHistory wins, and withGit runs only when that gives null.
    readGitLogHistory(project, directory, limit)?.let { return it }
    return withGit(project, directory) { git -> git.history(limit) }
  }

  override suspend fun committedChangesSince(
    project: Project,
    directory: Path,
    commitHash: String,
  ): WorkspaceChangesSince? {
    // A hash that fails COMMIT_HASH never reaches a Git command line.
    if (!COMMIT_HASH.matches(commitHash)) {
      return null
    }
    return withGit(project, directory) { git ->
      val commit = git.textOrNull(GitCommand.REV_PARSE, "--verify", "--quiet", "$commitHash^{commit}")
                   ?: return@withGit null
      // Null here either means a root commit or a parent that is missing locally.
      val parent = git.textOrNull(GitCommand.REV_PARSE, "--verify", "--quiet", "$commit^")
      // A commit that names a parent Git cannot resolve comes from a shallow clone, so no reliable
      // base exists.
      if (parent == null && git.namesParent(commit)) {
        LOG.info("Git does not have the parent of $commit, as in a shallow clone, so it reads no changes since that commit")
        return@withGit null
      }
      // The first element is used as the diff target and the size as commitCount.
      val firstParents = git.firstParentsDownTo(commit, parent)
      if (firstParents == null) {
        LOG.info("The first parents of HEAD do not lead to $commit, so Git reads no changes since that commit")
        return@withGit null
      }
      // A root commit is diffed against the empty tree, so every file in it counts as added.
      val base = parent ?: git.emptyTree()
      // With -z, the output alternates status and path separated by NUL, and --no-renames keeps
      // every record at two fields.
      val statuses = git.text(
        GitCommand.DIFF,
        "--name-status",
        "-z",
        "--no-renames",
        base,
        firstParents.first(),
        "--",
      ).split('\u0000')
      val changes = LinkedHashMap<String, Pair<AgentSessionFileChangeKind, Change>>()
      var index = 0
      // For "M\0a.txt\0" the split gives ["M", "a.txt", ""]: one pair is read, index becomes 2,
      // and 3 < 3 stops before the trailing empty field.
      while (index + 1 < statuses.size) {
        val status = statuses[index]
        val relativePath = statuses[index + 1]
        index += 2
        // Any other status letter skips the record.
        val kind = when (status.firstOrNull()) {
          'A' -> AgentSessionFileChangeKind.ADDED
          'D' -> AgentSessionFileChangeKind.DELETED
          'M', 'T' -> AgentSessionFileChangeKind.MODIFIED
          else -> continue
        }
        val path = git.absolutePath(relativePath)
        // An added file has no before revision and a deleted file has no after revision.
        changes[path.toString().normalizeAirPath()] = kind to Change(
          if (kind == AgentSessionFileChangeKind.ADDED) null else git.revision(base, relativePath),
          if (kind == AgentSessionFileChangeKind.DELETED) null else git.current(relativePath),
        )
      }
      // Sorting by path keeps the order of paths and changes stable.
      val sortedChanges = changes.toSortedMap()
      WorkspaceChangesSince(
        paths = sortedChanges.map { (path, change) ->
          AgentSessionChangedFile(
            path = path,
            changeKind = change.first,
            source = AgentSessionChangedFileSource.GIT,
          )
        },
        changes = sortedChanges.mapValues { (_, change) -> change.second },
        commitCount = firstParents.size,
      )
    }
  }

  override fun headRevisions(project: Project, directory: Path): Flow<String?> = channelFlow {
    val root = withContext(Dispatchers.IO) { repositoryRootOf(directory) }?.toString()
    if (root != null) {
      // The connection belongs to the flow's scope and closes with it. Subscribing before the
      // initial send means no change between the lookup and the subscription is lost.
      project.messageBus.connect(this).subscribe(
        GitRepository.GIT_REPO_CHANGE,
        GitRepositoryChangeListener { repository ->
          if (FileUtil.pathsEqual(repository.root.path, root)) {
            // trySend does not suspend inside the listener, and the downstream conflate keeps only
            // the latest value.
            trySend(repository.currentRevision)
          }
        },
      )
    }
    // Null is emitted when no root is found or no known repository has that root.
    send(root?.let { path ->
      GitRepositoryManager.getInstance(project).repositories
        .firstOrNull { repository -> FileUtil.pathsEqual(repository.root.path, path) }
    }?.currentRevision)
    awaitClose()
  }.conflate().distinctUntilChanged()

  override fun commitOf(revision: ContentRevision): AgentSessionChangedFileRevision? {
    // Working-tree content has no commit.
    if (revision is CurrentContentRevision) {
      return null
    }
    val number = revision.revisionNumber as? GitRevisionNumber ?: return null
    // Only a hash that matches FULL_COMMIT_HASH is reported.
    val hash = number.asString()?.takeIf(FULL_COMMIT_HASH::matches) ?: return null
    return AgentSessionChangedFileRevision("Git".lowercase(), hash)
  }

  private suspend fun <T> withGit(
    project: Project,
    directory: Path,
    read: (RepositoryGit) -> T,
  ): T? = withContext(Dispatchers.IO) {
    val commandDirectory = nearestExistingDirectory(directory) ?: return@withContext null
    // An untrusted directory never has Git run in it.
    if (!TrustedProjects.isProjectTrusted(commandDirectory)) {
      return@withContext null
    }
    try {
      val runner = newRunner(GitExecutableManager.getInstance().getExecutable(project, commandDirectory))
      val root = runner.runTextOrNull(commandDirectory, GitCommand.REV_PARSE, "--show-toplevel")
        ?.trim()
        ?.takeIf(String::isNotEmpty)
        ?: return@withContext null
      read(RepositoryGit(project, runner.paths.fromGit(commandDirectory, root), runner))
    }
    catch (error: Throwable) {
      // Control-flow exceptions such as cancellation propagate instead of being logged.
      rethrowControlFlowException(error)
      LOG.warn("Git cannot read the history of $directory", error)
      null
    }
  }
}
