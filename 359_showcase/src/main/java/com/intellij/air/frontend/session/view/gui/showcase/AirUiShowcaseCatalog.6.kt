/*
 * Supplies sample data for a UI showcase. It resolves the bundled showcase image to a URI string
 * and generates gradient PNG files on disk for use as prompt attachments. It also holds private
 * definitions for showcase elements, step statuses and structured outputs. These definitions store
 * message keys, which are only turned into text through message() when attachments or
 * structured-output requests are built.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.ui.showcase.AirConfirmationShowcaseKind
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseStructuredOutput
import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptAttachment
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.openapi.util.io.FileUtil
import com.intellij.ui.JBColor
import com.intellij.util.ui.ImageUtil
import java.awt.Color
import java.awt.GradientPaint
import java.awt.image.BufferedImage
import java.nio.file.Files
import javax.imageio.ImageIO

/**
 * Catalog of development showcase elements.
 */
object AirUiShowcaseCatalog {

  private fun showcaseImageUri(): String {
    // A missing resource fails with IllegalArgumentException instead of returning null.
    val resource = AirUiShowcaseCatalog::class.java.getResource(
      "/images/air-ui-showcase-view-image.svg",
    ) ?: throw IllegalArgumentException("The bundled showcase image is missing")
    return resource.toExternalForm()
  }

  /**
   * Generated gradient images used as showcase prompt attachments.
   */
  private fun showcaseInputImageAttachments(): List<ThreadGuiChatUserPromptAttachment> {
    // Covers a wide (1200x400), a tall (400x900) and a tiny (40x30) image. Each call renders and
    // writes three new temp files.
    return listOf(
      showcaseInputImageAttachment(
        nameKey = "showcase.message.image.attachment.landscape.name",
        width = 1200,
        height = 400,
        startColor = JBColor(0x3D7BE8, 0x3D7BE8),
        endColor = JBColor(0x73D2DE, 0x73D2DE),
      ),
      showcaseInputImageAttachment(
        nameKey = "showcase.message.image.attachment.portrait.name",
        width = 400,
        height = 900,
        startColor = JBColor(0xA64AD9, 0xA64AD9),
        endColor = JBColor(0xF483B0, 0xF483B0),
      ),
      showcaseInputImageAttachment(
        nameKey = "showcase.message.image.attachment.small.name",
        width = 40,
        height = 30,
        startColor = JBColor(0xE6A23C, 0xE6A23C),
        endColor = JBColor(0xF2D06B, 0xF2D06B),
      ),
    )
  }

  private fun showcaseInputImageAttachment(
    nameKey: String,
    width: Int,
    height: Int,
    startColor: Color,
    endColor: Color,
  ): ThreadGuiChatUserPromptAttachment {
    // TYPE_INT_RGB has no alpha channel, so the PNG is fully opaque.
    val image = ImageUtil.createImage(width, height, BufferedImage.TYPE_INT_RGB)
    val graphics = image.createGraphics()
    try {
      // The gradient runs diagonally from the top-left corner to the bottom-right. For 1200x400 it
      // goes from startColor at (0,0) to endColor at (1200,400). The JBColors pass equal light and
      // dark values, so the image looks the same in every theme.
      graphics.paint = GradientPaint(
        0F,
        0F,
        startColor,
        width.toFloat(),
        height.toFloat(),
        endColor,
      )
      graphics.fillRect(0, 0, width, height)
    } finally {
      // Disposing in finally frees the graphics context even when filling throws.
      graphics.dispose()
    }

    // The trailing true marks the file for deletion when the JVM exits.
    val imagePath = FileUtil.createTempFile(
      "air-ui-showcase-input-",
      ".png",
      true,
    ).toPath()
    // ImageIO.write returns false when no PNG writer exists, and check turns that into an
    // IllegalStateException.
    Files.newOutputStream(imagePath).use { output ->
      check(ImageIO.write(image, "png", output)) { "PNG writer is unavailable" }
    }
    // The same absolute file path serves as both the prompt text and the backend path.
    return ThreadGuiChatUserPromptAttachment(
      displayName = message(nameKey),
      promptText = imagePath.toString(),
      backendPath = imagePath.toString(),
    )
  }

  private data class ElementDefinition(
    val id: String,
    val nameKey: String,
    val kind: AirConfirmationShowcaseKind,
    val titleKey: String,
    val detailsKey: String?,
    /**
     * Number of lines in the showcase details text.
     */
    val detailsLineCount: Int = 1,
    val outputKey: String? = null,
    val structuredOutput: StructuredOutputDefinition? = null,
    val hasSubagentChildren: Boolean = false,
    val inProgressOnly: Boolean = false,
  ) {
    init {
      // Rejects zero or negative counts at construction, so detailsLineCount = 0 throws
      // IllegalArgumentException.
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
     * Each of the four keys is resolved through message() separately, at request time.
     */
    fun toRequest(): AirUiShowcaseStructuredOutput {
      return AirUiShowcaseStructuredOutput(
        text = AirUiShowcaseCatalog.message(textKey),
        resourceName = AirUiShowcaseCatalog.message(resourceNameKey),
        resourceUri = AirUiShowcaseCatalog.message(resourceUriKey),
        resourceMimeType = AirUiShowcaseCatalog.message(resourceMimeTypeKey),
      )
    }
  }
}
