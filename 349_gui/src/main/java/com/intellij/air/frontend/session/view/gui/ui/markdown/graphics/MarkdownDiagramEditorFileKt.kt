/*
 * Builds a read-only in-memory file for opening a diagram in an editor. An SVG source opens as
 * itself, a rendered diagram as its SVG markup, and anything else as Mermaid source. The file type
 * comes from the chosen name and falls back to plain text.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.svg.SvgRawMarkupDocument
import com.intellij.air.frontend.svg.withGenericFontFamilies
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.fileTypes.UnknownFileType
import com.intellij.testFramework.LightVirtualFile
import org.jetbrains.annotations.VisibleForTesting

private const val MERMAID_FILE_NAME: String = "diagram.mmd"

private const val SVG_FILE_NAME: String = "diagram.svg"

@VisibleForTesting
internal fun diagramEditorFile(source: String, presentation: MarkdownGraphicsPresentation, rendered: SvgRawMarkupDocument?): LightVirtualFile {
  val (name, content) = when {
    presentation.isSvg -> SVG_FILE_NAME to source
    // A rendered diagram opens as its SVG, with generic font families.
    rendered != null -> SVG_FILE_NAME to rendered.svg.withGenericFontFamilies()
    else -> MERMAID_FILE_NAME to source
  }
  // A name with no registered type gives UnknownFileType, which is replaced by plain text.
  val type = FileTypeManager.getInstance().getFileTypeByFileName(name).takeIf { it != UnknownFileType.INSTANCE } ?: FileTypes.PLAIN_TEXT
  return LightVirtualFile(name, type, content).apply { isWritable = false }
}

/**
 * The check ignores case, so a name like Diagram.SVG counts as SVG.
 */
private val MarkdownGraphicsPresentation.isSvg: Boolean get() = sourceFileName.endsWith(".svg", ignoreCase = true)
