/*
 * Finds the commits a repository would push from its current source to its default target through
 * the platform's DVCS push support, and turns them into shared outgoing-commit results with a
 * status. The public entry points do their loading on the IO dispatcher and switch to the EDT only
 * to show a diff. Loading a repository follows a fixed order: refresh the repository, resolve the
 * source, resolve the target, check that a push is possible, fetch the outgoing commits, then map
 * them. After each step that can take time, a disposed-project check turns a closed project into a
 * status instead of data.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentThreadOutgoingCommit
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsEntry
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsError
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsTarget
import com.intellij.air.shared.session.AgentThreadOutgoingRepositoryResult
import com.intellij.air.shared.session.AgentThreadOutgoingRepositoryStatus
import com.intellij.dvcs.push.PushSource
import com.intellij.dvcs.push.PushSpec
import com.intellij.dvcs.push.PushSupport
import com.intellij.dvcs.push.PushTarget
import com.intellij.dvcs.repo.Repository
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext

/**
 * The suppression covers the cast in loadRepository, which cannot be checked because the type
 * arguments of PushSupport are erased at runtime.
 */
@Suppress("UNCHECKED_CAST")
/**
 * Service-level IntelliJ adapter. It does not know about transport, scheduling, thread identity, or WebSocket IDs.
 */
class DefaultAgentThreadOutgoingCommitsLoader : AgentThreadOutgoingCommitsLoader {
  override suspend fun load(target: AgentThreadOutgoingCommitsTarget): AgentThreadOutgoingCommitsEntry {
    return withContext(Dispatchers.IO) { loadEntry(target) }
  }

  override suspend fun showDiff(target: AgentThreadOutgoingCommitsTarget, commit: AgentThreadOutgoingCommit): Boolean {
    // If no diff is found, the call returns false without touching the EDT; otherwise the diff is
    // built off the UI thread and only displayed on it.
    val diff = withContext(Dispatchers.IO) { loadDiff(target, commit) } ?: return false
    return withContext(Dispatchers.EDT) { showDiffInEdt(diff) }
  }

  private suspend fun loadRepository(
    ownerProject: Project,
    support: PushSupport<*, *, *>,
    repository: Repository,
  ): AgentThreadOutgoingRepositoryResult {
    // The cast lets the typed overload pass the repository and its own source and target back into
    // the support's methods.
    return loadRepositoryTyped(ownerProject, support as PushSupport<Repository, PushSource, PushTarget>, repository)
  }

  private suspend fun loadRepositoryTyped(
    ownerProject: Project,
    support: PushSupport<Repository, PushSource, PushTarget>,
    repository: Repository,
  ): AgentThreadOutgoingRepositoryResult {
    if (ownerProject.isDisposed) {
      return unavailableRepository(repository, AgentThreadOutgoingRepositoryStatus.OWNER_PROJECT_DISPOSED)
    }
    // The project is checked both before and after update(), because it can be disposed while the
    // refresh runs.
    repository.update()
    if (ownerProject.isDisposed) {
      return unavailableRepository(repository, AgentThreadOutgoingRepositoryStatus.OWNER_PROJECT_DISPOSED)
    }

    val source = support.getSource(repository)
      ?: return unavailableRepository(repository, AgentThreadOutgoingRepositoryStatus.NO_SOURCE)
    // The target for this specific source is preferred, and the repository-wide default is the
    // fallback. NO_TARGET is returned only when both are null.
    val target = support.getDefaultTarget(repository, source)
      ?: support.getDefaultTarget(repository)
      ?: return unavailableRepository(repository, AgentThreadOutgoingRepositoryStatus.NO_TARGET)
    if (!support.canBePushed(repository, source, target)) {
      return unavailableRepository(repository, AgentThreadOutgoingRepositoryStatus.NOT_PUSHABLE)
    }
    if (ownerProject.isDisposed) {
      return unavailableRepository(repository, AgentThreadOutgoingRepositoryStatus.OWNER_PROJECT_DISPOSED)
    }

    // runInterruptible makes coroutine cancellation interrupt the blocking provider call instead
    // of waiting for it to finish.
    val outgoing = runInterruptible(Dispatchers.IO) {
      support.getOutgoingCommitsProvider().getOutgoingCommits(repository, PushSpec(source, target), true)
    }
    if (ownerProject.isDisposed) {
      return unavailableRepository(repository, AgentThreadOutgoingRepositoryStatus.OWNER_PROJECT_DISPOSED)
    }
    // The path is normalized once and reused for the result and for every commit, so their paths
    // match exactly.
    val rootPath = normalizeAirPath(repository.root.path)
    val repositoryName = repository.root.name
    val errors = outgoing.errors.map { error -> AgentThreadOutgoingCommitsError(error.text) }
    val commits = outgoing.commits.map { details ->
      @Suppress("DEPRECATION")
      AgentThreadOutgoingCommit(
        repositoryPath = rootPath,
        repositoryName = repositoryName,
        hash = details.id.asString(),
        subject = details.subject,
        author = details.author.name,
        commitTimeMs = details.commitTime,
        message = details.fullMessage,
      )
    }
    return AgentThreadOutgoingRepositoryResult(
      repositoryPath = rootPath,
      repositoryName = repositoryName,
      sourcePresentation = source.presentation,
      targetPresentation = target.presentation,
      commits = commits,
      errors = errors,
      status = if (errors.isEmpty()) {
        AgentThreadOutgoingRepositoryStatus.LOADED
      } else {
        AgentThreadOutgoingRepositoryStatus.LOADED_WITH_ERRORS
      },
    )
  }

  private fun unavailableRepository(
    repository: Repository,
    status: AgentThreadOutgoingRepositoryStatus,
  ): AgentThreadOutgoingRepositoryResult {
    // Unavailable results carry only the path, name and status; commits, errors and presentations
    // keep their constructor defaults.
    return AgentThreadOutgoingRepositoryResult(
      repositoryPath = normalizeAirPath(repository.root.path),
      repositoryName = repository.root.name,
      status = status,
    )
  }
}
