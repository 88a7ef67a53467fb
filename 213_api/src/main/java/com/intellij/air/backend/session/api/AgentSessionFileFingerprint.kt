/*
 * Builds a fingerprint of a regular file from its attributes plus a sampled hash.
 * readFileFingerprint reads path, size, modification time, file key and change time, and returns
 * the prior CachedFileFingerprint when all five still match. Otherwise it asks a generation
 * sampler for a new generation value, such as the hash from sampledFileGeneration.
 */
package com.intellij.air.backend.session.api

import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileTime
import java.util.concurrent.TimeUnit

import org.jetbrains.annotations.ApiStatus

/**
 * Data-class equality includes generation, so equal size and time with different sampled bytes
 * still compare unequal.
 */
@ApiStatus.Internal
data class AgentSessionFileFingerprint(
  val sessionId: String,
  val size: Long,
  val lastModifiedNanos: Long,
  val generation: Long? = null,
)

/**
 * No cache is passed, so every call re-reads attributes and runs the default sampler.
 */
@ApiStatus.Internal
fun buildAgentSessionFileFingerprint(path: Path): AgentSessionFileFingerprint? =
  readFileFingerprint(path, cached = null, generationSampler = DefaultFileGenerationSampler)?.fingerprint

internal data class CachedFileFingerprint(
  val normalizedPath: Path,
  val size: Long,
  val lastModifiedNanos: Long,
  val fileKey: String,
  val metadataChangeTimeNs: Long,
  val fingerprint: AgentSessionFileFingerprint,
) {
  fun matches(
    normalizedPath: Path,
    size: Long,
    lastModifiedNanos: Long,
    fileKey: String,
    metadataChangeTimeNs: Long,
  ): Boolean {
    // The stored fingerprint itself is not compared.
    return this.normalizedPath == normalizedPath &&
           this.size == size &&
           this.lastModifiedNanos == lastModifiedNanos &&
           this.fileKey == fileKey &&
           this.metadataChangeTimeNs == metadataChangeTimeNs
  }

}

internal fun readFileFingerprint(
  path: Path,
  cached: CachedFileFingerprint?,
  generationSampler: AgentSessionFileGenerationSampler,
): CachedFileFingerprint? {
  return try {
    val attributes = Files.readAttributes(path, BasicFileAttributes::class.java)
    // Directories and other non-regular entries give null; missing files reach null through the
    // catch below.
    if (!attributes.isRegularFile) {
      return null
    }

    val normalizedPath = path.toAbsolutePath().normalize()
    val fileKey = attributes.fileKey()?.toString().orEmpty()
    val size = attributes.size()
    val lastModifiedNanos = attributes.lastModifiedTime().to(TimeUnit.NANOSECONDS)
    // Prefers the Unix ctime so metadata-only changes such as permission updates count; otherwise
    // it uses creation time.
    val metadataChangeTimeNs = readChangeTimeNs(path) ?: attributes.creationTime().to(TimeUnit.NANOSECONDS)
    // On a match the cached instance is returned unchanged and the sampler, with its file reads,
    // is skipped.
    if (cached != null && cached.matches(normalizedPath, size, lastModifiedNanos, fileKey, metadataChangeTimeNs)) {
      cached
    }
    else {
      // sessionId is the normalized path, with "#" and the file key appended when the file system
      // supplies a key.
      CachedFileFingerprint(
        normalizedPath = normalizedPath,
        size = size,
        lastModifiedNanos = lastModifiedNanos,
        fileKey = fileKey,
        metadataChangeTimeNs = metadataChangeTimeNs,
        fingerprint = AgentSessionFileFingerprint(
          sessionId = if (fileKey.isEmpty()) normalizedPath.toString() else "$normalizedPath#$fileKey",
          size = size,
          lastModifiedNanos = lastModifiedNanos,
          generation = generationSampler.sample(path, size, fileKey, metadataChangeTimeNs),
        ),
      )
    }
  }
  catch (t: Throwable) {
    // Any failure, including one thrown by the sampler, yields null rather than a partial
    // fingerprint.
    null
  }
}

private fun readChangeTimeNs(path: Path): Long? {
  // When the file system has no unix view, null lets the caller fall back to creation time.
  if (!path.fileSystem.supportedFileAttributeViews().contains("unix")) {
    return null
  }
  return try {
    (Files.getAttribute(path, "unix:ctime") as? FileTime)?.to(TimeUnit.NANOSECONDS)
  }
  catch (t: Throwable) {
    null
  }
}

// FNV-1a hash over metadata, file key and the first and last sample blocks of the file.
internal fun sampledFileGeneration(path: Path, size: Long, fileKey: String, changeTimeNs: Long): Long {
  var hash = -3750763034362895579L
  fun addByte(value: Byte) {
    // Masking keeps negative bytes from sign-extending into the hash.
    hash = (hash xor (value.toLong() and 0xff)) * 1099511628211L
  }

  fun addLong(value: Long) {
    // Feeds the eight bytes of the value, low-order byte first.
    repeat(Long.SIZE_BYTES) { index ->
      addByte(((value ushr (index * 8)).toByte()))
    }
  }

  addLong(size)
  addLong(changeTimeNs)
  // Each UTF-16 char adds its low byte, then its high byte.
  for (character in fileKey) {
    addByte(character.code.toByte())
    addByte((character.code ushr 8).toByte())
  }

  FileChannel.open(path, StandardOpenOption.READ).use { channel ->
    val offsets = if (size <= FILE_SAMPLE_BYTES) {
      longArrayOf(0L)
    }
    else {
      longArrayOf(0L, size - FILE_SAMPLE_BYTES)
    }
    val buffer = ByteBuffer.allocate(minOf(FILE_SAMPLE_BYTES.toLong(), size).toInt())
    for (offset in offsets) {
      buffer.clear()
      channel.position(offset)
      // Only the bytes actually read are hashed, so a file that shrank after its size was taken
      // hashes fewer bytes.
      while (buffer.hasRemaining() && channel.read(buffer) > 0) {
      }
      for (index in 0 until buffer.position()) {
        addByte(buffer.get(index))
      }
    }
  }
  return hash
}

private const val FILE_SAMPLE_BYTES = 4 * 1024
