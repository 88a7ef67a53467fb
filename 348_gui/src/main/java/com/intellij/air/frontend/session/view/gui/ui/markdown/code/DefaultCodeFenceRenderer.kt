/*
 * Wraps a markdown code fence in a DefaultCodeFencePanel, or declines by returning null when the
 * fence is a diagram. The panel is given a synthetic file name whose extension comes from the
 * fence's info string, so the file type follows the fence's language.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.code

import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderer
import com.intellij.air.frontend.session.view.gui.ui.markdown.isDiagramFence
import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.PlainTextFileType
import com.intellij.openapi.fileTypes.UnknownFileType
import javax.swing.JComponent

internal class DefaultCodeFenceRenderer : AgentSessionMarkdownCodeFenceRenderer {
  override fun render(context: AgentSessionMarkdownCodeFenceRenderContext): JComponent? {
    if (isDiagramFence(infoString = context.infoString, source = context.source)) {
      return null
    }
    val fileName = fileName(context)
    return DefaultCodeFencePanel(context = context, fileName = fileName)
  }

  /**
   * Takes the first whitespace-separated token of the info string and lowercases it. It first
   * matches the token case-insensitively against registered language ids and uses that language's
   * file type extension; otherwise it treats the token as an extension. For example, " Kotlin
   * extra" becomes "kotlin", and fence index 3 yields "code-fence-3.<ext>".
   */
  internal fun fileName(context: AgentSessionMarkdownCodeFenceRenderContext): String {
    val language = context.infoString
      .trim()
      .takeWhile { character -> !character.isWhitespace() }
      .lowercase()
    // An empty or all-whitespace info string leaves the token blank and goes straight to plain
    // text.
    val extension = if (language.isNotBlank()) {
      Language.getRegisteredLanguages()
        .firstOrNull { entry -> entry.id.equals(language, ignoreCase = true) }
        ?.associatedFileType
        ?.defaultExtension
                ?: fileTypeExtension(language)
    }
    else {
      PlainTextFileType.INSTANCE.defaultExtension
    }
    return "code-fence-${context.fenceIndex}.$extension"
  }

  /**
   * Extensions the file type manager does not recognise fall back to the plain-text extension, so
   * the result is never an unknown type.
   */
  private fun fileTypeExtension(extension: String): String {
    val fileType = FileTypeManager.getInstance().getFileTypeByExtension(extension)
    return when (fileType) {
      UnknownFileType.INSTANCE -> PlainTextFileType.INSTANCE.defaultExtension
      else -> fileType.defaultExtension
    }
  }
}
