/*
 * Shows text in an embedded editor from EmbeddedEditorFactory.createViewer, inside a panel whose
 * size is pinned to the editor's content. Setup measures the content's unwrapped size and fixes
 * every editor layer to it. With soft wraps on, a width passed in from outside sets the width, and
 * the wrapped height is then measured again. Changing the text or the soft-wrap setting
 * re-measures and resizes the same way, and the editor is released once, on dispose or when
 * removal leaves the view without a parent.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.components.editor

import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpCopyContent
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpCopyContentProvider
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpSoftWrapSupport
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JViewport

class McpEditorView(
  text: String,
  fileName: String,
  initialUseSoftWraps: Boolean = false,
) : JPanel(BorderLayout()), Disposable, McpCopyContentProvider, EmbeddedEditorViewportWidthAware, McpSoftWrapSupport {
  private var text = text
  private val editorFactory = EditorFactory.getInstance()

  /**
   * Declared before editor, so createEditor already sees the initial value.
   */
  override var useSoftWraps = initialUseSoftWraps
    set(value) {
      if (field == value) {
        return
      }
      field = value
      configureSoftWraps(value)
      editor.reinitSettings()
      // Forgetting the cached width makes the next width update resize even if the width has not
      // changed.
      measuredViewportWidth = -1
      // Visible width first, then full width; zero means the panel has not been laid out yet,
      // which falls back to the unwrapped size.
      val viewportWidth = visibleRect.width.takeIf { it > 0 } ?: width.takeIf { it > 0 }
      if (value && viewportWidth != null) {
        updateEmbeddedEditorViewportWidth(viewportWidth)
      }
      else {
        updateEditorSize(unwrappedEditorSize)
      }
      revalidate()
      repaint()
    }

  private val editor: EditorEx = createEditor(text, fileName)
  private lateinit var unwrappedEditorSize: Dimension
  /**
   * -1 means no width has been applied; real widths are always at least 1.
   */
  private var measuredViewportWidth = -1
  /**
   * dispose can be reached from removeNotify, a failed init and outside callers, and this flag
   * makes every call after the first do nothing.
   */
  private var released = false

  private val editorComponent: JComponent
    get() = editor.contentComponent

  private val editorViewport: JViewport
    get() = editor.scrollPane.viewport

  init {
    // If any setup step throws, dispose releases the editor before the error is rethrown.
    try {
      unwrappedEditorSize = measureUnwrappedEditorSize()
      isOpaque = false
      border = JBUI.Borders.empty()
      editorViewport.isOpaque = false
      updateEditorSize(unwrappedEditorSize)
      add(editor.component, BorderLayout.CENTER)
    }
    catch (e: Throwable) {
      Disposer.dispose(this)
      throw e
    }
  }

  override fun removeNotify() {
    super.removeNotify()
    // Only a view left without a parent releases its editor. The parent is cleared after this call
    // returns, so the check runs once the removal has finished.
    ApplicationManager.getApplication().invokeLater {
      if (parent == null) {
        Disposer.dispose(this)
      }
    }
  }

  private fun createEditor(text: String, fileName: String): EditorEx {
    return EmbeddedEditorFactory.createViewer(text, fileName, EditorKind.PREVIEW, false, useSoftWraps)
      .apply {
        setHorizontalScrollbarVisible(false)
      }
  }

  fun updateText(newText: String) {
    if (text == newText) {
      return
    }
    text = newText
    // The document only gets a write action when its transformed text actually differs.
    val documentText = EmbeddedEditorFactory.documentText(newText)
    val document = editor.document
    if (document.text != documentText) {
      ApplicationManager.getApplication().runWriteAction {
        document.setText(documentText)
      }
    }
    measuredViewportWidth = -1
    // The new text can change the unwrapped size, so it is measured again before resizing.
    unwrappedEditorSize = measureUnwrappedEditorSize()
    val viewportWidth = visibleRect.width.takeIf { it > 0 }
      ?: width.takeIf { it > 0 }
    if (useSoftWraps && viewportWidth != null) {
      updateEmbeddedEditorViewportWidth(viewportWidth)
    }
    else {
      updateEditorSize(unwrappedEditorSize)
    }
    revalidate()
    repaint()
  }

  override fun updateEmbeddedEditorViewportWidth(width: Int) {
    if (!useSoftWraps) {
      return
    }

    // Two passes: fix the width with the unwrapped height so the editor wraps at that width, then
    // read the wrapped preferred height, never shrinking below the unwrapped height. For example,
    // with an unwrapped size of 800x40, a width of 300 and a wrapped height of 120, the result is
    // 300x120; a width of 0 becomes 1.
    val targetWidth = width.coerceAtLeast(1)
    if (measuredViewportWidth == targetWidth) {
      return
    }
    measuredViewportWidth = targetWidth
    updateEditorSize(Dimension(targetWidth, unwrappedEditorSize.height))
    editor.reinitSettings()
    val wrappedPreferredSize = editorComponent.preferredSize
    updateEditorSize(Dimension(targetWidth, maxOf(unwrappedEditorSize.height, wrappedPreferredSize.height)))
    revalidate()
    repaint()
  }

  private fun updateEditorSize(size: Dimension) {
    setFixedSize(editorComponent, size)
    setFixedSize(editorViewport, size)
    setFixedSize(editor.scrollPane, size)
    setFixedSize(editor.component, size)
    // Sizes and lays out directly, so the next preferredSize read reflects this size without
    // waiting for a Swing layout pass.
    editor.scrollPane.size = Dimension(size)
    editor.component.size = Dimension(size)
    editor.scrollPane.doLayout()
    editor.component.doLayout()
  }

  private fun measureUnwrappedEditorSize(): Dimension {
    if (!useSoftWraps) {
      // Without soft wraps the preferred size is already the unwrapped size.
      return Dimension(editorComponent.preferredSize)
    }

    // Measure with soft wraps temporarily off, then turn them back on
    configureSoftWraps(false)
    editor.reinitSettings()
    val size = Dimension(editorComponent.preferredSize)
    configureSoftWraps(true)
    editor.reinitSettings()
    return size
  }

  private fun configureSoftWraps(useSoftWraps: Boolean) {
    EmbeddedEditorFactory.configureSoftWraps(editor, useSoftWraps)
    // The horizontal scrollbar is hidden again after every soft-wrap change.
    editor.setHorizontalScrollbarVisible(false)
  }

  private fun setFixedSize(component: JComponent, size: Dimension) {
    // Each property gets its own Dimension, so changing one does not change the others.
    val fixedSize = Dimension(size)
    component.preferredSize = Dimension(fixedSize)
    component.minimumSize = Dimension(fixedSize)
    component.maximumSize = Dimension(fixedSize)
    component.size = Dimension(fixedSize)
  }

  override fun dispose() {
    if (released) {
      return
    }
    released = true
    editorFactory.releaseEditor(editor)
  }

  /**
   * Copies the last text given, not the document text, which can differ from it after
   * documentText.
   */
  override fun copyContent(): McpCopyContent = McpCopyContent(text)
}
