package com.intellij.air.codeNotes.ui.frontend.api

import com.intellij.air.codeNotes.api.CodeNoteAnchorFragment
import java.awt.Component
import java.awt.event.InputEvent

/** A live diff file that can be opened and searched for anchors captured in a snapshot. */
interface CodeNoteDiffLiveTarget {
  val fileId: Any
  val filePath: String

  /**
   * Both the line and the triggering input event may be null; the source component is always
   * required.
   */
  fun openLive(line: Int?, event: InputEvent?, source: Component)

  /** Matches a snapshot anchor fragment against the live file. */
  suspend fun matchInLiveFile(snapshotFragment: CodeNoteAnchorFragment): CodeNoteLiveMatch?
}
