/*
 * Serves Codex threads from the app-server for a project directory by resolving a path to a local
 * working directory, fetching threads through injected suspend functions, recording their metadata
 * in the thread path index, and converting them with buildThreadsByCwd keyed by a single cwd
 * filter. Listing, archived listing, refresh and fork each follow that resolve, fetch, remember
 * and build order. Discovery groups the requested directories by effective working directory,
 * fetches at most four at once, and sends events through one channel so the caller's onEvent runs
 * on the calling coroutine. Project paths judged non-local, or whose locality cannot be
 * determined, raise AgentSessionDiscoveryUnavailableException.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexThread
import com.intellij.air.backend.codex.threads.CodexCwdFilter
import com.intellij.air.backend.codex.threads.CodexThreadPathIndex
import com.intellij.air.backend.codex.threads.InMemoryCodexThreadPathIndex
import com.intellij.air.backend.codex.threads.isCodexAppServerOwnedThreadId
import com.intellij.air.backend.codex.threads.parseProjectPath
import com.intellij.air.backend.codex.threads.resolveProjectDirectoryFromPath
import com.intellij.air.backend.codex.threads.backend.CodexBackendThread
import com.intellij.air.backend.codex.threads.backend.CodexBackendThreadDiscoveryEvent
import com.intellij.air.backend.codex.threads.backend.CodexBackendThreadRefreshResult
import com.intellij.air.backend.codex.threads.backend.CodexThreadBackend
import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionDiscoveryUnavailableException
import com.intellij.air.shared.threads.model.normalizeConcreteAgentThreadId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.project.Project
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import org.jetbrains.annotations.ApiStatus

/**
 * Every server call and the path-locality predicate are constructor parameters with defaults, so
 * each can be replaced independently; the orphan archive recorder and path index are stateful and
 * shared by all calls on one instance.
 */
@ApiStatus.Internal
internal class CodexAppServerThreadBackend(
  private val listThreadsForProject: suspend (Path) -> List<CodexThread> = defaultListThreadsForProject(),
  private val listThreadsForProjectPaged: suspend (Path, suspend (List<CodexThread>) -> Unit) -> List<CodexThread> =
    defaultListThreadsForProjectPaged(),
  private val listArchivedThreadsForProject: suspend (Path) -> List<CodexThread> = defaultListArchivedThreadsForProject(),
  private val readThread: suspend (String) -> CodexThread? = defaultReadThread(),
  private val forkThreadRequest: suspend (String) -> CodexThread? = defaultForkThreadRequest(),
  private val rollbackThreadRequest: suspend (String, Int) -> CodexThread? = defaultRollbackThreadRequest(),
  private val archiveThread: suspend (String) -> Unit = defaultArchiveThread(),
  private val orphanArchiveAttemptRecorder: (String) -> Boolean = defaultOrphanArchiveAttemptRecorder(InMemoryOrphanArchiveAttemptRecorder()),
  private val isProjectPathSupported: (Path) -> Boolean = defaultIsProjectPathSupported(),
  private val threadPathIndex: CodexThreadPathIndex = InMemoryCodexThreadPathIndex(),
) : CodexThreadBackend {
  override suspend fun listThreads(path: String, openProject: Project?): List<CodexBackendThread> {
    // A path that cannot be parsed or resolved yields an empty list, while a non-local path throws
    // from the resolver instead.
    val workingDirectory = resolveSupportedProjectDirectoryFromPath(path) ?: return emptyList()
    return loadActiveThreads(workingDirectory)
  }

  private suspend fun loadActiveThreads(workingDirectory: Path): List<CodexBackendThread> {
    val cwdFilter = CodexCwdFilter.fromProjectDirectory(workingDirectory)
    val threads = listThreadsForProject(workingDirectory)
    rememberThreadMetadata(threads)
    // buildThreadsByCwd returns a map keyed by filter; only this filter is requested, and orEmpty
    // covers the case where no thread matched it.
    return buildThreadsByCwd(
      fetchedThreads = threads,
      cwdFilters = setOf(cwdFilter),
      archiveThread = archiveThread,
      orphanArchiveAttemptRecorder = orphanArchiveAttemptRecorder,
    )[cwdFilter].orEmpty()
  }

  /**
   * Pages are passed to onProgress as they arrive, then the full result is rebuilt and handed to
   * reportChangedThreads together with the metadata already reported, so the caller can receive
   * corrections after the paged output.
   */
  internal suspend fun discoverActiveThreads(
    workingDirectory: Path,
    onProgress: suspend (List<CodexBackendThread>) -> Unit,
  ) {
    val cwdFilter = CodexCwdFilter.fromProjectDirectory(workingDirectory)
    // A later page carrying an id already seen overwrites the entry, so the map holds the last
    // reported metadata for each id while keeping first-seen order.
    val reportedThreadsById = linkedMapOf<String, CodexThread>()
    val threads = listThreadsForProjectPaged(workingDirectory) { page ->
      page.forEach { threadMetadata ->
        reportedThreadsById[threadMetadata.id] = threadMetadata
      }
      onProgress(page.toVisibleTopLevelCodexBackendThreads(cwdFilter))
    }
    rememberThreadMetadata(threads)
    val finalThreads = buildThreadsByCwd(
      fetchedThreads = threads,
      cwdFilters = setOf(cwdFilter),
      archiveThread = archiveThread,
      orphanArchiveAttemptRecorder = orphanArchiveAttemptRecorder,
    )[cwdFilter].orEmpty()
    reportChangedThreads(
      finalThreads = finalThreads,
      reportedThreadsById = reportedThreadsById,
      onProgress = onProgress,
    )
  }

  override suspend fun listArchivedThreads(path: String, openProject: Project?): List<CodexBackendThread> {
    val workingDirectory = resolveSupportedProjectDirectoryFromPath(path) ?: return emptyList()
    return loadArchivedThreads(workingDirectory)
  }

  /**
   * Archived threads are all marked archived, and the recorder always answers false, so no orphan
   * archive attempt is recorded from this path.
   */
  internal suspend fun loadArchivedThreads(workingDirectory: Path): List<CodexBackendThread> {
    val cwdFilter = CodexCwdFilter.fromProjectDirectory(workingDirectory)
    val threads = listArchivedThreadsForProject(workingDirectory)
    rememberThreadMetadata(threads)
    return buildThreadsByCwd(
      fetchedThreads = threads,
      cwdFilters = setOf(cwdFilter),
      archiveThread = loadArchivedThreadsArchiveThread(),
      orphanArchiveAttemptRecorder = { false },
      markAllArchived = true,
    )[cwdFilter].orEmpty()
  }

  override suspend fun discoverThreads(
    mode: AgentSessionDiscoveryMode,
    directories: List<Path>,
    onEvent: suspend (CodexBackendThreadDiscoveryEvent) -> Unit,
  ) {
    // An empty request returns without emitting any event.
    if (directories.isEmpty()) {
      return
    }
    val directoriesByCwd = linkedMapOf<CodexCwdFilter, MutableList<DiscoveryDirectoryFilter>>()
    directories.forEach { directory ->
      val resolved = try {
        resolveSupportedProjectDirectoryFromPath(directory.toString())
      }
      catch (throwable: Throwable) {
        rethrowControlFlowException(throwable)
        onEvent(CodexBackendThreadDiscoveryEvent.Failed(directory, throwable))
        return@forEach
      }
      // A path that does not resolve to a project directory is reported as Completed with no
      // threads.
      val workingDirectory = resolved ?: run {
        onEvent(CodexBackendThreadDiscoveryEvent.Completed(directory))
        return@forEach
      }
      val cwdFilter = CodexCwdFilter.fromProjectDirectory(workingDirectory)
      // Requested directories resolving to the same working directory share one fetch; for example
      // two paths resolving to one directory produce a single Start listing both, then Page,
      // Completed or Failed events for each of them.
      directoriesByCwd.getOrPut(cwdFilter) { mutableListOf() }.add(
        DiscoveryDirectoryFilter(directory, workingDirectory),
      )
    }
    if (directoriesByCwd.isEmpty()) {
      return
    }

    // Limits how many working directories are fetched at the same time.
    val semaphore = Semaphore(4)
    // The channel has no buffer, so each send suspends until the loop below takes the event, and
    // onEvent runs serially on the calling coroutine.
    val events = Channel<CodexBackendThreadDiscoveryEvent>()
    coroutineScope {
      val producers = directoriesByCwd.map { (cwdFilter, directoryFilters) ->
        launch {
          val start = CodexBackendThreadDiscoveryEvent.Start(
            requestedDirectories = directoryFilters.map(DiscoveryDirectoryFilter::directory),
            effectiveDirectory = cwdFilter.value,
          )
          // Start is sent before waiting for a permit, so a directory is announced even while it
          // is queued behind four running fetches.
          events.send(start)
          semaphore.withPermit {
            try {
              val reportedThreadsById = linkedMapOf<String, CodexThread>()
              // Inside withPermit, this is the launched producer's scope; it is captured so the
              // page callback can stop emitting once that producer is cancelled.
              val discoveryScope = this
              val fetchThreads = when (mode) {
                // Startup mode uses the unpaged listing and emits no Page events; its only result
                // is the CompletedWithThreads event below.
                AgentSessionDiscoveryMode.STARTUP_FIRST_PAGE -> listThreadsForProject(cwdFilter.value)
                AgentSessionDiscoveryMode.MANUAL_OFFLINE -> listThreadsForProjectPaged(cwdFilter.value) { page ->
                  if (!discoveryScope.isActive) {
                    return@listThreadsForProjectPaged
                  }
                  page.forEach { threadMetadata ->
                    reportedThreadsById[threadMetadata.id] = threadMetadata
                  }
                  val visibleThreads = page.toVisibleTopLevelCodexBackendThreads(cwdFilter)
                  directoryFilters.forEach { directoryFilter ->
                    events.send(
                      CodexBackendThreadDiscoveryEvent.Page(
                        directory = directoryFilter.directory,
                        threads = visibleThreads,
                      )
                    )
                  }
                }
              }
              rememberThreadMetadata(fetchThreads)
              val fetchedThreads = buildThreadsByCwd(
                fetchedThreads = fetchThreads,
                cwdFilters = setOf(cwdFilter),
                archiveThread = archiveThread,
                orphanArchiveAttemptRecorder = orphanArchiveAttemptRecorder,
              )[cwdFilter].orEmpty()
              if (mode == AgentSessionDiscoveryMode.STARTUP_FIRST_PAGE) {
                val completedWithThreads = CodexBackendThreadDiscoveryEvent.CompletedWithThreads(
                  requestedDirectories = directoryFilters.map(DiscoveryDirectoryFilter::directory),
                  threads = fetchedThreads,
                )
                events.send(completedWithThreads)
              }
              else {
                // Only final threads whose metadata differs from the copy last sent in a page, as
                // judged by hasUnchangedMetadata, are sent again.
                val changedThreads = fetchedThreads.filter { thread ->
                  !thread.hasUnchangedMetadata(reportedThreadsById[thread.sessionId])
                }
                if (changedThreads.isNotEmpty()) {
                  directoryFilters.forEach { directoryFilter ->
                    events.send(
                      CodexBackendThreadDiscoveryEvent.Page(
                        directory = directoryFilter.directory,
                        threads = changedThreads,
                      )
                    )
                  }
                }
                // Completed is sent per requested directory only in manual mode; startup mode
                // finishes with CompletedWithThreads instead.
                directoryFilters.forEach { directoryFilter ->
                  events.send(CodexBackendThreadDiscoveryEvent.Completed(directoryFilter.directory))
                }
              }
            }
            catch (throwable: Throwable) {
              // A failure for one working directory is reported to every requested directory that
              // shares it, and the other producers keep running.
              rethrowControlFlowException(throwable)
              directoryFilters.forEach { directoryFilter ->
                events.send(
                  CodexBackendThreadDiscoveryEvent.Failed(
                    requestedDirectory = directoryFilter.directory,
                    throwable = throwable,
                  )
                )
              }
            }
          }
        }
      }
      // Closing the channel after all producers finish is what ends the consuming for loop.
      val closer = launch {
        producers.joinAll()
        events.close()
      }
      try {
        for (event in events) {
          onEvent(event)
        }
      }
      finally {
        // If onEvent throws or the loop ends early, producers suspended on send would never
        // resume, so they and the closer are cancelled to let coroutineScope return.
        producers.forEach { it.cancel() }
        closer.cancel()
      }
    }
  }

  override suspend fun refreshThreads(
    path: String,
    threadIds: Set<String>,
    openProject: Project?,
  ): CodexBackendThreadRefreshResult? {
    // An empty id set returns null, whereas an unresolvable path returns an empty result.
    if (threadIds.isEmpty()) return null
    val workingDirectory = resolveSupportedProjectDirectoryFromPath(path) ?: return CodexBackendThreadRefreshResult()

    val cwdFilter = CodexCwdFilter.fromProjectDirectory(workingDirectory)
    val fetchedThreadsById = LinkedHashMap<String, CodexThread>(threadIds.size)
    // Ids are processed breadth-first; attemptedThreadIds deduplicates by concrete id, so repeated
    // ids and cyclic parent links terminate.
    val threadIdsToFetch = ArrayDeque(threadIds)
    val attemptedThreadIds = hashSetOf<String>()
    val hiddenThreadIds = linkedSetOf<String>()
    // Follows spawned sub-agent threads up to their parents so those are refreshed as well.
    while (threadIdsToFetch.isNotEmpty()) {
      val threadId = threadIdsToFetch.removeFirst()
      // Ids not owned by the app server are skipped without a server call.
      if (!isCodexAppServerOwnedThreadId(threadId)) {
        continue
      }
      val concreteThreadId = normalizeConcreteAgentThreadId(threadId) ?: continue
      if (!attemptedThreadIds.add(concreteThreadId)) {
        continue
      }
      // Threads the server reports as not loaded come back null and are left out of the result.
      val thread = readThreadIfLoaded(concreteThreadId) ?: continue
      fetchedThreadsById[thread.id] = thread
      // A hidden one-shot sub-agent stays in the fetched map and is listed as hidden, but its
      // metadata is not remembered and its parent is not followed.
      if (thread.isHiddenOneShotSubAgent()) {
        hiddenThreadIds.add(thread.id)
        continue
      }
      rememberThreadMetadata(listOf(thread))
      // The parent id goes through the same checks; requesting child C whose parent is P appends
      // P, reads it, and follows P's own parent until none remains or one was already attempted.
      thread.spawnedParentThreadId()?.let(threadIdsToFetch::addLast)
    }

    val threads = buildThreadsByCwd(
      fetchedThreads = fetchedThreadsById.values.toList(),
      cwdFilters = setOf(cwdFilter),
      archiveThread = refreshThreadsArchiveThread(),
      orphanArchiveAttemptRecorder = { false },
    )[cwdFilter].orEmpty()
    return CodexBackendThreadRefreshResult(threads = threads, hiddenThreadIds = hiddenThreadIds, false)
  }

  override suspend fun forkThread(path: String, threadId: String, rollbackTurns: Int, openProject: Project?): CodexBackendThread? {
    // Fewer than one rollback turn returns null before any fork request is made.
    if (rollbackTurns < 1) return null
    // This uses the resolver directly, so forking performs no locality check and does not throw
    // the unavailable exception.
    val workingDirectory = resolveProjectDirectoryFromPath(path) ?: return null
    val cwdFilter = CodexCwdFilter.fromProjectDirectory(workingDirectory)
    val forkedThread = forkThreadRequest(threadId) ?: return null
    // Prefers the rolled-back thread, then a fresh read of the fork, and finally the fork response
    // itself.
    val thread = rollbackThreadRequest(forkedThread.id, rollbackTurns) ?: readThread(forkedThread.id) ?: forkedThread
    val threadWorkingDirectory = thread.cwd
    // A thread with no working directory is accepted; one whose directory falls outside the
    // project filter yields null.
    if (
      threadWorkingDirectory != null &&
      !cwdFilter.matches(threadWorkingDirectory)
    ) {
      return null
    }
    rememberThreadMetadata(listOf(thread))
    return buildThreadsByCwd(
      fetchedThreads = listOf(thread),
      cwdFilters = setOf(cwdFilter),
      archiveThread = forkThreadArchiveThread(),
      orphanArchiveAttemptRecorder = { false },
      markAllArchived = false,
    )[cwdFilter].orEmpty().firstOrNull()
  }

  private fun rememberThreadMetadata(threads: Iterable<CodexThread>) {
    threadPathIndex.recordThreads(threads)
  }

  private suspend fun readThreadIfLoaded(threadId: String): CodexThread? {
    return try {
      readThread(threadId)
    }
    catch (throwable: Throwable) {
      // Only errors recognised as a thread not being loaded are turned into null; cancellation and
      // every other error propagate.
      if (throwable is CancellationException || !isCodexThreadNotLoadedError(throwable)) {
        throw throwable
      }
      if (LOG.isDebugEnabled) {
        LOG.debug("Skipped Codex app-server refresh for unloaded threadId=$threadId: ${throwable.message}")
      }
      null
    }
  }

  /**
   * Turns the boolean predicate into three outcomes, keeping any non-cancellation,
   * non-control-flow exception as the cause of Unavailable.
   */
  private fun projectPathLocality(path: Path): ProjectPathLocality {
    return try {
      if (isProjectPathSupported(path)) ProjectPathLocality.Local else ProjectPathLocality.NonLocal
    }
    catch (throwable: Throwable) {
      when (throwable) {
        is CancellationException, is ControlFlowException -> throw throwable
        else -> ProjectPathLocality.Unavailable(throwable)
      }
    }
  }

  /**
   * Returns null for an unparsable path, continues only for Local, and throws for NonLocal or
   * Unavailable, attaching the locality error as the cause in the latter case.
   */
  private fun resolveSupportedProjectDirectoryFromPath(path: String): Path? {
    val parsedPath = parseProjectPath(path) ?: return null
    when (val locality = projectPathLocality(parsedPath)) {
      ProjectPathLocality.Local -> Unit
      ProjectPathLocality.NonLocal -> {
        throw AgentSessionDiscoveryUnavailableException(
          "Codex app-server native session inventory is unavailable for non-local project path $path",
        )
      }
      is ProjectPathLocality.Unavailable -> {
        throw AgentSessionDiscoveryUnavailableException(
          "Codex app-server native session inventory could not determine project path locality for $path",
          throwable = locality.cause,
        )
      }
    }
    return resolveProjectDirectoryFromPath(path)
  }
}
