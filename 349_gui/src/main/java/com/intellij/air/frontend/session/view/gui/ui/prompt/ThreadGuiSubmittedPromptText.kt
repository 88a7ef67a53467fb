/*
 * Records the composer's initial text as the submitted range and listens to document changes from
 * construction on. Each insertion shifts or splits the recorded ranges through afterInsertion. Any
 * other edit sets the ranges to null, so clear deletes nothing but still detaches the listener.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.impl.event.DocumentEventImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Tracks the ranges of a composer document that hold the submitted prompt.
 *
 * Plain insertions shift or split the tracked ranges; any other edit stops the tracking. [clear] deletes the
 * tracked ranges and reports whether the document was left unedited since construction.
 */
class ThreadGuiSubmittedPromptText(private val document: Document) : DocumentListener, AutoCloseable {
  /**
   * Null means tracking was lost; an empty list means there was nothing to delete.
   */
  private var ranges: List<TextRange>? = null
  private var edited = false
  private val closed = AtomicBoolean(false)

  init {
    ranges = if (document.textLength == 0) {
      emptyList()
    }
    else {
      listOf(TextRange(0, document.textLength))
    }
    document.addDocumentListener(this)
  }

  override fun documentChanged(event: DocumentEvent) {
    // Set for insertions too, so clear returns false after any change even when the ranges are
    // still tracked.
    edited = true
    ranges = if (event.isInsertion()) {
      ranges?.afterInsertion(event.offset, event.newLength)
    }
    else {
      null
    }
  }

  fun clear(project: Project): Boolean {
    // The listener is detached first so the deletions below do not reach documentChanged.
    close()
    val submitted = ranges ?: return false
    if (submitted.isNotEmpty()) {
      WriteCommandAction.writeCommandAction(project).run<RuntimeException> {
        // Deleting from the end backwards keeps the offsets of earlier ranges valid.
        for (range in submitted.asReversed()) {
          document.deleteString(range.startOffset, range.endOffset)
        }
      }
    }
    return !edited
  }

  override fun close() {
    // The compare-and-set removes the listener at most once when close runs both from clear and
    // directly.
    if (closed.compareAndSet(false, true)) {
      document.removeDocumentListener(this)
    }
  }
}

internal fun DocumentEvent.isInsertion(): Boolean =
  !isWholeTextReplaced &&
  oldLength == 0 &&
  (this as? DocumentEventImpl)?.initialOldLength?.let { it == 0 } != false

/**
 * Example: [0,10) with 3 chars inserted at 4 becomes [0,4) and [7,13). A range ending exactly at
 * the offset is kept as is, so text typed at its end is not tracked.
 */
fun List<TextRange>.afterInsertion(offset: Int, length: Int): List<TextRange> =
  buildList(size + 1) {
    for (range in this@afterInsertion) {
      when {
        range.endOffset <= offset -> {
          add(range)
        }

        range.startOffset >= offset -> {
          add(range.shiftRight(length))
        }

        else -> {
          add(TextRange(range.startOffset, offset))
          add(TextRange(offset + length, range.endOffset + length))
        }
      }
    }
  }
