/*
 * Decides whether a Markdown code fence gets a code panel and builds that panel with a made-up
 * file name. render returns null for diagram fences while graphics are enabled and for math
 * fences. Otherwise createCodePanel gets the project's highlighting service, derives the file name
 * from the fence language, and flags diff fences. The language is the first word of the info
 * string, lowercased.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.code

import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderer
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorHighlightingService
import com.intellij.air.frontend.session.view.gui.ui.markdown.graphics.isDiagramFence
import com.intellij.air.frontend.session.view.gui.ui.markdown.graphics.isMarkdownGraphicsEnabled
import com.intellij.air.frontend.session.view.gui.ui.markdown.math.isMarkdownMathFence
import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.fileTypes.PlainTextFileType

import javax.swing.JComponent

private const val AIR_HTML_LANGUAGE = "air-html"

private const val HTML_LANGUAGE = "html"

/**
 * Default Agent Session renderer for ordinary fenced Markdown code blocks.
 */
class DefaultCodeFenceRenderer : AgentSessionMarkdownCodeFenceRenderer {
  override fun render(context: AgentSessionMarkdownCodeFenceRenderContext): JComponent? =
    if (isMarkdownGraphicsEnabled() && isDiagramFence(context.infoString, context.source)) {
      null
    }
    else if (isMarkdownMathFence(context.infoString)) {
      null
    }
    else {
      createCodePanel(context)
    }

  internal fun createCodePanel(context: AgentSessionMarkdownCodeFenceRenderContext): DefaultCodeFencePanel {
    val highlightingService = EmbeddedEditorHighlightingService.getInstance(context.project)
    val fileName = fileName(context)
    // The diff flag gets the same normalized language that the file name uses.
    return DefaultCodeFencePanel(context, fileName, highlightingService, isDiffFenceLanguage(language(context)))
  }

  internal fun fileName(context: AgentSessionMarkdownCodeFenceRenderContext): String {
    val language = language(context)
    // Registered language ids are matched ignoring case first; if none matches or it has no file
    // type, the word is tried as a file extension.
    val extension = if (language.isNotBlank()) {
      Language.getRegisteredLanguages()
        .firstOrNull { parserLanguage -> parserLanguage.id.equals(language, ignoreCase = true) }
        ?.associatedFileType
        ?.defaultExtension
        ?: fileTypeExtension(language)
    }
    else {
      PlainTextFileType.INSTANCE.defaultExtension
    }
    // Fence index 3 gives "code-fence-3.<extension>", so fences with different indices get
    // different names.
    return "code-fence-${context.fenceIndex}.$extension"
  }

  /**
   * For an info string of "  Air-HTML title=x" this takes "Air-HTML", lowercases it to "air-html"
   * and maps it to "html".
   */
  private fun language(context: AgentSessionMarkdownCodeFenceRenderContext): String =
    context.infoString.trim().takeWhile { character -> !character.isWhitespace() }.lowercase().let { language ->
      if (language == AIR_HTML_LANGUAGE) HTML_LANGUAGE else language
    }

  /**
   * Any file type that is not a LanguageFileType, such as the one for an unknown extension, falls
   * back to the plain-text extension.
   */
  private fun fileTypeExtension(extension: String): String =
    FileTypeManager.getInstance().getFileTypeByExtension(extension)
      .let { fileType -> if (fileType is LanguageFileType) fileType.defaultExtension else PlainTextFileType.INSTANCE.defaultExtension }
}
