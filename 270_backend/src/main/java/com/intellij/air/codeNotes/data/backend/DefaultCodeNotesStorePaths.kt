/*
 * Maps aggregate keys to `<typeId>/<parentId>.json` files under one store directory and finds
 * existing files by polling that directory. Both pathOf and the scan go through
 * DefaultCodeNoteAggregateKeys, so only names passing its file-name check become keys or paths.
 * candidatePaths rescans after each pollInterval and emits only when the key-to-path map changed.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration
import kotlin.use
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

/**
 * The default storage layout: one `<typeId>/<parentId>.json` file per parent under a single
 * store directory. Observation polls the directory.
 */
internal class DefaultCodeNotesStorePaths(
  private val storeDirectory: Path,
  private val pollInterval: Duration = JsonCodeNotesStore.DEFAULT_POLL_INTERVAL,
) : CodeNotesStorePaths {

  override fun pathOf(key: CodeNoteAggregateKey): Path? {
    val parent = DefaultCodeNoteAggregateKeys.parentOf(key) ?: return null
    // For example, key "task/42" resolves to storeDirectory/task/42.json.
    return storeDirectory.resolve(parent.typeId).resolve("${parent.parentId}.json")
  }

  override val retainRemovedKeys: Boolean get() = true

  override val restrictsCandidates: Boolean get() = false

  override fun candidatePaths(): Flow<Map<CodeNoteAggregateKey, Path>> = flow {
    // The loop never ends on its own, so the collector has to cancel it.
    while (true) {
      emit(scanStoreDirectory())
      delay(pollInterval)
    }
  }.distinctUntilChanged()

  override fun cleanupAfterDelete(path: Path) {
    // Best-effort: drop the type directory when it became empty, then the store directory.
    runCatching { Files.delete(path.parent) }
    // Files.delete fails on a non-empty directory, so the store directory remains while any type
    // directory is left; runCatching discards that failure.
    runCatching { Files.delete(storeDirectory) }
  }

  /** Scans `<storeDirectory>/<typeId>/<parentId>.json` into the candidate map. */
  private fun scanStoreDirectory(): Map<CodeNoteAggregateKey, Path> {
    // A missing store directory yields an empty map rather than an error.
    if (!Files.isDirectory(storeDirectory)) return emptyMap()
    val result = LinkedHashMap<CodeNoteAggregateKey, Path>()
    runCatching {
      Files.list(storeDirectory).use { typeDirectories ->
        typeDirectories.forEach typeDirectoryLoop@{ typeDirectory ->
          if (!Files.isDirectory(typeDirectory)) return@typeDirectoryLoop
          // A type directory that cannot be listed is skipped without logging, and the scan goes
          // on with the next one.
          runCatching {
            Files.list(typeDirectory).use { files ->
              files.forEach fileLoop@{ file ->
                val name = file.name
                // Directories whose names end in .json are skipped too.
                if (!name.endsWith(STORE_SUFFIX) || !Files.isRegularFile(file)) {
                  return@fileLoop
                }
                val parentId = name.removeSuffix(STORE_SUFFIX)
                val typeId = typeDirectory.name
                DefaultCodeNoteAggregateKeys.keyOf(CodeNoteParentRef(typeId, parentId))?.let {
                  result[it] = file
                }
              }
            }
          }
        }
      }
    }.onFailure { e -> LOG.warn("Cannot scan the Code Notes store at $storeDirectory", e) }
    // If the outer listing fails partway, the entries collected before the failure are still
    // returned.
    return result
  }

  companion object {
    private val LOG = Logger.getInstance(DefaultCodeNotesStorePaths::class.java)
    private const val STORE_SUFFIX = ".json"
  }
}
