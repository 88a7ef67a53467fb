/*
 * Callers hand scheduleRefresh a working directory; it records the normalized path, or widens the
 * request to all open files, under pendingLock, then signals a conflated channel. One coroutine in
 * the service scope wakes on that signal, waits for the refresh window, and takes the pending
 * state atomically. It passes either a set of directories or null, meaning every open file, to the
 * refresh function. Failures are logged, and cancellation ends the loop.
 */
package com.intellij.air.acp

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

/**
 * Coalesces refreshes of files shown in ACP editor tabs.
 * Pending requests are limited to the given working directories until too many accumulate,
 * after which the next refresh covers all open files.
 */
@Service(Service.Level.APP)
internal class AcpOpenEditorRefreshService private constructor(
  serviceScope: CoroutineScope,
  private val awaitRefreshWindow: suspend () -> Unit,
  private val refreshOpenFiles: suspend (Set<Path>?) -> Unit,
) {
  /**
   * Production constructor; createForTest supplies its own window and refresh functions instead.
   */
  constructor(serviceScope: CoroutineScope) : this(
    serviceScope = serviceScope,
    awaitRefreshWindow = { AcpOpenEditorRefreshCoalescing.awaitRefreshWindow() },
    refreshOpenFiles = ::refreshAcpOpenEditorFiles,
  )

  /**
   * Conflated, so any number of signals sent between receives collapse into one wake-up.
   */
  private val refreshRequests = Channel<Unit>(capacity = Channel.CONFLATED)
  private val pendingLock = Any()
  private val pendingWorkingDirectories = LinkedHashSet<Path>()
  /**
   * While true, the directory set stays empty and the next drain yields null.
   */
  private var refreshAllOpenFiles = false

  init {
    serviceScope.launch {
      while (true) {
        refreshRequests.receive()
        awaitRefreshWindow()
        // drop requests that arrived while waiting; they are covered by this refresh
        while (refreshRequests.tryReceive().isSuccess) {
        }

        // Null when an earlier drain already took this signal's directory; the loop then waits
        // again.
        val request = drainPendingRequest() ?: continue
        try {
          refreshOpenFiles(request.workingDirectories)
        }
        catch (ce: CancellationException) {
          // Rethrown so scope cancellation stops the loop instead of being logged as a failure.
          throw ce
        }
        catch (t: Throwable) {
          LOG.warn("Failed to refresh files shown by ACP editor tabs", t)
        }
      }
    }
  }

  fun scheduleRefresh(workingDirectory: Path?) {
    // Relative paths and paths whose normalize throws become null, which widens the refresh to all
    // files.
    val normalizedWorkingDirectory = workingDirectory
      ?.takeIf { it.isAbsolute }
      ?.runCatching { normalize() }
      ?.getOrNull()

    synchronized(pendingLock) {
      if (refreshAllOpenFiles) {
        return@synchronized
      }
      if (normalizedWorkingDirectory == null) {
        widenToAllOpenFiles()
        return@synchronized
      }

      if (normalizedWorkingDirectory in pendingWorkingDirectories) {
        return@synchronized
      }
      // With 64 directories pending, a 65th distinct one clears the set and sets the widen flag.
      if (pendingWorkingDirectories.size >= MAX_PENDING_WORKING_DIRECTORIES) {
        widenToAllOpenFiles()
        LOG.debug("ACP open-editor refresh widened after too many working directories")
      }
      else {
        pendingWorkingDirectories.add(normalizedWorkingDirectory)
      }
    }
    // Runs after every early return above too, since those only leave the synchronized lambda.
    refreshRequests.trySend(Unit)
  }

  private fun widenToAllOpenFiles() {
    refreshAllOpenFiles = true
    pendingWorkingDirectories.clear()
  }

  private fun drainPendingRequest(): PendingOpenEditorRefresh? {
    return synchronized(pendingLock) {
      if (!refreshAllOpenFiles && pendingWorkingDirectories.isEmpty()) {
        return@synchronized null
      }
      // Copied so that clearing the set below does not empty the request being returned.
      PendingOpenEditorRefresh(workingDirectories = if (refreshAllOpenFiles) null else LinkedHashSet(pendingWorkingDirectories)).also {
        refreshAllOpenFiles = false
        pendingWorkingDirectories.clear()
      }
    }
  }

  private data class PendingOpenEditorRefresh(
    val workingDirectories: Set<Path>?,
  )

  companion object {
    private val LOG: Logger = logger<AcpOpenEditorRefreshService>()
    private const val MAX_PENDING_WORKING_DIRECTORIES = 64

    fun getInstance(): AcpOpenEditorRefreshService = service()

    @TestOnly
    internal fun createForTest(
      serviceScope: CoroutineScope,
      awaitRefreshWindow: suspend () -> Unit,
      refreshOpenFiles: suspend (Set<Path>?) -> Unit,
    ): AcpOpenEditorRefreshService = AcpOpenEditorRefreshService(
      serviceScope = serviceScope,
      awaitRefreshWindow = awaitRefreshWindow,
      refreshOpenFiles = refreshOpenFiles,
    )
  }
}
