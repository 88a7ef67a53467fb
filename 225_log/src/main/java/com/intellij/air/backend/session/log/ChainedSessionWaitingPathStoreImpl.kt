/*
 * Keeps the set of project paths that have waiting chained sessions in a JSON file as a sorted
 * list of strings, and caches the set in memory after the first read. Every method except
 * isComplete runs under lock. The cache is loaded lazily by loadedPaths, and record replaces it
 * only after calling write. Read and write failures are logged, not thrown, so record still
 * updates the cache when the write fails.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.shared.core.AIR_JSON
import com.intellij.air.shared.core.files.writeFileAtomically
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.fileLogger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Files
import java.nio.file.Path

@Service(Service.Level.APP)
@ApiStatus.Internal
class ChainedSessionWaitingPathStoreImpl(
  private val file: Path,
  private val logsRoot: Path,
) : ChainedSessionWaitingPathStore {
  /**
   * The file sits beside the projects root, not inside it, so listing the logs root in isComplete
   * never counts the file.
   */
  constructor() : this(
    file = SessionStoreLayout.projectsRoot().resolveSibling("chained-session-waiting-paths.json"),
    logsRoot = SessionStoreLayout.projectsRoot(),
  )

  private val lock = Any()

  /**
   * Null means the file has not been read yet. Once it is read, even as an empty set, the file is
   * not read again.
   */
  private var paths: Set<SessionLogPathKey>? = null

  override fun paths(): Set<SessionLogPathKey> = synchronized(lock) { loadedPaths() }

  /** Complete once the file exists, or when the logs root is missing or holds no entries. */
  override fun isComplete(): Boolean = Files.exists(file) || !Files.isDirectory(logsRoot) || Files.list(logsRoot).use { it.findAny().isEmpty }

  /**
   * The file's existence is what isComplete checks. Writing the current set once, even when it is
   * empty, makes later isComplete calls return true, unless the write fails.
   */
  override fun markComplete(): Unit = synchronized(lock) {
    if (!Files.exists(file)) write(loadedPaths())
  }

  override fun record(pathKey: SessionLogPathKey, waiting: Boolean) {
    synchronized(lock) {
      val current = loadedPaths()
      val next = if (waiting) current + pathKey else current - pathKey
      // Adding a key that is already present, or removing one that is absent, leaves the set
      // equal, so neither the file nor the cache is touched.
      if (next == current) return
      write(next)
      paths = next
    }
  }

  private fun write(paths: Set<SessionLogPathKey>) {
    try {
      // Only projectPath is stored and the list is sorted. Keys for "/b" and "/a" are written as
      // ["/a","/b"], whatever order they were recorded in.
      file.writeFileAtomically(
        AIR_JSON.encodeToString(PATHS_SERIALIZER, paths.map { it.projectPath }.sorted()).encodeToByteArray(),
        appendNewLine = true,
      )
    }
    catch (error: Throwable) {
      // Control-flow exceptions such as cancellation propagate before any logging.
      rethrowControlFlowException(error)
      LOG.warn("Cannot write the paths of the waiting chained sessions to $file. A restart may not resume a waiting chained session", error)
    }
  }

  private fun loadedPaths(): Set<SessionLogPathKey> {
    paths?.let { return it }
    val loaded = readPaths()
    paths = loaded
    return loaded
  }

  private fun readPaths(): Set<SessionLogPathKey> {
    if (!Files.exists(file)) return emptySet()
    return try {
      // Each string is rebuilt into a key with ofProjectDirectory. The linked set keeps the file's
      // order and collapses duplicate entries.
      AIR_JSON.decodeFromString(PATHS_SERIALIZER, Files.readString(file))
        .mapTo(linkedSetOf()) { SessionLogPathKey.ofProjectDirectory(it) }
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("Cannot read the paths of the waiting chained sessions from $file. " +
               "A waiting chained session resumes only after a new chained session starts the coordinator", error)
      // This empty result is cached by loadedPaths, so an unreadable file is not retried.
      emptySet()
    }
  }
}

private val LOG = fileLogger()

private val PATHS_SERIALIZER: KSerializer<List<String>> = ListSerializer(String.serializer())
