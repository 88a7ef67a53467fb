/*
 * Holds a note's file path, character range, text and parent link, and reports changes to the
 * owning notes service. The public setters for the offsets and the text call notifyOnNoteChanged
 * only when the value actually differs. updateState writes several fields at once with
 * notifications switched off, so a batched update raises no notification. Removal is delegated to
 * the service.
 */
package com.intellij.air.backend.sdd.comments

import java.nio.file.Path
import java.util.UUID
import org.jetbrains.annotations.ApiStatus

/**
 * Represents one tracked note attached to a file range.
 */
@ApiStatus.Internal
class TodoCodeNote internal constructor(
  private val notesService: TodoCodeNotesService,
  val id: UUID = UUID.randomUUID(),
  filePath: Path,
  startOffset: Int,
  endOffset: Int,
  text: String,
  parentId: String = "",
  parentType: String = ""
) {
  /**
   * True only while updateState runs; during that time the setters change their fields without
   * notifying.
   */
  private var suppressNotifications = false

  var filePath: Path = filePath
    private set

  var startOffset: Int = startOffset
    set(value) {
      // Assigning the value already held returns early, so a write that changes nothing sends no
      // notification.
      if (field == value) return
      field = value
      if (!suppressNotifications) notesService.notifyOnNoteChanged(this)
    }

  var endOffset: Int = endOffset
    set(value) {
      if (field == value) return
      field = value
      if (!suppressNotifications) notesService.notifyOnNoteChanged(this)
    }

  var text: String = text
    set(value) {
      if (field == value) return
      field = value
      if (!suppressNotifications) notesService.notifyOnNoteChanged(this)
    }

  var parentId: String = parentId
    internal set

  var parentType: String = parentType
    internal set

  internal fun updateState(
    filePath: Path = this.filePath,
    startOffset: Int = this.startOffset,
    endOffset: Int = this.endOffset,
    text: String = this.text,
    parentId: String = this.parentId,
    parentType: String = this.parentType
  ) {
    // Notifications stay off for the whole batch, and the finally block turns them back on even if
    // an assignment throws.
    suppressNotifications = true
    try {
      this.filePath = filePath
      this.startOffset = startOffset
      this.endOffset = endOffset
      this.text = text
      this.parentId = parentId
      this.parentType = parentType
    }
    finally {
      suppressNotifications = false
    }
  }

  fun remove(): Boolean {
    return notesService.removeNote(this)
  }
}
