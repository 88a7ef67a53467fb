/*
 * Wires editor mouse listeners to block inlays whose renderer implements
 * ClickableEditorCustomElementRenderer. subscribeEditor registers one motion listener and one
 * click listener per call, and both find their inlays through iterateOurInlays by renderer class.
 * Hover asks every matching renderer and shows a hand cursor if any reacts; a click goes to the
 * renderers whose inlay bounds contain the point. Both listeners skip consumed events and anything
 * outside the editing area.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.openapi.editor.event.EditorMouseEventArea
import com.intellij.openapi.editor.event.EditorMouseListener
import com.intellij.openapi.editor.event.EditorMouseMotionListener
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.util.EditorUtil
import com.intellij.openapi.util.Disposer

import java.awt.Cursor

object RendererUtils {

  /**
   * Each call adds a new pair of listeners, so calling it twice for the same editor and type
   * dispatches every event twice.
   */
  fun <T : ClickableEditorCustomElementRenderer> subscribeEditor(editor: Editor, type: Class<T>) {
     // Add a listener to handle mouse clicks and hovering in the editor for this
      // custom renderer.
      // This allows the renderer to respond to user interactions, such as showing
      // a hand cursor on hover.
      val disposable = Disposer.newDisposable("name-with-icon-editor-listener")
      // Ties both listeners to the editor's lifetime, so they are removed when the editor is
      // disposed.
      EditorUtil.disposeWithEditor(editor, disposable)
      editor.addEditorMouseMotionListener(object : EditorMouseMotionListener {
        override fun mouseMoved(e: EditorMouseEvent) {
          if (e.isConsumed) return
          if (e.area != EditorMouseEventArea.EDITING_AREA) return

          val editor = e.editor
          val mousePoint = e.mouseEvent.point

          var anyShown = false
          // Every renderer is asked even after one returns true, so each can update its own hover
          // state; the cursor is a hand if at least one reacted.
          iterateOurInlays(editor, type) { inlay, renderer ->
            val visualPosition = e.visualPosition
            val shown = renderer.processHover(mousePoint,inlay,visualPosition)
            if (shown) anyShown = true
          }
          setCursor(editor, if (anyShown) Cursor.HAND_CURSOR else null)
        }

        private fun setCursor(editor: Editor, cursorType: Int?) {
          val c =  cursorType?.let { Cursor.getPredefinedCursor(it) }
          val ex = (editor as? EditorEx)

          // The renderer class is the requestor key, so passing null clears only this
          // subscription's cursor; non-EditorEx editors get no cursor change.
          ex?.setCustomCursor(type, c)
        }
      },
      disposable
      )

      editor.addEditorMouseListener(object : EditorMouseListener {
        override fun mouseClicked(e: EditorMouseEvent) {
          if (e.isConsumed) return
          if (e.area != EditorMouseEventArea.EDITING_AREA) return

          val editor = e.editor
          val mousePoint = e.mouseEvent.point

          var handled = false
          iterateOurInlays(editor, type) { inlay, renderer ->
            if (!handled && inlay.bounds?.contains(mousePoint) == true) {
              handled = renderer.processClick(mousePoint, inlay)
            }
          }
        }
      },
        disposable
      )
    }

    /**
     * Visits each block inlay in the document whose renderer is of the given class, handing the
     * typed renderer to the action.
     */
    internal fun <T : ClickableEditorCustomElementRenderer> iterateOurInlays(editor: Editor, type:Class<T>, action: (inlay: Inlay<*>, renderer: T) -> Unit) {
      val model = editor.inlayModel
      val doc = editor.document

      // The whole document is scanned, and only block inlays are visited, not inline or
      // after-line-end ones.
      val blocks = model.getBlockElementsInRange(0, doc.textLength, type)
      for (inlay in blocks) {
        val renderer = inlay.renderer

        // The type filter in the query selects inlays by renderer class, so this cast matches it.
        action(inlay, renderer as T)
      }
    }


}
