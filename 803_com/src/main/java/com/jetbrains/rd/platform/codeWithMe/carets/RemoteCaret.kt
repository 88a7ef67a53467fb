/*
 * Represents a remote user's caret in an editor as a range highlighter paired with that user's
 * caret data, reading positions from the highlighter's current range and letting callers react
 * when the highlighter is removed.
 */
package com.jetbrains.rd.platform.codeWithMe.carets

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.editor.impl.event.MarkupModelListener
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.rd.createNestedDisposable
import com.jetbrains.codeWithMe.model.RemoteCaretData
import com.jetbrains.rd.util.lifetime.Lifetime

data class RemoteCaret(
  val editor: Editor,
  val highlighter: RangeHighlighter,
  val data: RemoteCaretData
) {

  fun isValid(): Boolean = highlighter.isValid

  val startOffset: Int get() = highlighter.startOffset

  val endOffset: Int get() = highlighter.endOffset

  /**
   * With a highlighter spanning 10..15, the caret is drawn at 10 when showCaretAtStart is set and
   * at 15 otherwise.
   */
  val offset: Int get() = if (data.showCaretAtStart) startOffset else endOffset

  val userName: String get() = data.user.name

  // Runs the action when this caret's highlighter is about to be removed from the document markup.
  fun addRemoveListener(lifetime: Lifetime, action: () -> Unit) {
    // Passing true creates the document's markup model if it does not exist yet.
    val model = DocumentMarkupModel.forDocument(editor.document, editor.project, true) as MarkupModelEx
    // The listener is tied to a nested disposable, so it is detached when the lifetime ends.
    model.addMarkupModelListener(lifetime.createNestedDisposable(), object : MarkupModelListener {
      override fun beforeRemoved(h: RangeHighlighterEx) {
        // The model reports every removed highlighter, so all others are ignored.
        if (h != highlighter) return
        action()
      }
    })

  }

}
