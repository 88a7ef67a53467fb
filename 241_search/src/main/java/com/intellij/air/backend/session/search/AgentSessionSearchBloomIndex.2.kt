/*
 * Stores each agent session's trigram Bloom filter as a binary value keyed by a 128-bit XXH3 hash
 * of its address. encodeValue and decodeValue share one layout: a 48-byte header of magic, source
 * id hash, size, modification time, generation and bit count, followed by the filter bytes.
 * decodeValue accepts only values that pass its layout checks. bloomBitCount fixes the filter size
 * a value may carry, and entryPayloadBytes gives the stored size of one entry.
 */
package com.intellij.air.backend.session.search

import com.dynatrace.hash4j.hashing.HashValue128
import com.dynatrace.hash4j.hashing.Hasher128
import com.dynatrace.hash4j.hashing.Hashing
import com.intellij.air.backend.session.search.api.AgentSessionTextSourceFingerprint
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import java.nio.ByteBuffer
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

private const val INDEX_MAP_NAME = "session-trigram-bloom-v1"

private const val META_MAP_NAME = "session-trigram-bloom-meta-v1"

private const val META_PAYLOAD_BYTES_KEY = 0L

private const val INDEX_VALUE_MAGIC = 1095975473

private const val INDEX_KEY_DOMAIN = 1095977265

/**
 * The header is one int, five longs and one int: 4 + 5*8 + 4 = 48 bytes.
 */
private const val INDEX_VALUE_HEADER_BYTES = 48

const val AGENT_SESSION_SEARCH_TRIGRAM_LENGTH = 3

private const val BLOOM_HASH_COUNT = 7

private const val BLOOM_BITS_PER_GRAM = 10

private const val BLOOM_MIN_BITS = 2048

private const val BLOOM_MAX_BITS = 512 * 1024

private const val INDEX_MAX_PAYLOAD_BYTES = 128L * 1024 * 1024

private const val INDEX_TARGET_PAYLOAD_BYTES = 96L * 1024 * 1024

private const val INDEX_COMPACT_TIME_MS = 100

private const val INDEX_MAINTENANCE_INTERVAL_NS = 5L * 60L * 1_000_000_000L

private val LOG = Logger.getInstance(AgentSessionSearchBloomIndex::class.java)

@ApiStatus.Internal
fun defaultAgentSessionSearchBloomIndexFile(): Path {
  return PathManager.getSystemDir().resolve("air").resolve("session-search-v1.mvstore")
}

@ApiStatus.Internal
fun agentSessionSearchIndexKey(address: AgentSessionAddress): AgentSessionSearchIndexKey {
  return XXH3_128.hashStream()
    .putInt(INDEX_KEY_DOMAIN)
    .putString(address.normalizedProjectPath)
    .putString(address.agentId)
    .putString(address.launchTargetId)
    .putString(address.sessionId)
    .get()
    .toIndexKey()
}

/**
 * Scales bits with gram count, then rounds up to a power of two clamped to 2048..524288. Example:
 * 300 grams request 3000 bits, and doubling from 2048 gives 4096; zero or negative counts give
 * 2048.
 */
internal fun bloomBitCount(gramCount: Int): Int {
  val requestedBits = (gramCount.toLong() * BLOOM_BITS_PER_GRAM).coerceIn(BLOOM_MIN_BITS.toLong(), BLOOM_MAX_BITS.toLong())
  var bitCount = BLOOM_MIN_BITS
  while (bitCount < requestedBits && bitCount < BLOOM_MAX_BITS) {
    bitCount = bitCount shl 1
  }
  return bitCount
}

internal fun encodeValue(
  fingerprint: AgentSessionTextSourceFingerprint,
  filter: AgentSessionTrigramBloomFilter,
): ByteArray {
  // Only a hash of the source id is stored, so decoding gives back the hash, never the id itself.
  val sourceIdHash = hashSourceId(fingerprint.sourceId)
  return ByteBuffer.allocate(INDEX_VALUE_HEADER_BYTES + filter.bits.size)
    .putInt(INDEX_VALUE_MAGIC)
    .putLong(sourceIdHash.high)
    .putLong(sourceIdHash.low)
    .putLong(fingerprint.size)
    .putLong(fingerprint.modifiedAt)
    .putLong(fingerprint.generation)
    .putInt(filter.bitCount)
    .put(filter.bits)
    .array()
}

internal fun decodeValue(bytes: ByteArray): AgentSessionSearchBloomValue? {
  if (bytes.size < INDEX_VALUE_HEADER_BYTES) return null
  val buffer = ByteBuffer.wrap(bytes)
  if (buffer.int != INDEX_VALUE_MAGIC) return null
  // Fields must be read in the same order encodeValue wrote them, because each buffer read
  // advances the position.
  val sourceIdHash = AgentSessionSearchIndexKey(buffer.long, buffer.long)
  val size = buffer.long
  val modifiedAt = buffer.long
  val generation = buffer.long
  val bitCount = buffer.int
  // Rejects sizes that bloomBitCount cannot produce and any length mismatch. Example: 4096 bits
  // need exactly 512 remaining bytes, so a 560-byte value.
  if (bitCount !in BLOOM_MIN_BITS..BLOOM_MAX_BITS || bitCount.countOneBits() != 1 || buffer.remaining() != bitCount / Byte.SIZE_BITS) return null
  val bits = ByteArray(buffer.remaining())
  buffer.get(bits)
  return AgentSessionSearchBloomValue(
    sourceIdHash = sourceIdHash,
    size = size,
    modifiedAt = modifiedAt,
    generation = generation,
    filter = AgentSessionTrigramBloomFilter(bitCount, bits),
  )
}

internal fun hashSourceId(sourceId: String): AgentSessionSearchIndexKey {
  return XXH3_128.hashCharsTo128Bits(sourceId).toIndexKey()
}

private fun HashValue128.toIndexKey(): AgentSessionSearchIndexKey {
  return AgentSessionSearchIndexKey(mostSignificantBits, leastSignificantBits)
}

private val XXH3_128: Hasher128 = Hashing.xxh3_128()

/**
 * Counts the key's memory as reported by its data type plus the raw value length.
 */
internal fun entryPayloadBytes(key: AgentSessionSearchIndexKey, value: ByteArray): Long {
  return AgentSessionSearchIndexKeyDataType.getMemory(key).toLong() + value.size
}
