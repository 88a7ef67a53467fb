/*
 * Entries for the draft-parent chooser: either a wrapped CodeNoteDraftParentOption or the single
 * Separator object.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

internal sealed interface CodeNoteDraftParentItem {
  data class Option(val option: CodeNoteDraftParentOption) : CodeNoteDraftParentItem

  data object Separator : CodeNoteDraftParentItem
}
