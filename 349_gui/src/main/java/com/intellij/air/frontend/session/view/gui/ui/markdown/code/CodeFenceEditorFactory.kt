/*
 * Builds read-only code fence editors and predicts their height without creating one.
 * estimatedHeight lays the text out with the global scheme's plain font, and
 * CodeFenceHeightEstimator counts rows and detects horizontal overflow. It then adds padding,
 * border insets and, on overflow, a scrollbar height. createEditor applies the same border,
 * padding and soft-wrap choice, so the estimate tracks the real field. Both methods share border,
 * and estimatedHeight keeps a one-entry cache of its last result.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.code

import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorFactory
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorSurface
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.fileTypeOrPlainText
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.markdown.code.actions.DEFAULT_CODE_FENCE_DOCUMENT_KEY
import com.intellij.application.options.CodeStyle
import com.intellij.ide.ui.UISettingsUtils
import com.intellij.openapi.Disposable
import com.intellij.openapi.command.undo.UndoUtil
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.EditorFontType
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.EditorTextField
import com.intellij.ui.components.JBScrollBar
import com.intellij.util.ui.JBUI
import java.awt.Component
import kotlin.math.ceil

/**
 * Builds the embedded [EditorTextField] that shows a code fence body in renderer mode,
 * and estimates its height without creating an editor.
 */
internal class CodeFenceEditorFactory(
  private val project: Project,
  private val fileName: String,
  private val highlightDiff: Boolean = false,
) {
  /**
   * One border instance serves two roles: it frames every created field, and estimatedHeight reads
   * its insets so the estimate includes the same frame.
   */
  private val border = RoundBorder()
  private val heightEstimator = CodeFenceHeightEstimator()
  /**
   * Single-entry cache; any call whose inputs differ from the stored ones overwrites it.
   */
  private var lastEstimate: HeightEstimate? = null

  /**
   * Height of a horizontal scrollbar, measured from a throwaway [JBScrollBar]
   * with the editor's scrollbar opacity.
   */
  private val horizontalScrollBarHeight: Int by lazy(LazyThreadSafetyMode.NONE) {
    val scrollBar = JBScrollBar(JBScrollBar.HORIZONTAL)
    try {
      scrollBar.setOpaque(!Registry.`is`("editor.transparent.scrollbar"))
      scrollBar.preferredSize.height
    }
    finally {
      // Runs even if reading the size throws; the throwaway bar is only used for its preferred
      // height.
      scrollBar.setUI(null)
    }
  }

  /**
   * The estimated editor height for [text] at [width], computed without creating
   * an editor. Includes the horizontal scrollbar whenever the fence overflows.
   * The last result is cached.
   */
  fun estimatedHeight(component: Component, width: Int, text: String, softWraps: Boolean): Int {
    val scheme = EditorColorsManager.getInstance().globalScheme
    // The font size is part of the cache key, so resizing the surface's font invalidates the
    // cached estimate.
    val fontSize = (EmbeddedEditorSurface.findFontSize(component)
                    ?: UISettingsUtils.getInstance().scaledEditorFontSize).toFloat()
    // Uses the cached height when width, text, soft-wrap flag, font size and the same scheme
    // instance all match.
    lastEstimate?.takeIf { it.matches(width, text, softWraps, fontSize, scheme) }?.let { return it.height }

    val font = scheme.getFont(EditorFontType.PLAIN).deriveFont(fontSize)
    val metrics = component.getFontMetrics(font)
    // A non-positive lineSpacing counts as 1. For example, a metrics height of 17 with spacing 1.2
    // gives ceil(20.4) = 21 px per row; the result is never below 1.
    val lineHeight = ceil(metrics.height * (scheme.lineSpacing.takeIf { it > 0f } ?: 1f))
      .toInt().coerceAtLeast(1)

    val insets = border.getBorderInsets(component)
    // A width of 0 or less yields 0 here, and any width too small for padding and insets goes
    // negative. The estimator treats both as "no width", counting only newline-separated lines and
    // reporting no overflow.
    val availableWidth =
      if (width > 0) width - JBUI.scale(EDITOR_HORIZONTAL_PADDING * 2) - insets.left - insets.right else 0
    val fileType = FileTypeManager.getInstance().getFileTypeByFileName(fileName)
    val tabSize = CodeStyle.getSettings(project).getIndentOptions(fileType).TAB_SIZE
    val editorSettings = EditorSettingsExternalizable.getInstance()
    // -1 makes the estimator start wrapped continuation rows at x = 0 instead of indenting them.
    val wrapIndent = if (editorSettings.isUseCustomSoftWrapIndent) editorSettings.customSoftWrapIndent else -1
    val layout = CodeFenceLayoutParameters(text, font, availableWidth, softWraps, tabSize, wrapIndent)
    val lines = heightEstimator.lineCount(layout, metrics)

    val verticalPadding = JBUI.scale(EDITOR_VERTICAL_PADDING * 2) + insets.top + insets.bottom
    // Overflow is only reported without soft wraps, matching createEditor, which shows the
    // horizontal scrollbar only in that case.
    val scrollBar = if (heightEstimator.overflows(layout, metrics)) horizontalScrollBarHeight else 0
    // Multiplies in Long and clamps to Int.MAX_VALUE, so huge line counts cannot wrap to a
    // negative height. For example, 21 px × 3 rows + 16 px padding + insets.
    val height = (lineHeight.toLong() * lines + verticalPadding + scrollBar).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    lastEstimate = HeightEstimate(width, text, softWraps, fontSize, scheme, height)
    return height
  }

  private class HeightEstimate(
    val width: Int,
    val text: String,
    val softWraps: Boolean,
    val fontSize: Float,
    val scheme: EditorColorsScheme,
    val height: Int,
  ) {
    fun matches(width: Int, text: String, softWraps: Boolean, fontSize: Float, scheme: EditorColorsScheme): Boolean {
      // Because && short-circuits, the possibly long text comparison runs only after the cheap
      // fields match.
      return this.width == width && this.softWraps == softWraps && this.fontSize == fontSize &&
             this.scheme === scheme && this.text == text
    }
  }

  fun createEditor(text: String, softWraps: Boolean, parentDisposable: Disposable): EditorTextField {
    val document = createDocument(EmbeddedEditorFactory.documentText(text))

    val editorField = CodeFenceEditorTextField(document, project, fileTypeOrPlainText(fileName))
    editorField.setFontInheritedFromLAF(false)
    // The provider runs once per editor the field creates, so every setting below is reapplied
    // whenever the field recreates its editor.
    editorField.addSettingsProvider { editor ->
      // Called for every editor the field creates; binds each one to the surface's font size.
      EmbeddedEditorFactory.bindFontSizeToSurface(editorField, editor)

      if (highlightDiff) {
        CodeFenceDiffHighlighter.install(editor)
      }

      editor.isRendererMode = true
      editor.setVerticalScrollbarVisible(false)
      // When soft-wrapping there is no horizontal scrolling.
      editor.setHorizontalScrollbarVisible(!softWraps)
      editor.setCaretEnabled(false)
      editor.setContextMenuGroupId("Air.ThreadGui.CodeFence.Actions")
      // Let the card background show through the editor.
      editor.setEmbeddedIntoDialogWrapper(true)
      editor.getContentComponent().isOpaque = false
      editor.scrollPane.border = JBUI.Borders.empty()
      // Inner padding between the text and the card border.
      editor.setBorder(JBUI.Borders.empty(EDITOR_VERTICAL_PADDING, EDITOR_HORIZONTAL_PADDING))
      editor.gutterComponentEx.isPaintBackground = false

      val settings = editor.settings
      settings.isLineMarkerAreaShown = false
      settings.isLineNumbersShown = false
      settings.setRightMargin(-1)
      settings.isFoldingOutlineShown = false
      settings.isIndentGuidesShown = false
      settings.isVirtualSpace = false
      settings.isWheelFontChangeEnabled = false
      settings.isAdditionalPageAtBottom = false
      settings.isAnimatedScrolling = false
      settings.setLineCursorWidth(1)
      // Must equal the softWraps passed to estimatedHeight, otherwise the estimated rows diverge
      // from what the editor shows.
      settings.isUseSoftWraps = softWraps
      settings.isPaintSoftWraps = false
    }

    // The field is created without a visible editor yet, and this makes it report a preferred size
    // computed from its content.
    editorField.ensureWillComputePreferredSize()
    editorField.isOpaque = false
    editorField.border = border
    // The field is disposed together with parentDisposable, which owns its lifetime.
    editorField.setDisposedWith(parentDisposable)

    return editorField
  }

  private fun createDocument(documentText: String): Document {
    val document = EditorFactory.getInstance().createDocument(documentText)
    document.putUserData(DEFAULT_CODE_FENCE_DOCUMENT_KEY, true)
    // No undo history is kept for this document.
    UndoUtil.disableUndoFor(document)
    return document
  }

  private companion object {
    /**
     * Per-side padding in unscaled pixels; estimatedHeight scales and doubles it, e.g. 8 gives 16
     * px vertically at scale 1.
     */
    const val EDITOR_VERTICAL_PADDING: Int = 8
    const val EDITOR_HORIZONTAL_PADDING: Int = 12
  }
}
