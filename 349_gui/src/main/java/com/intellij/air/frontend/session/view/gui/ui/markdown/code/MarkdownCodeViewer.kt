/*
 * Shows a read-only, syntax-highlighted code block in a rounded panel, with a controls toolbar
 * stacked over an embedded editor. New text arrives through update, which only writes it into a
 * state flow. bind, run as a coroutine on the EDT, builds the editor from the flow's current value
 * and then copies each later value into it until the coroutine is cancelled. Each bind call
 * creates a child disposable that owns the editor, and the finally block detaches listeners,
 * removes both components and disposes that child.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.code

import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceUpdatable
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorFactory
import com.intellij.air.frontend.session.view.gui.references.namedLightFile
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.markdown.code.actions.DEFAULT_CODE_FENCE_DOCUMENT_KEY
import com.intellij.air.frontend.session.view.gui.ui.markdown.code.actions.HIDE_CODE_FENCE_TOOLBAR
import com.intellij.ide.highlighter.HighlighterFactory
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.Disposer
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorTextField
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.event.FocusListener
import java.beans.PropertyChangeListener
import javax.swing.JComponent
import javax.swing.OverlayLayout
import javax.swing.ScrollPaneConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

internal class MarkdownCodeViewer(
  text: String,
  private val fileName: String,
  private val fitContentHeight: Boolean = true,
  private val infoString: String? = null,
  private val focusListener: FocusListener? = null,
) : OpaquePanel(), AgentSessionMarkdownCodeFenceUpdatable, Disposable {
  /**
   * Starts with the constructor text; as a StateFlow it keeps only the latest value, so rapid
   * updates may skip intermediate texts.
   */
  private val source: MutableStateFlow<String> = MutableStateFlow(text)
  /**
   * bind replaces this with its own child disposable before createEditor runs, so the field
   * registered in createEditor is released when that bind ends.
   */
  private var editorParentDisposable: Disposable = this

  init {
    // Swing paints index 0 topmost, so the controls added first in bind are drawn above the
    // editor.
    layout = OverlayLayout(this)
    border = RoundBorder()
    maximumSize = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)
  }

  /**
   * Suspends until cancelled, since collecting never completes.
   */
  suspend fun bind() {
    withContext(Dispatchers.EDT) {
      val editorDisposable = Disposer.newDisposable(this@MarkdownCodeViewer, "MarkdownCodeViewer editor")
      editorParentDisposable = editorDisposable
      val editor = createEditor(source.value, fileName)
      focusListener?.let(editor::addFocusListener)
      val controls = createCodeFenceControls(editor)
      val hideToolbarListener = PropertyChangeListener { updateControlsVisibility(controls) }
      // Sets the initial visibility from the client property; the listener below keeps it in step
      // with later changes.
      controls.isVisible = !ClientProperty.isTrue(this@MarkdownCodeViewer, HIDE_CODE_FENCE_TOOLBAR)
      addPropertyChangeListener(HIDE_CODE_FENCE_TOOLBAR.toString(), hideToolbarListener)
      add(controls)
      add(editor)
      revalidate()
      repaint()

      // Collecting a StateFlow never completes; cleanup runs when the coroutine is cancelled.
      try {
        // The first collected value is the same text the editor was built from, so the comparison
        // below skips any redundant reset.
        source.collect { content ->
          val normalized = EmbeddedEditorFactory.documentText(content)
          // Comparing normalized text avoids resetting the editor, and relayouting, when an update
          // carries the same content.
          if (editor.text != normalized) {
            editor.text = normalized
            revalidate()
            repaint()
          }
        }
      }
      finally {
        focusListener?.let(editor::removeFocusListener)
        removePropertyChangeListener(HIDE_CODE_FENCE_TOOLBAR.toString(), hideToolbarListener)
        remove(controls)
        remove(editor)
        // Disposing the per-bind disposable also disposes the field through setDisposedWith.
        Disposer.dispose(editorDisposable)
      }
    }
  }

  /**
   * Nothing to release here; children registered with this viewer through Disposer are disposed by
   * Disposer itself.
   */
  override fun dispose() {}

  /**
   * Returns false without touching the text when the info string differs; for example, a viewer
   * built with "kotlin" given a "java" context keeps its old text.
   */
  override fun update(context: AgentSessionMarkdownCodeFenceRenderContext): Boolean {
    if (context.infoString != infoString) {
      return false
    }
    source.value = context.source
    return true
  }

  private fun updateControlsVisibility(controls: JComponent) {
    controls.isVisible = !ClientProperty.isTrue(this, HIDE_CODE_FENCE_TOOLBAR)
    revalidate()
    repaint()
  }

  private fun createEditor(text: String, fileName: String): EditorTextField {
    val virtualFile = namedLightFile(fileName, EmbeddedEditorFactory.documentText(text))
    val fileType = virtualFile.fileType
    // Throws if the light file has no document, since the editor cannot be built without one.
    val document = requireNotNull(FileDocumentManager.getInstance().getDocument(virtualFile))
    document.putUserData(DEFAULT_CODE_FENCE_DOCUMENT_KEY, true)

    val field = EditorTextField(document, null, fileType, true, false).apply {
      setFontInheritedFromLAF(false)
      accessibleContext.accessibleName = this@MarkdownCodeViewer.accessibleContext.accessibleName
      addSettingsProvider { editor ->
        EmbeddedEditorFactory.bindFontSizeToSurface(this, editor)
        editor.highlighter = HighlighterFactory.createHighlighter(virtualFile, editor.colorsScheme, null)
        editor.setRendererMode(true)
        // When fitting content height, no vertical scroll bar is shown and the editor grows to its
        // text; otherwise it scrolls.
        editor.scrollPane.verticalScrollBarPolicy =
          if (fitContentHeight) ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER else ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
        editor.isHorizontalScrollbarVisible = true
        editor.setCaretEnabled(false)
        editor.setContextMenuGroupId("Air.ThreadGui.CodeFence.Actions")
        editor.setEmbeddedIntoDialogWrapper(true)
        editor.contentComponent.isOpaque = false
        editor.scrollPane.border = JBUI.Borders.empty()
        // With fitted height the 12-pixel right padding goes on the editor border; otherwise it
        // moves to the viewport border instead.
        val rightPadding = if (fitContentHeight) 12 else 0
        editor.setBorder(JBUI.Borders.empty(8, 12, 8, rightPadding))
        if (!fitContentHeight) {
          editor.scrollPane.viewportBorder = JBUI.Borders.emptyRight(12)
        }
        editor.gutterComponentEx.isVisible = false
        editor.settings.apply {
          isLineMarkerAreaShown = false
          isLineNumbersShown = false
          setRightMargin(-1)
          isFoldingOutlineShown = false
          isIndentGuidesShown = false
          isVirtualSpace = false
          isWheelFontChangeEnabled = false
          isAdditionalPageAtBottom = false
          setLineCursorWidth(1)
          isUseSoftWraps = false
          isPaintSoftWraps = false
        }
      }
      ensureWillComputePreferredSize()
      isOpaque = false
      border = JBUI.Borders.empty()
    }

    // The field is disposed when its bind ends, or together with this viewer; dispose itself has nothing else to release.
    field.setDisposedWith(editorParentDisposable)
    return field
  }
}
