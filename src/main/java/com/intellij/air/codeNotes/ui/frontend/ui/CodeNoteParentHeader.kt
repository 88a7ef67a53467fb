/*
 * Display data for a note's parent header; open may be null.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import javax.swing.Icon

internal data class CodeNoteParentHeader(
  val title: String,
  val isActive: Boolean,
  val icon: Icon?,
  val parentTypeShortName: String?,
  val open: (() -> Unit)?,
)
