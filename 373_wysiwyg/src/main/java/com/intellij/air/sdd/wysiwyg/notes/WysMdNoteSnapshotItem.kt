/*
 * Holds one note's id, text and integer start and end, serializable with kotlinx.serialization.
 */
package com.intellij.air.sdd.wysiwyg.notes

import kotlinx.serialization.Serializable

@Serializable
internal data class WysMdNoteSnapshotItem(
  val id: String,
  val start: Int,
  val end: Int,
  val text: String,
)
