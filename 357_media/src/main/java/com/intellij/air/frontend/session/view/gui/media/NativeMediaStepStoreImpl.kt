/*
 * Keeps a marker file listing the native media steps now in progress, so the next IDE process can
 * tell which steps never ended. Each begin adds a line and rewrites the file under one lock,
 * closing the returned handle removes that line, and the file is deleted when no steps remain. On
 * construction, the previous process's marker is read, deleted and judged. Closing, from either
 * the shutdown task or the end of the scope, clears all steps; later begins record nothing.
 */
package com.intellij.air.frontend.session.view.gui.media

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.ShutDownTracker
import java.io.IOException
import java.nio.file.Files
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

internal class NativeMediaStepStoreImpl(
  scope: CoroutineScope,
  private val marker: Path,
  private val crashReports: NativeMediaCrashReports,
) : NativeMediaStepStore {

  constructor(scope: CoroutineScope) : this(scope,
    PathManager.getSystemDir().resolve("air").resolve(MARKER_NAME), NativeMediaCrashReportsImpl())

  private val lock = Any()
  /**
   * Ordered by begin, so the file lists steps oldest first. Keys come from lastId and are never
   * reused.
   */
  private val running = LinkedHashMap<Long, String>()
  private var lastId = 0L
  private var closed = false
  private val shutdownTask = CloseOnShutdown()
  /**
   * Read during construction, before this process writes its own marker.
   */
  private val lastProcess: LastProcess = takeLastProcess()

  init {
    ShutDownTracker.getInstance().registerShutdownTask(shutdownTask)
    scope.coroutineContext.job.invokeOnCompletion { closeAtScopeEnd() }
  }

  override val unendedSteps: List<String>
    get() = lastProcess.steps

  override val lastProcessCrashed: Boolean
    get() = lastProcess.crashed

  override fun begin(kind: NativeMediaStepKind, file: Path?): AutoCloseable {
    val kindName = kind.name.lowercase()
    val line = listOfNotNull(kindName, file?.toString()).joinToString(" ")
    synchronized(lock) {
      // After close nothing is recorded, so the file stays deleted, and the returned handle's
      // close does nothing.
      if (closed) return NoStep
      val id = ++lastId
      running[id] = line
      write()
      return RunningStep(id)
    }
  }

  private fun end(id: Long) {
    synchronized(lock) {
      // A second close of the same step, or any end after close, leaves the file as it is.
      if (running.remove(id) == null || closed) return
      write()
    }
  }

  private fun close() {
    synchronized(lock) {
      closed = true
      running.clear()
      write()
    }
  }

  private fun closeAtScopeEnd() {
    close()
    if (!ShutDownTracker.isShutdownStarted()) {
      ShutDownTracker.getInstance().unregisterShutdownTask(shutdownTask)
    }
  }

  private fun write() {
    try {
      if (running.isEmpty()) {
        Files.deleteIfExists(marker)
      }
      else {
        Files.createDirectories(marker.parent)
        // For example, pid 42 with one running step writes the line "pid 42", then that step's
        // line.
        val lines = listOf(PID_PREFIX + ProcessHandle.current().pid()) + running.values
        Files.writeString(marker, lines.joinToString("\n"))
      }
    }
    catch (e: IOException) {
      LOG.warn("Cannot record the native steps of the Air chat players in $marker", e)
    }
  }

  private fun takeLastProcess(): LastProcess {
    val lines = try {
      Files.readAllLines(marker).filter { it.isNotBlank() }
    }
    catch (e: NoSuchFileException) {
      // With no marker, the last process left no unended steps and is not judged to have crashed.
      return LastProcess(emptyList(), crashed = false)
    }
    catch (e: IOException) {
      LOG.warn("Cannot read the native steps of the last IDE process in $marker", e)
      // An unreadable marker gives no pid, so it is judged a crash with an unknown step.
      emptyList()
    }
    val written = try {
      Files.getLastModifiedTime(marker).toInstant()
    }
    catch (e: IOException) {
      LOG.warn("Cannot read the time of the native steps of the last IDE process in $marker", e)
      null
    }
    try {
      Files.deleteIfExists(marker)
    }
    catch (e: IOException) {
      LOG.warn("Cannot delete the native steps of the last IDE process in $marker", e)
    }
    val pid = lines.firstOrNull()
      ?.takeIf { it.startsWith(PID_PREFIX) }
      ?.removePrefix(PID_PREFIX)
      ?.toLongOrNull()
    // Without a pid line, every line counts as a step. For example, "pid 42" then "x" gives the
    // steps ["x"], while a marker holding only the pid line gives the unknown step.
    val steps = lines.drop(if (pid == null) 0 else 1).ifEmpty { listOf(UNKNOWN_STEP) }
    // The marker is judged a crash when its pid or write time is unknown, or when a crash report
    // exists for that pid from up to two seconds before the write.
    val crashed = pid == null || written == null ||
                  crashReports.exists(pid, written.minus(REPORT_TIME_TOLERANCE))
    return LastProcess(steps, crashed)
  }

  private class LastProcess(val steps: List<String>, val crashed: Boolean)

  private companion object {
    /** The file the running steps are recorded in, under the IDE system directory. */
    const val MARKER_NAME = "chat-media-native-steps.txt"

    /** The step reported when the marker lists none. */
    const val UNKNOWN_STEP = "an unknown step"

    /** The line recording the pid of the IDE that wrote the marker, so the next process can recognize it. */
    const val PID_PREFIX = "pid "

    /** How much older than the marker a crash report may be and still count for the marker's process. */
    val REPORT_TIME_TOLERANCE: Duration = Duration.ofSeconds(2)

    val LOG = logger<NativeMediaStepStoreImpl>()
  }

  private inner class RunningStep(private val id: Long) : AutoCloseable {
    override fun close(): Unit = end(id)
  }

  private object NoStep : AutoCloseable {
    override fun close() = Unit
  }

  private inner class CloseOnShutdown : Runnable {
    override fun run(): Unit = close()
  }
}
