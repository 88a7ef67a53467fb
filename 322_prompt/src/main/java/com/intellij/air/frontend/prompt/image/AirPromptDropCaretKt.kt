@file:JvmName("AirPromptDropCaretKt")

package com.intellij.air.frontend.prompt.image

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import java.awt.dnd.DropTargetAdapter
import java.awt.dnd.DropTargetDragEvent
import java.awt.dnd.DropTargetDropEvent
import java.awt.dnd.DropTargetEvent
import java.util.TooManyListenersException

/**
 * Enlarges the caret of [editor] while something is dragged over its content component and
 * restores it on exit or drop. The optional [dropArea] overlay is shown for drags whose data
 * flavors call for it.
 */
fun installAirPromptDropCaret(editor: Editor, dropArea: AirPromptDropArea? = null) {
  val contentComponent = editor.contentComponent
  // A content component without a drop target gets nothing installed.
  val dropTarget = contentComponent.dropTarget ?: return
  val dropCaret = AirPromptDropCaret()

  try {
    dropTarget.addDropTargetListener(
      object : DropTargetAdapter() {
        override fun dragEnter(event: DropTargetDragEvent) {
          // Entering does the same work as moving over the editor.
          dragOver(event)
        }

        override fun dragOver(event: DropTargetDragEvent) {
          // This runs on every dragOver event, but repeated calls for the same editor return
          // early.
          dropCaret.enlarge(editor)

          // The overlay is shown only when a drop area was given and the drag's data flavors
          // qualify.
          if (dropArea != null && event.currentDataFlavors.showsAgentPromptDropArea()) {
            dropArea.showFileDrag(editor)
          }
        }

        override fun dragExit(event: DropTargetEvent) {
          dropCaret.restore()
          dropArea?.clear(editor)
        }

        override fun drop(event: DropTargetDropEvent) {
          // A drop ends the drag without dragExit, so the caret is restored here as well.
          dropCaret.restore()
          dropArea?.dropped()
        }
      },
    )
  }
  catch (exception: TooManyListenersException) {
    // The drop target refused another listener; only the caret enlargement is lost.
    Logger.getInstance(AirPromptDropCaret::class.java).warn(exception)
  }
}
