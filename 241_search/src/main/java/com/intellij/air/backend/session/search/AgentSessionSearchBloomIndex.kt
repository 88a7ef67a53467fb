/*
 * Keeps one trigram Bloom filter per session in an MVStore file, so a caller can rule out sessions
 * whose text cannot contain a query. `store` encodes a filter together with the source
 * fingerprint. `lookup` answers MISSING when the entry is absent, undecodable or built from other
 * text, and otherwise answers MIGHT_CONTAIN or DEFINITELY_ABSENT. Every public call holds one
 * lock, opens the store lazily through `mapOrNull`, and after any exception disables the index for
 * good, returning its fallback result. A running payload total, persisted under meta key 0,
 * changes on each put and remove, and `retain` prunes and trims that total, then commits and
 * compacts.
 */
package com.intellij.air.backend.session.search

import com.intellij.air.backend.session.search.api.AgentSessionTextProjection
import com.intellij.air.backend.session.search.api.AgentSessionTextSourceFingerprint
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.util.io.mvstore.createOrResetMvStore
import com.intellij.util.io.mvstore.markMvStoreDbAsInvalid
import com.intellij.util.io.mvstore.openOrResetMap
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.h2.mvstore.MVMap
import org.h2.mvstore.MVStore
import org.h2.mvstore.type.ByteArrayDataType
import org.h2.mvstore.type.LongDataType
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
class AgentSessionSearchBloomIndex private constructor(
  private val file: Path,
  private val maxPayloadBytes: Long,
  private val targetPayloadBytes: Long,
) {
  @Suppress("unused")
  constructor(file: Path = defaultAgentSessionSearchBloomIndexFile()) : this(
    file = file,
    // 128 MiB hard limit, trimmed down to 96 MiB during maintenance
    maxPayloadBytes = 128L * 1024 * 1024,
    targetPayloadBytes = 96L * 1024 * 1024,
  )

  /**
   * Guards the store, both maps and all counters below; no code inside it suspends, so plain
   * `synchronized` is enough after switching to the IO dispatcher.
   */
  private val lock = Any()

  /**
   * Null until `mapOrNull` first opens the file, and null again after `disable` or `close`.
   */
  private var store: MVStore? = null
  private var entries: MVMap<AgentSessionSearchIndexKey, ByteArray>? = null
  private var meta: MVMap<Long, Long>? = null
  /**
   * Once set it is never cleared, so `mapOrNull` keeps returning null for the rest of this
   * instance's life.
   */
  private var disabled = false
  /**
   * In-memory mirror of meta key 0, the sum of `entryPayloadBytes` over all stored entries.
   */
  private var payloadBytes = 0L
  /**
   * Set when a put would exceed `maxPayloadBytes`; it forces the next maintenance pass regardless
   * of the five-minute interval.
   */
  private var payloadLimitReached = false
  /**
   * Long.MIN_VALUE means maintenance has never run; it is compared against `System.nanoTime`
   * differences.
   */
  private var lastMaintenanceAt = Long.MIN_VALUE

  init {
    require(maxPayloadBytes > 0) { "maxPayloadBytes must be positive" }
    // A target of zero is allowed and makes trimming remove every candidate entry.
    require(targetPayloadBytes in 0..maxPayloadBytes) { "targetPayloadBytes must be between zero and maxPayloadBytes" }
  }

  suspend fun lookup(
    address: AgentSessionAddress,
    fingerprint: AgentSessionTextSourceFingerprint,
    query: String,
  ): AgentSessionSearchBloomDecision = withContext(Dispatchers.IO) {
    synchronized(lock) {
      withMap(AgentSessionSearchBloomDecision.MISSING) { currentEntries ->
        val key = agentSessionSearchIndexKey(address)
        val bytes = currentEntries.get(key) ?: return@withMap AgentSessionSearchBloomDecision.MISSING
        // Undecodable bytes are deleted so the payload total shrinks and later lookups don't
        // decode them again.
        val value = decodeValue(bytes) ?: run {
          removeEntry(currentEntries, key)
          return@withMap AgentSessionSearchBloomDecision.MISSING
        }
        // A fingerprint mismatch leaves the stale entry in place; the next `store` for the address
        // overwrites it.
        if (!value.matches(fingerprint)) AgentSessionSearchBloomDecision.MISSING
        else if (value.filter.mightContain(query)) AgentSessionSearchBloomDecision.MIGHT_CONTAIN
        else AgentSessionSearchBloomDecision.DEFINITELY_ABSENT
      }
    }
  }

  suspend fun store(
    address: AgentSessionAddress,
    fingerprint: AgentSessionTextSourceFingerprint,
    projection: AgentSessionTextProjection,
  ) {
    // A filter over only part of the text could wrongly answer DEFINITELY_ABSENT, so truncated
    // sessions get no entry at all.
    if (projection.truncated) {
      remove(address)
      return
    }
    // The filter is built and encoded before taking the lock, keeping that work out of the
    // critical section.
    val encoded = encodeValue(
      fingerprint,
      AgentSessionTrigramBloomFilter.build(projection),
    )
    withContext(Dispatchers.IO) {
      synchronized(lock) {
        withMap(Unit) { currentEntries ->
          putEntry(currentEntries, agentSessionSearchIndexKey(address), encoded)
        }
      }
    }
  }

  suspend fun remove(address: AgentSessionAddress) {
    withContext(Dispatchers.IO) {
      synchronized(lock) {
        withMap(Unit) { currentEntries -> removeEntry(currentEntries, agentSessionSearchIndexKey(address)) }
      }
    }
  }

  suspend fun retain(
    candidates: List<AgentSessionSearchCandidate>,
    sourceStateComplete: Boolean,
  ) {
    withContext(Dispatchers.IO) {
      synchronized(lock) {
        val now = System.nanoTime()
        // maintenance runs at most every five minutes unless the payload limit was hit
        if (payloadLimitReached || lastMaintenanceAt == Long.MIN_VALUE || now - lastMaintenanceAt >= 300_000_000_000L) {
          // Recorded before the work, so a pass that throws still waits the full interval before
          // the next one.
          lastMaintenanceAt = now
          withMap(Unit) { currentEntries ->
          val candidateKeys = candidates.associate { candidate ->
            agentSessionSearchIndexKey(candidate.address) to candidate.updatedAt
          }
          // Only a complete source list proves that an unlisted session is gone; with a partial
          // list no entry is pruned.
          if (sourceStateComplete) {
            val staleKeys = ArrayList<AgentSessionSearchIndexKey>()
            // Keys are gathered first and removed afterwards, so the map is not modified while the
            // cursor walks it.
            val cursor = currentEntries.cursor(null)
            while (cursor.hasNext()) {
              val key = cursor.next()
              if (key !in candidateKeys) {
                staleKeys.add(key)
              }
            }
            staleKeys.forEach { key -> removeEntry(currentEntries, key) }
          }
          enforcePayloadLimit(currentEntries, candidateKeys)
          payloadLimitReached = false
          val currentStore = store
          if (currentStore != null) {
            if (currentStore.hasUnsavedChanges()) {
              currentStore.tryCommit()
            }
            // The argument is MVStore's maximum compaction time in milliseconds.
            currentStore.compactFile(100)
            }
          }
        }
      }
    }
  }

  suspend fun commit() {
    withContext(Dispatchers.IO) {
      synchronized(lock) {
        try {
          store?.takeIf { it.hasUnsavedChanges() }?.tryCommit()
        }
        catch (exception: Exception) {
          disable(exception)
        }
      }
    }
  }

  /**
   * Mirrors the condition in `retain`, but also answers false once the index is disabled.
   */
  fun shouldRunMaintenance(): Boolean = synchronized(lock) {
    !disabled && (
      payloadLimitReached ||
        lastMaintenanceAt == Long.MIN_VALUE ||
        System.nanoTime() - lastMaintenanceAt >= 300_000_000_000L
    )
  }

  fun close() {
    synchronized(lock) {
      // Setting `disabled` first stops any later call from reopening the file.
      disabled = true
      runCatching { store?.close() }.onFailure { exception ->
        LOG.warn("Cannot close Air session search cache", exception)
      }
      store = null
      entries = null
      meta = null
      payloadBytes = 0L
      payloadLimitReached = false
    }
  }

  private fun mapOrNull(): MVMap<AgentSessionSearchIndexKey, ByteArray>? {
    if (disabled) {
      return null
    }
    return entries ?: run {
      // Held outside `runCatching` so a store that opened before a later step failed can still be
      // closed.
      var openedStore: MVStore? = null
      runCatching {
        val currentStore = createOrResetMvStore(file, readOnly = false) { LOG }
        openedStore = currentStore
        val mapBuilder = MVMap.Builder<AgentSessionSearchIndexKey, ByteArray>().apply {
          setKeyType(AgentSessionSearchIndexKeyDataType)
          setValueType(ByteArrayDataType.INSTANCE)
        }
        val currentEntries = openOrResetMap(currentStore, "session-trigram-bloom-v1", mapBuilder) { LOG }
        val metaBuilder = MVMap.Builder<Long, Long>().apply {
          setKeyType(LongDataType.INSTANCE)
          setValueType(LongDataType.INSTANCE)
        }
        val currentMeta = openOrResetMap(currentStore, "session-trigram-bloom-meta-v1", metaBuilder) { LOG }
        store = currentStore
        entries = currentEntries
        meta = currentMeta
        // meta key 0 holds the total payload size
        val currentPayloadBytes = when {
          currentEntries.isEmpty() -> 0L
          else -> currentMeta[0L]?.takeIf { it >= 0L } ?: recomputePayloadBytes(currentEntries)
        }
        // A file already larger than the hard limit, for instance one written with bigger limits,
        // is emptied rather than trimmed.
        if (currentPayloadBytes > maxPayloadBytes) {
          clearEntries(currentEntries)
        }
        else if (currentMeta[0L] != currentPayloadBytes) {
          updatePayloadBytes(currentPayloadBytes)
        }
        else {
          payloadBytes = currentPayloadBytes
        }
        currentEntries
      }.getOrElse { exception ->
        runCatching { openedStore?.closeImmediately() }
        LOG.warn("Cannot open Air session search cache; literal search will continue without it", exception)
        store = null
        entries = null
        meta = null
        disabled = true
        payloadBytes = 0L
        payloadLimitReached = false
        null
      }
    }
  }

  /**
   * Returns `fallback` both when the index is disabled and when `action` throws; the throw also
   * disables it.
   */
  private inline fun <T> withMap(
    fallback: T,
    action: (MVMap<AgentSessionSearchIndexKey, ByteArray>) -> T,
  ): T = try {
    mapOrNull()?.let(action) ?: fallback
  }
  catch (exception: Exception) {
    disable(exception)
    fallback
  }

  private fun disable(exception: Exception) {
    LOG.warn("Air session search cache failed; literal search will continue without it", exception)
    runCatching { store?.closeImmediately() }
    runCatching { markMvStoreDbAsInvalid(file) }
    store = null
    entries = null
    meta = null
    disabled = true
    payloadBytes = 0L
    payloadLimitReached = false
  }

  private fun recomputePayloadBytes(currentEntries: MVMap<AgentSessionSearchIndexKey, ByteArray>): Long {
    var total = 0L
    val cursor = currentEntries.cursor(null)
    while (cursor.hasNext()) {
      val key = cursor.next()
      total += entryPayloadBytes(key, cursor.value)
    }
    return total
  }

  private fun updatePayloadBytes(value: Long) {
    payloadBytes = value
    meta?.put(0L, value)
  }

  private fun putEntry(
    currentEntries: MVMap<AgentSessionSearchIndexKey, ByteArray>,
    key: AgentSessionSearchIndexKey,
    value: ByteArray,
  ) {
    // Put first, then subtract the replaced value's size so an overwrite isn't counted twice:
    // payload 100, old 30, new 50 gives 120.
    val previousBytes = currentEntries.put(key, value)?.let { previous -> entryPayloadBytes(key, previous) } ?: 0L
    val nextBytes = payloadBytes - previousBytes + entryPayloadBytes(key, value)
    // On overflow the new value is removed and the old one is not restored, so the key ends empty:
    // max 100, payload 90, old 10, new 25 gives 105, leaving payload 80 with the flag set.
    if (nextBytes > maxPayloadBytes) {
      currentEntries.remove(key)
      updatePayloadBytes(payloadBytes - previousBytes)
      payloadLimitReached = true
      return
    }
    updatePayloadBytes(nextBytes)
  }

  private fun removeEntry(
    currentEntries: MVMap<AgentSessionSearchIndexKey, ByteArray>,
    key: AgentSessionSearchIndexKey,
  ): ByteArray? {
    val previous = currentEntries.remove(key) ?: return null
    updatePayloadBytes(payloadBytes - entryPayloadBytes(key, previous))
    return previous
  }

  private fun clearEntries(currentEntries: MVMap<AgentSessionSearchIndexKey, ByteArray>) {
    currentEntries.clear()
    updatePayloadBytes(0L)
  }

  private fun enforcePayloadLimit(
    currentEntries: MVMap<AgentSessionSearchIndexKey, ByteArray>,
    candidateKeys: Map<AgentSessionSearchIndexKey, Long>,
  ) {
    // Trims only when over the hard limit, or when a rejected put occurred and the total is still
    // above target: max 128, target 96, payload 100 with the flag set trims.
    if (payloadBytes <= maxPayloadBytes && !(payloadLimitReached && payloadBytes > targetPayloadBytes)) {
      return
    }
    // With no candidates there is no age order to trim by, so everything is cleared.
    if (candidateKeys.isEmpty()) {
      clearEntries(currentEntries)
      return
    }
    // Removes the oldest `updatedAt` first and stops at the first actual removal that brings the
    // total to the target or below.
    for ((key, _) in candidateKeys.entries.sortedBy { (_, updatedAt) -> updatedAt }) {
      if (removeEntry(currentEntries, key) != null && payloadBytes <= targetPayloadBytes) {
        return
      }
    }
    // Reached when removing every candidate is not enough, because entries outside the candidate
    // list remain.
    clearEntries(currentEntries)
  }

  companion object {
    /**
     * Lets tests pick small limits instead of the fixed 128 MiB and 96 MiB.
     */
    @TestOnly
    fun createForTest(
      file: Path,
      maxPayloadBytes: Long,
      targetPayloadBytes: Long,
    ): AgentSessionSearchBloomIndex = AgentSessionSearchBloomIndex(
      file = file,
      maxPayloadBytes = maxPayloadBytes,
      targetPayloadBytes = targetPayloadBytes,
    )
  }
}
