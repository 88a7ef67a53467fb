/*
 * Serializable code anchor holding a file, code text, optional before and after text and a line
 * range, located through findCodeAnchorMatch.
 */
package com.intellij.air.codeNotes.api.anchor

import com.intellij.air.codeNotes.api.CodeNoteTextSnapshot

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("code")
data class CodeAnchor(
  val file: String,
  val code: String,
  val before: String = "",
  val after: String = "",
  val startLine: Int,
  val endLine: Int,
) : TextLocatedAnchor {

  override val type: String
    get() = "code"

  override fun locateInText(text: CodeNoteTextSnapshot): AnchorTextLocation {
    val match = findCodeAnchorMatch(text, this)
    return text.locationForOffsets(match.startOffset, match.endOffset)
  }
}
