/*
 * Title, optional icon and optional type short name for a parent option.
 */
package com.intellij.air.codeNotes.data.backend.api

import javax.swing.Icon

data class CodeNoteParentOptionPresentation(
  val title: String,
  val icon: Icon?,
  val parentTypeShortName: String?,
)
