/*
 * Builds read-only embedded editors for fenced code blocks and estimates their height before an
 * editor exists. createEditor picks a file type from fileName, using plain text when the type is
 * unknown. It then creates an in-memory PSI file and its document, wraps them in
 * CodeFenceEditorTextField, and configures each editor through a settings provider. estimatedSize
 * rebuilds the layout inputs from the global color scheme, code style and soft-wrap settings, and
 * passes them to a shared CodeFenceHeightEstimator that caches its last answer. The one
 * RoundBorder instance supplies insets to both the estimate and the real field, so the two agree
 * on borders.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.code

import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorFactory
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorSurface
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.markdown.code.actions.DEFAULT_CODE_FENCE_DOCUMENT_KEY
import com.intellij.application.options.CodeStyle
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.ide.ui.UISettingsUtils
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectLocator
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.impl.PsiDocumentManagerEx
import com.intellij.ui.EditorTextField
import com.intellij.util.LocalTimeCounter
import com.intellij.util.ui.JBUI

import java.awt.Component
import java.awt.Dimension

import kotlin.math.ceil

internal class CodeFenceEditorFactory(
  private val project: Project,
  private val fileName: String,
) {
  private val border = RoundBorder()

  private val heightEstimator = CodeFenceHeightEstimator()

  /**
   * Width is a fixed 100 scaled pixels, and height is lines times the pixel line height plus
   * padding. For example, with 3 lines, a font height of 17 and line spacing of 1.2, ceil(20.4)
   * gives 21 px per line, so the height is 63 plus 16 plus the border insets. The sum is done in
   * Long and capped at Int.MAX_VALUE so a huge line count cannot overflow.
   */
  fun estimatedSize(component: Component, text: String, softWraps: Boolean): Dimension {
    val scheme = EditorColorsManager.getInstance().globalScheme
    val fontSize = EmbeddedEditorSurface.findFontSize(component)
                   ?: UISettingsUtils.getInstance().scaledEditorFontSize
    val font = scheme.getFont(EditorFontType.PLAIN).deriveFont(fontSize.toFloat())
    val metrics = component.getFontMetrics(font)
    // A line spacing of zero or below falls back to 1, and the pixel height is at least 1.
    val lineHeight = scheme.lineSpacing.takeIf { it > 0f } ?: 1f
    val lineHeightPx = ceil(metrics.height * lineHeight).toInt().coerceAtLeast(1)
    val insets = border.getBorderInsets(component)
    // The 24 scaled pixels match the 12 px left and right editor border set in createEditor. If
    // the component is not yet sized, this can be zero or negative, and the estimator then counts
    // only newlines.
    val textWidth = component.width - JBUI.scale(24) - insets.left - insets.right
    val fileType = FileTypeManager.getInstance().getFileTypeByFileName(fileName)
    val tabSize = CodeStyle.getSettings(project).getIndentOptions(fileType).TAB_SIZE
    val editorSettings = EditorSettingsExternalizable.getInstance()
    // -1 tells the estimator to add no extra indent to wrapped continuation rows.
    val wrapIndent = if (editorSettings.isUseCustomSoftWrapIndent) editorSettings.customSoftWrapIndent else -1
    val parameters = CodeFenceLayoutParameters(text, font, textWidth, softWraps, tabSize, wrapIndent)

    val lines = heightEstimator.lineCount(parameters, metrics)
    // The 16 scaled pixels mirror the 8 px top and bottom editor border set in createEditor.
    val verticalPadding = JBUI.scale(16) + insets.top + insets.bottom

    return Dimension(JBUI.scale(100), (lines.toLong() * lineHeightPx + verticalPadding).coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
  }

  fun createEditor(text: String, softWraps: Boolean): EditorTextField {
    val syntaxFileType = FileTypeManager.getInstance().getFileTypeByFileName(fileName)
      .takeIf { it != FileTypes.UNKNOWN } ?: FileTypes.PLAIN_TEXT
    val codeFile = createCodeFile(syntaxFileType, EmbeddedEditorFactory.documentText(text))
    codeFile.document.putUserData(DEFAULT_CODE_FENCE_DOCUMENT_KEY, true)

    val field = CodeFenceEditorTextField(codeFile.document, project, codeFile.psiFile)
    field.setFontInheritedFromLAF(false)
    // The provider runs when the field creates its editor and captures softWraps from this call.
    field.addSettingsProvider { editor ->
      EmbeddedEditorFactory.bindFontSizeToSurface(field, editor)

      editor.setRendererMode(true)
      editor.setVerticalScrollbarVisible(false)
      // The scrollbar appears only without soft wraps, and its visibility changes the field's
      // preferred height.
      editor.setHorizontalScrollbarVisible(!softWraps)
      editor.setCaretEnabled(false)
      editor.setContextMenuGroupId("Air.ThreadGui.CodeFence.Actions")
      editor.setEmbeddedIntoDialogWrapper(true)

      editor.contentComponent.isOpaque = false
      editor.scrollPane.border = JBUI.Borders.empty()
      // If these paddings change, the 24 and 16 used in estimatedSize must change with them.
      editor.setBorder(JBUI.Borders.empty(8, 12))
      editor.gutterComponentEx.setPaintBackground(false)

      editor.settings.apply {
        isLineMarkerAreaShown = false
        isLineNumbersShown = false
        setRightMargin(-1)
        isFoldingOutlineShown = false
        isIndentGuidesShown = false
        isVirtualSpace = false
        isWheelFontChangeEnabled = false
        isAdditionalPageAtBottom = false
        lineCursorWidth = 1
        isUseSoftWraps = softWraps
        isPaintSoftWraps = false
      }
    }
    field.ensureWillComputePreferredSize()
    field.isOpaque = false
    field.border = border
    return field
  }

  private fun createCodeFile(
    fileType: FileType,
    documentText: String,
  ): CodeFile {
    // The modification stamp comes from LocalTimeCounter, with the event system enabled and
    // markAsCopy off.
    val psiFile = PsiFileFactory.getInstance(project).createFileFromText(
      fileName,
      fileType,
      documentText,
      LocalTimeCounter.currentTime(),
      true,
      false,
    )
    // Resolve the light file against this project while its document is created
    val document = ProjectLocator.withPreferredProject(psiFile.virtualFile, project).use {
      (PsiDocumentManager.getInstance(project) as PsiDocumentManagerEx)
        .getDocumentForNonPhysicalLightFile(psiFile)
    } ?: error("Cannot create an in-memory PSI file for $fileName")
    // Marks the non-physical document as interactive for this project, ahead of the daemon restart
    // in CodeFenceEditorTextField.createEditor.
    document.putUserData(DaemonCodeAnalyzer.INTERACTIVE_NON_PHYSICAL_DOCUMENT, project)
    return CodeFile(psiFile, document)
  }

  private data class CodeFile(
    val psiFile: PsiFile,
    val document: Document,
  )

  private companion object {
    const val EDITOR_VERTICAL_PADDING = 8
    const val EDITOR_HORIZONTAL_PADDING = 12
  }
}
