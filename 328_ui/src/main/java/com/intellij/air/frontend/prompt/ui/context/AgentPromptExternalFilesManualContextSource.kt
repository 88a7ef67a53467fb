/*
 * Lets the user add files from disk as prompt context. It opens a chooser that accepts several
 * files or directories and splits the selection into path items and image paths. It then passes
 * the image paths to the project's image ingestion service. All items are delivered together from
 * that service's completion callback, so path items wait for image decoding to finish.
 */
package com.intellij.air.frontend.prompt.ui.context

import com.intellij.air.frontend.prompt.api.AgentPromptManualContextPickerRequest
import com.intellij.air.frontend.prompt.api.AgentPromptManualContextSourceBridge
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.components.service
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import javax.swing.Icon

/**
 * Manual Context source that opens the platform file chooser and adds selected paths as context items.
 *
 * Text-like selections become `path` context items.
 * Readable image selections are decoded off EDT and become `image` context items through
 * [AgentPromptImageFileIngestionService].
 */
internal class AgentPromptExternalFilesManualContextSource : AgentPromptManualContextSourceBridge {
  override val sourceId: String
    get() = "manual.external.files"
  override val order: Int
    get() = 20
  override val displayName: String
    get() = AgentPromptBundle.message("manual.context.external.files.display.name")
  override val isAvailableWithoutProject: Boolean
    get() = true
  override val displayIcon: Icon
    get() = AllIcons.Actions.MenuOpen

  override fun showPicker(request: AgentPromptManualContextPickerRequest) {
    val descriptor = FileChooserDescriptorFactory.multiFilesOrDirs()
      .withTitle(AgentPromptBundle.message("manual.context.external.files.chooser.title"))
    // The chooser is tied to the request's source project, while the ingestion service below is
    // looked up on the host project.
    FileChooser.chooseFiles(descriptor, request.sourceProject, null) { files ->
      val (pathItems, imagePaths) = splitExternalFilesSelection(files)
      request.hostProject.service<AgentPromptImageFileIngestionService>().ingest(imagePaths) { imageItems ->
        if (!request.anchorComponent.isDisplayable) {
          return@ingest
        }
        // Path items are sent before image items, so a selection like image, text arrives as text,
        // image.
        pathItems.forEach(request.onSelected)
        imageItems.forEach(request.onSelected)
        // The error fires only when nothing at all was produced, for example a selection of two
        // images whose decoding returns an empty list.
        if (pathItems.isEmpty() && imageItems.isEmpty()) {
          request.onError(AgentPromptBundle.message("manual.context.external.files.error"))
        }
      }
    }
  }
}
