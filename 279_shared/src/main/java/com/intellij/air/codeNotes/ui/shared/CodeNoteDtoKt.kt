@file:JvmName("CodeNoteDtoKt")

package com.intellij.air.codeNotes.ui.shared

import com.intellij.air.codeNotes.api.CodeNoteAnchorWire
import com.intellij.air.codeNotes.api.CodeNoteTextSnapshot
import com.intellij.air.codeNotes.api.anchor.AnchorTextLocation
import com.intellij.air.codeNotes.api.anchor.placeIn
import org.jetbrains.annotations.ApiStatus

/**
 * Resolves this DTO's anchor against a live [text] snapshot. Returns the location the marker
 * should render at, or `null` when the anchor isn't text-located (not-projectable has no
 * editor range) or when its anchor doesn't decode or resolve against [text].
 */
@ApiStatus.Internal
fun CodeNoteAnchorDto.placeIn(text: CodeNoteTextSnapshot): AnchorTextLocation? = when (this) {
  // With no else branch, any new CodeNoteAnchorDto kind must be mapped here before this compiles.
  // Callers get null for both kinds and should draw no marker.
  CodeNoteAnchorDto.NotProjectable -> null
  is CodeNoteAnchorDto.TextLocated -> CodeNoteAnchorWire.decode(anchorType, payload)?.placeIn(text)
}
