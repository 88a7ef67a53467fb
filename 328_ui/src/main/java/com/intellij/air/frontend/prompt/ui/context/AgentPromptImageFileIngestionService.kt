/*
 * Runs image decoding for manually picked files inside the project's coroutine scope. Each
 * ingestion starts on EDT and takes a shared mutex, so only one decode runs at a time. It then
 * hops to the IO dispatcher to decode. The callback runs back on EDT while the lock is still held,
 * so the next request waits until the previous callback returns.
 */
package com.intellij.air.frontend.prompt.ui.context

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.TestOnly

/**
 * Coordinates decoding of manually selected readable-image files.
 *
 * All decoding happens on a background thread, while completion callbacks are always observed on EDT.
 */
@Service(Service.Level.PROJECT)
internal class AgentPromptImageFileIngestionService private constructor(
  private val coroutineScope: CoroutineScope,
  private val project: Project?,
) {

  constructor(
    project: Project,
    coroutineScope: CoroutineScope,
  ) : this(
    coroutineScope = coroutineScope,
    project = project,
  )

  /**
   * With a null project the default decoder fails its check, so tests must pass their own
   * decodeImages.
   */
  @TestOnly
  constructor(
    coroutineScope: CoroutineScope,
  ) : this(
    project = null,
    coroutineScope = coroutineScope,
  )

  // Serializes ingestions so completions are delivered in request order
  private val ingestionMutex = Mutex()

  fun ingest(
    paths: List<@JvmWildcard Path>,
    decodeImages: suspend (List<Path>) -> List<AgentPromptContextItem> = { selectedPaths ->
      check(project != null) { "Project is required for image upload" }
      decodeImageFiles(project, selectedPaths)
    },
    onCompleted: (@JvmWildcard List<AgentPromptContextItem>) -> Unit,
  ) {
    // Returns immediately; the caller gets results only through onCompleted.
    coroutineScope.launch(Dispatchers.EDT) {
      ingestionMutex.withLock {
        // Leaving withContext resumes on EDT, which is why onCompleted runs on EDT.
        val decoded = withContext(Dispatchers.IO) {
          decodeImages(paths)
        }
        // If decodeImages throws, onCompleted is skipped and withLock still releases the mutex for
        // later requests.
        onCompleted(decoded)
      }
    }
  }
}
