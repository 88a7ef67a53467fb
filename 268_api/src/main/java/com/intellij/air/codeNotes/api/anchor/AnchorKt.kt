/*
 * Locates anchors in file text, returning null for non-text anchors or offsets outside the text.
 */
@file:JvmName("AnchorKt")

package com.intellij.air.codeNotes.api.anchor

import com.intellij.air.codeNotes.api.CodeNoteTextSnapshot

fun TextLocatedAnchor.locateInText(fileText: CharSequence): AnchorTextLocation? =
  locateInText(CodeNoteTextSnapshot(fileText))

fun Anchor.placeIn(text: CodeNoteTextSnapshot): AnchorTextLocation? {
  val location = (this as? TextLocatedAnchor)?.locateInText(text) ?: return null
  if (location.startOffset !in 0..text.length) return null
  // Needs start <= end <= length, so start 5, end 3 gives null.
  if (location.endOffset !in location.startOffset..text.length) return null
  return location
}
