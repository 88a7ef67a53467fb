/*
 * Turns image file paths into paste-kind image context items by reading, materializing and
 * wrapping each file in turn. A path that fails is logged, reported to the user and dropped, so
 * the result can be shorter than the input, while the other paths still attach.
 */
package com.intellij.air.frontend.prompt.ui.context

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.image.AgentPromptImageContextItems
import com.intellij.air.frontend.prompt.image.AgentPromptImageTransferKind
import com.intellij.air.frontend.prompt.image.showImageAttachmentError
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.nio.file.Path
import java.util.concurrent.CancellationException

private val LOG = Logger.getInstance(AgentPromptImageFileIngestionService::class.java)

internal suspend fun decodeImageFiles(
  project: Project,
  paths: List<Path>,
): List<AgentPromptContextItem> = paths.mapNotNull { path ->
  try {
    val image = AgentPromptImageContextItems.readImageFileForAttachment(path)
    val attachment = AgentPromptImageContextItems.materializeImageFile(project, path)
    AgentPromptImageContextItems.buildImageFileContextItem(path, image, attachment, AgentPromptImageTransferKind.PASTE)
  }
  catch (e: CancellationException) {
    // Rethrown first because the broader Exception handler below would otherwise swallow coroutine
    // cancellation as one failed file.
    throw e
  }
  catch (e: Exception) {
    LOG.warn("Failed to attach image file: $path", e)
    showImageAttachmentError(project, e)
    null
  }
}
