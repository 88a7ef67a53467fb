/*
 * Shows one code fence as a read-only, highlighted embedded editor with an action toolbar overlaid
 * in its top-right corner. The fence text lives in a state flow: update writes new source into it,
 * and bind (run on the EDT) builds the editor and toolbar, then copies every later value into the
 * editor. Collection only ends by cancellation, and the finally block then removes both children.
 * An update made before bind only changes the text that bind starts with.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.code

import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceUpdatable
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorFactory
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.markdown.code.actions.DEFAULT_CODE_FENCE_DOCUMENT_KEY
import com.intellij.ide.highlighter.HighlighterFactory
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.application.EDT
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.project.Project
import com.intellij.testFramework.LightVirtualFile
import com.intellij.ui.EditorTextField
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.OverlayLayout
import javax.swing.ScrollPaneConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Padding values go through JBUI.Borders.empty, which scales them for the display.
 */
private const val EDITOR_VERTICAL_PADDING = 8
private const val EDITOR_HORIZONTAL_PADDING = 12
private const val TOOLBAR_GAP = 5

internal class MarkdownCodeViewer(
  text: String,
  private val fileName: String,
  private val project: Project? = null,
  private val fitContentHeight: Boolean = true,
  private val infoString: String? = null,
) : OpaquePanel(layout = null), AgentSessionMarkdownCodeFenceUpdatable {
  /**
   * As a StateFlow it keeps only the latest value and skips equal ones, so quick updates collapse
   * into one editor change.
   */
  private val source = MutableStateFlow(text)

  init {
    // Children overlap. Because the controls are added first, they sit on top in Swing's z-order.
    layout = OverlayLayout(this)
    border = RoundBorder()
    maximumSize = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)
  }

  suspend fun bind() {
    withContext(Dispatchers.EDT) {
      val editor = createEditor(text = source.value, fileName = fileName)
      val controls = createControls(editor = editor)
      add(controls)
      add(editor)
      revalidate()
      repaint()
      try {
        // A StateFlow never completes, so this suspends until the surrounding coroutine is
        // cancelled.
        source.collect { value ->
          val documentText = EmbeddedEditorFactory.documentText(value)
          // Compares against the converted document text so an unchanged value does not reset the
          // editor or trigger a relayout.
          if (editor.text != documentText) {
            editor.text = documentText
            revalidate()
            repaint()
          }
        }
      }
      finally {
        remove(controls)
        remove(editor)
      }
    }
  }

  override fun update(context: AgentSessionMarkdownCodeFenceRenderContext): Boolean {
    // The file type and name were fixed when this viewer was built, so a different info string is
    // refused (false). This includes a null constructor value meeting a non-null one.
    if (context.infoString != infoString) return false
    source.value = context.source
    return true
  }

  private fun createControls(editor: EditorTextField): OpaquePanel {
    val actionManager = ActionManager.getInstance()
    // The cast throws if the id is not registered as an ActionGroup.
    val actionGroup = actionManager.getAction("Air.ThreadGui.CodeFence.Toolbar.Actions") as ActionGroup
    val toolbar = actionManager.createActionToolbar("AirMarkdownCodeFence", actionGroup, true).apply {
      // Makes toolbar actions take their data context from the editor.
      targetComponent = editor
      minimumButtonSize = ActionToolbar.NAVBAR_MINIMUM_BUTTON_SIZE
      setReservePlaceAutoPopupIcon(false)
      component.isOpaque = false
      component.border = JBUI.Borders.empty()
    }
    return object : OpaquePanel(GridBagLayout()) {
      // Only the toolbar area takes mouse events, so the editor underneath stays reachable.
      override fun contains(x: Int, y: Int): Boolean {
        return toolbar.component.bounds.contains(x, y)
      }
    }.apply {
      border = JBUI.Borders.empty(TOOLBAR_GAP, 0, 0, TOOLBAR_GAP)
      // The full weights together with the NORTHEAST anchor push the toolbar into the top-right
      // corner of the overlay.
      add(toolbar.component, GridBagConstraints().apply {
        weightx = 1.0
        weighty = 1.0
        anchor = GridBagConstraints.NORTHEAST
      })
    }
  }

  private fun createEditor(text: String, fileName: String): EditorTextField {
    // Unknown file names fall back to plain text, matching the fallback used when the name was
    // built.
    val fileType = FileTypeManager.getInstance().getFileTypeByFileName(fileName)
      .takeUnless { it == FileTypes.UNKNOWN }
                   ?: FileTypes.PLAIN_TEXT
    val documentText = EmbeddedEditorFactory.documentText(text)
    val virtualFile = LightVirtualFile(fileName, fileType, documentText)
    val document = requireNotNull(FileDocumentManager.getInstance().getDocument(virtualFile)) {
      "Required value was null."
    }
    // Marks the document so code that reads DEFAULT_CODE_FENCE_DOCUMENT_KEY can recognise it as a
    // code fence.
    document.putUserData(DEFAULT_CODE_FENCE_DOCUMENT_KEY, true)
    // The boolean arguments make the field a viewer (read-only) in multi-line mode.
    return EditorTextField(document, project, fileType, true, false).apply {
      setFontInheritedFromLAF(false)
      accessibleContext.accessibleName = this@MarkdownCodeViewer.accessibleContext.accessibleName
      // These settings apply to the underlying editor when it is created.
      addSettingsProvider { editor ->
        EmbeddedEditorFactory.bindFontSizeToSurface(this, editor)
        editor.setHighlighter(HighlighterFactory.createHighlighter(virtualFile, editor.colorsScheme, editor.project))
        editor.setRendererMode(true)
        // With fitContentHeight the editor never scrolls vertically and relies on the panel
        // growing to its content height.
        editor.scrollPane.verticalScrollBarPolicy =
          if (fitContentHeight) ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER else ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
        editor.setHorizontalScrollbarVisible(true)
        editor.setCaretEnabled(false)
        editor.setContextMenuGroupId("Air.ThreadGui.CodeFence.Actions")
        editor.setEmbeddedIntoDialogWrapper(true)
        editor.contentComponent.isOpaque = false
        editor.scrollPane.border = JBUI.Borders.empty()
        editor.setBorder(JBUI.Borders.empty(EDITOR_VERTICAL_PADDING, EDITOR_HORIZONTAL_PADDING))
        editor.gutterComponentEx.isVisible = false
        val settings = editor.settings
        settings.isLineMarkerAreaShown = false
        settings.isLineNumbersShown = false
        settings.rightMargin = -1
        settings.isFoldingOutlineShown = false
        settings.isIndentGuidesShown = false
        settings.isVirtualSpace = false
        settings.isWheelFontChangeEnabled = false
        settings.isAdditionalPageAtBottom = false
        settings.lineCursorWidth = 1
        settings.isUseSoftWraps = false
        settings.isPaintSoftWraps = false
      }
      // Lets the preferred size follow the document content, which fitContentHeight depends on.
      ensureWillComputePreferredSize()
      isOpaque = false
      border = JBUI.Borders.empty()
    }
  }
}
