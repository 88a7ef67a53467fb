/*
 * Pairs a document's text before and after a change with the anchor's range on each side.
 */
package com.intellij.air.codeNotes.api

import com.intellij.openapi.util.TextRange

data class DocumentAnchorChange(
  val beforeText: String,
  val afterText: String,
  val previousRange: TextRange?,
  val resultingRange: TextRange?,
)
