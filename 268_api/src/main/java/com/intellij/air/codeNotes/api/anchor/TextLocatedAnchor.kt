package com.intellij.air.codeNotes.api.anchor

import com.intellij.air.codeNotes.api.CodeNoteTextSnapshot

/** Interface implemented by anchors that can be resolved directly to text offsets. */
interface TextLocatedAnchor : PathBackedAnchor {
  /**
   * Finds this anchor inside the given text, or returns `null` when the anchor cannot be located.
   */
  fun locateInText(text: CodeNoteTextSnapshot): AnchorTextLocation?
}
