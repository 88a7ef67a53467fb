/*
 * Defines the private data model and helpers for the UI showcase. Element definitions and
 * structured outputs hold message keys, and those keys are turned into text through message() only
 * when a request or entry is built. The helpers produce numbered text lines and a gradient-image
 * attachment backed by a temporary file.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptAttachment
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.openapi.util.io.FileUtil
import java.awt.Color

object AirUiShowcaseCatalog {
  private data class ElementDefinition(
    val id: String,
    val nameKey: String,
    val kind: AirConfirmationShowcaseKind,
    val titleKey: String,
    val detailsKey: String?,
    val detailsLineCount: Int = 1,
    val outputKey: String? = null,
    val structuredOutput: StructuredOutputDefinition? = null,
    val hasSubagentChildren: Boolean = false,
    val inProgressOnly: Boolean = false,
  ) {
    init {
      // A zero or negative line count throws IllegalArgumentException when the definition is
      // constructed, so every definition has at least one details line.
      require(detailsLineCount > 0) { "Showcase element details must contain at least one line" }
    }
  }

  private data class ElementStatus(
    val id: String,
    val nameKey: String,
    val status: ThreadGuiStepStatus,
  )

  private data class StructuredOutputDefinition(
    val textKey: String,
    val resourceNameKey: String,
    val resourceUriKey: String,
    val resourceMimeTypeKey: String,
  ) {
    /**
     * Resolves the four keys in order (text, resource name, URI, MIME type) into the request's
     * positional arguments.
     */
    fun toRequest(): AirUiShowcaseStructuredOutput {
      return AirUiShowcaseStructuredOutput(
        message(textKey),
        message(resourceNameKey),
        message(resourceUriKey),
        message(resourceMimeTypeKey),
      )
    }
  }

  // Writes a gradient PNG to a temporary file and wraps it as a prompt attachment.
  private fun showcaseInputImageAttachment(
    nameKey: String,
    width: Int,
    height: Int,
    startColor: Color,
    endColor: Color,
  ): ThreadGuiChatUserPromptAttachment {
    // The true flag asks FileUtil to delete the file when the JVM exits.
    val path = FileUtil.createTempFile(
      "air-ui-showcase-input-",
      ".png",
      true,
    )
      .toPath()
      .also { writeShowcaseGradientImage(it, width, height, startColor, endColor) }
    // The same path string is passed for both path arguments.
    return ThreadGuiChatUserPromptAttachment(
      message(nameKey),
      path.toString(),
      path.toString(),
    )
  }

  private fun backgroundTaskEntry(index: Int): String {
    // For index 3 this yields ":module3:check --rerun-tasks".
    return ":module$index:check --rerun-tasks"
  }

  private fun largeTextEntry(key: String, index: Int): String {
    // For index 2 this yields "2. " followed by the resolved message text.
    return "$index. ${message(key)}"
  }

  private fun detailsTextEntry(text: String, index: Int): String {
    return "$index. $text"
  }
}
