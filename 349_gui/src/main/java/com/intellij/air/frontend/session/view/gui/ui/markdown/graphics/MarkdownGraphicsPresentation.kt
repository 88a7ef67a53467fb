package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.openapi.util.NlsSafe
import org.jetbrains.annotations.Nls

/**
 * Localized accessible strings for the diagram block, its toolbar controls, and the source panel.
 *
 * The failure text is used when no renderer message is available.
 */
internal data class MarkdownGraphicsPresentation(
  @NlsSafe val sourceFileName: String,
  @Nls val renderingText: String,
  @Nls val showCodeText: String,
  @Nls val copyCodeText: String,
  @Nls val codeCopiedText: String,
  @Nls val failureText: String,
  @Nls val diagramAccessibleName: String,
  @Nls val sourceAccessibleName: String,
  @Nls val viewAccessibleName: String,
) {
  /** Picks the message to surface for a failed block, preferring the one the renderer reported. */
  @Nls
  fun failureMessage(errorMessage: String?): String = errorMessage?.takeIf(String::isNotBlank) ?: failureText
}
