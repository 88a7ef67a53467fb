/*
 * Validates image attachments and keeps a per-project attachment directory bounded by age.
 * Validation reads the image header through ImageIO and checks its format, dimensions and pixel
 * count. It then decodes a subsampled copy to confirm the pixel data is readable. The sweep walks
 * the root's top-level regular files, deletes expired ones and sums the sizes of the rest.
 * refreshRootStateIfDue caches that sum in a shared AttachmentRootState, so a full scan runs at
 * most once per cleanup interval. ROOT_STATES holds these states keyed by the normalized absolute
 * root path.
 */
package com.intellij.air.backend.prompt.attachments

import com.intellij.air.shared.prompt.AgentPromptAttachmentKind
import com.intellij.air.shared.prompt.AgentPromptAttachmentMaterializationResult
import com.intellij.air.shared.prompt.AgentPromptAttachmentRejectionReason
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.provider.utils.EelSystemFolderUtils
import java.io.ByteArrayInputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.PosixFilePermission
import java.time.Duration
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlin.io.path.isDirectory
import kotlin.io.path.name
import kotlin.io.use
import org.jetbrains.annotations.TestOnly

private val LOG = Logger.getInstance(AgentPromptAttachmentStorage::class.java)

/** Hard safety ceiling for a single attachment, in bytes. */
internal const val MAX_ATTACHMENT_BYTES = 32 * 1024 * 1024

/**
 * Upper bound on width × height for every kind, compared as Long so large dimensions cannot
 * overflow Int.
 */
internal const val MAX_ATTACHMENT_PIXELS = 40_000_000L

/**
 * Longest allowed edge, enforced only for CAPTURED_PNG.
 */
internal const val MAX_CAPTURED_ATTACHMENT_LONG_EDGE = 2_576

/**
 * The validation decode is subsampled so that its longer side stays at or below about this many
 * pixels.
 */
internal const val MAX_VALIDATION_LONG_EDGE = 1_024

/**
 * Upper bound for the total size of the attachment store.
 */
internal const val MAX_ATTACHMENT_STORE_BYTES = 512L * 1024L * 1024L

/**
 * Age after which non-staging files are deleted by the sweep.
 */
internal val ATTACHMENT_RETENTION: Duration = Duration.ofDays(30)

/**
 * Files whose names start with this prefix expire after STAGING_GRACE instead of the retention
 * period.
 */
private const val STAGING_PREFIX = ".staging-"

/** Staging files older than this are treated as leftovers and removed by the sweep. */
private val STAGING_GRACE: Duration = Duration.ofHours(1)

/**
 * Minimum time between full sweeps of one root in refreshRootStateIfDue.
 */
private val CLEANUP_INTERVAL: Duration = Duration.ofDays(1)

/** Shared state per normalized attachment root. */
private val ROOT_STATES = ConcurrentHashMap<Path, AttachmentRootState>()

/**
 * Rejects undecodable images and images with unsafe dimensions. Decoding is done with
 * subsampling so that validation stays bounded for large images.
 */
private fun validateImage(bytes: ByteArray, kind: AgentPromptAttachmentKind): ImageValidation =
  try {
    // use accepts a null stream, so a missing stream provider is handled by the null check inside
    // the block.
    val input = ImageIO.createImageInputStream(ByteArrayInputStream(bytes))
    input.use { imageInput ->
      if (imageInput == null) return ImageValidation.Rejected(
        AgentPromptAttachmentRejectionReason.INVALID_IMAGE,
        "Cannot read image"
      )
      // Only the first matching reader is used, and having no reader means the format is
      // unrecognized.
      val reader = ImageIO.getImageReaders(imageInput).takeIf { it.hasNext() }?.next()
        ?: return ImageValidation.Rejected(
          AgentPromptAttachmentRejectionReason.INVALID_IMAGE,
          "Cannot decode image"
        )
      // The finally block disposes the reader on every return path, rejections included.
      try {
        reader.setInput(imageInput)
        val format = reader.formatName.lowercase(Locale.ROOT)
        // Captured images must really be PNG, while other kinds accept any format that
        // canonicalMimeType maps.
        if (kind == AgentPromptAttachmentKind.CAPTURED_PNG && format != "png") {
          return ImageValidation.Rejected(
            AgentPromptAttachmentRejectionReason.INVALID_IMAGE,
            "Captured image is not a PNG"
          )
        }
        val width = reader.getWidth(0)
        val height = reader.getHeight(0)
        if (width <= 0 || height <= 0) {
          return ImageValidation.Rejected(
            AgentPromptAttachmentRejectionReason.INVALID_IMAGE,
            "Image has invalid dimensions"
          )
        }
        // && binds tighter than ||. For any kind, 8000 × 6000 = 48,000,000 pixels is rejected. A
        // captured 3000 × 1000 PNG has only 3,000,000 pixels but is still rejected because its
        // edge is over 2576.
        if (width.toLong() * height > MAX_ATTACHMENT_PIXELS ||
          kind == AgentPromptAttachmentKind.CAPTURED_PNG &&
          maxOf(width, height) > MAX_CAPTURED_ATTACHMENT_LONG_EDGE) {
          return ImageValidation.Rejected(
            AgentPromptAttachmentRejectionReason.UNSAFE_DIMENSIONS,
            "Image dimensions exceed the safe limit"
          )
        }
        val mimeType = canonicalMimeType(format)
          ?: return ImageValidation.Rejected(
            AgentPromptAttachmentRejectionReason.INVALID_IMAGE,
            "Unknown image format"
          )
        val params = reader.defaultReadParam
        // For 4000 × 3000 the step is 4, so about 1000 × 750 pixels are decoded.
        val step = validationSubsampling(width, height)
        params.setSourceSubsampling(step, step, 0, 0)
        // The decode catches truncated or corrupt pixel data that header reads alone would miss.
        if (reader.read(0, params) == null) return ImageValidation.Rejected(
          AgentPromptAttachmentRejectionReason.INVALID_IMAGE,
          "Cannot decode image"
        )
        // Reports the original dimensions, not the subsampled ones.
        ImageValidation.Valid(width, height, mimeType, canonicalExtension(format, mimeType))
      } finally {
        reader.dispose()
      }
    }
  } catch (error: Exception) {
    // Any exception during reading becomes INVALID_IMAGE, with the exception message as details
    // when there is one.
    ImageValidation.Rejected(AgentPromptAttachmentRejectionReason.INVALID_IMAGE, error.message ?: "Cannot decode image")
  }

/**
 * Ceiling division of the long edge by MAX_VALIDATION_LONG_EDGE, never below 1. Examples: 1024
 * gives 1, 1025 gives 2 and 2576 gives 3.
 */
internal fun validationSubsampling(width: Int, height: Int): Int =
  maxOf(1, (maxOf(width, height) + MAX_VALIDATION_LONG_EDGE - 1) / MAX_VALIDATION_LONG_EDGE)

/**
 * A null result makes validation refuse the format.
 */
private fun canonicalMimeType(format: String): String? = when (format) {
  "bmp" -> "image/bmp"
  "gif" -> "image/gif"
  "jpg", "jpeg" -> "image/jpeg"
  "png" -> "image/png"
  "tif", "tiff" -> "image/tiff"
  "webp" -> "image/webp"
  else -> null
}

/**
 * "jpeg" becomes "jpg" and "tif" becomes "tiff". Other formats use their name with
 * non-alphanumerics stripped, or "img" when nothing remains.
 */
private fun canonicalExtension(format: String, mimeType: String): String {
  val mimeExtension = when (mimeType.lowercase(Locale.ROOT)) {
    "image/jpeg" -> "jpg"
    "image/tiff" -> "tiff"
    else -> null
  }
  return mimeExtension
    ?: format.lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]"), "").ifEmpty { "img" }
}

private fun attachmentRoot(project: Project): Path =
  EelSystemFolderUtils.getSystemFolder(project).resolve("air").resolve("prompt-attachments")

/** Creates the store directory and restricts it to the owner where POSIX permissions are supported. */
private fun preparePrivateRoot(root: Path) {
  // If this throws, the error propagates. Only the permission step below is allowed to fail
  // silently.
  Files.createDirectories(root)
  runCatching {
    // File systems without POSIX permissions throw here, and runCatching ignores that.
    Files.setPosixFilePermissions(root, setOf(
      PosixFilePermission.OWNER_READ,
      PosixFilePermission.OWNER_WRITE,
      PosixFilePermission.OWNER_EXECUTE,
    ))
  }
}

/** Restricts a stored file to owner read/write, ignoring file systems without POSIX permissions. */
private fun setOwnerOnlyFilePermissions(path: Path) {
  runCatching {
    Files.setPosixFilePermissions(path, setOf(
      PosixFilePermission.OWNER_READ,
      PosixFilePermission.OWNER_WRITE,
    ))
  }
}

/**
 * Best-effort age cleanup. Unreadable/locked files are not fatal and a missing directory means
 * there is nothing to reclaim.
 */
internal fun sweepExpiredAttachments(root: Path, retention: Duration = ATTACHMENT_RETENTION) {
  // The measured size is discarded.
  sweepAndMeasureAttachments(root, retention)
}

/**
 * Returns the cached store size, sweeping and remeasuring the root at most once per
 * [CLEANUP_INTERVAL].
 */
private fun refreshRootStateIfDue(root: Path, state: AttachmentRootState): Long {
  // The same timestamp drives the interval check, the expiry cutoff and lastSweepMillis.
  val now = System.currentTimeMillis()
  // A null size means the root has never been measured, which forces a scan.
  state.occupiedBytes?.let { occupied ->
    if (now - state.lastSweepMillis < CLEANUP_INTERVAL.toMillis()) return occupied
  }
  // Counts only real scans, as read by attachmentRootScanCount.
  state.scanCount++
  return sweepAndMeasureAttachments(root, ATTACHMENT_RETENTION, now).also {
    state.occupiedBytes = it
    state.lastSweepMillis = now
  }
}

private fun sweepAndMeasureAttachments(
  root: Path,
  retention: Duration,
  now: Long = System.currentTimeMillis(),
): Long {
  // A missing root, or a path that is not a directory, counts as zero bytes.
  if (!root.isDirectory()) return 0
  var occupiedBytes = 0L
  // Only direct children are examined and subdirectories are not entered. use closes the stream.
  Files.newDirectoryStream(root).use {
    for (entry in it) {
      // Entries whose attributes cannot be read are skipped and not counted.
      val attributes = runCatching {
        Files.readAttributes(entry, BasicFileAttributes::class.java)
      }.getOrNull() ?: continue
      if (!attributes.isRegularFile) continue
      val expired = runCatching {
        // A staging file modified two hours ago has expired, while a regular file of the same age
        // is kept.
        val lifetime = if (entry.name.startsWith(STAGING_PREFIX)) STAGING_GRACE else retention
        attributes.lastModifiedTime().toMillis() < now - lifetime.toMillis()
      }.getOrDefault(false)
      // A file leaves the total only if the delete actually removed it. A failed delete, or a file
      // already gone, keeps its size counted.
      if (expired && runCatching { Files.deleteIfExists(entry) }.getOrDefault(false)) continue
      occupiedBytes += attributes.size()
    }
  }
  return occupiedBytes
}

/** Number of scans performed for [root]; zero when the root has no state yet. */
@TestOnly
fun attachmentRootScanCount(root: Path): Int =
  ROOT_STATES[root.toAbsolutePath().normalize()]?.scanCount ?: 0

/**
 * Only canonical UUIDs are valid store keys; any other value is refused.
 */
private fun isSafeAttachmentId(value: String): Boolean =
  runCatching { UUID.fromString(value) }.isSuccess

private fun rejected(
  reason: AgentPromptAttachmentRejectionReason,
  details: String,
): AgentPromptAttachmentMaterializationResult.Rejected =
  AgentPromptAttachmentMaterializationResult.Rejected(reason, details)
