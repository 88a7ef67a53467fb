/*
 * Converts manual prompt context items to a restorable form and rebuilds them from it, so a prompt
 * draft can be saved and reopened. Saving keeps only image attachments and "paths" items, and tags
 * each entry with the source id it was grouped under. Restoring regroups entries by that id. Path
 * items are rebuilt directly, while each image's bytes are fetched through a supplied reader and
 * decoded before an image item is built. Images that cannot be fetched or decoded are dropped with
 * a warning, and source ids left without items are removed from the result.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.isImageAttachment
import com.intellij.air.frontend.prompt.context.ManualPathSelectionEntry
import com.intellij.air.frontend.prompt.context.buildManualPathContextItem
import com.intellij.air.frontend.prompt.context.extractCurrentPaths
import com.intellij.air.frontend.prompt.image.AgentPromptImageContextItems
import com.intellij.air.frontend.prompt.image.AgentPromptImageSource
import com.intellij.air.shared.prompt.AgentPromptAttachmentApi
import com.intellij.air.shared.prompt.AgentPromptAttachmentId
import com.intellij.air.shared.prompt.AgentPromptMaterializedAttachment
import com.intellij.air.shared.prompt.AgentPromptRestorableContext
import com.intellij.air.shared.prompt.AgentPromptRestorableContextItem
import com.intellij.air.shared.prompt.AgentPromptRestorableImage
import com.intellij.air.shared.prompt.AgentPromptRestorablePath
import com.intellij.air.shared.prompt.bool
import com.intellij.air.shared.prompt.number
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.air.shared.prompt.string
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import java.awt.image.BufferedImage
import java.nio.file.InvalidPathException
import java.nio.file.Path
import java.util.concurrent.CancellationException
import javax.imageio.ImageIO

@ApiStatus.Internal
fun toRestorableContext(
  manualItemsBySourceId: Map<String, List<AgentPromptContextItem>>,
): AgentPromptRestorableContext {
  // Each converted item keeps the map key it came from, so restoring can put it back under the
  // same source id.
  val items = manualItemsBySourceId.flatMap { (sourceId, sourceItems) ->
    sourceItems.mapNotNull { item -> item.toRestorableContextItem(sourceId) }
  }
  // When nothing converts, for example when every item is neither an image nor a paths item, the
  // shared EMPTY constant is returned.
  return if (items.isEmpty()) AgentPromptRestorableContext.EMPTY else AgentPromptRestorableContext(items = items)
}

@ApiStatus.Internal
fun toRestorableContext(
  items: List<AgentPromptContextItem>,
): AgentPromptRestorableContext {
  // Grouping by each item's source means that, through this overload, every entry's sourceId
  // equals its source.
  return toRestorableContext(items.groupBy { it.source })
}

/**
 * Returns null for every item that is not an image attachment or a "paths" renderer item, so other
 * kinds are never persisted.
 */
private fun AgentPromptContextItem.toRestorableContextItem(sourceId: String): AgentPromptRestorableContextItem? {
  if (isImageAttachment) {
    // Without an object payload or a non-empty attachmentId, the image could not be re-read on
    // restore, so it is skipped.
    val payload = payload.objOrNull() ?: return null
    val attachmentId = payload.string("attachmentId")?.takeIf { it.isNotEmpty() } ?: return null
    // filePath and storagePath fall back to the item body. Width and height become 0 when they are
    // missing or not integers, and restore later replaces 0 with the decoded size.
    return AgentPromptRestorableContextItem(
      sourceId = sourceId,
      source = source,
      image = AgentPromptRestorableImage(
        attachmentId = attachmentId,
        filePath = payload.string("filePath") ?: body,
        storagePath = payload.string("storagePath") ?: body,
        mimeType = payload.string("mimeType"),
        width = payload.number("width")?.toIntOrNull() ?: 0,
        height = payload.number("height")?.toIntOrNull() ?: 0,
        title = title.orEmpty(),
        numberedTitle = payload.bool("numberedTitle") == true,
        originalFilePath = payload.string("originalFilePath"),
      ),
    )
  }

  if (rendererId == "paths") {
    val paths = extractCurrentPaths().map { entry ->
      AgentPromptRestorablePath(path = entry.path, isDirectory = entry.isDirectory)
    }
    // A paths item whose current path list is empty is not saved at all.
    if (paths.isEmpty()) {
      return null
    }
    return AgentPromptRestorableContextItem(sourceId = sourceId, source = source, paths = paths)
  }

  return null
}

/**
 * Rebuilds the manual context items, keyed by source id, from a restored context.
 * By default, attachment bytes are read on the IO dispatcher. Images that cannot be read
 * or decoded are skipped and logged.
 */
@ApiStatus.Internal
suspend fun restoreManualContextItems(
  project: Project,
  context: AgentPromptRestorableContext,
  readAttachment: suspend (AgentPromptAttachmentId) -> ByteArray? = { attachmentId ->
    withContext(Dispatchers.IO) { AgentPromptAttachmentApi.getInstance().read(project.projectId(), attachmentId)?.bytes }
  },
): Map<String, List<AgentPromptContextItem>> {
  if (context.isEmpty) {
    return emptyMap()
  }

  val restored = mutableMapOf<String, MutableList<AgentPromptContextItem>>()
  for (restorableItem in context.items) {
    // The list is created before restoring, so a source whose images all fail ends up with an
    // empty list at this point.
    val items = restored.getOrPut(restorableItem.sourceId) { mutableListOf() }
    items += restoreManualContextItem(restorableItem, readAttachment)
  }
  // For example, a source whose only image is gone from the store ends up absent from the map
  // rather than mapped to an empty list.
  restored.values.removeIf(MutableList<AgentPromptContextItem>::isEmpty)
  return restored
}

private suspend fun restoreManualContextItem(
  item: AgentPromptRestorableContextItem,
  readAttachment: suspend (AgentPromptAttachmentId) -> ByteArray?,
): List<AgentPromptContextItem> {
  val image = item.image
  if (image != null) {
    // An entry carrying an image is treated only as an image, and a dropped image becomes an empty
    // list.
    return listOfNotNull(restoreImageContextItem(item.sourceId, item.source, image, readAttachment))
  }
  return item.paths.map { path ->
    buildManualPathContextItem(ManualPathSelectionEntry(path = path.path, isDirectory = path.isDirectory))
  }
}

private suspend fun restoreImageContextItem(
  sourceId: String,
  source: String,
  image: AgentPromptRestorableImage,
  readAttachment: suspend (AgentPromptAttachmentId) -> ByteArray?,
): AgentPromptContextItem? {
  val attachmentId = AgentPromptAttachmentId(image.attachmentId)
  // A thrown read failure is logged and turned into null, so it is handled like a missing
  // attachment below.
  val bytes = try {
    readAttachment(attachmentId)
  }
  catch (cancellationException: CancellationException) {
    // Rethrowing keeps coroutine cancellation propagating instead of logging it as a read failure.
    throw cancellationException
  }
  catch (error: Exception) {
    LOG.warn("Failed to read restored prompt image attachment '${image.attachmentId}'", error)
    null
  }
  if (bytes == null) {
    LOG.warn("Restored prompt draft dropped image attachment '${image.attachmentId}': it is no longer in the attachment store")
    return null
  }

  // Returns null both when ImageIO finds no reader for the bytes and when decoding throws.
  val bufferedImage = decodeAttachmentImage(bytes, image)
  if (bufferedImage == null) {
    LOG.warn("Restored prompt draft dropped image attachment '${image.attachmentId}': its bytes are not a readable image")
    return null
  }

  // Stored dimensions are used only if positive. For example, stored 0x0 with decoded 640x480
  // gives 640x480.
  val materializedAttachment = AgentPromptMaterializedAttachment(
    attachmentId = attachmentId,
    filePath = image.filePath,
    storagePath = image.storagePath,
    mimeType = image.mimeType,
    width = image.width.takeIf { it > 0 } ?: bufferedImage.width,
    height = image.height.takeIf { it > 0 } ?: bufferedImage.height,
  )
  return AgentPromptImageContextItems.buildImageContextItem(
    title = image.title,
    image = bufferedImage,
    source = image.restoredImageSource(materializedAttachment),
    contextSourceId = sourceId,
    contextSource = source,
    numberedTitle = image.numberedTitle,
  )
}

private fun AgentPromptRestorableImage.restoredImageSource(
  attachment: AgentPromptMaterializedAttachment,
): AgentPromptImageSource {
  val originalPath = originalFilePath
  // A non-empty original path marks the image as a user file, and anything else, including an
  // unparsable path, is treated as captured.
  if (!originalPath.isNullOrEmpty()) {
    try {
      return AgentPromptImageSource.UserFile(path = Path.of(originalPath), attachment = attachment)
    }
    catch (_: InvalidPathException) {
      // Fall back to a captured image if the stored path cannot be parsed.
    }
  }
  return AgentPromptImageSource.Captured(attachment = attachment)
}

private fun decodeAttachmentImage(bytes: ByteArray, image: AgentPromptRestorableImage): BufferedImage? {
  return try {
    // use closes the byte stream after reading, whether decoding succeeds or throws.
    bytes.inputStream().use { imageStream -> ImageIO.read(imageStream) }
  }
  catch (error: Exception) {
    LOG.warn("Failed to decode restored prompt image attachment '${image.attachmentId}'", error)
    null
  }
}

/**
 * Logger shared by every warning in this file, registered under the restorable context class.
 */
private val LOG = Logger.getInstance(AgentPromptRestorableContext::class.java)
