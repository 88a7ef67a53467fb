package com.intellij.air.codeNotes.data.backend

import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

/**
 * Creates a [JsonCodeNotesStore] over the given [CodeNotesStorePaths] with the default
 * poll interval and JSON format.
 */
@ApiStatus.Internal
object JsonCodeNotesRepositoryFactory {
  /**
   * File watching is off here, while the poll interval and JSON format fall back to the store's
   * defaults.
   */
  fun createStore(
    coroutineScope: CoroutineScope,
    paths: CodeNotesStorePaths
  ): JsonCodeNotesStore = JsonCodeNotesStore(
    coroutineScope = coroutineScope,
    paths = paths,
    watchFiles = false
  )
}
