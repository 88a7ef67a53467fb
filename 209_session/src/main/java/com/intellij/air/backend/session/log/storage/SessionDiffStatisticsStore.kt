/*
 * Fills in missing or invalid diff statistics on the file-diff entries of a session projection
 * and, recursively, its subagent projections. Computed results are cached in a JSON file, keyed by
 * thread and entry id and checked against a digest of the diff text. The cache map is loaded
 * lazily, and a dirty flag marks additions that are not yet written. enrich saves the file when
 * dirty, while replay works on a copy whose records later merge back through acceptReplay.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.json.files.writeFileAtomically
import com.intellij.air.backend.session.log.models.CachedDiffStatistics
import com.intellij.air.backend.session.log.models.SessionFileDiff
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionSubagent
import com.intellij.air.backend.session.projection.reducer.SessionTranscriptReducer
import com.intellij.air.shared.session.diff.DiffStatisticsCalculator
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.security.MessageDigest
import java.util.HexFormat
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.jetbrains.annotations.ApiStatus

/** Persists diff statistics for projected file diffs without storing patch text. */
@ApiStatus.Internal
class SessionDiffStatisticsStore(private val file: Path) {
  /**
   * Null until an entry first needs statistics; after that it holds the loaded records plus any
   * new ones.
   */
  private var records: MutableMap<String, CachedDiffStatistics>? = null
  private var dirty = false

  /** Creates an isolated copy of this store for replay. */
  fun copyForReplay(): SessionDiffStatisticsStore =
    SessionDiffStatisticsStore(file).also { copy -> copy.records = records?.toMutableMap() }

  /** Enriches [projection] without persisting the records. */
  fun enrichReplay(projection: SessionProjection): SessionProjection = enrichProjection(projection)

  /** Merges the records of [replay] into this store. */
  fun acceptReplay(replay: SessionDiffStatisticsStore) {
    val replayRecords = replay.records ?: return
    (records ?: HashMap<String, CachedDiffStatistics>().also { records = it }).putAll(replayRecords)
    // Stays dirty if either store had unsaved records, so the next enrich writes the merged map.
    dirty = dirty || replay.dirty
  }

  /**
   * Persists whenever dirty, including records merged earlier from a replay.
   */
  fun enrich(projection: SessionProjection): SessionProjection =
    enrichProjection(projection).also { enriched ->
      if (dirty) persist()
    }

  private fun enrichProjection(projection: SessionProjection): SessionProjection {
    val owned = SessionTranscriptReducer.withOwnedTranscript(projection)
    var changed = false
    SessionTranscriptReducer.mutableTranscript(owned).replaceAll { entry ->
      if (entry !is SessionFileDiff || entry.diffStats?.isValid() == true) return@replaceAll entry
      val digest = digest(entry)
      val cache = records ?: load().also { records = it }
      // Thread id is length-prefixed so that thread and entry ids cannot run together ambiguously.
      val key = "${owned.thread.id.length}:${owned.thread.id}${entry.id}"
      // A cached record is reused only if its digest matches the current texts; otherwise
      // statistics are recomputed and overwrite that key.
      val cached = cache[key]?.takeIf { it.digest == digest && it.statistics.isValid() }
      val statistics = cached?.statistics
                       ?: DiffStatisticsCalculator()
                         .calculate(oldText = entry.oldText, newText = entry.newText)
                         .also {
                           cache[key] = CachedDiffStatistics(digest, it)
                           dirty = true
                         }
      // Set on cache hits too, because the entry still gains statistics it did not have.
      changed = true
      entry.copy(diffStats = statistics)
    }
    // The identity check tells whether a child's projection was rebuilt, so unchanged subagents
    // are kept as they are.
    val subagents = owned.subagents.mapValues { (_, child) ->
      val projection = enrichProjection(child.projection)
      if (projection === child.projection) child else {
        changed = true
        child.copy(projection = projection)
      }
    }
    // Returns the caller's instance when nothing changed and no owned copy was made.
    return if (!changed && owned === projection) projection else owned.copy(subagents = subagents)
  }

  private fun digest(diff: SessionFileDiff): String {
    val digest = MessageDigest.getInstance("SHA-256")
    listOf(diff.oldText, diff.newText).forEach { text ->
      val bytes = text?.toByteArray(StandardCharsets.UTF_8)
      // Prefixing each text with its byte length, or -1 for null, keeps boundaries unambiguous.
      // For example, old "ab" with new "c" hashes as "2:ab1:c", while old "a" with new "bc" hashes
      // as "1:a2:bc".
      digest.update((bytes?.size ?: -1).toString().toByteArray(StandardCharsets.UTF_8))
      digest.update(':'.code.toByte())
      bytes?.let(digest::update)
    }
    return HexFormat.of().formatHex(digest.digest())
  }

  private fun load(): MutableMap<String, CachedDiffStatistics> {
    // A missing or unreadable file yields an empty map, so statistics are simply recomputed.
    if (!Files.isRegularFile(file)) return HashMap()
    return try {
      json.decodeFromString(serializer, Files.readString(file)).toMutableMap()
    }
    catch (e: Exception) {
      rethrowControlFlowException(e)
      LOG.warn("Failed to read derived diff statistics", e)
      HashMap()
    }
  }

  private fun persist() {
    try {
      file.writeFileAtomically(json.encodeToString(serializer, checkNotNull(records)).encodeToByteArray())
      // Cleared only after a successful write, so a failed write is retried on the next enrich.
      dirty = false
    }
    catch (e: Exception) {
      rethrowControlFlowException(e)
      LOG.warn("Failed to cache derived diff statistics", e)
    }
  }

  private companion object {
    val LOG = Logger.getInstance(SessionDiffStatisticsStore::class.java)
    val json = Json {
      // Lets stored records with extra fields still decode.
      ignoreUnknownKeys = true
      encodeDefaults = true
    }
    val serializer = MapSerializer(String.serializer(), CachedDiffStatistics.serializer())
  }
}
