package com.intellij.air.backend.opencode.threads.server

import com.intellij.air.backend.opencode.threads.OpenCodeThreadBackend
import com.intellij.air.backend.opencode.threads.OpenCodeThreadIndexEntry
import com.intellij.air.backend.opencode.threads.normalizeOpenCodeProjectPath
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException

internal class OpenCodeServerThreadBackend(
  private val client: OpenCodeServerTransport,
) : OpenCodeThreadBackend {
  override suspend fun loadEntries(normalizedProjectPath: String, archived: Boolean): List<OpenCodeThreadIndexEntry> {
    val threads = listThreadsForProject(normalizedProjectPath)
    // A thread counts as archived exactly when archivedAt is set.
    return threads.asSequence()
      .filter { thread -> (thread.archivedAt != null) == archived }
      .mapNotNull(::toIndexEntry)
      .sortedWith(loadEntriesOrder)
      .toList()
  }

  override suspend fun renameThread(
    normalizedProjectPath: String,
    threadId: String,
    title: String,
  ): Boolean {
    // Rename is limited to threads listed for this project or its worktrees; any other id returns
    // false without a request.
    if (!containsVisibleThread(normalizedProjectPath, threadId)) return false
    return client.patchThreadTitle(threadId, title)
  }

  override suspend fun archiveThread(
    normalizedProjectPath: String,
    threadId: String,
    nowMs: Long,
  ): Boolean {
    // The trimmed id is used for the visibility check, the abort and the archive patch alike.
    val normalizedThreadId = threadId.trim().takeIf { it.isNotEmpty() } ?: return false
    if (!containsVisibleThread(normalizedProjectPath, normalizedThreadId)) return false
    // Abort the thread's running work first. If the thread cannot be shown to be idle,
    // leave it unchanged instead of archiving it while its turn keeps running.
    if (!interruptThreadWork(normalizedThreadId)) return false
    return client.patchThreadArchived(normalizedThreadId, nowMs)
  }

  /**
   * Stops the thread's runtime work before it is archived. Returns `false` only when the
   * thread is still running after a failed abort. A failed abort against an idle thread
   * leaves nothing to interrupt, so it still returns `true`.
   */
  private suspend fun interruptThreadWork(threadId: String): Boolean {
    val aborted = try {
      client.abortThread(threadId)
    }
    catch (e: CancellationException) {
      // Never swallow coroutine cancellation: it must propagate to the caller.
      throw e
    }
    catch (t: Throwable) {
      LOG.warn("Failed to abort the OpenCode thread $threadId run", t)
      false
    }
    // The busy check runs only after the abort returned false or threw.
    if (aborted) return true
    return if (client.isThreadBusy(threadId)) {
      LOG.warn("Cannot mark the OpenCode thread $threadId Done: the server refused to abort its running turn")
      false
    }
    else {
      if (LOG.isDebugEnabled) LOG.debug("OpenCode server refused an abort for the idle thread $threadId; archiving it anyway")
      true
    }
  }

  override suspend fun unarchiveThread(normalizedProjectPath: String, threadId: String): Boolean {
    if (!containsVisibleThread(normalizedProjectPath, threadId)) return false
    return client.patchThreadArchived(threadId, null)
  }

  private suspend fun containsVisibleThread(normalizedProjectPath: String, threadId: String): Boolean {
    val normalizedThreadId = threadId.trim().takeIf { it.isNotEmpty() } ?: return false
    return listThreadsForProject(normalizedProjectPath).any { thread -> thread.id == normalizedThreadId }
  }

  private suspend fun listThreadsForProject(normalizedProjectPath: String): List<OpenCodeServerThread> {
    // Keyed by thread id, so a thread returned by more than one directory listing yields one
    // entry.
    val threadsById = LinkedHashMap<String, OpenCodeServerThread>()
    // Only threads whose normalized directory equals the project path are kept from the direct
    // listing.
    addMatchingThreads(threadsById,
                       client.listThreads(directory = normalizedProjectPath)) { thread ->
      normalizedOpenCodePath(thread.directory) == normalizedProjectPath
    }

    // Empty when no server project's worktree matches the path; otherwise it starts with
    // normalizedProjectPath itself, so that directory is listed a second time below.
    val worktreeDirectories = resolveWorktreeDirectories(normalizedProjectPath)
    for (directory in worktreeDirectories) {
      // A thread from any resolved directory is accepted, even one listed under a sibling
      // directory.
      addMatchingThreads(threadsById,
                         client.listThreads(directory = directory)) { thread ->
        normalizedOpenCodePath(thread.directory) in worktreeDirectories
      }
    }

    return threadsById.values.sortedWith(threadOrder)
  }

  private suspend fun resolveWorktreeDirectories(normalizedProjectPath: String): Set<String> {
    return try {
      val projects = client.listProjects()
        .filter { project -> normalizedOpenCodePath(project.worktree) == normalizedProjectPath }
      if (projects.isEmpty()) return emptySet()

      val directories = LinkedHashSet<String>()
      directories.add(normalizedProjectPath)
      for (project in projects) {
        val projectId = project.id
        for (directory in client.listProjectDirectories(projectId)) {
          directory.normalizeOpenCodeProjectPath()?.let(directories::add)
        }
      }
      directories
    }
    catch (e: CancellationException) {
      // Propagate coroutine cancellation instead of turning it into an empty set.
      throw e
    }
    catch (t: Throwable) {
      // Worktree directories only supplement the direct listing of `normalizedProjectPath`;
      // on failure fall back to no worktree threads and log instead.
      LOG.debug("Failed to resolve OpenCode worktree directories for $normalizedProjectPath", t)
      emptySet()
    }
  }
}
