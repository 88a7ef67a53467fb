/*
 * Display data for a parent; unlike the option variant, the type short name is required.
 */
package com.intellij.air.codeNotes.data.backend.api

import javax.swing.Icon

data class CodeNoteParentPresentation(
  val title: String,
  val icon: Icon?,
  val parentTypeShortName: String,
)
