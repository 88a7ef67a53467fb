/*
 * Turns an EditorEx into a borderless, caret-free, transparent viewer for embedding in dialogs,
 * with the gutter optional and soft wrapping chosen by the caller. configure applies the display
 * settings, then the selection-only context menu, and configureSoftWraps last.
 */
package com.intellij.air.frontend.core

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.impl.ContextMenuPopupHandler
import com.intellij.util.ui.JBUI
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public object EmbeddedViewerUtil {
  public fun configure(editor: EditorEx, showGutter: Boolean, useSoftWraps: Boolean): Unit {
    editor.setRendererMode(true)
    editor.setVerticalScrollbarVisible(false)
    editor.setCaretEnabled(false)
    editor.setEmbeddedIntoDialogWrapper(true)
    editor.contentComponent.isOpaque = false
    editor.scrollPane.border = JBUI.Borders.empty()
    editor.border = JBUI.Borders.empty()
    // The gutter component, line markers and line numbers all follow showGutter, so they are shown
    // or hidden together.
    editor.gutterComponentEx.isVisible = showGutter
    editor.gutterComponentEx.setPaintBackground(false)

    editor.settings.apply {
      isShowIntentionBulb = false
      isCaretRowShown = false
      additionalLinesCount = 0
      additionalColumnsCount = 0
      isRightMarginShown = false

      isLineMarkerAreaShown = showGutter
      isLineNumbersShown = showGutter

      setRightMargin(-1)
      isFoldingOutlineShown = false
      isIndentGuidesShown = false
      isVirtualSpace = false
      isWheelFontChangeEnabled = false
      isAdditionalPageAtBottom = false
      lineCursorWidth = 1
    }

    configureContextMenu(editor)
    configureSoftWraps(editor, useSoftWraps)
  }

  public fun configureSoftWraps(editor: Editor, useSoftWraps: Boolean, hideHorizontalScrollbar: Boolean = false): Unit {
    (editor as? EditorEx)?.setHorizontalScrollbarVisible(!useSoftWraps && !hideHorizontalScrollbar)
    editor.settings.isUseSoftWraps = useSoftWraps
    editor.settings.isPaintSoftWraps = false
  }

  /**
   * Use the editor's default popup menu only if there is a selection; otherwise show no menu.
   */
  private fun configureContextMenu(editor: EditorEx) {
    // Read before the id is cleared, so the handler below can still return the editor's original
    // group.
    val defaultGroupId = editor.contextMenuGroupId
    // The group id is cleared on the editor and supplied by the popup handler instead
    editor.contextMenuGroupId = null

    editor.installPopupHandler(object : ContextMenuPopupHandler.ById() {
      override fun getActionGroupId(event: EditorMouseEvent): String? {
        // Returning null shows no menu, so right-clicking without a selection does nothing.
        return if (defaultGroupId != null && editor.selectionModel.hasSelection()) defaultGroupId else null
      }
    })
  }
}
