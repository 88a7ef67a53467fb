package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionPromptContextItem
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.provider.utils.EelPathUtils
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.FileTime
import java.util.Base64
import java.util.Locale
import kotlin.io.path.extension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Whether this context item is a screenshot attachment.
 */
fun SessionPromptContextItem.isImageAttachment(): Boolean {
  val payload = payload as? JsonObject ?: return false
  return payload.string("type") == "screenshot"
}

/**
 * The path the AGENT reads the image from. This is not necessarily the path AIR itself resolves inline data from: the inline side reads
 * `storagePath` when it is present, while the agent opens `filePath`. Falls back to the item body when there is no `filePath`.
 */
fun SessionPromptContextItem.agentVisibleImagePath(): String? {
  (payload as? JsonObject)?.string("filePath")?.trim()?.takeIf(String::isNotEmpty)?.let { return it }
  return body.trim().takeIf(String::isNotEmpty)
}

/**
 * Resolves the screenshot attachments of a prompt into inline image attachments, keyed by the index of their context item.
 * Images that are not inlined are absent from the result.
 */
suspend fun resolveAcpPromptImageAttachments(
  contextItems: List<SessionPromptContextItem>,
  inlineImages: Boolean,
): Map<Int, AcpPromptImageAttachment> {
  val candidates = contextItems.mapIndexedNotNull { index, item -> imageCandidate(index, item) }
  // Returns before switching to the IO dispatcher when nothing needs a file read.
  if (candidates.isEmpty()) return emptyMap()
  return withContext(Dispatchers.IO) {
    var remainingInlineBytes = MAX_INLINE_IMAGES_TOTAL_BYTES
    buildMap {
      for (candidate in candidates) {
        // A null result consumes no budget and leaves that index out of the map, so later smaller
        // images can still be inlined.
        val (attachment, inlineBytes) = readImageAttachment(candidate, inlineImages, remainingInlineBytes) ?: continue
        put(candidate.index, attachment)
        // Deducts the bytes actually read, not the size reported earlier.
        remainingInlineBytes -= inlineBytes
      }
    }
  }
}

private data class ImageCandidate(
  val index: Int,
  /** What AIR reads - this is also where the `file:` URI points. */
  val storagePath: Path,
  /** What the agent reads by text; [storagePath] is resolved from it when no separate storage path is given. */
  val agentPath: String,
  val mimeType: String?,
)

private fun imageCandidate(index: Int, item: SessionPromptContextItem): ImageCandidate? {
  val payload = item.payload as? JsonObject ?: return null
  if (payload.string("type") != "screenshot") return null
  /**
   * Without a filePath there is no candidate, even though agentVisibleImagePath would fall back to
   * the body.
   */
  val agentPath = payload.string("filePath")?.trim()?.takeIf(String::isNotEmpty) ?: return null
  /**
   * With no storagePath, the file is read from the same path the agent gets.
   */
  val storagePath = payload.string("storagePath")?.trim()?.takeIf(String::isNotEmpty) ?: agentPath
  /**
   * Path.of may throw on malformed input; such paths and relative ones yield no candidate.
   */
  val resolvedPath = runCatching { Path.of(storagePath) }.getOrNull()?.takeIf(Path::isAbsolute) ?: return null
  return ImageCandidate(
    index = index,
    storagePath = resolvedPath,
    agentPath = agentPath,
    mimeType = payload.string("mimeType"),
  )
}

/**
 * Null when the key is absent, holds an object or array, or is JSON null.
 */
private fun JsonObject.string(name: String): String? = (this[name] as? JsonPrimitive)?.contentOrNull

/**
 * Reads the image for inline sending when the agent accepts image content and the image fits the limits.
 *
 * Returns the attachment together with how many inline bytes it consumed, so [resolveAcpPromptImageAttachments] can enforce the cumulative
 * limit across all images of one prompt, or null when the image is sent as a path only.
 */
private fun readImageAttachment(
  candidate: ImageCandidate,
  inlineImages: Boolean,
  remainingInlineBytes: Long,
): Pair<AcpPromptImageAttachment, Long>? {
  val storagePath = candidate.storagePath
  if (!Files.isRegularFile(storagePath)) {
    LOG.warn("Prompt image attachment is gone; the agent is being handed a path it cannot read: '${candidate.agentPath}'")
    return null
  }
  // Touching the file marks the screenshot as still in use, extending its retention.
  runCatching { Files.setLastModifiedTime(storagePath, FileTime.fromMillis(System.currentTimeMillis())) }
    .onFailure { LOG.warn("Cannot extend prompt image retention for '$storagePath'", it) }

  // The retention touch above runs first, so a path-only image is kept alive too.
  if (!inlineImages) {
    LOG.debug("Sending prompt image '${candidate.agentPath}' as a path: the agent does not accept image content")
    return null
  }
  // A supplied mime type counts only when it starts with "image/"; otherwise the extension
  // decides, lowercased with Locale.ROOT so "PNG" matches in any locale.
  val mimeType = candidate.mimeType?.takeIf { it.startsWith("image/") }
                 ?: IMAGE_MIME_TYPES[storagePath.extension.lowercase(Locale.ROOT)]
  if (mimeType == null) {
    LOG.info("Sending prompt image '${candidate.agentPath}' as a path: no image mime type is known")
    return null
  }
  val size = runCatching { Files.size(storagePath) }
    .onFailure { LOG.warn("Sending prompt image '${candidate.agentPath}' as a path: cannot inspect it", it) }
    .getOrElse { return null }
  if (size > MAX_INLINE_IMAGE_BYTES) {
    LOG.info("Sending prompt image '${candidate.agentPath}' as a path: $size bytes exceeds the per-image inline limit")
    return null
  }
  // Example: two 8 MiB images leave 4 MiB of the 20 MiB budget, so a third 5 MiB image goes as a
  // path, while a later 3 MiB image still fits and is inlined.
  if (size > remainingInlineBytes) {
    LOG.info("Sending prompt image '${candidate.agentPath}' as a path: the prompt's cumulative inline-image limit is exhausted")
    return null
  }
  // Reading one byte past the per-image limit is how growth after the size check is detected; 10
  // MiB + 1 fits in an Int, so toInt() does not overflow.
  val bytes = runCatching { Files.newInputStream(storagePath).use { it.readNBytes((MAX_INLINE_IMAGE_BYTES + 1).toInt()) } }
    .onFailure { LOG.warn("Sending prompt image '${candidate.agentPath}' as a path: cannot read it", it) }
    .getOrElse { return null }
  // The size check above and this read are not atomic; never hand an agent more than it was promised.
  if (bytes.size > MAX_INLINE_IMAGE_BYTES) {
    LOG.info("Sending prompt image '${candidate.agentPath}' as a path: it grew past the per-image inline limit")
    return null
  }
  val attachment = AcpPromptImageAttachment(
    mimeType = mimeType,
    base64Data = Base64.getEncoder().encodeToString(bytes),
    fileUri = EelPathUtils.getUriLocalToEel(storagePath).toString(),
  )
  return attachment to bytes.size.toLong()
}

/**
 * Top-level functions have no class of their own, so the logger is named after the attachment
 * type.
 */
private val LOG: Logger = Logger.getInstance(AcpPromptImageAttachment::class.java)

/** The largest single image that is sent inline. */
private const val MAX_INLINE_IMAGE_BYTES: Long = 10L * 1024 * 1024

/** The cumulative inline budget across all images of one prompt. */
private const val MAX_INLINE_IMAGES_TOTAL_BYTES: Long = 20L * 1024 * 1024

private val IMAGE_MIME_TYPES: Map<String, String> = mapOf(
  "png" to "image/png",
  "jpg" to "image/jpeg",
  "jpeg" to "image/jpeg",
  "gif" to "image/gif",
  "webp" to "image/webp",
  "bmp" to "image/bmp",
  "tif" to "image/tiff",
  "tiff" to "image/tiff",
)
